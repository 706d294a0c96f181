/* Stand-in for the host server's case-sensitive struct: keys keep their case and match exactly. */
package coldfusion.runtime;

public class CaseSensitiveStruct extends Struct {

    @Override
    protected Object storedKey(Object key) {
        return key instanceof String ? key : String.valueOf(key);
    }
}

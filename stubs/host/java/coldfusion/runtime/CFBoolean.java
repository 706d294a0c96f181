/* Stand-in for the host server's boolean value. */
package coldfusion.runtime;

public class CFBoolean {

    public final boolean value;

    public CFBoolean(boolean value) {
        this.value = value;
    }
}

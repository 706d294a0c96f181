/* Stand-in for the host server's big integer. */
package coldfusion.runtime;

import java.math.BigInteger;

public class CFBigInteger extends BigInteger {

    public CFBigInteger(String value) {
        super(value);
    }
}

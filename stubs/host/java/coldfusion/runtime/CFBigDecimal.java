/* Stand-in for the host server's exact decimal number. */
package coldfusion.runtime;

import java.math.BigDecimal;

public class CFBigDecimal extends BigDecimal {

    public CFBigDecimal(String value) {
        super(value);
    }
}

/* Stand-in for the host server's array. */
package coldfusion.runtime;

import java.util.ArrayList;

public class Array extends ArrayList<Object> {
}

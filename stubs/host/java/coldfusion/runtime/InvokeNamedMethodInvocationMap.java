/* Stand-in for the host server's call-by-name table. */
package coldfusion.runtime;

import java.util.HashMap;

public class InvokeNamedMethodInvocationMap<T> extends HashMap<String, NamedMethodInvoker<T>> {
}

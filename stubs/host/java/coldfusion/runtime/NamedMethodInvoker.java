/* Stand-in for the host server's entry of a call-by-name table. */
package coldfusion.runtime;

import java.util.Map;

@FunctionalInterface
public interface NamedMethodInvoker<T> {

    Object invoke(Object target, Map args) throws Throwable;
}

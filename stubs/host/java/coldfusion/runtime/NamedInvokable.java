/* Stand-in for the host server's contract of objects whose methods scripts call by name. */
package coldfusion.runtime;

import java.util.Map;

import javax.servlet.jsp.PageContext;

public interface NamedInvokable {

    Object invoke(String methodName, Map args, PageContext pageContext) throws Throwable;
}

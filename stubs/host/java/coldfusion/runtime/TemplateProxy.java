/* Stand-in for the host server's component instance; only its type is read. */
package coldfusion.runtime;

public class TemplateProxy {
}

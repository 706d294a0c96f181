/* Stand-in for the host server's XML node list; only its type and text are read. */
package coldfusion.xml;

public class XmlNodeList {
}

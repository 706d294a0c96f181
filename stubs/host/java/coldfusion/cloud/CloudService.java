/* Stand-in for the host server's marker of a cloud service client. */
package coldfusion.cloud;

public interface CloudService {
}

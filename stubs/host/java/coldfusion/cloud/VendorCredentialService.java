/* Stand-in for the host server's credential service; its package's message bundle holds AWSRegionNotFound. */
package coldfusion.cloud;

public class VendorCredentialService {
}

/* Stand-in for the host server's AWS constants; nothing of it is read. */
package coldfusion.cloud.aws;

public class AWSConstants {
}

/* Stand-in for the host server's names of cloud services. */
package coldfusion.cloud;

public enum CloudServiceName {
    SQS, SNS, S3, DYNAMODB
}

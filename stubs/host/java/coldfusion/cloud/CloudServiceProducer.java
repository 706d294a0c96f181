/* Stand-in for the host server's factory of cloud service clients. */
package coldfusion.cloud;

public interface CloudServiceProducer<C, S> {

    CloudService getServiceHandle(C vendorCredential, S serviceConfig);
}

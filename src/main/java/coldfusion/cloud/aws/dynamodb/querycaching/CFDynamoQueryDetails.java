/*
 * Cache key describing one DynamoDB query: the request map, four options that shape the result,
 * the credential, the service config, the AWS service name and an optional cache ID. The
 * constructor sets every field once, and getters are the only access. equals and hashCode fold in
 * every field and accept nulls, so a repeated query with the same settings finds the entry that
 * CFDynamoDbQueryCaching stored in the LRU cache, or in the runtime cache when there is no cache
 * ID. Options other than the four kept by extractOptions never affect the key.
 */
package coldfusion.cloud.aws.dynamodb.querycaching;

import coldfusion.cloud.aws.AWSCredential;
import coldfusion.cloud.aws.dynamodb.CFDynamoDbServiceConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CFDynamoQueryDetails implements Serializable{
	
	/**
	 * Compared with Map.equals and hashed with Map.hashCode, so two requests match only when their
	 * entries are equal one by one.
	 */
	private Map queryMap;
	
	private Map queryOptions;
	
	private AWSCredential credential;
	
	private CFDynamoDbServiceConfig serviceConfig;
	
	private String awsServiceName;
	
	private String cacheID;
	
	/**
	 * queryOptions must not be null, because extractOptions reads from it at once; equals and
	 * hashCode accept null for the other arguments.
	 */
	public CFDynamoQueryDetails(Map queryMap, Map queryOptions, AWSCredential credential, CFDynamoDbServiceConfig serviceConfig, String awsServiceName, String cacheID) {
		this.queryMap = queryMap;
		
		this.queryOptions = extractOptions(queryOptions);
		
		this.credential = credential;
		this.serviceConfig = serviceConfig;
		this.awsServiceName = awsServiceName;
		this.cacheID = cacheID;
	}
	
	/** 
	 * 
	 * @param queryOptions
	 * @return - returns an object which has core options very relevant to the query.
	 * 			returns hasType, customResponse, binaryFormat and caseSensitiveReturn
	 */
	private Map extractOptions(Map queryOptions) {
		// All four keys are always present and hold null when the caller left an option out, so an
		// absent option and an explicit null give equal keys.
		Map options = new HashMap();
		
		options.put("hasType",queryOptions.get("hasType"));
		
		options.put("customResponse",queryOptions.get("customResponse"));
		
		options.put("binaryFormat",queryOptions.get("binaryFormat"));
		
		options.put("caseSensitiveReturn",queryOptions.get("caseSensitiveReturn"));
		
		return options;
	}

	public Map getQueryMap() {
		return queryMap;
	}

	public Map getQueryOptions() {
		return queryOptions;
	}

	public AWSCredential getCredential() {
		return credential;
	}

	public CFDynamoDbServiceConfig getServiceConfig() {
		return serviceConfig;
	}

	public String getAwsServiceName() {
		return awsServiceName;
	}

	public String getCacheID() {
		return cacheID;
	}
	
	@Override
	public String toString(){
		// credential and serviceConfig must be non-null here, or this throws NullPointerException.
		return "{ queryMap : " + queryMap + " , queryOptions : " + queryOptions + 
				" , credentialAlias : " + credential.getAlias() + " , vendorName : " + credential.getVendorName() + 
				" , accessKey : " + credential.getAccessKeyId() + " , secretKey : " + credential.getSecretAccessKey() + 
				" , region : " + credential.getRegion() + " , awsServiceName : " + awsServiceName + 
				" , cacheID : " + cacheID + " , serviceName : " + serviceConfig.getServiceName() + 
				" , configAlias : " + serviceConfig.getConfigAlias() + " , clientOverride : " + serviceConfig.getClientOverrideConfiguration() + 
				" , httpClientBuilder : " + serviceConfig.getHttpClientBuilder() + " }";
	}
	
	@Override
	public int hashCode() {
	    // With every field null, each of the six steps just multiplies by 31, giving 31 to the
	    // sixth power, 887503681. Each null step still shifts the result, so later fields keep
	    // their weight.
	    final int prime = 31;

		int uniqueCode = 1;
		
		if(cacheID!=null) {
			uniqueCode = prime*uniqueCode + cacheID.hashCode();
	    }
	    else {
	    uniqueCode = prime*uniqueCode;
	    }
		
	    if(awsServiceName!=null) {
			uniqueCode = prime*uniqueCode + awsServiceName.hashCode();
	    }
	    else {
	    uniqueCode = prime*uniqueCode;
	    }
	    
	    if(queryMap!=null) {
			uniqueCode = prime*uniqueCode + queryMap.hashCode();
	    }
	    else {
		uniqueCode = prime*uniqueCode;
	    }
		
		if(queryOptions!=null) {
			uniqueCode = prime*uniqueCode + queryOptions.hashCode();
	    }
	    else {
		uniqueCode = prime*uniqueCode;
	    }

		// Only the non-null sub-fields of the service config are mixed in; when all four are null
		// the value passes through unchanged, without even a multiplication by 31.
		if(serviceConfig!=null) {
			if(serviceConfig.getServiceName()!=null) {
				uniqueCode = prime*uniqueCode + serviceConfig.getServiceName().hashCode();
		    }
			if(serviceConfig.getConfigAlias()!=null) {
				uniqueCode = prime*uniqueCode + serviceConfig.getConfigAlias().hashCode();
		    }
			if(serviceConfig.getClientOverrideConfiguration()!=null) {
				uniqueCode = prime*uniqueCode + serviceConfig.getClientOverrideConfiguration().hashCode();
		    }
			if(serviceConfig.getHttpClientBuilder()!=null) {
				uniqueCode = prime*uniqueCode + serviceConfig.getHttpClientBuilder().hashCode();
		    }
	    }
	    else {
		uniqueCode = prime*uniqueCode;
	    }
		
		if(credential!=null) {
			uniqueCode = prime*uniqueCode + credential.hashCode();
	    }
	    else {
		uniqueCode = prime*uniqueCode;
	    }
		
	    return uniqueCode;
	}
	
	@Override
	public boolean equals(Object obj) {
		
		if (this == obj)
			return true;
		
		// Equality needs the exact same class, so an instance of a subclass never equals this one.
		if (obj == null || getClass() != obj.getClass() || !(obj instanceof CFDynamoQueryDetails)) 
			return false;
	
		
		CFDynamoQueryDetails compObj = (CFDynamoQueryDetails)obj;
		
		if((queryMap==null && compObj.getQueryMap()!=null) || (queryMap!=null && compObj.getQueryMap()==null)) {
			return false;
		}
		else if(queryMap!=null && !queryMap.equals(compObj.getQueryMap())) {
			return false;
		}
		
		if((queryOptions==null && compObj.getQueryOptions()!=null) || (queryOptions!=null && compObj.getQueryOptions()==null)) {
			return false;
		}
		else if(queryOptions!=null && !queryOptions.equals(compObj.getQueryOptions())) {
			return false;
		}
		
		// Credential equality is left entirely to AWSCredential.equals.
		if((credential==null && compObj.getCredential()!=null) || (credential!=null && compObj.getCredential()==null)) {
			return false;
		}
		else if(credential!=null && !credential.equals(compObj.getCredential())) {
			return false;
		}
		
		//only one side has a service config
		if((serviceConfig==null && compObj.getServiceConfig()!=null) || (serviceConfig!=null && compObj.getServiceConfig()==null)) {
			return false;
		}
		
		//compare the service config fields that are set on this side
		if(serviceConfig!=null && compObj.getServiceConfig()!=null) {
			
			if(serviceConfig.getServiceName()!=null) {
				if(!serviceConfig.getServiceName().equals(compObj.getServiceConfig().getServiceName()))
					return false;
			}
			
			if(serviceConfig.getConfigAlias()!=null) {
				if(!serviceConfig.getConfigAlias().equals(compObj.getServiceConfig().getConfigAlias()))
					return false;
			}
			
			if(serviceConfig.getClientOverrideConfiguration()!=null) {
				if(!serviceConfig.getClientOverrideConfiguration().equals(compObj.getServiceConfig().getClientOverrideConfiguration()))
					return false;
			}
			
			if(serviceConfig.getHttpClientBuilder()!=null) {
				if(!serviceConfig.getHttpClientBuilder().equals(compObj.getServiceConfig().getHttpClientBuilder()))
					return false;
			}
		}
		
		if((awsServiceName==null && compObj.getAwsServiceName()!=null) || (awsServiceName!=null && compObj.getAwsServiceName()==null)) {
			return false;
		}
		else if(awsServiceName!=null && !awsServiceName.equals(compObj.getAwsServiceName())) {
			return false;
		}
		
		// Two keys with the same cacheID but different queries are still unequal here. Sharing by
		// cacheID happens in CFDynamoDbQueryCaching, which keys the runtime cache on the ID
		// itself.
		if((cacheID==null && compObj.getCacheID()!=null) || (cacheID!=null && compObj.getCacheID()==null)) {
			return false;
		}
		else if(cacheID!=null && !cacheID.equals(compObj.getCacheID())) {
			return false;
		}
		
		return true;
		
}
}

/*
 * A Jackson naming strategy that turns Java property names into capitalized JSON keys. Names in
 * keyList are matched case-insensitively and get fixed spellings. Any other name just has its
 * first letter upper-cased.
 */
package coldfusion.cloud.aws.dynamodb.utils;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * This class takes care of any keyName that requires to follow CamelCase msg-style
 * exception to json-retrieved format, which uses lowercaseStyle by default
 */
public class CustomNamingStrategy extends PropertyNamingStrategy.PropertyNamingStrategyBase {
    
    /**
     * Keys are all lowercase because translate lowercases its input before the lookup; both "null"
     * and "nul" are mapped.
     */
    private static Map<String,String> keyList= new HashMap<String,String>();
    private static final long serialVersionUID = 1L;
    static {
    	keyList.put("bool", "BOOL");
        keyList.put("bs", "BS");
        keyList.put("ns", "NS");
        keyList.put("null", "NULL");
        keyList.put("nul", "NUL");
        keyList.put("ss", "SS");
        keyList.put("ssedescription", "SSEDescription");
        keyList.put("ssetype", "SSEType");
        keyList.put("sizeestimaterangegb", "SizeEstimateRangeGB");
        keyList.put("kmsmasterkeyid", "KMSMasterKeyId");
        keyList.put("kmsmasterkeyarn", "KMSMasterKeyArn");
    }
	

    @Override
    public String translate(String input) {
        if (input == null || input.length() == 0) {
            return input;
        }
        // Matching ignores case, so "kmsMasterKeyId" becomes "KMSMasterKeyId", and "bs" becomes
        // "BS" rather than "Bs".
        if( keyList.containsKey(input.toLowerCase())){
        	return keyList.get(input.toLowerCase());
        }
        // For example, "tableName" becomes "TableName", while an input whose first character is
        // already upper case, or has no case, is returned unchanged.
        char c = input.charAt(0);
        char uc = Character.toUpperCase(c);
        if( c == uc ) {
            return input;
        }
        StringBuilder sb = new StringBuilder(input);
        sb.setCharAt(0, uc);
        return sb.toString();
      }

}

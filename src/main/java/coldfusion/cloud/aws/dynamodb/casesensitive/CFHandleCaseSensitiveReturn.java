/*
 * Turns DynamoDB SDK responses into CFML structs and makes empty result structs, picking a
 * case-sensitive or ordinary struct from the per-thread CASE_SENSITIVE_RETURN flag.
 * setCaseSensitiveReturnType should run on the same thread before the other two methods; otherwise
 * they use whatever that thread last set, or false if nothing was set.
 */
package coldfusion.cloud.aws.dynamodb.casesensitive;

import coldfusion.cloud.aws.dynamodb.attributes.CFDynamoDbAttributes;
import coldfusion.cloud.aws.dynamodb.utils.DynamoDeserializationUtil;
import coldfusion.runtime.CaseSensitiveStruct;
import coldfusion.runtime.Cast;
import coldfusion.runtime.JSONUtils;
import coldfusion.runtime.Struct;

import java.util.Map;

public class CFHandleCaseSensitiveReturn {

    public static final void setCaseSensitiveReturnType(Map options) {
        // An absent key resets the flag to false instead of keeping the thread's earlier value;
        // options itself must not be null, since containsKey is called on it.
        if (options.containsKey("caseSensitiveReturn")) {
            CFDynamoDbAttributes.CASE_SENSITIVE_RETURN.set(Cast._boolean(options.get("caseSensitiveReturn")));
        } else CFDynamoDbAttributes.CASE_SENSITIVE_RETURN.set(false);
    }
    /**
     * Round-trips the SDK response through JSON into a CFML map. The map type follows the flag at
     * call time. If serializing or parsing throws, that failure is thrown on.
     */
    public static  <T> Map contructReturn(T response) {
        Map responseMap = null;
        try {
            String jsonStr = DynamoDeserializationUtil.INSTANCE.beanToString(response);
            if(CFDynamoDbAttributes.CASE_SENSITIVE_RETURN.get()) {
                responseMap = (CaseSensitiveStruct) JSONUtils.caseSensitiveDeserializeJSON(jsonStr,"CaseSensitiveStruct");
            } else {
                responseMap = (Struct) JSONUtils.deserializeJSON(jsonStr);
            }
        } catch(Exception e){
            throw new RuntimeException(e);
        }
        return responseMap;
    }

    /**
     * Gives an empty map of the same kind contructReturn would produce, so results assembled by
     * hand keep the same key-case behaviour as converted responses.
     */
    public static Map getReturnObject() {

        Map returnObject = null;
        if(CFDynamoDbAttributes.CASE_SENSITIVE_RETURN.get()) {
            returnObject = new CaseSensitiveStruct();
        }
        else {
            returnObject = new Struct();
        }

        return returnObject;
    }
}

/*
 * Turns ColdFusion values and option structs into AWS SDK DynamoDB model objects, and sets up the
 * DynamoDB client builder and credential providers. Values take one of two paths.
 * convertToAWSDataType infers the DynamoDB type from each value's Java type. The typed path
 * expects each value wrapped as a one-entry map from a type descriptor such as "S" or "N" to the
 * raw value, and resolves it in convertToAttributeValue. Table and request settings are built by
 * letting ValidatorFiller fill an SDK builder from a map, using the consumer map of the matching
 * metadata singleton. All methods are static and share no mutable state.
 */
package coldfusion.cloud.aws.dynamodb.utils;

import coldfusion.cloud.aws.AWSCredential;
import coldfusion.cloud.aws.AWSUtils;
import coldfusion.cloud.aws.dynamodb.CFDynamoAttributeDefsMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoAutoScalingPolicyUpdateMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoAutoScalingSettingsUpdateMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoAutoScalingTargetTrackingScalingPolicyConfigurationMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoDbServiceConfig;
import coldfusion.cloud.aws.dynamodb.CFDynamoGlobalSecondaryIndexesMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoGlobalTableGlobalSecondaryIndexSettingsUpdateMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoKeySchemaListMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoKeysAndAttributesMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoKeysAndAttributesWithTypeMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoLocalSecondaryIndexesMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoProjectionMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoProvisionedThroughputMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoReplicaGlobalSecondaryIndexSettingsMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoReplicaSettingsUpdateMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoSSESpecificationMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoStreamSpecificationMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoTagsMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoWriteRequestMetadata;
import coldfusion.cloud.aws.dynamodb.CFDynamoWriteWithTypeRequestMetadata;
import coldfusion.cloud.aws.dynamodb.attributes.CFDynamoDbAttributes;
import coldfusion.cloud.validator.FieldValidationFailedException;
import coldfusion.runtime.CFBigDecimal;
import coldfusion.runtime.CFBigInteger;
import coldfusion.runtime.CFBoolean;
import coldfusion.runtime.Cast;
import coldfusion.runtime.JSONUtils;
import coldfusion.runtime.Struct;
import coldfusion.runtime.TemplateProxy;
import coldfusion.server.ServiceFactory;
import coldfusion.sql.QueryTable;
import coldfusion.tagext.sql.QueryUtils;
import coldfusion.util.Key;
import coldfusion.util.RB;
import coldfusion.xml.XmlNodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import software.amazon.awssdk.auth.credentials.AwsCredentials;
import software.amazon.awssdk.auth.credentials.AwsCredentialsProvider;
import software.amazon.awssdk.auth.credentials.AwsSessionCredentials;
import software.amazon.awssdk.core.SdkBytes;
import software.amazon.awssdk.http.apache.ApacheHttpClient;
import software.amazon.awssdk.services.dynamodb.DynamoDbClientBuilder;
import software.amazon.awssdk.services.dynamodb.model.AttributeDefinition;
import software.amazon.awssdk.services.dynamodb.model.AttributeValue;
import software.amazon.awssdk.services.dynamodb.model.AutoScalingPolicyUpdate;
import software.amazon.awssdk.services.dynamodb.model.AutoScalingSettingsUpdate;
import software.amazon.awssdk.services.dynamodb.model.AutoScalingTargetTrackingScalingPolicyConfigurationUpdate;
import software.amazon.awssdk.services.dynamodb.model.GlobalSecondaryIndex;
import software.amazon.awssdk.services.dynamodb.model.GlobalTableGlobalSecondaryIndexSettingsUpdate;
import software.amazon.awssdk.services.dynamodb.model.KeySchemaElement;
import software.amazon.awssdk.services.dynamodb.model.KeysAndAttributes;
import software.amazon.awssdk.services.dynamodb.model.LocalSecondaryIndex;
import software.amazon.awssdk.services.dynamodb.model.Projection;
import software.amazon.awssdk.services.dynamodb.model.ProvisionedThroughput;
import software.amazon.awssdk.services.dynamodb.model.ReplicaGlobalSecondaryIndexSettingsUpdate;
import software.amazon.awssdk.services.dynamodb.model.ReplicaSettingsUpdate;
import software.amazon.awssdk.services.dynamodb.model.SSESpecification;
import software.amazon.awssdk.services.dynamodb.model.StreamSpecification;
import software.amazon.awssdk.services.dynamodb.model.Tag;
import software.amazon.awssdk.services.dynamodb.model.WriteRequest;

/**
 * Extends AWSUtils, from which configureDynamoClientBuilder inherits getAWSserviceConfig.
 */
public class CFDynamoDbUtils extends AWSUtils {

    /**
     * Picks the DynamoDB type by testing the value against an ordered chain of instanceof and
     * class-name checks, so earlier branches win. The two CF big-number types are tested before
     * the generic Number check and become S. Map is tested before List. Null is reached only after
     * every instanceof test, which null never passes, but before the getClass calls that would
     * fail on it. Maps, lists and query rows recurse through this method. The key argument is
     * never read, and recursive calls pass null.
     */
    public static final AttributeValue convertToAWSDataType(String key, Object value) {
        AttributeValue attrVal = null;

        if (value instanceof CFBigDecimal) {

            // CFBigDecimal and CFBigInteger are stored as their toString text with type S, not N,
            // so they come back from the table as strings.
            String bigDecimal = value.toString();
            attrVal = AttributeValue.builder().s(bigDecimal)
                    .build();

        } else if (value instanceof CFBigInteger) {

            String bigInteger = value.toString();
            attrVal = AttributeValue.builder().s(bigInteger)
                    .build();
        }
        else if (value instanceof Integer || value instanceof Number) {
            // Any other Number becomes N holding its String.valueOf text; for example, Integer 42
            // gives "42" and Double 1.0 gives "1.0".
            attrVal = AttributeValue.builder().n(String.valueOf(value))
                    .build();

        } else if (value instanceof String) {

            // An empty string is replaced by the literal marker "[empty string]", so an empty
            // input is stored as that marker text rather than as an empty S.
            if (value.equals("")) {
                value = "[empty string]";
            }
            attrVal = AttributeValue.builder().s(String.valueOf(value))
                    .build();

        } else if (value instanceof Boolean) {

            // Both Boolean and CFBoolean become BOOL; for CFBoolean, its value field supplies the
            // primitive.
            attrVal = AttributeValue.builder().bool((Boolean) value)
                    .build();

        } else if (value instanceof CFBoolean) {

            attrVal = AttributeValue.builder().bool(((CFBoolean) value).value)
                    .build();

        } else if (value instanceof TemplateProxy) {
            String serializeTemplateProxy;
            // The SERIALIZE_CFC flag only selects the five-argument serializeJSON call; either way
            // the component is stored as a JSON string of type S.
            if (CFDynamoDbAttributes.SERIALIZE_CFC.get()) {
                serializeTemplateProxy = JSONUtils.serializeJSON(value, "struct", false, true, true);
            } else {
                serializeTemplateProxy = JSONUtils.serializeJSON(value, "struct");
            }
            attrVal = AttributeValue.builder().s(serializeTemplateProxy)
                    .build();

        } else if (value instanceof Map) {

            // Nested maps go through getAttributeValueMap, which calls back into this method for
            // every entry, so a struct becomes an M at any depth.
            Map<String, AttributeValue> valsMap = getAttributeValueMap((Map) value);
            attrVal = AttributeValue.builder().m(valsMap)
                    .build();

        } else if (value instanceof byte[]) {
            attrVal = AttributeValue.builder().b(SdkBytes.fromByteArray((byte[]) value)).build();
        } else if (value instanceof List) {
            boolean stringSet = false;
            boolean numberSet = false;
            boolean binarySet = false;
            // The first element's type raises exactly one of the three set flags. isList overrides
            // that flag when any later element differs, because the if chain below tests isList
            // first.
            boolean isList = false;/*
                                    * isList flag is used to determine if the given value should be passed as L or any of SS/NS/BS
                                    */
            if (value != null && ((List) value).size() > 0) {
                Object firstElement = ((List) value).get(0);
                if (firstElement instanceof Integer || firstElement instanceof Number) {
                    //confirm all element of List is number then only it can be numberSet
                    for (Object obj : (List) value) {
                        if (!(obj instanceof Integer || obj instanceof Number)) {
                            isList = true;
                            break; //breaking this for loop to convert it into L
                        }
                    }
                    // numberSet is raised even after the loop breaks early; that has no effect,
                    // because isList is checked before numberSet below.
                    numberSet = true;
                } else if (firstElement instanceof String) {
                    //confirm all element of List is String then only it can be stringSet
                    for (Object obj : (List) value) {
                        if (!(obj instanceof String)) {
                            isList = true;
                            break; //breaking this for loop to convert it into L
                        }
                    }
                    stringSet = true;
                } else if (firstElement instanceof byte[]) {
                    //confirm all element of List is byte[] then only it can be binarySet
                    for (Object obj : (List) value) {
                        if (!(obj instanceof byte[])) {
                            isList = true;
                            break; //breaking this for loop to convert it into L
                        }
                    }
                    binarySet = true;
                } else {
                    // A first element that is null, a Map, a Boolean or any other unlisted type
                    // sends the whole list to L.
                    isList = true; //List does not belong to any SS/NS/BS so convert it to L
                }

                // Example: [1, "a"] starts as a number set, the loop hits "a", and the result is L
                // holding n("1") and s("a"). [1, 2] gives NS "1","2". ["x","x"] gives SS with both
                // elements kept as given.
                if (isList) {
                    List<AttributeValue> valsList = new ArrayList<>();
                    for (Object obj : (List) value) {
                        // Each element of an L is converted on its own, so nested lists and maps
                        // inside a list recurse here too.
                        valsList.add(convertToAWSDataType(null, obj));
                    }
                    attrVal = AttributeValue.builder().l(valsList).build();

                } else if (stringSet) {
                    List<String> stringList = new ArrayList<>();
                    for (Object obj : (List) value) {
                        stringList.add((String) obj);
                    }
                    attrVal = AttributeValue.builder().ss(stringList).build();
                } else if (numberSet) {
                    List<String> numberList = new ArrayList<>();
                    for (Object obj : (List) value) {
                        numberList.add(String.valueOf(obj));
                    }
                    attrVal = AttributeValue.builder().ns(numberList).build();

                } else if (binarySet) {
                    List<SdkBytes> binaryList = new ArrayList<>();
                    for (Object binObj : (List) value) {
                        // The byte[] cast cannot fail here, because the check above confirmed
                        // every element is a byte[].
                        binaryList.add(SdkBytes.fromByteArray((byte[]) binObj));
                    }
                    attrVal = AttributeValue.builder().bs(binaryList).build();
                }

            } else if (value != null && ((List) value).size() == 0) {//For empty List
                List<AttributeValue> valsList = new ArrayList<>();
                attrVal = AttributeValue.builder().l(valsList).build();
            }

        } else if (value == null) {

            // Null becomes the DynamoDB NULL type with nul set to true.
            attrVal = AttributeValue.builder().nul(true).build();

        } else if (value.getClass().getName().equals("coldfusion.image.Image")) {

            attrVal = imageSerializer(value);

        } else if (value instanceof XmlNodeList) {
            // An XML node list is stored as its toString text with type S.
            String xmlDoc = value.toString();
            attrVal = AttributeValue.builder().s(xmlDoc).build();

        } else if (value.getClass().getName().equals("coldfusion.xml.rpc.QueryBean")) {
            // The query-bean and in-memory query types are all serialized to JSON in "struct" form
            // and stored as S text.
            String serializeQueryBean = JSONUtils.serializeJSON(value, "struct");
            attrVal = AttributeValue.builder().s(serializeQueryBean).build();
        } else if (value.getClass().getName().equals("coldfusion.sql.imq.imqTable")) {
            String serializeimqTable = JSONUtils.serializeJSON(value, "struct");
            attrVal = AttributeValue.builder().s(serializeimqTable).build();

        } else if (value.getClass().getName().equals("coldfusion.runtime.xml.DocumentQueryBeanAdapter")) {
            String serializeDocumentQueryBeanAdapter = JSONUtils.serializeJSON(value, "struct");
            attrVal = AttributeValue.builder().s(serializeDocumentQueryBeanAdapter).build();

        } else if (value.getClass().getName().equals("coldfusion.xml.rpc.DocumentQueryBean")) {
            String serializeDocumentQueryBean = JSONUtils.serializeJSON(value, "struct");
            attrVal = AttributeValue.builder().s(serializeDocumentQueryBean).build();
        } else if (value.getClass().getName().equals("coldfusion.pdf.PDFDocWrapper")) {
            // PDF and spreadsheet objects are turned into bytes by Cast.ToBinary and stored as B.
            byte[] binaryData = Cast.ToBinary(value);
            attrVal = AttributeValue.builder().b(SdkBytes.fromByteArray(binaryData)).build();
        } else if (value.getClass().getName().equals("coldfusion.excel.ExcelInfo")) {
            byte[] binaryData = Cast.ToBinary(value);
            attrVal = AttributeValue.builder().b(SdkBytes.fromByteArray(binaryData)).build();
        } else if (value instanceof QueryTable) {
            // A query is turned into an array of row structs; each row becomes an M, and the rows
            // together form an L. A two-row query therefore yields an L of two M values keyed by
            // column name.
            List<Map> records = (List<Map>) QueryUtils.handleReturnType(value, "array");

            List<AttributeValue> valsList = new ArrayList<>();
            for (Map map : records) {
                valsList.add(convertToAWSDataType(null, map));
            }
            attrVal = AttributeValue.builder().l(valsList).build();
        } else if (value instanceof Key) {
            // A Key instance is stored as S using its toString text.
            attrVal = AttributeValue
                    .builder()
                    .s(value.toString())
                    .build();
        } else {
            // Anything not matched above falls back to S with String.valueOf. Every branch in this
            // method assigns a built value, so the result is never null.
            attrVal = AttributeValue.builder().s(String.valueOf(value))
                    .build();

        }

        return attrVal;
    }

    /**
     * Stores an image as an M with keys format, type and data. The bytes from Cast._Binary become
     * B through convertToAWSDataType. format is the image service's source format, or "jpeg" when
     * that is null. type is always the text "binary".
     */
    public static AttributeValue imageSerializer(Object imageObject) {
        byte[] byteArr = Cast._Binary(imageObject);
        String srcFormat = ServiceFactory.getImageService().getSrcFormat(imageObject);
        if (srcFormat == null) {
            srcFormat = "jpeg";
        }
        Map<String, Object> byteMap = new HashMap<>();
        byteMap.put("format", srcFormat);
        byteMap.put("type", "binary");
        byteMap.put("data", byteArr);
        Map<String, AttributeValue> valsMap = getAttributeValueMap(byteMap);
        return AttributeValue.builder().m(valsMap).build();
    }

    /**
     * Every element must be a byte[]; any other element throws ClassCastException from the cast.
     */
    public static List<SdkBytes> getDynamoDbBinarySet(List value) {
        List<SdkBytes> convertedList = new ArrayList<>();
        for (Object binObj : ((List<Object>) value)) {
            convertedList.add(SdkBytes.fromByteArray((byte[]) binObj));
        }

        return convertedList;
    }

    /**
     * Builds the content of a typed M. Each entry value must itself be a one-entry type map such
     * as {"S": "x"}, which getValWithDataType resolves. Entries whose value is not a Map are
     * dropped without error.
     */
    public static final Map<String, AttributeValue> getDynamoDbMap(Map<String, Object> value) {
        Map<String, AttributeValue> convMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : value.entrySet()) {
            String key = entry.getKey();
            Object keyVal = entry.getValue();
            if (keyVal instanceof Map) {
                convMap.put(key, getValWithDataType(entry.getKey(), (Map<String, Object>) keyVal));
            }
        }
        return convMap;
    }

    /**
     * Turns set elements into their String.valueOf text for NS and SS. Elements are not checked,
     * so a null element becomes the text "null", and duplicates are kept.
     */
    public static final List<String> getDynamoDbSet(List value) {
        List<String> numbSet = new ArrayList<>();
        for (Object obj : ((List<Object>) value)) {
            numbSet.add(String.valueOf(obj));
        }
        return numbSet;
    }

    /**
     * Resolves a whole typed item: for example, {"id": {"N": 7}, "name": {"S": "a"}} gives id to
     * n("7") and name to s("a"). An empty type map puts a null value under its key.
     */
    public static Map<String, AttributeValue> getAttributeValueMapWithDataType(Map<String, Map> value) {
        Map<String, AttributeValue> itemMap = new HashMap<>();
        value.forEach((key, val) -> {
            itemMap.put(key, getValWithDataType(key, val));
        });
        return itemMap;
    }

    /**
     * Only the first entry in the map's iteration order is used, and any further entries are
     * ignored. An empty map returns null.
     */
    private static AttributeValue getValWithDataType(String key, Map<String, Object> value) {
        Iterator iterator = value.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
            return convertToAttributeValue(entry.getKey(), entry.getValue());
        }
        return null;
    }

    /**
     * Maps a type descriptor, matched regardless of case, to the matching AttributeValue field;
     * for example, ("n", 5) gives n("5"), and unknown descriptors fall back to S. A null key
     * throws FieldValidationFailedException with a bundled message before any conversion.
     */
    public static final AttributeValue convertToAttributeValue(String key, Object value) {
        AttributeValue attrVal = null;
        if (key == null) {
            throw new FieldValidationFailedException(RB.getString(CFDynamoDbUtils.class, "util.convertToAttributeValueException"));
        }
        switch (key.toUpperCase()) {
            case "S":
                attrVal = AttributeValue.builder().s(String.valueOf(value)).build();
                break;
            case "N":
                attrVal = AttributeValue.builder().n(String.valueOf(value)).build();
                break;
            case "B":
                try {
                    // B takes a byte[] directly. If that cast fails, the value is cast to String
                    // and its bytes in the platform default charset are used; any other type ends
                    // in ClassCastException from the second cast.
                    attrVal = AttributeValue.builder().b(SdkBytes.fromByteArray((byte[]) value)).build();
                } catch (ClassCastException c) {
                    attrVal = AttributeValue.builder().b(SdkBytes.fromByteArray(((String) value).getBytes())).build();
                }
                break;
            case "NS":
                attrVal = AttributeValue.builder().ns(getDynamoDbSet((List) value)).build();
                break;
            case "BS":
                List<SdkBytes> binaryList = new ArrayList<>();
                // Each BS element goes through the same byte[]-then-String fallback as B, one
                // element at a time.
                for (Object obj : (List<Object>) value) {
                    try {
                        obj = SdkBytes.fromByteArray((byte[]) obj);
                    } catch (ClassCastException c) {
                        obj = SdkBytes.fromByteArray(((String) obj).getBytes());
                    }
                    binaryList.add((SdkBytes) obj);
                }
                attrVal = AttributeValue.builder().bs(binaryList).build();
                break;
            case "SS":
                attrVal = AttributeValue.builder().ss(getDynamoDbSet((List) value)).build();
                break;
            case "BOOL":
                attrVal = AttributeValue.builder().bool(Cast._boolean(value)).build();
                break;
            case "NULL":
                // NULL ignores the given value entirely.
                attrVal = AttributeValue.builder().nul(true).build();
                break;
            case "M":
                // M recurses through getDynamoDbMap, so each nested entry must carry its own type
                // map.
                attrVal = AttributeValue.builder().m(getDynamoDbMap((Map) value)).build();
                break;
            case "L":
                List<AttributeValue> valsList = new ArrayList<>();
                // Each list element must be a Map holding a type-descriptor entry, as in [{"S":
                // "a"}, {"N": 1}]. Only its first entry is used, and empty maps are skipped, so
                // the L can be shorter than the input.
                for (Object obj : (List<Object>) value) {

                    if (((Map) obj).size() > 0) {
                        Iterator<Map<String, Object>> iterator = ((Map) obj).entrySet().iterator();
                        Map.Entry<String, Object> pair = (Map.Entry<String, Object>) iterator.next();
                        valsList.add(convertToAttributeValue(pair.getKey(), pair.getValue()));
                    }
                }
                attrVal = AttributeValue.builder().l(valsList).build();
                break;
            default:
                attrVal = AttributeValue.builder().s(String.valueOf(value)).build();
        }
        return attrVal;
    }

    public static final ProvisionedThroughput getProvisionedThroughput(Map map) {
        ProvisionedThroughput.Builder builder = ProvisionedThroughput.builder();
        // Same pattern as the other single-object builders below: ValidatorFiller fills a fresh
        // SDK builder from the map using the metadata's consumer map, and the builder is then
        // built.
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoProvisionedThroughputMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

    public static final Projection getProjection(Map map) {
        Projection.Builder builder = Projection.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, map, CFDynamoProjectionMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

    public static final GlobalSecondaryIndex getGlobalSecondaryIndex(Map value) {
        GlobalSecondaryIndex.Builder builder = GlobalSecondaryIndex.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, value, CFDynamoGlobalSecondaryIndexesMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

    public static final LocalSecondaryIndex getLocalSecondaryIndex(Map value) {
        LocalSecondaryIndex.Builder builder = LocalSecondaryIndex.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, value, CFDynamoLocalSecondaryIndexesMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

    public static final SSESpecification getSSESpecification(Map value) {
        SSESpecification.Builder builder = SSESpecification.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, value, CFDynamoSSESpecificationMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

    public static final StreamSpecification getStreamSpecification(Map value) {
        StreamSpecification.Builder builder = StreamSpecification.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, value, CFDynamoStreamSpecificationMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

    public static final Tag getTag(Map value) {
        Tag.Builder builder = Tag.builder();
        ValidatorFiller.INSTANCE.fillObject(builder, value, CFDynamoTagsMetadata.getInstance().getConsumerMap());
        return builder.build();
    }

    /**
     * Each list element must be a Map and becomes one KeySchemaElement, in input order.
     */
    public static final List getKeySchemaElementList(List list) {
        List elementList = new ArrayList();

        list.forEach(o -> {
            KeySchemaElement.Builder keyBuilder = KeySchemaElement.builder();
            ValidatorFiller.INSTANCE.fillObject(keyBuilder, (Map)o, CFDynamoKeySchemaListMetadata.getInstance().getConsumerMap());

            elementList.add(keyBuilder.build());
        });

        return elementList;
    }

    public static final List getAttributeDefList(Object value) {
        // The value is first converted to a List by Cast._List; each element, cast to Map, is then
        // filled into its own AttributeDefinition.
        List list = Cast._List(value);
        List attrDefList = new ArrayList();

        list.forEach(o -> {
            AttributeDefinition.Builder attributeDefinitionBuilder = AttributeDefinition.builder();
            ValidatorFiller.INSTANCE.fillObject(attributeDefinitionBuilder, (Map)o, CFDynamoAttributeDefsMetadata.getInstance().getConsumerMap());
            attrDefList.add(attributeDefinitionBuilder.build());
        });

        return attrDefList;
    }

    /**
     * Every value, a map included, goes through convertToAWSDataType once, so plain CF values are
     * typed by their Java type.
     */
    public static Map getKeyList(Map<String, Object> value) {
        // The result keeps the input's key names unchanged.
        Map<String, AttributeValue> keys = new HashMap<>();
        value.forEach((key, val) -> {
            keys.put(key, convertToAWSDataType(key, val));
        });
        return keys;
    }

    /**
     * Private twin of getKeyList with a typed result; getKeysList uses it for each key map.
     */
    private static Map<String, AttributeValue> getKeys(Map<String, Object> map) {
        Map<String, AttributeValue> keys = new HashMap<>();
        map.forEach((key, val) -> {
            keys.put(key, convertToAWSDataType(key, val));
        });
        return keys;
    }

    /**
     * Converts the untyped keys for each entry of a batch; for example, [{"id": 1}] gives a list
     * with one map holding id to n("1").
     */
    public static List<java.util.Map<String, AttributeValue>> getKeysList(List<Map<String, Object>> list) {
        List resultList = new ArrayList();

        for (Map<String, Object> value : list) {
            resultList.add(getKeys(value));
        }

        return resultList;
    }

    public static List<Map<String, AttributeValue>> getKeysWithTypeList(List<Map> list) {
        List resultList = new ArrayList();

        for (Map<String, Object> value : list) {
            // The double cast only reinterprets the generic types. Each value must be a one-entry
            // type map, as getAttributeValueMapWithDataType requires.
            Map<String, AttributeValue> keys = getAttributeValueMapWithDataType((Map<String, Map>) (Map) value);
            resultList.add(keys);
        }

        return resultList;
    }

    /**
     * Map keys are table names, and each value is a Map filled into one KeysAndAttributes with the
     * untyped metadata.
     */
    public static Map<String, KeysAndAttributes> getRequestItemsMap(Map map) {
        Map<String, KeysAndAttributes> requestItems = new HashMap<>();

        map.forEach((key, val) -> {
            KeysAndAttributes.Builder requestItemBuilder = KeysAndAttributes.builder();
            ValidatorFiller.INSTANCE.fillObject(requestItemBuilder, (Map)val, CFDynamoKeysAndAttributesMetadata.getInstance().getConsumerMap(), true, "");

            requestItems.put((String)key, requestItemBuilder.build());
        });
        return requestItems;
    }

    /**
     * Each table name maps to a List of request Maps, and every request Map becomes one
     * WriteRequest in input order. A value that is not a List fails the cast.
     */
    public static Map<String, List<WriteRequest>> getBWRequestItemsMap(Map map) {
        Map<String, List<WriteRequest>> requestItems = new HashMap<>();

        map.forEach((key, val) -> {
            List wReqsList = new ArrayList();
            for (Map reqMap : (List<Map>) val) {
                WriteRequest.Builder requestItemBuilder = WriteRequest.builder();
                ValidatorFiller.INSTANCE.fillObject(requestItemBuilder, reqMap, CFDynamoWriteRequestMetadata.getInstance().getConsumerMap(), true, "");
                wReqsList.add(requestItemBuilder.build());
            }
            requestItems.put((String)key, wReqsList);
        });
        return requestItems;
    }

    /**
     * Same shape as getBWRequestItemsMap; the only difference is the metadata whose consumer map
     * fills each WriteRequest.
     */
    public static Map<String, List<WriteRequest>> getBWRequestItemsWithTypeMap(Map map) {
        Map<String, List<WriteRequest>> requestItems = new HashMap<>();

        map.forEach((key, val) -> {
            List wReqsList = new ArrayList();
            for (Map reqMap : (List<Map>) val) {
                WriteRequest.Builder requestItemBuilder = WriteRequest.builder();
                ValidatorFiller.INSTANCE.fillObject(requestItemBuilder, reqMap, CFDynamoWriteWithTypeRequestMetadata.getInstance().getConsumerMap(), true, "");
                wReqsList.add(requestItemBuilder.build());
            }
            requestItems.put((String)key, wReqsList);
        });
        return requestItems;
    }

    /**
     * Same shape as getRequestItemsMap, but each KeysAndAttributes is filled with the typed
     * metadata's consumer map.
     */
    public static Map<String, KeysAndAttributes> getRequestItemsWithTypeMap(Map map) {
        Map<String, KeysAndAttributes> requestItems = new HashMap<>();

        map.forEach((key, val) -> {
            KeysAndAttributes.Builder requestItemBuilder = KeysAndAttributes.builder();
            ValidatorFiller.INSTANCE.fillObject(requestItemBuilder, (Map)val, CFDynamoKeysAndAttributesWithTypeMetadata.getInstance().getConsumerMap(), true, "");

            requestItems.put((String)key, requestItemBuilder.build());
        });
        return requestItems;
    }

    /**
     * Expression attribute values are converted untyped; for example, {":v": 5} gives :v to
     * n("5").
     */
    public static Map<String, AttributeValue> getExprAttrValuesMap(Map<String, Object> value) {
        Map<String, AttributeValue> itemMap = new HashMap<>();
        value.forEach((key, val) -> {
            itemMap.put(key, convertToAWSDataType(key, val));
        });
        return itemMap;
    }

    /**
     * Keeps input order; each element must be a Map and is turned into a Tag by getTag.
     */
    public static final List<Tag> getTagList(List sourceList) {
        List<Tag> resultList = new ArrayList<>();

        sourceList.forEach(o -> {
            resultList.add(getTag((Map)o));
        });

        return resultList;
    }

    /**
     * Shared entry point for turning a struct into an item map. convertToAWSDataType calls it for
     * nested maps and imageSerializer calls it for its fields, so the two recurse into each other.
     */
    public static Map<String, AttributeValue> getAttributeValueMap(Map<String, Object> value) {
        Map<String, AttributeValue> itemMap = new HashMap<>();

        value.forEach((key, val) -> {
            itemMap.put(key, convertToAWSDataType(key, val));
        });
        return itemMap;
    }

    /**
     * Only keys that start with % change, and only that first %: "%name" becomes "#name" and
     * "%a%b" becomes "#a%b". Values pass through unchanged into a new map, and the input map is
     * left as it was. If both "%a" and "#a" are present, one overwrites the other depending on
     * iteration order.
     */
    public static Map replacePercentToHashInMap(Map<String, Object> value) {
        Map resMap = new HashMap();

        value.forEach((key, val) -> {
            if (key.startsWith("%")) {
                key = key.replaceFirst("%", "#");
            }
            resMap.put(key, val);
        });
        return resMap;
    }

    public static String replacePercentToHashInStr(String value) {
        // Replaces every %, not just a leading one: "%a = :v AND %b > :w" becomes "#a = :v AND #b
        // > :w". % has no special meaning in the regex or in the replacement, so it is matched
        // literally. A null string throws NullPointerException.
        return value.replaceAll("%", "#");
    }

    /**
     * Keeps input order; each element is a Map filled into one global-table index settings update.
     */
    public static List<GlobalTableGlobalSecondaryIndexSettingsUpdate> getGlobalTableGlobalSecondaryIndexSettingsUpdate(List sourceList) {
        List elementList = new ArrayList();

        sourceList.forEach(o -> {
            GlobalTableGlobalSecondaryIndexSettingsUpdate.Builder indexSettingsUpdateBuilder = GlobalTableGlobalSecondaryIndexSettingsUpdate.builder();
            ValidatorFiller.INSTANCE.fillObject(
                    indexSettingsUpdateBuilder, (Map)o, CFDynamoGlobalTableGlobalSecondaryIndexSettingsUpdateMetadata.getInstance().getConsumerMap());

            elementList.add(indexSettingsUpdateBuilder.build());
        });

        return elementList;
    }

    /**
     * Single-object builder following the same fill-then-build pattern as
     * getProvisionedThroughput.
     */
    public static AutoScalingSettingsUpdate getAutoScalingSettingsUpdate(Map map) {
        AutoScalingSettingsUpdate.Builder update = AutoScalingSettingsUpdate.builder();
        ValidatorFiller.INSTANCE.fillObject(update, map, CFDynamoAutoScalingSettingsUpdateMetadata.getInstance().getConsumerMap());
        return update.build();
    }

    public static AutoScalingPolicyUpdate getAutoScalingPolicyUpdate(Map map) {
        AutoScalingPolicyUpdate.Builder update = AutoScalingPolicyUpdate.builder();
        ValidatorFiller.INSTANCE.fillObject(update, map, CFDynamoAutoScalingPolicyUpdateMetadata.getInstance().getConsumerMap());
        return update.build();
    }

    public static AutoScalingTargetTrackingScalingPolicyConfigurationUpdate getTargetTrackingScalingPolicyConfiguration(Map map) {
        AutoScalingTargetTrackingScalingPolicyConfigurationUpdate.Builder update = AutoScalingTargetTrackingScalingPolicyConfigurationUpdate.builder();
        ValidatorFiller.INSTANCE.fillObject(update, map, CFDynamoAutoScalingTargetTrackingScalingPolicyConfigurationMetadata.getInstance().getConsumerMap());
        return update.build();
    }

    /**
     * Keeps input order; each element is a Map filled into one ReplicaSettingsUpdate.
     */
    public static List<ReplicaSettingsUpdate> getReplicaSettingsUpdate(List sourceList) {
        List elementList = new ArrayList();

        sourceList.forEach(o -> {
            ReplicaSettingsUpdate.Builder replicaSettingsUpdateBuilder = ReplicaSettingsUpdate.builder();
            ValidatorFiller.INSTANCE.fillObject(
                    replicaSettingsUpdateBuilder, (Map)o, CFDynamoReplicaSettingsUpdateMetadata.getInstance().getConsumerMap());

            elementList.add(replicaSettingsUpdateBuilder.build());
        });

        return elementList;
    }

    /**
     * Keeps input order; each element is a Map filled into one replica index settings update.
     */
    public static List<ReplicaGlobalSecondaryIndexSettingsUpdate> getReplicaGlobalSecondaryIndexSettings(List sourceList) {
        List elementList = new ArrayList();

        sourceList.forEach(o -> {
            ReplicaGlobalSecondaryIndexSettingsUpdate.Builder replicaGlobalSecondaryIndexSettingsUpdateBuilder = ReplicaGlobalSecondaryIndexSettingsUpdate.builder();
            ValidatorFiller.INSTANCE.fillObject(
                    replicaGlobalSecondaryIndexSettingsUpdateBuilder, (Map)o, CFDynamoReplicaGlobalSecondaryIndexSettingsMetadata.getInstance().getConsumerMap());

            elementList.add(replicaGlobalSecondaryIndexSettingsUpdateBuilder.build());
        });

        return elementList;
    }

    /**
     * A null options map, or a hasType entry that is missing or null, yields false; otherwise the
     * entry is converted with Cast._boolean.
     */
    public static final boolean honourType(Map options) {
        if (options == null) {
            return false;
        }
        if (options != null && options.get(Key.getInstance("hasType")) == null) {
            return false;
        }
        return Cast._boolean(options.get(Key.getInstance("hasType")));
    }

    /**
     * Sets hasType, customResponse, binaryFormat and caseSensitiveReturn to false where they are
     * absent or null. A null argument gets a new Struct. A non-null map is changed in place and
     * returned, so any values the caller set are kept.
     */
    public static final Map handleOptionsForDefault(Map options) {
        if (options == null) {
            options = new Struct();
            options.put(Key.getInstance("hasType"), false);
            //This option will be by default be false only
            options.put(Key.getInstance("customResponse"), false);
            options.put(Key.getInstance("binaryFormat"), false);
            options.put("caseSensitiveReturn", false);
            return options;
        }

        if (options.isEmpty()) {
            options.put(Key.getInstance("hasType"), false);
            options.put(Key.getInstance("customResponse"), false);
            options.put(Key.getInstance("binaryFormat"), false);
            options.put("caseSensitiveReturn", false);
            return options;
        }

        if (options.get(Key.getInstance("hasType")) == null) {
            options.put(Key.getInstance("hasType"), false);
        }
        if (options.get(Key.getInstance("customResponse")) == null) {
            options.put(Key.getInstance("customResponse"), false);
        }
        if (options.get(Key.getInstance("binaryFormat")) == null) {
            options.put(Key.getInstance("binaryFormat"), false);
        }
        if (options.get(Key.getInstance("caseSensitiveReturn")) == null) {
            options.put(Key.getInstance("caseSensitiveReturn"), false);
        }
        return options;
    }

    public static void configureDynamoClientBuilder(DynamoDbClientBuilder dynamoClientBuilder, Struct serviceConfig) {
        // The config returned by getAWSserviceConfig is cast to CFDynamoDbServiceConfig. This
        // overload applies only the client override configuration and leaves the HTTP client
        // builder as it is. Nothing happens when the config is null or has no override.
        CFDynamoDbServiceConfig config = (CFDynamoDbServiceConfig)getAWSserviceConfig(serviceConfig);
        if (config != null &&  config.getClientOverrideConfiguration() != null) {
            dynamoClientBuilder.overrideConfiguration(config.getClientOverrideConfiguration());
        }
    }

    /**
     * Uses the config's HTTP client builder, or a default ApacheHttpClient builder when the config
     * has none. A null config leaves the DynamoDB builder untouched.
     */
    public static void configureDynamoClientBuilder(DynamoDbClientBuilder dynamoClientBuilder, CFDynamoDbServiceConfig config) {

        if (config != null) {
            if (config.getHttpClientBuilder() != null) {
                dynamoClientBuilder.httpClientBuilder(config.getHttpClientBuilder());
            } else {
                dynamoClientBuilder.httpClientBuilder(ApacheHttpClient.builder());
            }

            if (config.getClientOverrideConfiguration() != null) {
                dynamoClientBuilder.overrideConfiguration(config.getClientOverrideConfiguration());
            }
        }
    }

    /**
     * awsCred is read each time resolveCredentials and the returned accessors are called, not when
     * the provider is created. A null session token gives plain key-pair credentials; otherwise
     * session credentials carrying the token are returned.
     */
    public static AwsCredentialsProvider getAWSCredential(final AWSCredential awsCred) {
        return new AwsCredentialsProvider() {
            @Override
            public AwsCredentials resolveCredentials() {
                if (awsCred.sessionToken() == null) {
                    return new AwsCredentials() {
                        @Override
                        public String secretAccessKey() {
                            return awsCred.secretAccessKey();
                        }

                        @Override
                        public String accessKeyId() {
                            return awsCred.accessKeyId();
                        }
                    };
                } else {
                    return AwsSessionCredentials.create(awsCred.accessKeyId(), awsCred.secretAccessKey(), awsCred.sessionToken());
                }
            }
        };
    }

    /**
     * Looks for a nested "AWS" struct holding secretAccessKey and accessKeyId, and returns null
     * when the key is missing, so callers must handle a null provider. Both values are read from
     * the struct on each accessor call, and this path never uses a session token.
     */
    public static AwsCredentialsProvider getAWSCredential(Struct credential) {
        if (credential.containsKey("AWS")) {
            final Struct awsCred = (Struct)credential.get("AWS");
            return new AwsCredentialsProvider() {
                @Override
                public AwsCredentials resolveCredentials() {
                    return new AwsCredentials() {
                        @Override
                        public String secretAccessKey() {
                            return (String) awsCred.get("secretAccessKey");
                        }

                        @Override
                        public String accessKeyId() {
                            return (String) awsCred.get("accessKeyId");
                        }
                    };
                }
            };
        } else {
            return null;
        }

    }
}

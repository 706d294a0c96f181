/*
 * Converts between ColdFusion Struct maps and Java beans through one Jackson ObjectMapper that the
 * static block configures once and that every call through the single INSTANCE shares.
 * structToBean, beanToStruct and beanToCaseSensitiveStruct use convertValue, which maps object to
 * object without producing JSON text, while beanToString writes a JSON string.
 */
package coldfusion.cloud.aws.dynamodb.utils;

import coldfusion.runtime.CaseSensitiveStruct;
import coldfusion.runtime.Struct;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

/**
 * Usage Steps : <br>
 * import DynamoDeserializationUtil; </br>
 * DynamoDeserializationUtil.INSTANCE.structToBean(struct, Class);
 */
public enum DynamoDeserializationUtil {
	INSTANCE;

	private static ObjectMapper mapper = new ObjectMapper();

	static {
		mapper.registerModule(new JavaTimeModule());
		mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
		// Fields of any visibility are read and written directly, so beans need no getters or
		// setters.
		mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		// Struct keys with no matching bean property are ignored instead of failing the
		// conversion.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		// A null for a primitive field leaves the Java default, such as 0 or false, instead of
		// throwing.
		mapper.configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, false);
		// Null-valued properties are left out when a bean is written, so beanToStruct and
		// beanToString never carry null keys.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		mapper.setPropertyNamingStrategy(new CustomNamingStrategy());
	}

	public <T> T structToBean(Struct struct, Class<T> clazz) {
		return mapper.convertValue(struct, clazz);
	}

	public Struct beanToStruct(Object object) {
		return mapper.convertValue(object, Struct.class);
	}

	public CaseSensitiveStruct beanToCaseSensitiveStruct(Object object) {
		return mapper.convertValue(object, CaseSensitiveStruct.class);
	}

	public String beanToString(Object object) throws Exception {
		return mapper.writeValueAsString(object);
	}

}

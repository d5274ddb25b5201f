/*
 * Deserializes a JSON value into a class chosen by its "__class" field, or returns the raw
 * JsonNode tree when that field is absent. The field value has the form prefix:name. The prefix is
 * looked up in the subclass-supplied getPackages() map, and the name's first character is
 * title-cased. Together they give a fully qualified class name, which the deserialization context
 * loads and the parser's ObjectMapper converts the tree into.
 */
package com.belnolix.ws.jsonizer.api.parser;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.util.ClassUtil;
import com.belnolix.ws.jsonizer.api.base.OvhObject;

import java.io.IOException;
import java.util.Map;

/**
 * An extension of JsonDeserializer allowing to exploit the 'any type' feature
 * of nic api, depending on the implementation of getPackages()
 */
public abstract class JacksonAnyTypeDeserializer extends JsonDeserializer<Object> {

    private static final String FIELD_NAME_CLASS = "__class";

    /**
     * Maps each "__class" prefix to a package name; it is queried on every typed value.
     */
    public abstract Map<String, String> getPackages();

    @Override
    public Object deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

        JsonNode readTree = jp.readValueAsTree();
        JsonNode classNode = readTree.get(FIELD_NAME_CLASS);
        if (classNode == null) {
            // Without a class hint, the generic tree itself is the result.
            return readTree;
        }
        // For example, "a:foo" with packages {"a" -> "x.y"} becomes "x.y.Foo".
        String className = getClassName(classNode.asText());
        Class<?> valueClass = findClass(className, ctxt);
        // The parser's codec must be an ObjectMapper, or this cast fails.
        ObjectMapper mapper = (ObjectMapper) jp.getCodec();
        return mapper.convertValue(readTree, valueClass);
    }


    private Class<?> findClass(String className, DeserializationContext ctxt) throws JsonMappingException {
        try {
            return ctxt.findClass(className);
        } catch (ClassNotFoundException e) {
            // The root cause's message goes into the mapping error, so callers see why loading
            // failed.
            Throwable cause = ClassUtil.getRootCause(e);
            throw JsonMappingException.from(ctxt.getParser(), "Can not construct instance of " + className + ", problem: " + cause.getMessage(), cause);
        }
    }

    private String getClassName(String classKey) {
        String[] classIds = classKey.split(":");
        StringBuilder builder = new StringBuilder();
        appendPackageName(builder, classIds[0]);
        appendSimpleName(builder, classIds[1]);
        return builder.toString();
    }

    private void appendPackageName(StringBuilder builder, String prefix) {
        builder.append(OvhObject.checkNotNull(getPackages().get(prefix), "The namespace %s is not found", prefix));
    }

    private void appendSimpleName(StringBuilder builder, String classId) {
        String classSimpleName = OvhObject.checkNotNull(classId, "The property %s is wrong", FIELD_NAME_CLASS);
        // Only the first character changes; the rest of the name is kept as written.
        builder.append('.').append(Character.toTitleCase(classSimpleName.charAt(0))).append(classSimpleName.substring(1));
    }


}

/*
 * Reads and writes JSON through one static ObjectMapper that the static block configures once, so
 * every instance behaves the same. The String and Type methods wrap Jackson failures in
 * ParseException: ServerError when reading or converting, InvalidArgument when writing. The URL,
 * byte array and File overloads let IOException pass through unchanged.
 */
package com.belnolix.ws.jsonizer.api.parser;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.jsonizer.api.exception.ParseException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;

/**
 * {@link Parser} that uses Jackson library for JSON processing.
 */
public class JacksonParser
        implements Parser {

    /**
     * Shared by all instances and configured during class initialization, before any method can
     * run.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        // JSON fields with no matching Java property are skipped instead of failing the whole
        // read.
        MAPPER.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        MAPPER.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        // Together with the next line, enum text is matched against toString, and text matching no
        // constant becomes null rather than an error.
        MAPPER.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL);
        MAPPER.enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING);
        // Mirrors the read setting above so enums round-trip through the same text.
        MAPPER.enable(SerializationFeature.WRITE_ENUMS_USING_TO_STRING);
    }

    public <T> T readValue(URL url, Class<T> valueType)
            throws IOException {
        return MAPPER.reader(valueType).readValue(url);
    }

    public <T> T readValue(byte[] src, Class<T> valueType) throws IOException {
        return MAPPER.readValue(src, valueType);
    }

    public <T> T readValue(File src, Class<T> valueType) throws IOException {
        return MAPPER.readValue(src, valueType);
    }

    @Override
    public <T> T readValue(String content, Class<T> valueType) throws ParseException {
        try {
            return MAPPER.readValue(content, valueType);
        } catch (IOException e) {
            throw new ParseException(OvhWsException.Type.ServerError, "There was an error in the server response", e);
        }
    }

    @Override
    public <T> T convertValue(Object fromValue, Type toValueType) throws ParseException {
        try {
            // A JavaType built from a reflective Type keeps generic arguments, so a target such as
            // List<String> converts its elements too.
            JavaType javaType = MAPPER.constructType(toValueType);
            return MAPPER.convertValue(fromValue, javaType);
        } catch (IllegalArgumentException e) {
            throw new ParseException(OvhWsException.Type.ServerError, "There was an error in the server response", e);
        }
    }

    @Override
    public String writeValue(Object value) throws ParseException {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            throw new ParseException(OvhWsException.Type.InvalidArgument, "Error sending data to server.", e);
        }
    }

    public void writeValue(File resultFile, Object value) throws IOException {
        MAPPER.writeValue(resultFile, value);
    }
}

package com.belnolix.ws.jsonizer.api.parser;

import com.belnolix.ws.jsonizer.api.exception.ParseException;

import java.lang.reflect.Type;

/**
 * Facade for parser API.
 * 
 *
 */
public interface Parser {

    /**
     * Parses JSON into Object of specific type
     * 
     * @param content - the JSON String
     * @param valueType - the target object class
     * @return the parsed object
     * @throws ParseException if an error happen during the parsing
     */
    <T> T readValue(String content, Class<T> valueType) throws ParseException;
    
    /**
     * This method converts the given fromValue into an instance of type toValueType. 
     * 
     * @param fromValue the Object to be converted
     * @param toValueType the target Type
     * @return an Object of type toValueType
     * @throws ParseException if an error happen during the parsing
     */
    <T> T convertValue(Object fromValue, Type toValueType) throws ParseException;

    /**
     * Parses the targeted Java Object into JSON
     * 
     * @param value the Java object
     * @return the JSON serialization as String
     * @throws ParseException if an error happen during the parsing
     */
    String writeValue(Object value) throws ParseException;
    
}

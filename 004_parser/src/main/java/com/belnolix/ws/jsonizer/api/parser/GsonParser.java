package com.belnolix.ws.jsonizer.api.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.jsonizer.api.exception.ParseException;

import java.lang.reflect.Type;

public class GsonParser implements Parser {

    private Gson gson;

    public GsonParser() {
        gson = builder();
    }

    public <T> T readValue(String content, Class<T> valueType) throws ParseException {
        try {
            return gson.fromJson(content, valueType);
        } catch (JsonParseException e) {
            // Malformed input to readValue is reported as a server error, since this content comes
            // from a response.
            throw new ParseException(OvhWsException.Type.ServerError, "There was an error in the server response", e);
        }
    }

    public <T> T convertValue(Object fromValue, Type toValueType)
            throws ParseException {
        try {
            // Converts by serializing to JSON and reading it back, so only fields Gson writes
            // survive; the date format from builder() applies in both directions.
            String json = gson.toJson(fromValue);
            return gson.fromJson(json, toValueType);
        } catch (JsonParseException e) {
            throw new ParseException(OvhWsException.Type.ServerError, "There was an error in the server response", e);
        }
    }

    public String writeValue(Object value) throws ParseException {
        try {
            return gson.toJson(value);
        } catch (JsonParseException e) {
            // Failures while writing are reported as an invalid argument, because the value came
            // from the caller.
            throw new ParseException(OvhWsException.Type.InvalidArgument, "Error sending data to server.", e);
        }
    }

    private Gson builder() {
        GsonBuilder builder = new GsonBuilder();
        // Dates use a numeric zone offset, as in 2012-03-05T14:30:00+0100.
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        return builder.create();
    }
}

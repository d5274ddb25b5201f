/*
 * Maps between JSON text and Java objects using one Gson instance, built in the constructor and
 * shared by all three conversion methods. That instance writes Date values with a fixed text
 * pattern, and writes Calendar values with the same pattern through a nested adapter. readValue
 * parses text into a class, writeValue renders an object, and convertValue maps an object to
 * another type. Gson parse errors are rethrown as ParseException: a server error when reading or
 * converting, an invalid argument when writing.
 */
package com.belnolix.ws.jsonizer.api.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.jsonizer.api.exception.ParseException;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class GsonParser implements Parser {

    /** The format of Date and Calendar values. */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private Gson gson;

    public GsonParser() {
        // Built here once, so the date settings hold for every later call.
        gson = createGson();
    }

    public <T> T readValue(String content, Class<T> valueType) throws ParseException {
        try {
            return gson.fromJson(content, valueType);
        } catch (JsonParseException e) {
            // Malformed input, such as an unclosed brace, surfaces here.
            throw new ParseException(OvhWsException.Type.ServerError, "There was an error in the server response", e);
        }
    }

    public <T> T convertValue(Object fromValue, Type toValueType)
            throws ParseException {
        try {
            // Converts by serializing to JSON and reading it back, so only fields Gson writes
            // survive; the date format from createGson() applies in both directions.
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
            throw new ParseException(OvhWsException.Type.InvalidArgument, "Error sending data to server.", e);
        }
    }

    private Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        // The trailing Z pattern writes the zone as a numeric offset, such as +0100.
        builder.setDateFormat(DATE_FORMAT);
        // Calendars, the generator's default date type, are text in the same format.
        builder.registerTypeHierarchyAdapter(Calendar.class, new CalendarAdapter());
        return builder.create();
    }

    /**
     * Writes a {@link Calendar} as text in {@link #DATE_FORMAT} and reads that text into a
     * {@link GregorianCalendar}.
     */
    private static class CalendarAdapter implements JsonSerializer<Calendar>, JsonDeserializer<Calendar> {

        public JsonElement serialize(Calendar src, Type typeOfSrc, JsonSerializationContext context) {
            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
            // getTime drops the calendar's own zone, so text uses the JVM default zone.
            return new JsonPrimitive(new SimpleDateFormat(DATE_FORMAT).format(src.getTime()));
        }

        public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            try {
                // setTime replaces this calendar's instant, but its zone stays the JVM default.
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(new SimpleDateFormat(DATE_FORMAT).parse(json.getAsString()));
                return calendar;
            } catch (java.text.ParseException e) {
                // Rethrowing as Gson's exception lets it reach the catch blocks that wrap it in
                // ParseException.
                throw new JsonParseException(json.getAsString(), e);
            }
        }
    }
}

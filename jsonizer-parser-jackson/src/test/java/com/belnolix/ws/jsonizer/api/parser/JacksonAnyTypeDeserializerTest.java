package com.belnolix.ws.jsonizer.api.parser;

import com.belnolix.ws.jsonizer.api.exception.ParseException;
import com.belnolix.ws.jsonizer.api.response.RestResponse;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Reads a "__class" typed value through JacksonParser, as a reply's answer is read.
 */
public class JacksonAnyTypeDeserializerTest {

    public static class TestTypes extends JacksonAnyTypeDeserializer {
        @Override
        public Map<String, String> getPackages() {
            return Collections.singletonMap("test", "com.belnolix.ws.jsonizer.api.parser");
        }
    }

    public static class Holder {
        @JsonDeserialize(using = TestTypes.class)
        public Object value;
    }

    private final Parser parser = new JacksonParser();

    private Holder read(String value) throws Exception {
        RestResponse response = parser.readValue("{\"answer\": {\"value\": " + value + "}}", RestResponse.class);
        return parser.convertValue(response.getAnswer(), Holder.class);
    }

    @Test
    public void readsTheClassItNames() throws Exception {
        Holder holder = read("{\"__class\": \"test:zone\", \"name\": \"a.com\"}");

        assertEquals(Zone.class, holder.value.getClass());
        assertEquals("a.com", ((Zone) holder.value).name);
    }

    @Test(expected = ParseException.class)
    public void unknownNamespaceFails() throws Exception {
        read("{\"__class\": \"other:zone\", \"name\": \"a.com\"}");
    }
}

class Zone {
    public String name;
}

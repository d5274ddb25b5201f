package com.belnolix.ws.jsonizer.api.parser;

import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.jsonizer.api.exception.ParseException;
import com.belnolix.ws.jsonizer.api.response.RestResponse;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * Reads replies with both parsers the library ships, as DefaultRequestSender does: the reply into
 * RestResponse, then its answer into the expected type.
 */
@RunWith(Parameterized.class)
public class ParserTest {

    public enum State { ok, expired }

    public static class Domain {
        public String domain;
        public State state;
        public Date creation;
        public GregorianCalendar expiration;
    }

    @Parameterized.Parameters(name = "{0}")
    public static Collection<Object[]> parsers() {
        return Arrays.asList(new Object[][] {{new GsonParser()}, {new JacksonParser()}});
    }

    @Parameterized.Parameter
    public Parser parser;

    @Test
    public void readsAnswerIntoTypedObject() throws Exception {
        RestResponse response = parser.readValue("{\"answer\": {\"domain\": \"a.com\", \"state\": \"expired\","
                + " \"creation\": \"2012-03-05T14:30:00+0100\", \"expiration\": \"2013-03-05T14:30:00+0100\"}}",
                RestResponse.class);
        Domain domain = parser.convertValue(response.getAnswer(), Domain.class);

        assertNull(response.getError());
        assertEquals("a.com", domain.domain);
        assertEquals(State.expired, domain.state);
        assertEquals(1330954200000L, domain.creation.getTime());
        assertEquals(1362490200000L, domain.expiration.getTimeInMillis());
    }

    @Test
    public void readsErrorReply() throws Exception {
        RestResponse response = parser.readValue("{\"error\": {\"status\": 403, \"message\": \"sign\","
                + " \"value\": [\"terms\"]}}", RestResponse.class);

        assertEquals(403, response.getError().getStatus());
        assertEquals("sign", response.getError().getMessage());
        assertEquals(Arrays.asList("terms"), response.getError().getValue());
    }

    @Test
    public void malformedReplyIsServerError() {
        try {
            parser.readValue("{\"answer\": ", RestResponse.class);
            fail();
        } catch (ParseException e) {
            assertEquals(OvhWsException.Type.ServerError, e.getType());
        }
    }
}

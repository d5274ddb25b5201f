package com.belnolix.ws.api;

import com.belnolix.ws.api.http.RequestSigner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the client's error replies and signing rest on.
 */
public class OvhWsExceptionTest {

    @Test
    public void statusTakesItsTypeAndUnknownStatusIsUnrecognized() {
        assertEquals(OvhWsException.Type.ObjectNotFound,
                new OvhWsException(OvhWsException.Type.ObjectNotFound.getStatus(), "gone").getType());
        assertEquals(OvhWsException.Type.UnrecognizedError, new OvhWsException(999, "odd").getType());
    }

    @Test
    public void noTokenSignsNothing() throws Exception {
        assertTrue(new RequestSigner().getSigningHeaders("http://localhost/domain/domainList", "", null).isEmpty());
    }
}

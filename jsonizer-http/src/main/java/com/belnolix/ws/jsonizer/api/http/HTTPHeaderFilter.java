/*
 * Jersey client filter that appends one fixed header to each outgoing request before passing it
 * down the chain.
 */
package com.belnolix.ws.jsonizer.api.http;

import com.sun.jersey.api.client.ClientRequest;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.filter.ClientFilter;

/**
 * <p>Adds an HTTP header to the request</p>
 */
public class HTTPHeaderFilter extends ClientFilter
{
    private final String header;
    private final String value;

    public HTTPHeaderFilter(String header, String value) {
        this.header = header;
        this.value = value;
    }

    @Override
    public ClientResponse handle(ClientRequest cr) {
        // add keeps any existing values under the same name rather than replacing them.
        cr.getHeaders().add(header, value);
        return getNext().handle(cr);
    }
}

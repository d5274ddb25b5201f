package com.belnolix.ws.jsonizer.api.http;

import com.belnolix.ws.api.OvhWsException;

/**
 * Synchronous transposition of a {@link WebResource}.
 *
 */
public interface SyncWebResource extends WebResource {

    /**
     * Execute the request and returns directly the response body
     * 
     * @return the response will be returned in String, typically as a JSON
     *          representation.
     * @throws OvhWsException if the request fails
     */
    String execute() throws OvhWsException;
}

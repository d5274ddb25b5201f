package com.belnolix.ws.jsonizer.api.http;

/**
 * Asynchronous transposition of a {@link WebResource}.
 *
 */
public interface AsyncWebResource extends WebResource {

    /**
     * Execute the request. The given handler is triggered upon success, or error
     * 
     * @param responseHandler allow to manage the response or the error
     */
    public <T> void execute(HttpResponseHandler<T> responseHandler); 
    
}

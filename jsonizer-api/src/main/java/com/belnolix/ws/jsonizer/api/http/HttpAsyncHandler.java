package com.belnolix.ws.jsonizer.api.http;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.jsonizer.api.request.RestRequest;

/**
 * Provides a way to customize the handler used in case of asynchronous request
 * (i.e. {@link RestRequest#send(com.belnolix.ws.api.AsyncCallback)}.)
 *
 */
public interface HttpAsyncHandler {
    
    /**
     * Called on completion (it means when the response is received from the OVH API)
     * 
     * @param request the {@link RestRequest} that has been requested
     * @param responseBody the response body, in most case, it will be a JSON
     *                     representation of the type {@link RestRequest#getResponseType()}
     * @param callback the {@link AsyncCallback} that has been passed originally 
     *                  to {@link RestRequest#send(com.belnolix.ws.api.AsyncCallback)}
     *                  method
     */
    <T> void onComplete(RestRequest<T> request, String responseBody, AsyncCallback<T> callback);
    
    /**
     * Called on failure when handling an error that happened during the process.
     * 
     * @param request the {@link RestRequest} that has been requested
     * @param caught the {@link OvhWsException} that occurred
     * @param callback the {@link AsyncCallback} that has been passed originally 
     *                  to {@link RestRequest#send(com.belnolix.ws.api.AsyncCallback)}
     *                  method
     */
    <T> void onFailure(RestRequest<T> request, OvhWsException caught, AsyncCallback<T> callback);
    
}

package com.belnolix.ws.jsonizer.api.request;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhWsException;

/**
 * Provides a way to send a {@link RestRequest} to OVH.
 * 
 * 
 * @see com.belnolix.ws.jsonizer.api.RestService
 */

public interface RequestSender {
    
    /**
     * A synchronous request sending. It blocks the current thread until OVH responds.
     * 
     * @param request a {@link RestRequest} that has to be sent to OVH
     * @return the parsed response
     * @throws OvhWsException in case of an exception during the {@link RestRequest} operation
     */
    <T> T send(RestRequest<T> request) throws OvhWsException;
    
    
    /**
     * An asynchronous request sending. It doesn't block the current thread and the response
     * is handled via the callback when {@link AsyncCallback#onSuccess(java.lang.Object)} or 
     * {@link AsyncCallback#onFailure(com.belnolix.ws.api.OvhWsException)}
     * 
     * @param request a {@link RestRequest} that has to be sent to OVH
     * @param callback the callback handling items
     */
    <T> void send(RestRequest<T> request, AsyncCallback<T> callback);  
}

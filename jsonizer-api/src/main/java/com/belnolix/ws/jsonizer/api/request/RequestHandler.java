package com.belnolix.ws.jsonizer.api.request;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhWsException;

/**
 * Provides a way to customize the actions before sending the request.
 * {@link DefaultRequestHandler} is applied by default.
 * 
 * @see DefaultRequestHandler
 */
public interface RequestHandler {
    
    /**
     * Process a {@link RestRequest} before sending it to OVH and return the response
     * 
     * @param requestSender a {@link RequestSender} used to sending the request to OVH
     * @param request the {@link RestRequest} that can be modified
     * @return the parsed response
     * @throws OvhWsException in case of an exception during the {@link RestRequest} operation
     */
    <T> T beforeSend(RequestSender requestSender, RestRequest<T> request) throws OvhWsException;
    
    /**
     * Async version of {@link #beforeSend(com.belnolix.ws.jsonizer.api.request.RequestSender, com.belnolix.ws.jsonizer.api.request.RestRequest)}
     * 
     * @param requestSender a {@link RequestSender} used to sending the request to OVH
     * @param request the {@link RestRequest} that can be modified
     * @param callback the callback used by the {@link RequestSender}
     * @see #beforeSend(com.belnolix.ws.jsonizer.api.request.RequestSender, com.belnolix.ws.jsonizer.api.request.RestRequest) 
     */
    <T> void beforeSend(RequestSender requestSender, RestRequest<T> request, AsyncCallback<T> callback);
    
}

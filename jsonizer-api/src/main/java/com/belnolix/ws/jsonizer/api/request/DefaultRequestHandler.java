package com.belnolix.ws.jsonizer.api.request;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhWsException;

/**
 * Default request handler, used when there is no specialized
 * {@link RequestHandler}. It sends the request unchanged.
 * 
 * @see RequestHandler
 */
public class DefaultRequestHandler implements RequestHandler {

    @Override
    public <T> T beforeSend(RequestSender requestSender, RestRequest<T> request) throws OvhWsException {
        // Passes the request on unchanged; overriding handlers can alter it or skip the send.
        return requestSender.send(request);
    }

    @Override
    public <T> void beforeSend(RequestSender requestSender, RestRequest<T> request, AsyncCallback<T> callback) {
        requestSender.send(request, callback);
    }

    
}

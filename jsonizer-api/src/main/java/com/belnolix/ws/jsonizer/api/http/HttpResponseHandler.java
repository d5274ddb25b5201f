/*
 * Binds one request, the caller's callback and an HttpAsyncHandler, so an async web resource only
 * has to report a body or an exception and the handler still receives all three. HttpRequester
 * also calls onFailure when preparing the resource throws.
 */
package com.belnolix.ws.jsonizer.api.http;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.jsonizer.api.request.RestRequest;

/**
 * Capture the response to an async request.
 *
 *
 */
public class HttpResponseHandler<T> {
     
     private final HttpAsyncHandler httpAsyncHandler;
     private final RestRequest<T> request;
     private final AsyncCallback<T> callback;
     
    public HttpResponseHandler(HttpAsyncHandler httpAsyncHandler, RestRequest<T> request, AsyncCallback<T> callback) {
        this.httpAsyncHandler = httpAsyncHandler;
        this.request = request;
        this.callback = callback;
    }

    public void onComplete(String result) {
        httpAsyncHandler.onComplete(request, result, callback);
    }

    public void onFailure(OvhWsException caught) {
        httpAsyncHandler.onFailure(request, caught, callback);
    }
    
}

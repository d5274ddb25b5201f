/*
 * Describes a call by method name, parameters, response type and URI form.
 */
package com.belnolix.ws.api.request;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhWsException;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.Map;

public interface Request<T> {
    URI toUri();

    String getMethodName();

    Map<String, Object> getParams();

    Type getResponseType();

    T send() throws OvhWsException;

    /**
     * Reports through the callback rather than throwing, unlike send().
     */
    void send(AsyncCallback<T> callback);
}

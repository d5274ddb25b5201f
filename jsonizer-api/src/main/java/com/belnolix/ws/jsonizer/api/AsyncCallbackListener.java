/*
 * Hook that decides how an async result or failure is delivered to its AsyncCallback.
 */
package com.belnolix.ws.jsonizer.api;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhWsException;

public interface AsyncCallbackListener {
    <T> void onSuccess(T result, AsyncCallback<T> callback);

    void onFailure(OvhWsException caught, AsyncCallback<?> callback);
}

/*
 * Default AsyncCallbackListener supplied by JsonizerConfig; it forwards each result or exception
 * directly to the given callback.
 */
package com.belnolix.ws.jsonizer.api;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhWsException;

class DefaultAsyncCallbackListener implements AsyncCallbackListener {

    @Override
    public <T> void onSuccess(T result, AsyncCallback<T> callback) {
        callback.onSuccess(result);
    }

    @Override
    public void onFailure(OvhWsException caught, AsyncCallback<?> callback) {
        callback.onFailure(caught);
    }
}

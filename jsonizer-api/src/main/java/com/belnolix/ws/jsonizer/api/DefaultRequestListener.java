/*
 * No-op RequestListener that JsonizerConfig supplies when none is set, so senders can notify a
 * listener without null checks.
 */
package com.belnolix.ws.jsonizer.api;

import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.api.request.Request;
import com.belnolix.ws.api.request.RequestListener;

class DefaultRequestListener implements RequestListener {
    @Override
    public <T> void onSuccess(Request<T> request, T result) {
    }

    @Override
    public <T> void onFailure(Request<T> request, OvhWsException caught) {
    }
}

/*
 * Observes completed requests, receiving each request with its typed result or its OvhWsException.
 */
package com.belnolix.ws.api.request;

import com.belnolix.ws.api.OvhWsException;

public interface RequestListener {
    <T> void onSuccess(final Request<T> request, final T result);

    <T> void onFailure(final Request<T> request, final OvhWsException caught);
}

/*
 * Receives an asynchronous call's outcome: a typed result or an OvhWsException.
 */
package com.belnolix.ws.api;

public interface AsyncCallback<T> {
    void onSuccess(final T entity);

    void onFailure(final OvhWsException caught);
}

/*
 * Passes each result or failure straight to the given AsyncCallback. RestTemplate uses it whenever
 * no other callback listener is set.
 */
package com.belnolix.ws.jsonizer.common;

import com.belnolix.ws.common.AsyncCallback;
import com.belnolix.ws.common.OvhWsException;

public class DefaultAsyncCallbackListener implements AsyncCallbackListener {

	@Override
	public <T> void onSuccess(T result, AsyncCallback<T> callback) {
		callback.onSuccess(result);
	}

	@Override
	public void onFailure(OvhWsException caught, AsyncCallback<?> callback) {
		callback.onFailure(caught);
	}

}

/*
 * Decides how a decoded result or a failure reaches the caller's AsyncCallback.
 */
package com.belnolix.ws.jsonizer.common;

import com.belnolix.ws.common.AsyncCallback;
import com.belnolix.ws.common.OvhWsException;

public interface AsyncCallbackListener {

	<T> void onSuccess(T result, AsyncCallback<T> callback);

	void onFailure(OvhWsException caught, AsyncCallback<?> callback);

}

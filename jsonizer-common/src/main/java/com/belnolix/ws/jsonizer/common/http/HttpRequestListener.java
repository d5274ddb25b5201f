/*
 * Receives the raw response body, or the failure, of an asynchronous request.
 */
package com.belnolix.ws.jsonizer.common.http;

import com.belnolix.ws.common.OvhWsException;

public interface HttpRequestListener {

	void onComplete(String result);

	void onFailure(OvhWsException caught);

}

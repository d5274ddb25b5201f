/*
 * Ignores every success and failure. RestTemplate falls back to it when it has no request listener
 * or is given a null one.
 */
package com.belnolix.ws.jsonizer.common;

import com.belnolix.ws.common.OvhWsException;
import com.belnolix.ws.jsonizer.common.http.OvhURI;

public class DefaultRequestListener implements RequestListener {

	@Override
	public void onSuccess(OvhURI uri) {
		// Do nothing
	}

	@Override
	public void onFailure(OvhURI uri, OvhWsException caught) {
		// Do nothing
	}

}

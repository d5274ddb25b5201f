/*
 * Notified once per request URI, when its response decodes or when it fails.
 */
package com.belnolix.ws.jsonizer.common;

import com.belnolix.ws.common.OvhWsException;
import com.belnolix.ws.jsonizer.common.http.OvhURI;

public interface RequestListener {

	void onSuccess(OvhURI uri);

	void onFailure(OvhURI uri, OvhWsException caught);

}

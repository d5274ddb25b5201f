/*
 * A blocking request whose execute returns the raw response body or throws.
 */
package com.belnolix.ws.jsonizer.common.http;

import com.belnolix.ws.common.OvhWsException;

public interface WebResource extends AbstractWebResource {

	String execute() throws OvhWsException;

}

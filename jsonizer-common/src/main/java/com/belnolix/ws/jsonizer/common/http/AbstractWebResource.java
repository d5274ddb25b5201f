/*
 * Setup applied to a single request before it runs: its query parameters and headers.
 */
package com.belnolix.ws.jsonizer.common.http;

import com.belnolix.ws.common.OvhWsException;

import java.util.Map;

public interface AbstractWebResource {

	void queryParams(Map<String, String> queryParams) throws OvhWsException;

	void headers(Map<String, String> headers);

}

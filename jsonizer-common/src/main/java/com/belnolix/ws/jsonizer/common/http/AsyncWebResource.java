/*
 * A request whose outcome goes to an HttpRequestListener instead of being returned.
 */
package com.belnolix.ws.jsonizer.common.http;

public interface AsyncWebResource extends AbstractWebResource {

	void execute(HttpRequestListener listener);

}

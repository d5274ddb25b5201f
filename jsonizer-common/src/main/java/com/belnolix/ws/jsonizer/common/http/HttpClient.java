/*
 * Transport abstraction that creates blocking or asynchronous resources for a URI. It holds shared
 * settings that HttpRequester reads on every request: user agent, timeout, default headers, token
 * and the signing flag.
 */
package com.belnolix.ws.jsonizer.common.http;

import java.net.URI;
import java.util.Map;

public interface HttpClient {

	WebResource resource(URI uri);

	AsyncWebResource asyncResource(URI uri);

	void setUserAgent(String userAgent);

	void setTimeout(Integer timeout);

	Map<String, String> getHeaders();

	void addHeader(String key, String value);

	void removeHeader(String key);

	boolean isRequestSigned();

	void setRequestSigned(boolean requestSigned);

	String getToken();

	void setToken(String token);
}

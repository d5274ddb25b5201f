/*
 * Builds the HttpClient that HttpClientFactory returns after loading this binder.
 */
package com.belnolix.ws.jsonizer.api.http;

public interface HttpClientFactoryBinder {

	HttpClient createHttpClient();
}

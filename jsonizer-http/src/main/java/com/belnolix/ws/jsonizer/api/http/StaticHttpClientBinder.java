package com.belnolix.ws.jsonizer.api.http;

/**
 * Binds {@link HttpClientFactory} to Jersey: a service with no client set sends through a new
 * {@link JerseyHttpClient}.
 */
public class StaticHttpClientBinder implements HttpClientFactoryBinder {

    @Override
    public HttpClient createHttpClient() {
        // Each call returns a new client, so instances are never shared.
        return new JerseyHttpClient();
    }
}

package com.belnolix.ws.jsonizer.api.http;

import java.net.URI;
import java.util.Map;

/**
 * HTTP client that creates the web resources of requests, with the headers it adds to each one
 * and the protocol, host and port that override those of the service URL.
 *
 * @see HttpClientFactory
 */
public interface HttpClient {

    /**
     * @param uri the request URI.
     * @return a resource to execute synchronously.
     */
    SyncWebResource resource(URI uri);

    /**
     * @param uri the request URI.
     * @return a resource to execute asynchronously.
     */
    AsyncWebResource asyncResource(URI uri);

    /**
     * @return the headers sent with every request.
     */
    Map<String, String> getHeaders();

    /**
     * @return the protocol of the requests, null to keep the service URL's.
     */
    String getProtocol();

    /**
     * @return the host of the requests, null to keep the service URL's.
     */
    String getHost();

    /**
     * @return the port of the requests, -1 for none.
     */
    int getPort();
}

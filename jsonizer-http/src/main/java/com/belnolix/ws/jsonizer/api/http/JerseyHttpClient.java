/*
 * Wraps a single Jersey Client and hands out sync and async resources built on it, so filters and
 * timeouts set here act on requests made through those resources.
 */
package com.belnolix.ws.jsonizer.api.http;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;

import java.net.URI;

public class JerseyHttpClient extends AbstractHttpClient
{
    private final Client client;

    public JerseyHttpClient()
    {
        this(Client.create());
    }

    protected JerseyHttpClient(Client client)
    {
        this.client = client;
    }

    public JerseyHttpClient(Integer threadpoolSize) {
        ClientConfig cc = new DefaultClientConfig();
        // Jersey uses this pool to run asynchronous requests.
        cc.getProperties().put(ClientConfig.PROPERTY_THREADPOOL_SIZE, threadpoolSize);
        client = Client.create(cc);
    }

    @Override
    public SyncWebResource resource(URI uri) {
        return new JerseyWebResource(client, uri);
    }

    @Override
    public AsyncWebResource asyncResource(URI uri) {
        return new JerseyAsyncWebResource(client, uri);
    }

    public void setUserAgent(String userAgent)
    {
        // Adds a filter rather than a property, so the header goes on every request made through
        // this client.
        client.addFilter(new HTTPHeaderFilter("User-Agent", userAgent));
    }


    public void setTimeout(Integer interval) {
        client.setReadTimeout(interval);
        client.setConnectTimeout(interval);
    }
}

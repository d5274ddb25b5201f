package com.belnolix.ws.jsonizer.api.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the headers, protocol, host and port of an {@link HttpClient}. Unset protocol and host keep
 * the service URL's; the port starts at -1, no explicit port.
 */
public abstract class AbstractHttpClient implements HttpClient {

    /**
     * A single map is used for every request this client makes. It has no locking of its own.
     */
    private final Map<String, String> headers = new HashMap<String, String>();
    private String protocol;
    private String host;
    private int port = -1;

    /**
     * @return the headers sent with every request; changes to the map apply to later requests.
     */
    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * @param host one of the known hosts.
     */
    public void setHost(OvhHost host) {
        // A null OvhHost throws NullPointerException here, while setHost(String) accepts null to
        // keep the service URL's host.
        setHost(host.getValue());
    }

    @Override
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        // No range check is made on the port.
        this.port = port;
    }
}

/*
 * Builds a URI string from the protocol, host, port and path of a URL, then lets callers override
 * the protocol, host and port and append path segments. RestRequest uses it to put the method name
 * after the service URL path on the HTTP client's protocol, host and port.
 */
package com.belnolix.ws.jsonizer.api.http;

import java.net.URI;
import java.net.URL;

/**
 * Simple URI builder, starting from a URL whose protocol, host and port can be
 * overridden and to which path segments can be appended.
 *
 */
public class UriBuilder {

    private String protocol;
    /**
     * -1 means no port, which is what URL.getPort returns when the URL names none, and create then
     * omits the colon and port.
     */
    private int port = -1;
    private String host;
    private StringBuilder path = new StringBuilder();
    
    public static UriBuilder fromUrl(URL url) {
        return new UriBuilder().url(url);
    }
    
    private UriBuilder() {
    }

    public UriBuilder url(URL url) {
        if(url == null) {
            throw new IllegalArgumentException("URL parameter is null");
        }
        protocol = url.getProtocol();
        host = url.getHost();
        port = url.getPort();
        path.setLength(0);
        path.append(url.getPath());
        return this;
    }

    public UriBuilder protocol(String protocol) {
        // A null protocol keeps the value taken from the URL, and host works the same way.
        if(protocol!= null) {
            this.protocol = protocol;
        }
        return this;
    }

    public UriBuilder host(String host) {
        if(host!= null) {
            this.host = host;
        }
        return this;
    }

    public UriBuilder port(int port) {
        this.port = port;
        return this;
    }
    
    public UriBuilder path(String path) {
        appendPath(path);
        return this;
    }

    public URI build() {
        return URI.create(create());
    }
    
    
    private void appendPath(String segments) {
        // A slash is added only when the path is empty or lacks a trailing one, so "/ws" or "/ws/"
        // plus "getA" both give "/ws/getA".
        boolean pathEndsInSlash = path.length() > 0 && path.charAt(path.length()-1) == '/';
        if(!pathEndsInSlash) {
            path.append('/');
        }
        path.append(segments);
    }
    
    private String create() {
        StringBuilder sb = new StringBuilder();
        sb.append(protocol).append(':');
        sb.append("//").append(host);
        if(port != -1) {
            sb.append(':').append(port);
        }
        sb.append(path);
        
        return sb.toString();
    }
                 
}

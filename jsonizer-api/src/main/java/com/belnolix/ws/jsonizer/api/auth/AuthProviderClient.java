/*
 * Holds a token and a session id set by chaining methods and read back through the AuthProvider
 * getters, which HttpRequester uses for the session header and for request signing.
 */
package com.belnolix.ws.jsonizer.api.auth;

import com.belnolix.ws.api.auth.AuthProvider;

import java.io.Serializable;

/**
 * An {@link com.belnolix.ws.api.auth.AuthProvider} implementation. 
 */
public class AuthProviderClient implements AuthProvider, Serializable {
    
    private String token;
    
    private String sessionId;
    
    @Override
    public String getToken() {
        return token;
    }

    
    public AuthProviderClient token(String token) {
        this.token = token;
        return this;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    
    /**
     * Passing null leaves the session header out of requests.
     */
    public AuthProviderClient session(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}

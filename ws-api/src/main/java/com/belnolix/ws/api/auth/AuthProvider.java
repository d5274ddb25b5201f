/*
 * Supplies the token and session id strings used for authentication.
 */
package com.belnolix.ws.api.auth;

public interface AuthProvider {
    String getToken();
    String getSessionId();
}

/*
 * Holds the settings that RestService and DefaultRequestSender share: HTTP client, parser, auth
 * provider, request handler and the two listeners. Most getters create and cache a default the
 * first time they are called while the field is null, so a setter called before first use replaces
 * the default. The auth provider has no default and stays null until it is set.
 */
package com.belnolix.ws.jsonizer.api;

import com.belnolix.ws.api.auth.AuthProvider;
import com.belnolix.ws.api.request.RequestListener;
import com.belnolix.ws.jsonizer.api.auth.AuthProviderClient;
import com.belnolix.ws.jsonizer.api.http.HttpClient;
import com.belnolix.ws.jsonizer.api.http.HttpClientFactory;
import com.belnolix.ws.jsonizer.api.parser.Parser;
import com.belnolix.ws.jsonizer.api.request.DefaultRequestHandler;
import com.belnolix.ws.jsonizer.api.request.RequestHandler;

public class JsonizerConfig {
    private HttpClient httpClient;
    private Parser parser;

    private AuthProvider authProvider;
    private RequestHandler requestHandler;
    private RequestListener requestListener;
    private AsyncCallbackListener callbackListener;

    public HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = HttpClientFactory.get();
        }
        return httpClient;
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Same lazy pattern: Jsonizer.createParser() runs only while no parser is set.
     */
    public Parser getParser() {
        if (parser == null) {
            parser = Jsonizer.createParser();
        }
        return parser;
    }

    public void setParser(Parser parser) {
        this.parser = parser;
    }

    public AuthProvider getAuthProvider() {
        return authProvider;
    }

    /**
     * Creates a fresh AuthProviderClient, installs it as this config's provider and returns it so
     * callers can keep configuring it.
     */
    public AuthProviderClient createAuthProvider() {
        AuthProviderClient authProviderClient = new AuthProviderClient();
        setAuthProvider(authProviderClient);
        return authProviderClient;
    }

    /**
     * Chains onto the no-arg variant, so the installed client is the one with the session set.
     */
    public AuthProviderClient createAuthProvider(String sessionId) {
        return createAuthProvider().session(sessionId);
    }

    /**
     * Builds on the session variant, so the installed client carries both the session and the
     * token.
     */
    public AuthProviderClient createAuthProvider(String sessionId, String token) {
        return createAuthProvider(sessionId).token(token);
    }

    public void setAuthProvider(AuthProvider authProvider) {
        this.authProvider = authProvider;
    }

    public RequestHandler getRequestHandler() {
        if (requestHandler == null) {
            requestHandler = new DefaultRequestHandler();
        }
        return requestHandler;
    }

    public void setRequestHandler(RequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    /**
     * Caches the no-op listener, so fallbacks keep getting the same instance.
     */
    public RequestListener getRequestListener() {
        if (requestListener == null) {
            requestListener = new DefaultRequestListener();
        }
        return requestListener;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public AsyncCallbackListener getCallbackListener() {
        if (callbackListener == null) {
            callbackListener = new DefaultAsyncCallbackListener();
        }
        return callbackListener;
    }

    public void setCallbackListener(AsyncCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }
}

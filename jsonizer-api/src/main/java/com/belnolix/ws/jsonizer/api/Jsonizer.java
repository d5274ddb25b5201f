package com.belnolix.ws.jsonizer.api;

import com.belnolix.ws.jsonizer.api.auth.AuthProviderClient;
import com.belnolix.ws.jsonizer.api.http.HttpClient;
import com.belnolix.ws.jsonizer.api.http.HttpClientFactory;
import com.belnolix.ws.jsonizer.api.parser.JacksonParser;
import com.belnolix.ws.jsonizer.api.parser.Parser;

/**
 * Utility class to create Jsonizer objects.
 */
public abstract class Jsonizer {


    /**
     * Builds the default {@link HttpClient}.
     *
     * @return the default {@link HttpClient}.
     * @see HttpClientFactory#get()
     */
    public static HttpClient createHttpClient() {
        // Each call asks the factory again; this class keeps no client of its own.
        return HttpClientFactory.get();
    }

    /**
     * Builds the default {@link Parser}.
     *
     * @return the default {@link Parser}.
     * @see JacksonParser
     */
    public static Parser createParser() {
        // A new parser per call, though every JacksonParser shares one static mapper, so its
        // settings are the same everywhere.
        return new JacksonParser();
    }

    /**
     * Creates an {@link AuthProviderClient}.
     *
     * @return An {@link AuthProviderClient}.
     */
    public static AuthProviderClient createAuthProvider() {
        return new AuthProviderClient();
    }

    /**
     * Creates an {@link AuthProviderClient} with the specified session identifier.
     *
     * @param sessionId the session identifier.
     * @return The {@link AuthProviderClient} with the provided session identifier.
     */
    public static AuthProviderClient createAuthProvider(String sessionId) {
        // Builds a fresh provider and sets the session on it, so callers never share provider
        // state.
        return createAuthProvider().session(sessionId);
    }

    /**
     * Creates an {@link AuthProviderClient} with the specified session and token identifiers.
     *
     * @param sessionId the session identifier.
     * @param token     the token.
     * @return The {@link AuthProviderClient} with the provided session identifier and token.
     */
    public static AuthProviderClient createAuthProvider(String sessionId, String token) {
        // Chains on the one-argument overload, so the session is set before the token on the same
        // new provider.
        return createAuthProvider(sessionId).token(token);
    }
}

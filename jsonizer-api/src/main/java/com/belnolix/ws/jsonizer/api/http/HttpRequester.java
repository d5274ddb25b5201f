package com.belnolix.ws.jsonizer.api.http;

import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.api.auth.AuthProvider;
import com.belnolix.ws.api.http.RequestSigner;
import com.belnolix.ws.jsonizer.api.JsonizerConfig;
import com.belnolix.ws.jsonizer.api.base.OvhObject;
import com.belnolix.ws.jsonizer.api.request.RestRequest;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Request builder responsible for initializing the client to deal with an OVH
 * REST request.
 * Setup is made of signing the request, adding headers if necessary, 
 * wrapping request parameters into query ones
 * 
 */
public class HttpRequester {

    /** HTTP Header for a connected session **/
    private static final String SESSION_HEADER = "X-OVH-SESSION";
    
    private final JsonizerConfig config;
    private final RequestSigner requestSigner;
    
    private HttpClient httpClient;
    
    public HttpRequester(JsonizerConfig config) {
        this.config = config;
        this.requestSigner = new RequestSigner();
    }
    
    public <T> String execute(RestRequest<T> request) throws OvhWsException {
        SyncWebResource resource = getHttpClient().resource(request.toUri());
        prepareResource(resource, request);
        return resource.execute();
    }
    
    
    /**
     * Preparation errors are not thrown but routed to the handler, so async callers see every
     * failure through onFailure.
     */
    public <T> void execute(RestRequest<T> request, HttpResponseHandler<T> responseHandler) {
        try {
            AsyncWebResource asyncResource = getHttpClient().asyncResource(request.toUri());
            prepareResource(asyncResource, request);
            asyncResource.execute(responseHandler);
        } catch (OvhWsException caught) {
            responseHandler.onFailure(caught);
        }
       
    }

    /**
     * Performs all necessary operations before web request call.
     * Request is signed, headers and query params are set
     */
    private void prepareResource(WebResource resource, RestRequest<?> request) throws OvhWsException {
        
        // Parameters are serialized once so the same string is both signed and sent; signing a
        // different serialization would not match.
        String paramsValue = serializeParams(request.getParams());
        Map<String, String> headers = new HashMap<String, String>();
        // Headers are copied into a fresh map so adding session and signing headers never alters
        // the client's own header map.
        headers.putAll(getHttpClient().getHeaders());
        AuthProvider authProvider = config.getAuthProvider();
        // Without an auth provider the request goes out unsigned and without a session header.
        if (authProvider != null) {
            addSessionHeader(headers, authProvider);
            // Signing headers are put last, so they override any client header with the same name.
            headers.putAll(signingIfNecessary(request.toUri(), paramsValue, authProvider));
        }
        resource.headers(headers);

        Map<String, String> params = buildParams(paramsValue);
        resource.queryParams(params);
    }

    /**
     * Serializes the request parameters to a string using the configured parser
     */
    private String serializeParams(Map<String, Object> params) throws OvhWsException {
        // Empty params give "", which buildParams turns into no query parameters; a null map would
        // throw here.
        return !params.isEmpty() ? config.getParser().writeValue(params) : "";
    }

    /**
     * Adds the session header when the authentication provider has a session id.
     */
    private void addSessionHeader(Map<String, String> headers, AuthProvider authProvider) {
        if(authProvider.getSessionId() != null) {
            headers.put(SESSION_HEADER, authProvider.getSessionId());
        }
    }
    
    /**
     * Returns the headers needed to sign the request
     * @param url the request URI
     * @param paramsValue the JSONized params as String
     * @param authProvider the authentication provider holding the token used
     *                      to sign the request
     * @throws OvhWsException if the request cannot be signed
     */
    private Map<String, String> signingIfNecessary(URI url, String paramsValue, AuthProvider authProvider) throws OvhWsException {
        return requestSigner.getSigningHeaders(url.toString(), paramsValue, authProvider.getToken());
    }
    
    
    private Map<String, String> buildParams(String paramsValue) {
        Map<String, String> params;
        // With no params nothing is sent; otherwise the whole JSON travels in one query parameter
        // named "params", e.g. {"id":1} becomes params={"id":1}.
        if (OvhObject.isNullOrEmpty(paramsValue)) {
            params = Collections.emptyMap();
        } else {
            params = Collections.singletonMap("params", paramsValue);
        }
        return params;
    }

    /**
     * An explicitly set client wins; otherwise the config client is read on every call, so config
     * changes take effect.
     */
    public HttpClient getHttpClient() {
        if (httpClient == null) {
            return config.getHttpClient();
        }
        return httpClient;
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

}

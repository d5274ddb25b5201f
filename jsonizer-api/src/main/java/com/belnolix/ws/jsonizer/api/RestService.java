/*
 * Base for concrete web-service clients: subclasses build requests with createRequest and send
 * them through this service. Sending goes through a RequestHandler's beforeSend, which receives
 * the service's DefaultRequestSender to perform the HTTP call and parsing. Handler and listener
 * overrides set here apply to this service only, and unset ones fall back to the JsonizerConfig.
 */
package com.belnolix.ws.jsonizer.api;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhService;
import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.api.auth.AuthProvider;
import com.belnolix.ws.api.request.RequestListener;
import com.belnolix.ws.jsonizer.api.base.OvhObject;
import com.belnolix.ws.jsonizer.api.http.HttpClient;
import com.belnolix.ws.jsonizer.api.parser.TypeReference;
import com.belnolix.ws.jsonizer.api.request.ObjectRequest;
import com.belnolix.ws.jsonizer.api.request.ParamsHelper;
import com.belnolix.ws.jsonizer.api.request.RequestHandler;
import com.belnolix.ws.jsonizer.api.request.RestRequest;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

public abstract class RestService implements OvhService {
    /**
     * The config may be shared with other services when passed in; the default sender is built
     * over this same config.
     */
    private final JsonizerConfig config;
    private final DefaultRequestSender requestSender;
    private URL serviceUrl;
    private RequestHandler requestHandler;

    protected RestService(String url) {
        this(url, new JsonizerConfig());
    }

    /**
     * Delegates to the URL-only constructor, so the provider is always set on a fresh config.
     */
    protected RestService(String url, AuthProvider authProvider) {
        this(url);
        config.setAuthProvider(authProvider);
    }

    protected RestService(String url, JsonizerConfig config) {
        this(url, config, new DefaultRequestSender(config));
    }

    /**
     * The URL goes through OvhObject.newUrl, the same path as setUrl(String).
     */
    protected RestService(String url, JsonizerConfig config, DefaultRequestSender requestSender) {
        this.serviceUrl = OvhObject.newUrl(url);
        this.config = config;
        this.requestSender = requestSender;
    }

    /**
     * The request handler decides what happens before sending and passes the shared sender along;
     * the async variant below does the same with the callback.
     */
    public <T> T send(RestRequest<T> request) throws OvhWsException {
        return getRequestHandler().beforeSend(requestSender, request);
    }

    public <T> void send(RestRequest<T> request, AsyncCallback<T> callback) {
        getRequestHandler().beforeSend(requestSender, request, callback);
    }

    /**
     * Variants without ParamsHelper send an empty parameter map; TypeReference variants pass the
     * full generic Type, for responses such as typed lists.
     */
    protected <T> ObjectRequest<T> createRequest(String methodName, Class<T> responseType) {
        return newRequest(methodName, responseType, Collections.<String, Object>emptyMap());
    }

    protected <T> ObjectRequest<T> createRequest(String methodName, TypeReference<T> typeRef) {
        return newRequest(methodName, typeRef.getType(), Collections.<String, Object>emptyMap());
    }

    protected <T> ObjectRequest<T> createRequest(String methodName, Class<T> responseType, ParamsHelper params) {
        return newRequest(methodName, responseType, params.get());
    }

    protected <T> ObjectRequest<T> createRequest(String methodName, TypeReference<T> typeRef, ParamsHelper params) {
        return newRequest(methodName, typeRef.getType(), params.get());
    }

    /**
     * Every createRequest variant funnels here, passing this service along with the method name,
     * type and parameters.
     */
    private <T> ObjectRequest<T> newRequest(String methodName, Type type, Map<String, Object> params) {
        return new ObjectRequest<>(this, methodName, type, params);
    }

    private RequestHandler getRequestHandler() {
        if (requestHandler == null) {
            return config.getRequestHandler();
        }
        return requestHandler;
    }

    public void setRequestHandler(RequestHandler requestHandler) {
        this.requestHandler = requestHandler;
    }

    /**
     * Listener overrides are stored on this service's sender, not on the config, so other services
     * sharing the config are unaffected.
     */
    public void setRequestListener(RequestListener requestListener) {
        requestSender.setRequestListener(requestListener);
    }

    public void setAsyncCallbackListener(AsyncCallbackListener callbackListener) {
        requestSender.setAsyncCallbackListener(callbackListener);
    }

    public HttpClient getHttpClient() {
        return requestSender.getHttpClient();
    }

    public void setHttpClient(HttpClient httpClient) {
        requestSender.setHttpClient(httpClient);
    }

    public URL getUrl() {
        return serviceUrl;
    }

    public void setUrl(URL url) {
        this.serviceUrl = OvhObject.checkNotNull(url, "Url is required");
    }

    public void setUrl(String url) {
        this.serviceUrl = OvhObject.newUrl(url);
    }
}

package com.belnolix.ws.jsonizer.api.request;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.api.request.Request;
import com.belnolix.ws.jsonizer.api.RestService;
import com.belnolix.ws.jsonizer.api.http.HttpClient;
import com.belnolix.ws.jsonizer.api.http.UriBuilder;
import com.belnolix.ws.jsonizer.api.parser.TypeReference;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.Collections;
import java.util.Map;

/**
 * Web method will be translated to RestRequest delegate, it carries all the needed
 * information to sign and execute REST calls
 * 
 * @see RestService
 * 
 * @param <T> the expected response type
 */

public abstract class RestRequest<T> implements Request<T> {

    private final RestService restService;
    private final String methodName;
    private final Type responseType;
    private final URI uri;

    protected RestRequest(RestService restService, String methodName, Type responseType) {
        this.restService = restService;
        this.methodName = methodName;
        this.responseType = responseType;
        // The URI is fixed at construction: protocol, host and port come from the HTTP client and
        // override those of the service URL, and later client changes do not affect this request.
        HttpClient httpClient = restService.getHttpClient();
        UriBuilder builder = UriBuilder.fromUrl(restService.getUrl());
        builder.protocol(httpClient.getProtocol()).host(httpClient.getHost()).port(httpClient.getPort());
        this.uri = builder.path(methodName).build();
    }
    
    protected RestRequest(RestService restService, String methodName, TypeReference<T> responseType) {
        this(restService, methodName, responseType.getType());
    }
    
      
    /**
     * @return the request method name
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * @return the expected response type
     */
    public Type getResponseType() {
        return responseType;
    }
    
    /**
     * @return the method request parameters
     */
    public Map<String, Object> getParams() {
        // Default is no parameters, which makes HttpRequester send no query parameters; subclasses
        // override this.
        return Collections.emptyMap();
    }
    
    /**
     * @return the base Uri of the resource.
     */
    public URI toUri() {
        return uri;
    }
    
    
    /* Request interface implementation, delegating to the RestService */
    
    public T send() throws OvhWsException {
        // Both send variants go through the RestService this request was built with.
        return restService.send(this);
    }
    
    public void send(AsyncCallback<T> callback) {
        restService.send(this, callback);
    }

}

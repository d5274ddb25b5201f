/*
 * Adds a parameter map to a RestRequest. HttpRequester serializes that map with the configured
 * parser and sends it as one query parameter named "params", or sends none when the map is empty.
 * Equality and hash code rest on the built URI and the map together.
 */
package com.belnolix.ws.jsonizer.api.request;

import com.belnolix.ws.jsonizer.api.RestService;
import com.belnolix.ws.jsonizer.api.base.OvhObject;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * A {@link RestRequest} carrying named parameters.
 *
 *
 * @param <T> the response type
 */
public class ObjectRequest<T> extends RestRequest<T> {

    private final Map<String, Object> params;

    public ObjectRequest(RestService restService, String method, Type responseType, Map<String, Object> params) {
        super(restService, method, responseType);
        this.params = params;
    }
    
    @Override
    public Map<String, Object> getParams() {
        return params;
    }
    
    
    @Override
    public String toString() {
        return OvhObject.toStringHelper(this)
                .add("uri", toUri())
                .add("params", params)
                .toString();
    }
     
    @Override
    public int hashCode() {
        return OvhObject.hashCode(toUri(), params);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        // Any ObjectRequest subclass passes this check, and the response type is not compared, so
        // two requests to the same URI with equal params are equal.
        if(obj instanceof ObjectRequest<?>) {
            ObjectRequest<?> other = (ObjectRequest<?>) obj;
            return OvhObject.equal(other.toUri(), this.toUri()) && OvhObject.equal(other.params, this.params);
        }
        return false;
    }
}

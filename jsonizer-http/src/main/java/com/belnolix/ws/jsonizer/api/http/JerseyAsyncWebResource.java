/*
 * Asynchronous Jersey resource that collects parameters and headers, then posts them as a
 * form-encoded request that asks for JSON. Parameters and headers build up across calls and are
 * applied only when execute builds the request. execute returns at once; when the response
 * arrives, a listener reads the Future and passes either the body string to the handler's
 * onComplete or a wrapped error to its onFailure.
 */
package com.belnolix.ws.jsonizer.api.http;

import com.belnolix.ws.api.OvhWsException;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.async.TypeListener;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

class JerseyAsyncWebResource implements AsyncWebResource {

    private final com.sun.jersey.api.client.AsyncWebResource resource;
    private final Map<String,String> headers = new HashMap<String, String>();
    /**
     * Multivalued, so repeated keys from several queryParams calls are all kept; these become the
     * POST body, not the URI query.
     */
    private final MultivaluedMap<String, String> requestParams = new MultivaluedMapImpl();

    public JerseyAsyncWebResource(Client client, URI uri) {
        resource = client.asyncResource(uri);
    }

    @Override
    public void queryParams(Map<String, String> params) throws OvhWsException {
        for(Map.Entry<String, String> e : params.entrySet()) {
            requestParams.add(e.getKey(), e.getValue());
        }
    }

    @Override
    public void headers(Map<String, String> headers) {
         // A later value replaces an earlier one for the same header name.
         this.headers.putAll(headers);
    }

    @Override
    public <T> void execute(final HttpResponseHandler<T> responseHandler) {
        TypeListener<String> typeListener = createTypeListener(responseHandler);
        builder()
                .type(MediaType.APPLICATION_FORM_URLENCODED_TYPE)
                .accept(MediaType.APPLICATION_JSON_TYPE)
                .post(typeListener, requestParams);
    }

    /**
     * Starts a fresh builder from the resource on each call and adds every stored header, so
     * headers set before one execute still apply to the next.
     */
    private com.sun.jersey.api.client.AsyncWebResource.Builder builder() {
        com.sun.jersey.api.client.AsyncWebResource.Builder builder = resource.getRequestBuilder();
        for(Map.Entry<String, String> e : this.headers.entrySet()) {
            builder = builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }

    private <T> TypeListener<String> createTypeListener(final HttpResponseHandler<T> responseHandler) {
        return new TypeListener<String>(String.class) {
            @Override
            public void onComplete(Future<String> futureResponse) {
                try {
                    String result = getResult(futureResponse);
                    responseHandler.onComplete(result);
                } catch (OvhWsException e) {
                    responseHandler.onFailure(e);
                }
            }
        };
    }

    /**
     * Called from the listener's onComplete; both checked failures from Future.get become
     * UnrecognizedError exceptions that keep the original cause.
     */
    private String getResult(Future<String> response) throws OvhWsException {
        try {
            return response.get();
        } catch (ExecutionException e) {
            throw new OvhWsException(OvhWsException.Type.UnrecognizedError, "Error Jersey Client execution", e);
        } catch (InterruptedException e) {
            throw new OvhWsException(OvhWsException.Type.UnrecognizedError, "Error Jersey Client Interrupted", e);
        }
    }
}

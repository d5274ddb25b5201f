/*
 * Blocking counterpart of the async resource: it collects parameters and headers, then execute
 * posts the parameters as a form-encoded body that asks for JSON and returns the response body as
 * a string. Any Jersey transport or HTTP status failure is rethrown as a ServerError exception
 * that carries the cause.
 */
package com.belnolix.ws.jsonizer.api.http;

import com.belnolix.ws.api.OvhWsException;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

class JerseyWebResource implements SyncWebResource {

    private final WebResource resource;
    private final Map<String,String> headers = new HashMap<String, String>();
    /**
     * Keys added by repeated queryParams calls all stay; none replace earlier ones.
     */
    private final MultivaluedMap<String, String> requestParams = new MultivaluedMapImpl();

    public JerseyWebResource(Client client, URI uri) {
        resource = client.resource(uri);
    }

    @Override
    public void queryParams(Map<String, String> params) throws OvhWsException {
        for(Map.Entry<String, String> e : params.entrySet()) {
            requestParams.add(e.getKey(), e.getValue());
        }
    }

    @Override
    public void headers(Map<String, String> headers) {
         this.headers.putAll(headers);
    }

    @Override
    public String execute() throws OvhWsException {
        try {
        return builder()
                .type(MediaType.APPLICATION_FORM_URLENCODED_TYPE)
                .accept(MediaType.APPLICATION_JSON_TYPE)
                .post(String.class, requestParams);
         } catch (ClientHandlerException che) {
                   throw new OvhWsException(OvhWsException.Type.ServerError,
                       "A server error occured, please retry later", che);
         } catch (UniformInterfaceException uie) {
                   throw new OvhWsException(OvhWsException.Type.ServerError,
                       "A server error occurred, please retry later", uie);
         }
    }

    private WebResource.Builder builder() {
        WebResource.Builder builder = resource.getRequestBuilder();
        for(Map.Entry<String, String> e : this.headers.entrySet()) {
            builder = builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }
}

package com.belnolix.ws.jsonizer.api.http;

import com.belnolix.ws.api.OvhWsException;

import java.util.Map;

/**
 * HTTP Web Resource, common base of sync and async resources.
 * 
 *
 */
public interface WebResource {

    /**
     * Set the URI query parameters of the resource.
     * 
     * @param params the parameters for the resource
     * @throws OvhWsException if the parameters cannot be set
     */
    public void queryParams(Map<String, String> params) throws OvhWsException;
    
    /**
     * Set the headers of the resource.
     * 
     * @param headers the headers to set
     */
    public void headers(Map<String, String> headers);
    
    
}

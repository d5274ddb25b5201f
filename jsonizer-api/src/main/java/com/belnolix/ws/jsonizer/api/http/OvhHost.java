package com.belnolix.ws.jsonizer.api.http;

/**
 * Hosts enumeration. This is helpful to avoid typos when overriding http client host.
 * 
 *
 */
public enum OvhHost {

    /**
     * Host names only, without protocol or port, as expected by the host override.
     */
    FR("ws.belnolix.com"), 
    CA("ws.ovh.ca");
    
    private final String value;
    
    private OvhHost(String value) {
        this.value = value;
    }
    
    public String getValue() {
        return value;
    }
}

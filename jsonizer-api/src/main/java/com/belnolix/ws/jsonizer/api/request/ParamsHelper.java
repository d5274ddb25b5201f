package com.belnolix.ws.jsonizer.api.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gathers the named params of a request, in the order they are added.
 *
 * @see com.belnolix.ws.jsonizer.api.RestService
 */
public class ParamsHelper {

    /**
     * Insertion order also fixes the order of the JSON string that is sent and signed.
     */
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    /**
     * Null values are skipped, so optional arguments can be passed unchecked; a repeated name
     * replaces the earlier value.
     *
     * @param name  the param name.
     * @param value the param value.
     * @return this helper.
     */
    public ParamsHelper param(String name, Object value) {
        if (value != null) {
            params.put(name, value);
        }
        return this;
    }

    /**
     * @return the named params.
     */
    public Map<String, Object> get() {
        // Returns the map itself, not a copy, so params added later appear in it.
        return params;
    }
}

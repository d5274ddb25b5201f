/*
 * Exposes a service endpoint, settable as URL or string, plus an attachable request listener.
 */
package com.belnolix.ws.api;

import com.belnolix.ws.api.request.RequestListener;

import java.net.URL;

public interface OvhService {
    URL getUrl();

    void setUrl(URL url);

    void setUrl(String url);

    void setRequestListener(RequestListener requestListener);
}

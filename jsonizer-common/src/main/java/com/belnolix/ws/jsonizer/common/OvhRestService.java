/*
 * Base class for REST services that pairs a service base URL with a RestTemplate. It builds
 * request URIs against that URL and forwards HTTP client and listener settings to the template.
 */
package com.belnolix.ws.jsonizer.common;

import com.belnolix.ws.common.OvhService;
import com.belnolix.ws.jsonizer.common.api.OvhConditions;
import com.belnolix.ws.jsonizer.common.http.HttpClient;
import com.belnolix.ws.jsonizer.common.http.OvhURI;

import java.net.URL;

public abstract class OvhRestService implements OvhService {

	protected final RestTemplate restTemplate;

	/**
	 * Stays null after either of the first two constructors until setUrl is called, and getUrl
	 * then throws NullPointerException.
	 */
	private URL serviceUrl;

	protected OvhRestService() {
		this(new RestTemplate());
	}

	protected OvhRestService(RestTemplate restTemplate) {
		this.restTemplate = restTemplate;
	}

	protected OvhRestService(String url) {
		// Each URL-taking constructor goes through the no-argument one, so it always gets its own
		// new RestTemplate.
		this();
		this.serviceUrl = OvhURI.newUrl(url);
	}

	protected OvhRestService(URL url) {
		this();
		this.serviceUrl = OvhConditions.checkNotNull(url, "Url is required");
	}

	protected OvhURI toUriHelper(String path) {
		return new OvhURI(serviceUrl, path);
	}

	public HttpClient getHttpClient() {
		return restTemplate.getHttpClient();
	}

	public void setHttpClient(HttpClient httpClient) {
		OvhConditions.checkNotNull(httpClient, "HttpClient is required");
		restTemplate.setHttpClient(httpClient);
	}

	public void setRequestListener(RequestListener requestListener) {
		restTemplate.setRequestListener(requestListener);
	}

	public void setAsyncCallbackListener(AsyncCallbackListener callbackListener) {
		restTemplate.setAsyncCallbackListener(callbackListener);
	}

	public String getUrl() {
		return serviceUrl.toString();
	}

	public void setUrl(URL url) {
		this.serviceUrl = OvhConditions.checkNotNull(url, "Url is required");
	}

	public void setUrl(String url) {
		this.serviceUrl = OvhURI.newUrl(url);
	}
}

/*
 * Prepares and runs one request per OvhURI on an HttpClient that is created on first use unless
 * one was set. The URI's params map is serialized to JSON once. That string is sent as the
 * "params" query parameter and, when the client signs requests, is also given to RequestSigner
 * with the full URL and a token to build signing headers. These headers are merged over the
 * client's default headers. A session id, when present, is sent as "session".
 */
package com.belnolix.ws.jsonizer.common.http;

import com.belnolix.ws.common.OvhWsException;
import com.belnolix.ws.common.http.RequestSigner;
import com.belnolix.ws.jsonizer.common.mapper.JsonMapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HttpRequester {

	private final JsonMapper jsonMapper;

	private HttpClient httpClient;
	private RequestSigner requestSigner;

	public HttpRequester(JsonMapper jsonMapper) {
		this.jsonMapper = jsonMapper;
		this.requestSigner = new RequestSigner();
	}

	public String execute(OvhURI uri) throws OvhWsException {
		WebResource resource = getHttpClient().resource(uri.toUri());
		prepareResource(resource, uri);
		return resource.execute();
	}

	public void execute(OvhURI uri, HttpRequestListener listener) {
		try {
			AsyncWebResource asyncResource = getHttpClient().asyncResource(uri.toUri());
			prepareResource(asyncResource, uri);
			asyncResource.execute(listener);
		} catch (OvhWsException caught) {
			// Setup or execution errors on the asynchronous path are reported to the listener
			// instead of being thrown.
			listener.onFailure(caught);
		}
	}

	private void prepareResource(AbstractWebResource resource, OvhURI uri) throws OvhWsException {
		String paramsValue = serializeParams(uri);
		Map<String, String> headers = getHttpClient().getHeaders();
		Map<String, String> signingHeaders = signingIfNecessary(uri, paramsValue);
		// A signing header overrides any default header with the same name.
		headers.putAll(signingHeaders);
		resource.headers(headers);

		Map<String, String> params = buildParams(uri, paramsValue);
		resource.queryParams(params);
	}

	private String serializeParams(OvhURI uri) throws OvhWsException {
		// An empty map yields an empty string, which buildParams then leaves out and the signer
		// receives as the parameter body.
		return !uri.getParams().isEmpty() ? jsonMapper.writeValue(uri.getParams()) : "";
	}

	private Map<String, String> signingIfNecessary(OvhURI uri, String paramsValue) throws OvhWsException {
		if (getHttpClient().isRequestSigned()) {
			return requestSigner.getSigningHeaders(uri.toString(), paramsValue, getTokenRequest());
		} else {
			return Collections.emptyMap();
		}
	}

	private Map<String, String> buildParams(OvhURI uri, String paramsValue) {
		Map<String, String> result = new HashMap<String, String>();
		if (uri.getSessionId() != null) {
			result.put("session", uri.getSessionId());
		}
		if (paramsValue != null && paramsValue.length() > 0) {
			result.put("params", paramsValue);
		}
		return result;
	}

	private String getTokenRequest() {
		// The signer's own token takes priority; the client's token is used only when the signer
		// has none.
		return requestSigner.getToken() != null ? requestSigner.getToken() : getHttpClient().getToken();
	}

	public void setRequestSigner(RequestSigner requestSigner) {
		this.requestSigner = requestSigner;
	}

	public HttpClient getHttpClient() {
		// Created on first use, so a client set before the first request is never replaced.
		if (httpClient == null) {
			httpClient = HttpClientFactory.createHttpClient();
		}
		return httpClient;
	}

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}
}

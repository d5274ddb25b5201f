/*
 * Describes one request: a required base URL and path, an optional session id, and a mutable
 * params map. Its builder-style setters return the same instance for chaining.
 */
package com.belnolix.ws.jsonizer.common.http;

import com.belnolix.ws.jsonizer.common.api.OvhConditions;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class OvhURI {

	private URL baseUrl;

	private String path;

	private String sessionId;

	private Map<String, Object> params = new HashMap<String, Object>();

	public OvhURI(URL baseUrl, String path) {
		this.baseUrl = OvhConditions.checkNotNull(baseUrl, "Url is required");
		this.path = OvhConditions.checkNotNull(path, "Path is required for %s", baseUrl);
	}

	public URL getBaseUrl() {
		return baseUrl;
	}

	public String getPath() {
		return path;
	}

	public String getSessionId() {
		return sessionId;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public OvhURI session(String sessionId) {
		this.sessionId = sessionId;
		return this;
	}

	public OvhURI param(String key, Object value) {
		// Null values are skipped, so they never reach the serialized params. A repeated key
		// replaces the earlier value.
		if (value != null) {
			this.params.put(key, value);
		}
		return this;
	}

	@Override
	public String toString() {
		URL url = toUrl();
		return url.toString();
	}

	public URL toUrl() {
		if (baseUrl.toString().endsWith("/")) {
			return newUrl(baseUrl + path);
		} else {
			return newUrl(baseUrl + "/" + path);
		}
	}

	public URI toUri() {
		URL url = toUrl();
		// URI.create rejects characters such as spaces that new URL accepts, and it throws
		// IllegalArgumentException in that case.
		return URI.create(url.toString());
	}

	public static URL newUrl(String url) {
		try {
			OvhConditions.checkNotNull(url, "Url is required");
			return new URL(url);
		} catch (MalformedURLException e) {
			// Malformed input becomes an unchecked IllegalArgumentException that includes the
			// offending text.
			throw new IllegalArgumentException("The URL was malformed: " + url, e);
		}
	}
}

/*
 * Runs requests through HttpRequester and decodes the JSON envelope of each response into a typed
 * object or list, either blocking or through an AsyncCallback. Raw content is parsed into a
 * ResponseNode, and an empty envelope or one carrying an error is turned into an OvhWsException.
 * Otherwise its answer is mapped to the requested JavaType. requestListener hears about each
 * success after mapping and about each failure, and asynchronous outcomes then pass through
 * callbackListener to the caller's callback. Both listeners are never null, because the setters
 * substitute the shared defaults.
 */
package com.belnolix.ws.jsonizer.common;

import com.belnolix.ws.common.AsyncCallback;
import com.belnolix.ws.common.OvhWsException;
import com.belnolix.ws.common.http.RequestSigner;
import com.belnolix.ws.jsonizer.common.http.HttpClient;
import com.belnolix.ws.jsonizer.common.http.HttpRequestListener;
import com.belnolix.ws.jsonizer.common.http.HttpRequester;
import com.belnolix.ws.jsonizer.common.http.OvhURI;
import com.belnolix.ws.jsonizer.common.mapper.JacksonMapper;
import com.belnolix.ws.jsonizer.common.mapper.JsonMapper;
import com.belnolix.ws.jsonizer.common.response.ResponseNode;

import java.util.List;

import org.codehaus.jackson.type.JavaType;

public class RestTemplate {

	private static final AsyncCallbackListener DEFAULT_CALLBACK_LISTENER = new DefaultAsyncCallbackListener();
	private static final RequestListener DEFAULT_REQUEST_LISTENER = new DefaultRequestListener();

	private final JsonMapper jsonMapper;
	private final HttpRequester httpRequester;
	/**
	 * Defaults are shared, stateless instances, so one template's listeners never affect
	 * another's.
	 */
	private RequestListener requestListener = DEFAULT_REQUEST_LISTENER;
	private AsyncCallbackListener callbackListener = DEFAULT_CALLBACK_LISTENER;

	protected RestTemplate() {
		this.jsonMapper = new JacksonMapper();
		this.httpRequester = new HttpRequester(jsonMapper);
	}

	protected RestTemplate(JsonMapper jsonMapper, HttpRequester httpRequester) {
		this.jsonMapper = jsonMapper;
		this.httpRequester = httpRequester;
	}

	public <T> T getForObject(final OvhURI uri, Class<T> clazz) throws OvhWsException {
		try {
			// Both transport errors and envelope or mapping errors from response land in the catch
			// below, which notifies the listener before rethrowing.
			String content = httpRequester.execute(uri);
			JavaType javaType = jsonMapper.constructType(clazz);
			return response(uri, content, javaType);
		} catch (OvhWsException caught) {
			requestListener.onFailure(uri, caught);
			throw caught;
		}
	}

	/**
	 * Failures during request setup are not thrown here: HttpRequester routes them to the
	 * listener's onFailure, which reaches the callback.
	 */
	public <T> void getForObject(final OvhURI uri, Class<T> clazz, final AsyncCallback<T> callback) {
		JavaType javaType = jsonMapper.constructType(clazz);
		HttpRequestListener httpRequestListener = createHttpListener(uri, javaType, callback);
		httpRequester.execute(uri, httpRequestListener);
	}

	public <T> List<T> getForList(final OvhURI uri, Class<T> clazz) throws OvhWsException {
		try {
			String content = httpRequester.execute(uri);
			// A collection type makes the answer decode as a list of clazz rather than a single
			// object.
			JavaType javaType = jsonMapper.constructCollectionType(clazz);
			return response(uri, content, javaType);
		} catch (OvhWsException caught) {
			requestListener.onFailure(uri, caught);
			throw caught;
		}
	}

	public <T> void getForList(final OvhURI uri, Class<T> clazz, final AsyncCallback<List<T>> callback) {
		JavaType javaType = jsonMapper.constructCollectionType(clazz);
		HttpRequestListener httpRequestListener = createHttpListener(uri, javaType, callback);
		httpRequester.execute(uri, httpRequestListener);
	}

	private HttpRequestListener createHttpListener(final OvhURI uri, final JavaType type,
			final AsyncCallback<?> back) {
		return new HttpRequestListener() {

			@Override
			public void onComplete(String result) {
				// A completed transport can still fail to decode; the overload below turns that
				// into the same two failure notifications.
				response(uri, result, type, back);
			}

			@Override
			public void onFailure(OvhWsException caught) {
				requestListener.onFailure(uri, caught);
				callbackListener.onFailure(caught, back);
			}
		};
	}

	/**
	 * Decoding failures go to both listeners instead of propagating, since there is no caller left
	 * to catch them on the asynchronous path.
	 */
	private <T> void response(OvhURI uri, String content, JavaType javaType, AsyncCallback<T> callback) {
		try {
			T result = response(uri, content, javaType);
			callbackListener.onSuccess(result, callback);
		} catch (OvhWsException caught) {
			requestListener.onFailure(uri, caught);
			callbackListener.onFailure(caught, callback);
		}
	}

	/**
	 * onSuccess fires only after mapping succeeds, so a mapping failure produces onFailure alone
	 * and never both.
	 */
	private <T> T response(OvhURI uri, String content, JavaType javaType) throws OvhWsException {
		ResponseNode response = readAndCheckResponse(content);
		T result = jsonMapper.readValue(response.getAnswer(), javaType);
		requestListener.onSuccess(uri);
		return result;
	}

	private ResponseNode readAndCheckResponse(String content) throws OvhWsException {
		// Callers only ever see the answer of an envelope without an error. A null envelope
		// becomes an InternalError, and an error node becomes an exception carrying its status and
		// message.
		ResponseNode response = jsonMapper.readValue(content, ResponseNode.class);
		if (response == null) {
			throw new OvhWsException(OvhWsException.Type.InternalError, "The answer json is empty");
		} else if (response.getError() != null) {
			throw new OvhWsException(response.getError().getStatus(), response.getError().getMessage());
		} else {
			return response;
		}
	}

	@Deprecated
	protected void setRequestSigner(RequestSigner requestSigner) {
		httpRequester.setRequestSigner(requestSigner);
		// Marks the client as signing so that HttpRequester adds signing headers. This may create
		// the client lazily first.
		getHttpClient().setRequestSigned(true);
	}

	protected HttpClient getHttpClient() {
		return httpRequester.getHttpClient();
	}

	protected void setHttpClient(HttpClient httpClient) {
		httpRequester.setHttpClient(httpClient);
	}

	protected void setAsyncCallbackListener(AsyncCallbackListener callbackListener) {
		// Passing null restores the pass-through default rather than leaving the field empty.
		this.callbackListener = callbackListener != null ? callbackListener : DEFAULT_CALLBACK_LISTENER;
	}

	protected void setRequestListener(RequestListener requestListener) {
		this.requestListener = requestListener != null ? requestListener : DEFAULT_REQUEST_LISTENER;
	}

}

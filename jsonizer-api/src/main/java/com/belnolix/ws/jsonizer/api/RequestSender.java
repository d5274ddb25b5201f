package com.belnolix.ws.jsonizer.api;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.api.auth.AuthProvider;
import com.belnolix.ws.api.request.RequestListener;
import com.belnolix.ws.jsonizer.api.http.HttpClient;
import com.belnolix.ws.jsonizer.api.request.RestRequest;

/**
 * Provides synchronous and asynchronous requests.
 *
 * @see OvhRequestSender
 */
public interface RequestSender {

  /**
   * Processes a synchronous request.
   *
   * @param request the request.
   * @param <T>     the response type.
   * @return The response value.
   * @throws OvhWsException For any error while processing the request or its response.
   */
  <T> T send(RestRequest<T> request)
          throws OvhWsException;

  /**
   * <p>
   * Processes an asynchronous request.
   * </p><p>
   * The provided callback receives either the response data or the error.
   * </p>
   *
   * @param request  the request.
   * @param callback callback to process response data or any error.
   * @param <T>      the response type.
   */
  <T> void send(RestRequest<T> request, AsyncCallback<T> callback);

  /**
   * Gets the access to http client.
   *
   * @return the {@link HttpClient}.
   */
  HttpClient getHttpClient();

  /**
   * Sets the authentication provider.
   *
   * @param authProvider the authentication provider.
   */
  void setAuthProvider(AuthProvider authProvider);

  /**
   * Sets the listener for API request and response. Can be null.
   *
   * @param requestListener the listener.
   */
  void setRequestListener(RequestListener requestListener);

  /**
   * Sets the listener for asynchronous server response or errors. Can be null.
   *
   * @param callbackListener the listener.
   */
  void setAsyncCallbackListener(AsyncCallbackListener callbackListener);
}

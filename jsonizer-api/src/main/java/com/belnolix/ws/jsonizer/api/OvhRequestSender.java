package com.belnolix.ws.jsonizer.api;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.api.auth.AuthProvider;
import com.belnolix.ws.api.request.RequestListener;
import com.belnolix.ws.jsonizer.api.base.OvhObject;
import com.belnolix.ws.jsonizer.api.exception.AgreementRequiredException;
import com.belnolix.ws.jsonizer.api.http.HttpClient;
import com.belnolix.ws.jsonizer.api.http.HttpRequester;
import com.belnolix.ws.jsonizer.api.http.HttpResponseHandler;
import com.belnolix.ws.jsonizer.api.parser.Parser;
import com.belnolix.ws.jsonizer.api.request.RestRequest;
import com.belnolix.ws.jsonizer.api.response.ErrorNode;
import com.belnolix.ws.jsonizer.api.response.ResponseNode;

import java.util.List;

/**
 * <p>
 * Default implementation of synchronous and asynchronous requests.
 * </p><p>
 * This implementation sends request with an {@link HttpClient}, decodes answers with a {@link Parser}.
 * It can be specified when requests are processed with {@link #setRequestListener(RequestListener)}.<br/>
 * Asynchronous callbacks can be watched with {@link #setAsyncCallbackListener(AsyncCallbackListener)}.
 * </p>
 *
 * @see HttpRequester
 */
public class OvhRequestSender implements RequestSender {
  /**
   * Shared by every sender; setters fall back to these defaults instead of storing null.
   */
  private static final AsyncCallbackListener DEFAULT_CALLBACK_LISTENER = new DefaultAsyncCallbackListener();
  private static final RequestListener DEFAULT_REQUEST_LISTENER = new DefaultRequestListener();

  private final Parser parser;
  private final HttpRequester httpRequester;

  private RequestListener requestListener = DEFAULT_REQUEST_LISTENER;
  private AsyncCallbackListener callbackListener = DEFAULT_CALLBACK_LISTENER;

  /**
   * Initializes a request sender with the default {@link HttpClient} and the default {@link Parser}.
   */
  public OvhRequestSender() {
    // Delegates so the parser is always created in one place, the HttpClient constructor.
    this(Jsonizer.createHttpClient());
  }

  /**
   * Initializes a request sender with the provided {@link HttpClient} and the default {@link Parser}.
   *
   * @param httpClient the HTTP client.
   */
  public OvhRequestSender(HttpClient httpClient) {
    // The parser must exist before the requester is built, because the requester is given the same
    // instance.
    this.parser = Jsonizer.createParser();
    this.httpRequester = new HttpRequester(httpClient, parser);
  }

  /**
   * <p>
   * Processes a synchronous request.
   * </p><p>
   * The request itself is processed with the HTTP client,
   * and the response deserialised with the parser.<br/>
   * The HTTP client can be replaced with {@link #OvhRequestSender(HttpClient)}.
   * </p>
   *
   * @param request the request.
   * @param <T>     the response type.
   * @return The response value.
   * @throws OvhWsException For any error while processing the request or its response.
   */
  @Override
  public <T> T send(RestRequest<T> request)
          throws OvhWsException {
    try {
      // Only OvhWsException reaches the request listener here; any other exception passes through
      // without a failure notification.
      String content = this.httpRequester.execute(request);
      return response(request, content);
    } catch (OvhWsException caught) {
      // The listener hears of the failure before the exception is rethrown unchanged to the
      // caller.
      this.requestListener.onFailure(request, caught);
      throw caught;
    }
  }

  /**
   * <p>
   * Processes an asynchronous request.
   * </p><p>
   * The request itself is processed with the HTTP client,
   * and the response deserialised with the parser.<br/>
   * The HTTP client can be replaced with {@link #OvhRequestSender(HttpClient)}.
   * </p><p>
   * The provided callback receives either the response data or the error.
   * </p>
   *
   * @param request  the request.
   * @param callback callback to process response data or any error.
   * @param <T>      the response type.
   */
  @Override
  public <T> void send(RestRequest<T> request, AsyncCallback<T> callback) {
    final HttpResponseHandler<T> responseHandler =
            new HttpResponseHandler<T>(this, request, callback);

    // Returns at once; the handler later calls back into this sender's response or onFailure with
    // the outcome.
    this.httpRequester.execute(request, responseHandler);
  }

  /**
   * Processes the {@link Parser parseable response} as a plaintext string.
   *
   * @param request  the request.
   * @param content  the response data to parse.
   * @param callback callback to receive the parse data or a parser error.
   * @param <T>      the response type.
   */
  public <T> void response(RestRequest<T> request, String content, AsyncCallback<T> callback) {
    try {
      // A parse or server error raised here goes to the failure path, so the callback gets exactly
      // one of success or failure.
      T result = response(request, content);
      this.callbackListener.onSuccess(result, callback);
    } catch (OvhWsException caught) {
      onFailure(request, caught, callback);
    }
  }

  private <T> T response(RestRequest<T> request, String content)
          throws OvhWsException {
    // Throws when the body parses to null or carries an error node, so the conversion below only
    // sees successful answers.
    ResponseNode response = readAndCheckResponse(content);

    T result = parser.convertValue(response.getAnswer(), request.getResponseType());
    // The listener is told of success only after conversion, so a conversion failure is reported
    // as a failure instead.
    this.requestListener.onSuccess(request, result);
    return result;
  }

  /**
   * Processes a technical response error.
   *
   * @param request  the original request.
   * @param caught   the caught exception.
   * @param callback callback to process the provided error.
   * @param <T>      the response type.
   */
  public <T> void onFailure(RestRequest<T> request, OvhWsException caught, AsyncCallback<T> callback) {
    // Same order as the synchronous path: request listener first, then the callback listener.
    this.requestListener.onFailure(request, caught);
    this.callbackListener.onFailure(caught, callback);
  }

  private ResponseNode readAndCheckResponse(String content)
          throws OvhWsException {
    final ResponseNode response =
            parser.readValue(content, ResponseNode.class);

    // A null result means the body held no JSON object, such as the literal null.
    if (response == null) {
      throw new OvhWsException(OvhWsException.Type.InternalError, "The answer json is empty");
    }

    if (response.getError() != null) {
      throw createOvhWsException(response.getError());
    }

    return response;
  }

  private OvhWsException createOvhWsException(ErrorNode error)
          throws OvhWsException {
    OvhWsException ovhWsException = null;

    // The agreement exception is built only when the status matches and a value is present; a
    // matching status with no value falls back to a plain exception.
    if (OvhWsException.Type.AgreementRequired.getStatus() == error.getStatus() && error.getValue() != null) {
      List<String> values = parser.convertValue(error.getValue(), AgreementRequiredException.getResponseType());
      ovhWsException = new AgreementRequiredException(error.getMessage(), values);
    } else {
      ovhWsException = new OvhWsException(error.getStatus(), error.getMessage());
    }

    return ovhWsException;
  }

  @Override
  public HttpClient getHttpClient() {
    return this.httpRequester.getHttpClient();
  }

  @Override
  public void setAuthProvider(AuthProvider authProvider) {
    this.httpRequester.setAuthProvider(authProvider);
  }

  @Override
  public void setRequestListener(RequestListener requestListener) {
    // Passing null restores the default listener, so requestListener is never null.
    this.requestListener = OvhObject.firstNonNull(requestListener, DEFAULT_REQUEST_LISTENER);
  }

  /**
   * Sets the callback listener used when sending asynchronous requests.
   *
   * @param callbackListener the callback listener.
   */
  @Override
  public void setAsyncCallbackListener(AsyncCallbackListener callbackListener) {
    // Passing null restores the default listener, so callbackListener is never null.
    this.callbackListener = OvhObject.firstNonNull(callbackListener, DEFAULT_CALLBACK_LISTENER);
  }
}

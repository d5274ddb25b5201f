/*
 * Turns a RestRequest into a typed result, either blocking or through an AsyncCallback. Both paths
 * share one pipeline: HttpRequester fetches the raw body, the config's Parser reads it as a
 * RestResponse, a server error becomes an OvhWsException, and the answer is converted to the
 * request's response type. The RequestListener sees each outcome, and on the async path the
 * AsyncCallbackListener then delivers it to the callback.
 */
package com.belnolix.ws.jsonizer.api;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.api.request.RequestListener;
import com.belnolix.ws.jsonizer.api.exception.AgreementRequiredException;
import com.belnolix.ws.jsonizer.api.http.HttpAsyncHandler;
import com.belnolix.ws.jsonizer.api.http.HttpClient;
import com.belnolix.ws.jsonizer.api.http.HttpRequester;
import com.belnolix.ws.jsonizer.api.http.HttpResponseHandler;
import com.belnolix.ws.jsonizer.api.parser.Parser;
import com.belnolix.ws.jsonizer.api.request.RequestSender;
import com.belnolix.ws.jsonizer.api.request.RestRequest;
import com.belnolix.ws.jsonizer.api.response.RestResponse;

import java.util.List;

public class DefaultRequestSender implements RequestSender, HttpAsyncHandler {
    private final JsonizerConfig config;
    private final HttpRequester httpRequester;
    /**
     * When null, the getters fall back to the config's listener on each call, so later changes to
     * the config still take effect.
     */
    private RequestListener requestListener;
    private AsyncCallbackListener callbackListener;

    public DefaultRequestSender(JsonizerConfig config) {
        this.config = config;
        this.httpRequester = new HttpRequester(config);
    }

    @Override
    public <T> T send(RestRequest<T> request) throws OvhWsException {
        // Conversion errors from onComplete share this catch with transport errors, so the
        // listener hears about both before the rethrow.
        try {
            String content = httpRequester.execute(request);
            return onComplete(request, content);
        } catch (OvhWsException caught) {
            getRequestListener().onFailure(request, caught);
            throw caught;
        }
    }

    @Override
    public <T> void send(RestRequest<T> request, AsyncCallback<T> callback) {
        // Passing this sender as the HttpAsyncHandler lets the response handler route the body
        // into onComplete or an error into onFailure.
        HttpResponseHandler<T> responseHandler = new HttpResponseHandler<>(this, request, callback);
        httpRequester.execute(request, responseHandler);
    }

    @Override
    public <T> void onComplete(RestRequest<T> request, String content, AsyncCallback<T> callback) {
        // Any OvhWsException from parsing is rerouted through onFailure rather than propagated to
        // the caller.
        try {
            T result = onComplete(request, content);
            getCallbackListener().onSuccess(result, callback);
        } catch (OvhWsException caught) {
            onFailure(request, caught, callback);
        }
    }

    private <T> T onComplete(RestRequest<T> request, String content) throws OvhWsException {
        RestResponse response = readAndCheckResponse(request, content);
        T result = getParser().convertValue(response.getAnswer(), request.getResponseType());

        // A null conversion for an enum type means the server value matched no constant, so it is
        // reported as ObjectNotFound with the raw answer.
        if (result == null && request.getResponseType() instanceof Class
                && ((Class<?>) request.getResponseType()).isEnum()) {
            throw new OvhWsException(OvhWsException.Type.ObjectNotFound,
                    "The server response of type " + request.getResponseType() +
                            " is not recognized : " + response.getAnswer());
        }

        getRequestListener().onSuccess(request, result);
        return result;
    }

    @Override
    public <T> void onFailure(RestRequest<T> request, OvhWsException caught, AsyncCallback<T> callback) {
        // The request listener always hears first, then the callback listener passes the exception
        // on to the callback.
        getRequestListener().onFailure(request, caught);
        getCallbackListener().onFailure(caught, callback);
    }

    private <T> RestResponse readAndCheckResponse(RestRequest<T> request, String content) throws OvhWsException {
        RestResponse response = getParser().readValue(content, RestResponse.class);
        // Errors are checked before the answer, so an error reply that also lacks an answer raises
        // the server's error, not NoAnswer.
        if (response.getError() != null) {
            throw createOvhWsException(response.getError());
        }
        // A null answer is accepted only when the response type is exactly Void.class.
        if (response.getAnswer() == null && !Void.class.equals(request.getResponseType())) {
            throw new OvhWsException(OvhWsException.Type.NoAnswer, "There was an error in the server response");
        }
        return response;
    }

    private OvhWsException createOvhWsException(com.belnolix.ws.jsonizer.api.response.Error error) throws OvhWsException {
        OvhWsException ovhWsException;
        // Only an AgreementRequired status that carries a value becomes an
        // AgreementRequiredException, with the value converted to a string list; anything else
        // keeps the server status and message.
        if (OvhWsException.Type.AgreementRequired.getStatus() == error.getStatus() && error.getValue() != null) {
            List<String> values = getParser().convertValue(error.getValue(), AgreementRequiredException.getResponseType());
            ovhWsException = new AgreementRequiredException(error.getMessage(), values);
        } else {
            ovhWsException = new OvhWsException(error.getStatus(), error.getMessage());
        }
        return ovhWsException;
    }

    /**
     * The override comes first; otherwise the config's listener is used, which the config creates
     * on first use.
     */
    private RequestListener getRequestListener() {
        if (requestListener == null) {
            return config.getRequestListener();
        }
        return requestListener;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    private AsyncCallbackListener getCallbackListener() {
        if (callbackListener == null) {
            return config.getCallbackListener();
        }
        return callbackListener;
    }

    public void setAsyncCallbackListener(AsyncCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public HttpClient getHttpClient() {
        return httpRequester.getHttpClient();
    }

    public void setHttpClient(HttpClient httpClient) {
        httpRequester.setHttpClient(httpClient);
    }

    private Parser getParser() {
        return config.getParser();
    }

}

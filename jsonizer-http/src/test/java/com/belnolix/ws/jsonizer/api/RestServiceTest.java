/*
 * Exercises a RestService subclass over HTTP through Jersey against WebServiceStub, which each
 * test starts on a free port with a known token and stops afterwards, so no domain outlives its
 * test. The service keeps its fixed URL, but start points the config's client at localhost and the
 * stub's port. Blocking calls are checked directly. Asynchronous ones go through Outcome, which
 * turns the callbacks into a future, and typeOf turns a failing request into the type of its
 * OvhWsException.
 */
package com.belnolix.ws.jsonizer.api;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.api.request.Request;
import com.belnolix.ws.api.request.RequestListener;
import com.belnolix.ws.jsonizer.api.exception.AgreementRequiredException;
import com.belnolix.ws.jsonizer.api.http.AbstractHttpClient;
import com.belnolix.ws.jsonizer.api.parser.TypeReference;
import com.belnolix.ws.jsonizer.api.request.ParamsHelper;
import com.belnolix.ws.stub.WebServiceStub;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The client's calls over HTTP, through Jersey, against the web service stand-in.
 */
public class RestServiceTest {

    private static final String TOKEN = "s3cret";
    /**
     * The stub asks for exactly these agreements, in this order, when a create sends none, as the
     * check in serviceErrorsBecomeTypedExceptions shows.
     */
    private static final List<String> AGREEMENTS = Arrays.asList("registration-terms", "privacy-policy");

    /**
     * The constant names are lower case because they must match the text the service answers, such
     * as ok for domainState.
     */
    public enum State { ok, expired }

    /** A state enum that lacks the value the service answers. */
    public enum OldState { expired }

    public static class DomainInfo {
        public String domain;
        public State state;
        public Date creation;
    }

    /** The caller's own service. */
    static class DomainService extends RestService {
        DomainService(JsonizerConfig config) {
            super("https://ws.belnolix.com/domain", config);
        }

        void domainCreate(String domain, List<String> agreements) throws OvhWsException {
            // Void marks a call with no result; ParamsHelper skips a null agreements list, so then
            // only the domain is sent.
            createRequest("domainCreate", Void.class, params(domain).param("agreements", agreements)).send();
        }

        DomainInfo domainInfo(String domain) throws OvhWsException {
            return createRequest("domainInfo", DomainInfo.class, params(domain)).send();
        }

        void domainInfo(String domain, AsyncCallback<DomainInfo> callback) {
            createRequest("domainInfo", DomainInfo.class, params(domain)).send(callback);
        }

        void domainList(AsyncCallback<List<String>> callback) {
            // A Class can't carry List<String>, so an anonymous TypeReference subclass keeps the
            // element type for the parser.
            createRequest("domainList", new TypeReference<List<String>>() {}).send(callback);
        }

        static ParamsHelper params(String domain) {
            return new ParamsHelper().param("domain", domain);
        }
    }

    /** Waits for the outcome of an asynchronous call. */
    static class Outcome<T> implements AsyncCallback<T> {
        final CompletableFuture<T> future = new CompletableFuture<T>();

        @Override
        public void onSuccess(T entity) {
            future.complete(entity);
        }

        @Override
        public void onFailure(OvhWsException caught) {
            future.completeExceptionally(caught);
        }

        T get() throws Exception {
            // Waits at most ten seconds; a failure comes out as an ExecutionException wrapping the
            // OvhWsException, which the listener test unwraps.
            return future.get(10, TimeUnit.SECONDS);
        }
    }

    private HttpServer server;
    private JsonizerConfig config;
    private DomainService service;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the client.
        server = WebServiceStub.start(0, TOKEN);
        config = new JsonizerConfig();
        config.createAuthProvider("session-1", TOKEN);
        // The cast holds only while the config's default client extends AbstractHttpClient;
        // setting its protocol, host and port sends the requests to the local stub instead of the
        // service URL.
        AbstractHttpClient client = (AbstractHttpClient) config.getHttpClient();
        client.setProtocol("http");
        client.setHost("localhost");
        client.setPort(server.getAddress().getPort());
        service = new DomainService(config);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static OvhWsException.Type typeOf(Request<?> request) {
        try {
            request.send();
        } catch (OvhWsException e) {
            return e.getType();
        }
        // Reached only when send returns normally; the return after it only satisfies the
        // compiler.
        fail("no error");
        return null;
    }

    @Test
    public void createsDomainsAndReadsOneBack() throws Exception {
        service.domainCreate("a.com", AGREEMENTS);
        service.domainCreate("b.com", AGREEMENTS);

        DomainInfo info = service.domainInfo("b.com");
        assertEquals("b.com", info.domain);
        assertEquals(State.ok, info.state);
        // The creation date must lie within sixty seconds of the test's clock.
        assertTrue(Math.abs(info.creation.getTime() - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void listsDomainsAsynchronously() throws Exception {
        service.domainCreate("a.com", AGREEMENTS);
        service.domainCreate("b.com", AGREEMENTS);

        Outcome<List<String>> names = new Outcome<List<String>>();
        service.domainList(names);
        // The names come back in creation order, and only these two, since every test starts a new
        // stub.
        assertEquals(Arrays.asList("a.com", "b.com"), names.get());
    }

    @Test
    public void serviceErrorsBecomeTypedExceptions() throws Exception {
        assertEquals(OvhWsException.Type.ObjectNotFound, typeOf(service.createRequest("domainInfo",
                DomainInfo.class, DomainService.params("none.com"))));
        try {
            service.domainCreate("a.com", null);
            fail();
        } catch (AgreementRequiredException e) {
            assertEquals(AGREEMENTS, e.getAgreementsRequired());
        }
    }

    @Test
    public void wrongTokenIsRefused() {
        // Replacing the auth provider on the shared config affects the service that was already
        // built; the stub answers a wrong token with InvalidArgument.
        config.createAuthProvider("session-1", "wrong");
        assertEquals(OvhWsException.Type.InvalidArgument, typeOf(service.createRequest("domainList", List.class)));
    }

    @Test
    public void nullAnswerOnlyForVoidAndUnknownEnumIsNotFound() throws Exception {
        service.domainCreate("a.com", AGREEMENTS);

        // domainCreate answers nothing, and asking for a String instead of Void turns the missing
        // answer into a NoAnswer error.
        assertEquals(OvhWsException.Type.NoAnswer, typeOf(service.createRequest("domainCreate", String.class,
                DomainService.params("b.com").param("agreements", AGREEMENTS))));
        // OldState has no ok constant, so the answer can't become an enum value and is reported as
        // ObjectNotFound, while State reads it on the next line.
        assertEquals(OvhWsException.Type.ObjectNotFound, typeOf(service.createRequest("domainState",
                OldState.class, DomainService.params("a.com"))));
        assertEquals(State.ok, service.createRequest("domainState", State.class, DomainService.params("a.com")).send());
    }

    @Test
    public void requestListenerHearsSuccessAndFailure() throws Exception {
        // Synchronized because the asynchronous results reach the listener on other threads.
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        service.setRequestListener(new RequestListener() {
            @Override
            public <T> void onSuccess(Request<T> request, T result) {
                heard.add("success " + request.getMethodName());
            }

            @Override
            public <T> void onFailure(Request<T> request, OvhWsException caught) {
                heard.add("failure " + request.getMethodName() + " " + caught.getType());
            }
        });
        service.domainCreate("a.com", AGREEMENTS);
        typeOf(service.createRequest("domainInfo", DomainInfo.class, DomainService.params("none.com")));
        Outcome<DomainInfo> found = new Outcome<DomainInfo>();
        service.domainInfo("a.com", found);
        // Waiting here before the next call keeps the listener's entries in the order checked at
        // the end.
        found.get();
        Outcome<DomainInfo> missing = new Outcome<DomainInfo>();
        service.domainInfo("none.com", missing);
        try {
            missing.get();
            fail();
        } catch (ExecutionException e) {
            assertEquals(OvhWsException.Type.ObjectNotFound, ((OvhWsException) e.getCause()).getType());
        }

        assertEquals(Arrays.asList("success domainCreate", "failure domainInfo ObjectNotFound",
                "success domainInfo", "failure domainInfo ObjectNotFound"), heard);
    }
}

/*
 * Runs the generated DomainService against a service given on the command line, with the protocol,
 * host, port and token as the four arguments. The Jersey client replaces the service URL's
 * protocol, host and port, and the config carries both that client and the session token to the
 * service. The calls go in order: a create that learns the agreements asked for, a create that
 * sends them, a read back, an asynchronous list waited on with a latch, and a read of a missing
 * domain that prints the error type.
 */
package com.belnolix.ws.example;

import com.belnolix.ws.api.AsyncCallback;
import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.example.domain.DomainInfo;
import com.belnolix.ws.example.domain.DomainService;
import com.belnolix.ws.jsonizer.api.JsonizerConfig;
import com.belnolix.ws.jsonizer.api.exception.AgreementRequiredException;
import com.belnolix.ws.jsonizer.api.http.JerseyHttpClient;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Calls the domain service through DomainService, which jsonizer-maven-plugin generates from
 * src/main/jsonizer/domain.json. Arguments: the protocol, host and port of the service, then the
 * token.
 */
public class DomainExample {

    public static void main(String[] args) throws Exception {
        JerseyHttpClient client = new JerseyHttpClient();
        // Fewer than four arguments end in ArrayIndexOutOfBoundsException, and a port that isn't a
        // number ends in NumberFormatException.
        client.setProtocol(args[0]);
        client.setHost(args[1]);
        client.setPort(Integer.parseInt(args[2]));
        JsonizerConfig config = new JsonizerConfig();
        config.setHttpClient(client);
        config.createAuthProvider("example-session", args[3]);
        DomainService service = new DomainService(config);

        List<String> agreements = null;
        try {
            // Sending no agreements makes the service answer with AgreementRequiredException, and
            // the second call sends its list back.
            service.domainCreate("example.com", null);
        } catch (AgreementRequiredException e) {
            agreements = e.getAgreementsRequired();
            System.out.println("Agreements asked for: " + agreements);
        }
        service.domainCreate("example.com", agreements);

        DomainInfo info = service.domainInfo("example.com");
        System.out.println("Domain: " + info.getDomain() + ", state: " + info.getState()
                + ", creation: " + info.getCreation().getTime());

        // Both callbacks count down, so await also returns on failure; without the wait, main
        // would reach System.exit before the answer.
        final CountDownLatch listed = new CountDownLatch(1);
        service.domainList(new AsyncCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> names) {
                System.out.println("Domains: " + names);
                listed.countDown();
            }

            @Override
            public void onFailure(OvhWsException caught) {
                System.out.println("domainList failed: " + caught.getType());
                listed.countDown();
            }
        });
        listed.await();

        try {
            service.domainInfo("unknown.example");
        } catch (OvhWsException e) {
            System.out.println("domainInfo of unknown.example: " + e.getType());
        }
        // Jersey keeps the idle threads of its asynchronous requests for a minute: don't wait for them.
        System.exit(0);
    }
}

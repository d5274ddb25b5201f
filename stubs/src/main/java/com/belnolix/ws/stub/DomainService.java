package com.belnolix.ws.stub;

import com.belnolix.ws.api.OvhWsException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the web service's domain service: a domain registry held in memory, served by
 * {@link WebServiceStub} under /domain. Its methods take the named params of a request and return
 * the answer, or throw the error to reply with.
 */
class DomainService {

    /** The agreements that domainCreate asks for. */
    static final List<String> AGREEMENTS = Arrays.asList("registration-terms", "privacy-policy");

    /** The date format of GsonParser, which Jackson reads too. */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private final Map<String, Map<String, Object>> domains = new LinkedHashMap<String, Map<String, Object>>();

    /**
     * An error reply: the status of its type, a message and an optional value.
     */
    static class Failure extends Exception {
        final OvhWsException.Type type;
        final Object value;

        Failure(OvhWsException.Type type, String message, Object value) {
            super(message);
            this.type = type;
            this.value = value;
        }
    }

    synchronized Object call(String method, Map<String, Object> params) throws Failure {
        if (method.equals("domainCreate")) {
            domainCreate(params.get("domain"), params.get("agreements"));
            return null;
        }
        if (method.equals("domainInfo")) {
            return find(params.get("domain"));
        }
        if (method.equals("domainState")) {
            return find(params.get("domain")).get("state");
        }
        if (method.equals("domainList")) {
            return new ArrayList<String>(domains.keySet());
        }
        throw new Failure(OvhWsException.Type.ObjectNotFound, "No method " + method, null);
    }

    /**
     * Stores the domain once every agreement is accepted.
     */
    private void domainCreate(Object domain, Object agreements) throws Failure {
        if (!(domain instanceof String) || ((String) domain).isEmpty()) {
            throw new Failure(OvhWsException.Type.InvalidArgument, "A domain name is required", null);
        }
        if (!(agreements instanceof List) || !((List<?>) agreements).containsAll(AGREEMENTS)) {
            throw new Failure(OvhWsException.Type.AgreementRequired, "Agreements must be accepted", AGREEMENTS);
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("domain", domain);
        info.put("state", "ok");
        info.put("creation", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
        domains.put((String) domain, info);
    }

    private Map<String, Object> find(Object domain) throws Failure {
        Map<String, Object> info = domains.get(domain);
        if (info == null) {
            throw new Failure(OvhWsException.Type.ObjectNotFound, "No domain " + domain, null);
        }
        return info;
    }
}

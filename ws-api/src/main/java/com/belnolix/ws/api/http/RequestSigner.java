package com.belnolix.ws.api.http;

import com.belnolix.ws.api.OvhWsException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Signs a request with the caller's token: the signature is the hex SHA-1 digest of token, URL,
 * params and timestamp joined by '+', sent with the timestamp in two headers.
 */
public class RequestSigner {

    /** HTTP Header for the time of signing, in seconds since the epoch **/
    public static final String TIMESTAMP_HEADER = "X-OVH-TIMESTAMP";

    /** HTTP Header for the signature **/
    public static final String SIGNATURE_HEADER = "X-OVH-SIGNATURE";

    /**
     * Returns the signing headers of a request.
     *
     * @param url    the request URL.
     * @param params the JSON params as sent, empty when there are none.
     * @param token  the token to sign with; null signs nothing.
     * @return the headers to send, none when the token is null.
     * @throws OvhWsException of type InternalError if the digest is not available.
     */
    public Map<String, String> getSigningHeaders(String url, String params, String token) throws OvhWsException {
        if (token == null) {
            return Collections.emptyMap();
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(TIMESTAMP_HEADER, timestamp);
        headers.put(SIGNATURE_HEADER, sign(token, url, params, timestamp));
        return headers;
    }

    /**
     * Computes the signature, so that a server holding the same token can check it.
     *
     * @return the hex digest of token, url, params and timestamp.
     * @throws OvhWsException of type InternalError if the digest is not available.
     */
    public static String sign(String token, String url, String params, String timestamp) throws OvhWsException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            String text = token + "+" + url + "+" + params + "+" + timestamp;
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new OvhWsException(OvhWsException.Type.InternalError, "Cannot sign the request", e);
        }
    }
}

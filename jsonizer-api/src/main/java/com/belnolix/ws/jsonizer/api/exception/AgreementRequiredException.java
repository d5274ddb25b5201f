package com.belnolix.ws.jsonizer.api.exception;

import com.belnolix.ws.api.OvhWsException;
import com.belnolix.ws.jsonizer.api.parser.TypeReference;

import java.util.List;

/**
 * All the agreements that need to be signed are gathered into this exception in 
 * order to be accepted.
 */
public class AgreementRequiredException extends OvhWsException {

    private List<String> agreementsRequired;
    
    /**
     * The list is stored as given, not copied; later changes by the caller show through the
     * getter.
     */
    public AgreementRequiredException(String message, List<String> agreementsRequired) {
        super(Type.AgreementRequired, message);
        this.agreementsRequired = agreementsRequired;
    }
    
    /**
     * 
     * @return the list of all the agreements that were until now not signed
     */
    public List<String> getAgreementsRequired() {
        return agreementsRequired;
    }
    
    
    /**
     * The anonymous subclass captures List<String> so the parser can convert the agreements
     * payload into a typed list.
     */
    public static java.lang.reflect.Type getResponseType() {
        return new TypeReference<List<String>>() {}.getType();
    }
    
}

package com.belnolix.ws.jsonizer.api.exception;

import com.belnolix.ws.api.OvhWsException;

/**
 * Signals a problem that occurred during parsing. In the case of JSON, 
 * it may be an invalid representation, or because of a mapping exception.
 * 
 * @see com.belnolix.ws.jsonizer.api.parser.Parser
 * 
 */
public class ParseException extends OvhWsException{

	/**
	 * Type is passed straight to OvhWsException, so callers choose the error category.
	 */
	public ParseException(Type type, String msg) {
		super(type, msg);
	}

	public ParseException(Type type, String msg, Throwable throwable) {
		super(type, msg, throwable);
	}
}

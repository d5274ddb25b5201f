package com.belnolix.ws.jsonizer.api.response;

/**
 * The "error" member of a reply: the status of an OvhWsException type, a message, and an optional
 * value such as the agreements to accept.
 */
public class Error {
	/**
	 * No setters are declared; these values are only read through the getters.
	 */
	private int status;
	private String message;
	private Object value;

	public int getStatus() {
		return this.status;
	}

	public String getMessage() {
		return this.message;
	}

	public Object getValue() {
		return this.value;
	}

}

/*
 * Read-only response holder: the map constructor stores the given answer and leaves the error
 * null.
 */
package com.belnolix.ws.jsonizer.api.response;

import java.util.Map;

public class RestResponse {
	private Object answer;
	private Error error;

	/**
	 * Leaves both answer and error null.
	 */
	public RestResponse() {
	}

	public RestResponse(final Map<String, Object> answer) {
		this.answer = answer;
	}

	public Object getAnswer() {
		return this.answer;
	}

	public Error getError() {
		return this.error;
	}

}

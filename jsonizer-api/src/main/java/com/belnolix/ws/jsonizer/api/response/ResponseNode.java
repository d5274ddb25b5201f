/*
 * Decoded response envelope holding an untyped answer payload and an optional error.
 */
package com.belnolix.ws.jsonizer.api.response;

public class ResponseNode {

  private Object answer;
  private ErrorNode error;


  public Object getAnswer() {
    return answer;
  }

  public ErrorNode getError() {
    return error;
  }

}

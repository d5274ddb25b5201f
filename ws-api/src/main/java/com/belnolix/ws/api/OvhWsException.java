package com.belnolix.ws.api;

/**
 * Failure of a web service call, typed by what went wrong; each type carries the status that the
 * service answers with.
 */
public class OvhWsException extends Exception {

    /**
     * The kinds of failure, each with its status.
     */
    public enum Type {
        InvalidArgument(400),
        AgreementRequired(403),
        ObjectNotFound(404),
        NoAnswer(444),
        InternalError(500),
        ServerError(503),
        UnrecognizedError(520);

        private final int status;

        Type(int status) {
            this.status = status;
        }

        /**
         * @return the status the service answers with for this type.
         */
        public int getStatus() {
            return status;
        }
    }

    private final Type type;

    public OvhWsException(Type type, String message) {
        super(message);
        this.type = type;
    }

    public OvhWsException(Type type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    /**
     * Takes the type whose status matches, UnrecognizedError when none does.
     *
     * @param status  the status answered by the service.
     * @param message the message answered by the service.
     */
    public OvhWsException(int status, String message) {
        this(typeOf(status), message);
    }

    private static Type typeOf(int status) {
        for (Type type : Type.values()) {
            if (type.getStatus() == status) {
                return type;
            }
        }
        return Type.UnrecognizedError;
    }

    /**
     * @return the type of failure.
     */
    public Type getType() {
        return type;
    }
}

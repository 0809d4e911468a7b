// Stand-in for Firebase Functions' FirebaseFunctionsException: a failed callable, with the
// status code and details of the error answer.
package com.google.firebase.functions;

public class FirebaseFunctionsException extends Exception {

    public enum Code {
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS,
        PERMISSION_DENIED, RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE,
        UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS, UNAUTHENTICATED;

        // The error answer's "status" names the code; an unknown or missing one is INTERNAL.
        static Code fromStatus(String status) {
            if (status != null) {
                for (Code code : values()) {
                    if (code.name().equals(status)) return code;
                }
            }
            return INTERNAL;
        }
    }

    private final Code code;
    private final Object details;

    FirebaseFunctionsException(String message, Code code, Object details, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.details = details;
    }

    public Code getCode() {
        return code;
    }

    public Object getDetails() {
        return details;
    }
}

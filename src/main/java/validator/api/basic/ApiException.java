/*
 * Keeps the HTTP status and the server's text apart so callers can show each, while getMessage
 * joins them as "HTTP 404: reason".
 */
package validator.api.basic;

/**
 * An answer of the cloud API that is not 2xx.
 */
public class ApiException extends Exception {

    private final int status;
    private final String reason;

    public ApiException(int status, String reason) {
        super("HTTP " + status + ": " + reason);
        this.status = status;
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}

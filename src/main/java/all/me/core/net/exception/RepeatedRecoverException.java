package all.me.core.net.exception;

/**
 * Raised when recovering a request failed again after a retry.
 */
public class RepeatedRecoverException extends RuntimeException {
}

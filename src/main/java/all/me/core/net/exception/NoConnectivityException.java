package all.me.core.net.exception;

import java.io.IOException;

/**
 * Raised when the network is off, before a request is sent.
 */
public class NoConnectivityException extends IOException {

    public NoConnectivityException() {
    }

    /**
     * code is the HTTP status the failure stands for; only the message is kept.
     */
    public NoConnectivityException(int code, String message) {
        super(message);
    }
}

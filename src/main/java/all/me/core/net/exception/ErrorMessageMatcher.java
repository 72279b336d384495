package all.me.core.net.exception;

import java.net.ConnectException;
import java.net.UnknownHostException;

public final class ErrorMessageMatcher {

    private ErrorMessageMatcher() {
    }

    /**
     * True when both texts are present and equal once surrounding blanks are dropped.
     */
    public static boolean matches(String message, String pattern) {
        return message != null && pattern != null && message.trim().equals(pattern.trim());
    }

    /**
     * True for the failures that mean the device could not reach the server at all.
     */
    public static boolean isNoInternet(Throwable throwable) {
        return throwable instanceof NoConnectivityException
                || throwable instanceof UnknownHostException
                || throwable instanceof ConnectException;
    }
}

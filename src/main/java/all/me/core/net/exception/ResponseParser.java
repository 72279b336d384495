package all.me.core.net.exception;

import java.util.Date;

import retrofit2.Response;

public final class ResponseParser {

    private ResponseParser() {
    }

    /**
     * The server's time, from the response's Date header, in epoch milliseconds; null without it.
     */
    public static Long readLong(Response<?> response) {
        Date date = response.headers().getDate("Date");
        return date != null ? date.getTime() : null;
    }
}

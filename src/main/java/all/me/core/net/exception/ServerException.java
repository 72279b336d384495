package all.me.core.net.exception;

/**
 * An HTTP 5xx answer.
 */
public class ServerException extends ApiErrorException {

    public ServerException(ErrorBody errorBody) {
        super(errorBody);
    }
}

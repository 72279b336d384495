package all.me.core.net.exception;

/**
 * A response that could not be read.
 */
public class ResponseException extends ApiErrorException {

    public ResponseException(ErrorBody errorBody) {
        super(errorBody);
    }
}

package all.me.core.net.exception;

/**
 * An HTTP 4xx answer.
 */
public class ClientException extends ApiErrorException {

    public ClientException(ErrorBody errorBody) {
        super(errorBody);
    }
}

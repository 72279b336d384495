package all.me.core.net.exception;

/**
 * A failed API call; errorBody holds what the server said, when it said anything.
 */
public class ApiErrorException extends RuntimeException {

    private final ErrorBody errorBody;

    public ApiErrorException(Throwable cause) {
        super(cause);
        errorBody = null;
    }

    public ApiErrorException(ErrorBody errorBody) {
        super(errorBody == null ? null : errorBody.getErrorMessage());
        this.errorBody = errorBody;
    }

    public ErrorBody getErrorBody() {
        return errorBody;
    }

    public ErrorBody body() {
        return errorBody;
    }
}

package all.me.core.net.exception;

/**
 * An answer with a code that no other case covers.
 */
public class UnexpectedException extends ApiErrorException {

    public UnexpectedException(ErrorBody errorBody) {
        super(errorBody);
    }
}

package all.me.core.net.exception;

import java.lang.annotation.Annotation;

import all.me.core.net.model.ErrorSource;

import okhttp3.ac;

import retrofit2.f;
import retrofit2.q;
import retrofit2.r;

public final class ErrorParser {
    /**
     * This never returns null. Any failure yields code -1 with a null message.
     */
    public static ErrorBody parse(final r retrofit, final q<?> response) {
        f<ac, ErrorBody> errorConverter = retrofit.b(ErrorBody.class, new Annotation[0]);
        try {
            int responseCode = response.a();
            ac responseErrorBody = response.f();
            Object responseBody = response.e();

            ErrorBody error;
            if (responseErrorBody != null) {
                error = errorConverter.a(responseErrorBody);
            } else if (responseBody instanceof ErrorSource) {
                error = new ErrorBody(responseCode, ((ErrorSource) responseBody).getError());
            } else {
                // Thrown only to reach the catch below when there is neither an error body nor an
                // ErrorSource body.
                throw new NullPointerException("unexpected error");
            }
            // This overrides any code the converter produced, so code always equals responseCode.
            error.setCode(responseCode);
            return error;
        } catch (final Exception exception) {
            // ignore
        }
        return new ErrorBody(-1, null);
    }
}

/*
 * Turns a failed Retrofit response into an ErrorBody. It converts the raw error body with
 * Retrofit's own converter, or else takes the message from an ErrorSource payload, then stamps the
 * HTTP status code on the result.
 */
package all.me.core.net.exception;

import java.lang.annotation.Annotation;

import all.me.core.net.model.ErrorSource;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class ErrorParser {
    public static ErrorBody parse(final Retrofit retrofit, final Response<?> response) {
        Converter<ResponseBody, ErrorBody> errorConverter = retrofit.responseBodyConverter(ErrorBody.class, new Annotation[0]);
        try {
            int responseCode = response.code();
            ResponseBody responseErrorBody = response.errorBody();
            Object responseBody = response.body();

            ErrorBody error;
            if (responseErrorBody != null) {
                error = errorConverter.convert(responseErrorBody);
            } else if (responseBody instanceof ErrorSource) {
                error = new ErrorBody(responseCode, ((ErrorSource) responseBody).getError());
            } else {
                // Thrown only to reach the catch below, like any converter failure.
                throw new NullPointerException("unexpected error");
            }
            error.setCode(responseCode);
            return error;
        } catch (final Exception exception) {
            // ignore
        }
        // Any failure, including a response with neither kind of body, yields code -1 and a null
        // message instead of an exception.
        return new ErrorBody(-1, null);
    }
}

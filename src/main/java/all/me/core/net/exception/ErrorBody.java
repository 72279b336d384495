/*
 * Plain holder for a server error message read from the JSON field "error" and the HTTP status
 * code attached to it.
 */
package all.me.core.net.exception;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorBody {

    /**
     * No JSON field maps here; ErrorParser sets this from the HTTP status after building the
     * object.
     */
    private int code;

    @Expose
    @SerializedName("error")
    private String errorMessage;

    public ErrorBody(){}

    public ErrorBody(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

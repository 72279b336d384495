/*
 * Carries a charge code and amount as exposed JSON fields. The class is marked deprecated.
 */
package all.me.app.net.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class Charge {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("amount")
    @Expose
    private Float amount;

    /**
     * Static factory that sets both fields through the setters; null code or amount are stored as
     * given, with no checks.
     */
    public static Charge create(String code, Float amount) {
        Charge creator = new Charge();
        creator.setCode(code);
        creator.setAmount(amount);
        return creator;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }
}

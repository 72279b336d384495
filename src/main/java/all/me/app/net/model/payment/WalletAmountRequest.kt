/*
 * Holds a code string and a Double amount, serialized as code and amount.
 */
package all.me.app.net.model.payment

import com.google.gson.annotations.SerializedName

class WalletAmountRequest(
        @SerializedName("code")
        private val code: String,
        @SerializedName("amount")
        private val amount: Double
)

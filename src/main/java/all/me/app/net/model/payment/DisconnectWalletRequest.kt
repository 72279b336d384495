/*
 * Holds an address and a code string, which Gson writes under the keys address and code.
 */
package all.me.app.net.model.payment

import com.google.gson.annotations.SerializedName

data class DisconnectWalletRequest(
        @SerializedName("address")
        private val address: String,
        @SerializedName("code")
        private val code: String
)

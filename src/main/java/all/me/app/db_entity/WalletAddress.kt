/*
 * Wallet record holding an amount and a verification contract address, both nullable strings from
 * JSON.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

class WalletAddress : BaseEntity() {

    @SerializedName("amount")
    var amount: String? = null
        private set

    @SerializedName("verification_contract_address")
    var verificationAddress: String? = null
        private set

    /**
     * Null fields print as "null", so amount "5" with no address gives "WalletAddress{5, null}".
     */
    override fun toString(): String {
        return "WalletAddress{" +
                amount +
                ", " + verificationAddress +
                '}'.toString()
    }
}

/*
 * Carries two Ethereum contract addresses read by Gson from JSON; private setters leave them
 * writable only by reflection or this class.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

class EthWalletInfo : BaseEntity() {
    @SerializedName("input_tokens_address")
    var tokenAddress: String? = null
        private set

    @SerializedName("verification_contract_address")
    var verificationAddress: String? = null
        private set

    override fun toString(): String {
        return "EthWalletInfo{$tokenAddress, $verificationAddress}"
    }
}

/*
 * Lists the ten personal-account features, from attaching an email or wallet to buying and
 * returning a product.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation

enum class PAFeature {

    ATTACH_EMAIL,
    AD_INCOME,
    WITHDRAWAL,
    ETHEREUM_INFO,
    ADD_BALANCE,
    TRANSFER_TOKEN,
    ATTACH_WALLET,
    TRANSACTION_DETAILS,
    BUY_PRODUCT,
    RETURN_PRODUCT

}

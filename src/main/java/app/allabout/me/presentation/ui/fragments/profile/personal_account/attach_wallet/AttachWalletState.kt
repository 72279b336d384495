/*
 * Orders the flow ABOUT, AMOUNT, WALLET, RESULT. EXIT is reached by going back from ABOUT or
 * forward from RESULT.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.attach_wallet

enum class AttachWalletState {
    ABOUT {
        override fun next() = AMOUNT

        override fun previous() = EXIT
    },

    AMOUNT {
        override fun next() = WALLET

        override fun previous() = ABOUT
    },

    WALLET {
        override fun next() = RESULT

        override fun previous() = AMOUNT
    },

    RESULT {
        override fun next() = EXIT

        override fun previous() = WALLET
    },

    EXIT {
        // EXIT maps to itself both ways, so further presses keep asking to navigate back.
        override fun next() = this

        override fun previous() = this
    };

    abstract fun next(): AttachWalletState

    abstract fun previous(): AttachWalletState
}

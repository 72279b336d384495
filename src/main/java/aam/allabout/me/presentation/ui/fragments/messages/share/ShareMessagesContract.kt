/*
 * Declares the view and presenter for sharing messages: the view adds back and dismiss actions,
 * and the presenter takes open params and saves the result.
 */
package aam.allabout.me.presentation.ui.fragments.messages.share

import allabout.me.presentation.ui.fragments.share.ShareContract

interface ShareMessagesContract {

    interface ShareMessagesView : ShareContract.ShareView {

        fun onBackPressed(): Boolean
        fun dismiss()
    }

    interface ShareMessagesPresenter : ShareContract.SharePresenter<ShareMessagesView> {

        fun setParams(params: ShareMessagesOpenParams)
        fun saveResult()
    }
}

/*
 * Hosts the message-sharing sheet: it reads ShareMessagesOpenParams from its arguments, hands them
 * to the presenter on init, and maps the parent share screen's views to ids in its own layout.
 * Closing notifies a chat target fragment, and saving the result waits until the view is
 * destroyed.
 */
package aam.allabout.me.presentation.ui.fragments.messages.share

import allabout.me.presentation.ui.fragments.messages.chat.ChatContract
import aam.allabout.me.presentation.ui.fragments.messages.share.ShareMessagesContract.ShareMessagesPresenter
import aam.allabout.me.presentation.ui.fragments.messages.share.ShareMessagesContract.ShareMessagesView
import allabout.me.presentation.ui.fragments.share.ShareFragment
import aam.allabout.me.presentation.ui.fragments.share.states.WindowConfig
import all.me.app.ui.widgets.edittext.SharingEditText
import all.me.core.ui.extensions.withArguments
import all.me.core.ui.widgets.SearchView
import all.me.core.ui.widgets.buttons.MeButtonOld
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import app.allabout.me.R
import kotlinx.android.synthetic.main.fragment_share_messages.floatingView
import kotlin.reflect.KClass

class ShareMessagesFragment : ShareFragment<ShareMessagesView, ShareMessagesPresenter>(), ShareMessagesView {

    override val presenterClass: KClass<ShareMessagesPresenter> = ShareMessagesPresenter::class

    /**
     * Throws when the view is absent, so every view getter below works only while the view exists.
     */
    private val rootView: View
        get() = view!!

    override fun onInit() {
        super.onInit()
        // The presenter is available after super.onInit, and it needs params before any send.
        presenter.setParams(readParams())
    }

    override fun dismiss() {
        (targetFragment as? ChatContract.ChatView)?.onShareDismissed()
        setTargetFragment(null, 0)
    }

    override val isSearchable: Boolean get() {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Posted to the current thread's looper, so the presenter saves after onDestroyView has
        // returned.
        Handler().post { presenter.saveResult() }
    }

    override fun screenName(): String = "ShareMessagesContainerFragment"

    override val searchView: SearchView get() = rootView.findViewById(R.id.searchView)

    override val postingPanel: SharingEditText get() = rootView.findViewById(R.id.postingPanel)

    override val dimView: View get() = rootView.findViewById(R.id.dimView)

    override val sendPanel: View get() = rootView.findViewById(R.id.translucentOverlay)

    override val bottomSheetContainer: ViewGroup get() = rootView.findViewById(R.id.bottomBox)

    override val sendButton: MeButtonOld get() = rootView.findViewById(R.id.sendButton)

    override val searchBar: View get() = rootView.findViewById(R.id.selectAllCheckbox)

    override val recyclerParent: View? get() = rootView.findViewById(R.id.featureContainer)

    override val stateContainer: View get() = rootView.findViewById(R.id.topDivider)

    override fun getLoadingView(): View = rootView.findViewById(R.id.loading)

    override val sheetView: View? get() = floatingView

    override fun getLayoutId(): Int = R.layout.fragment_share_messages

    override fun applyWindowConfig(state: WindowConfig) {
        super.applyWindowConfig(state)
        // The panel's send icon follows isCancelable, and the button's enabled state follows
        // isKeepOnScreen.
        postingPanel.setSendVisible(state.isCancelable)
        sendButton.isEnabled = state.isKeepOnScreen
    }


    /**
     * Requires the arguments set by newInstance; a missing bundle or a value of the wrong type
     * throws.
     */
    private fun readParams() = arguments!!.get(PARAM_ARG_PARAMS) as ShareMessagesOpenParams

    companion object {

        private const val PARAM_ARG_PARAMS = "arg_params"

        fun newInstance(params: ShareMessagesOpenParams): ShareMessagesFragment {
            // Use this factory rather than the constructor, because readParams expects the
            // arguments it stores.
            val fragment = ShareMessagesFragment().withArguments(PARAM_ARG_PARAMS to params)
            fragment.setTargetFragment(params.fragment, params.requestCode)
            // the target is now held by the fragment, the params no longer keep it
            params.fragment = null
            return fragment
        }
    }
}

/*
 * Base screen fragment that ties a Koin-made presenter, a permission requester and an optional
 * toolbar to the fragment lifecycle. onCreate builds the permission requester, then the presenter,
 * then calls onInit. It restores presenter state only when a saved bundle exists. onViewCreated
 * builds the toolbar and attaches the view; onDestroyView releases both. While resumed, the
 * fragment receives key broadcasts through LocalBroadcastManager and reapplies its bottom
 * navigation choice. The back press and the toolbar's home icon both end in the screen router's
 * exit.
 */
package all.me.core.ui.base.fragment

import all.me.core.navigation.BackPressHandler
import all.me.core.ui.Resources2
import all.me.core.ui.base.presenter.Presenter
import all.me.core.ui.widgets.bottom_navigation.BottomNavigationController
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.utils.KeyboardUtils
import all.me.core.utils.PermissionRequester
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.koin.core.context.GlobalContext
import kotlin.reflect.KClass

/**
 * A fragment with a presenter taken from Koin by presenterClass: the presenter lives from onCreate
 * to onDestroy and holds the view from onViewCreated to onDestroyView.
 */
abstract class PresenterFragment<V, P : Presenter<V>> : Fragment(), BaseFragmentView, BackPressHandler {

    /**
     * Koin resolves the presenter by this class with no qualifier and no parameters, once in each
     * onCreate.
     */
    abstract val presenterClass: KClass<P>

    lateinit var presenter: P

    /**
     * Built in onCreate before the presenter, so it is ready by onInit. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var permissionRequester: PermissionRequester
        private set

    /**
     * Set in onViewCreated and cleared in onDestroyView. It is null while there is no view, or
     * when createToolbar returns null.
     */
    var toolbar: ToolbarConfig? = null
        private set

    protected abstract fun getLayoutId(): Int

    protected abstract fun createPermissionsWrapper(): PermissionRequester

    open fun createToolbar(): ToolbarConfig? = null

    /**
     * Null leaves the bottom navigation as it is.
     */
    open fun shouldShowBottomNavigation(): Boolean? = null

    open fun getScreenName(): String = ""

    /**
     * Runs once per fragment, after the presenter is made and before it sees the view.
     */
    open fun onInit() {}

    /**
     * Only the home item is handled here: it goes through onBackPressed to the router's exit. Any
     * other id is ignored unless a subclass overrides this.
     */
    open fun onToolbarItemSelected(itemId: Int) {
        if (itemId == Resources2.Id.toolbarHomeItem) {
            onBackPressed()
        }
    }

    /**
     * keyCode is 0 when the broadcast carries no key extra.
     */
    open fun onKeyDown(keyCode: Int) {}

    /**
     * Shows or hides the host activity's bottom navigation, when the host has one.
     */
    fun showBottomNavigationBar(visible: Boolean, animate: Boolean = true) {
        (activity as? BottomNavigationController)?.setVisibility(visible, animate)
    }

    open fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionRequester = createPermissionsWrapper()
        presenter = GlobalContext.get().koin.get(presenterClass, null, null)
        onInit()
        // Runs only when the fragment is re-created, after onInit. It receives the bundle that
        // onSaveInstanceState filled through presenter.onSaveState.
        savedInstanceState?.let { presenter.onCreate(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new toolbar is built for each view, since onDestroyView released and dropped the
        // previous one.
        toolbar = createToolbar()
        toolbar?.setOnIconClickListener { onToolbarItemSelected(it) }
        // The cast is unchecked because V is erased, so the subclass itself must implement V.
        // attachView comes before onReady so that the presenter already holds its view when it
        // starts.
        presenter.attachView(this as V)
        presenter.onReady()
    }

    /**
     * The host activity broadcasts every key press; a resumed fragment gets it in onKeyDown.
     */
    private val keyDownReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onKeyDown(intent.getIntExtra("extras.key_down_id", 0))
        }
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume with animation, so a screen that returns to the front sets the
        // bar again.
        shouldShowBottomNavigation()?.let { showBottomNavigationBar(it) }
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(keyDownReceiver, IntentFilter("intent_filter_key_down"))
    }

    override fun onPause() {
        // Matches the registration made in onResume, so each resume adds exactly one registration
        // and each pause removes it.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(keyDownReceiver)
        presenter.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written after the fragment's own state, into the same bundle that onCreate later hands
        // to presenter.onCreate.
        presenter.onSaveState(outState)
    }

    override fun onDestroyView() {
        // The presenter lets go of the view first, while the toolbar still exists. The toolbar is
        // then released and nulled.
        presenter.detachView()
        toolbar?.release()
        toolbar = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * Closes this screen through the presenter's screen router.
     */
    override fun onBackPressed(): Boolean {
        // Always reports the press as handled. Which screen closes is up to the router.
        presenter.screenRouter.exit()
        return true
    }

    override fun getHostActivity(): Activity = requireActivity()

    override fun onRetry() {}
}

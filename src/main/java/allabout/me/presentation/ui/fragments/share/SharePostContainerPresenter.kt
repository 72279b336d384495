/*
 * Base presenter for the share screen that keeps the search query and two focus flags and turns
 * the view's focus and send-click streams into view updates. On attach it pushes the stored query
 * back into the view and subscribes to three view observables, handing each subscription to
 * addDisposable. A search-focus event sets the flag, refreshes the search view, hides the send
 * panel and reports a selection update. A posting-focus event sets its flag and reports a
 * selection update, and a send click is forwarded to the view. The query survives recreation
 * because onSaveState writes it to the bundle and onCreate reads it back.
 */
package allabout.me.presentation.ui.fragments.share

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.app.net.error.ErrorMapper
import all.me.core.net.exception.NetworkException
import android.os.Bundle
import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

abstract class SharePostContainerPresenter<V : ShareContract.ShareView> : KoinMvpPresenter<V>(), ShareContract.SharePresenter<V> {
    /**
     * Starts empty and is replaced in onCreate by the saved value, or by "" when the bundle has no
     * entry for the key.
     */
    private var query: String = ""
    private var searchFocused = false
    private var postingFocused = false

    override fun updateQuery(query: String) {
        this.query = query
    }

    fun getQuery(): String {
        return query
    }

    fun setSearchFocused(searchFocused: Boolean) {
        this.searchFocused = searchFocused
    }

    override fun isSearchFocused(): Boolean {
        return searchFocused
    }

    fun setPostingFocused(postingFocused: Boolean) {
        this.postingFocused = postingFocused
    }

    override fun isPostingFocused(): Boolean {
        return postingFocused
    }

    override fun attachView(view: V) {
        super.attachView(view)

        // Pushes the stored query back into the view on every attach, so a recreated view shows
        // the text restored in onCreate.
        view.setQuery(query)

        // Stream errors never reach the view directly: focus errors are only logged, and
        // send-click errors go through onError.
        addDisposable(view.observeSearchFocus().subscribe(Consumer {
            onSearchTextFocusNext(it)
        }, Consumer { this.onSearchTextFocusError(it) }))

        addDisposable(view.observeCommentFocus().subscribe(Consumer {
            onPostingPanelFocusNext(it)
        }, Consumer { this.onPostingPanelFocusError(it) }))

        addDisposable(view.observeSendClicks().subscribe(Consumer {
            onPostingPanelSendClickNext(it)
        }, Consumer { this.onPostingPanelSendClickError(it)}))
    }

    override fun exit() {
        mvpDelegate.flush()
    }

    private fun onSearchTextFocusNext(hasFocus: Boolean) {
        setSearchFocused(hasFocus)

        view.refreshSearchView()

        // The send panel is hidden on every search-focus event, whether focus was gained or lost,
        // because hasFocus is not consulted for this call.
        view.updateSendPanelVisibility(false)
        view.onSelectionUpdated()
    }

    private fun onSearchTextFocusError(e: Throwable) {
        Logger.e(e, "SharePostContainerPresenter.onSearchTextFocusError")
    }

    private fun onPostingPanelFocusNext(hasFocus: Boolean) {
        setPostingFocused(hasFocus)

        view.onSelectionUpdated()
    }

    private fun onPostingPanelFocusError(e: Throwable) {
        Logger.e(e, "SharePostContainerPresenter.onPostingPanelFocusError")
    }

    /**
     * The emitted value is ignored, so only the fact of a click matters.
     */
    private fun onPostingPanelSendClickNext(what: Any) {
        view.onSendClicked()
    }

    private fun onPostingPanelSendClickError(e: Throwable) {
        // The throwable is mapped to an error code, and that result is cast to NetworkException
        // before being passed to onError.
        onError(ErrorMapper.getErrorCode(e, "SharePostContainerPresenter",
                "onPostingPanelSendClickError") as NetworkException)
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        // Read back under the same key in onCreate.
        state.putString(KEY_STATE_QUERY, getQuery())
    }

    override fun onCreate(state: Bundle) {
        super.onCreate(state)
        // The "" default keeps the query non-empty-safe when no state was saved under the key.
        var query = state.getString(KEY_STATE_QUERY, "")
        updateQuery(query)
    }

    companion object {
        private const val KEY_STATE_QUERY = "key_state_query"
    }
}

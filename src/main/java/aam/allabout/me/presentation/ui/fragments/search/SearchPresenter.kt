/*
 * Keeps the search query and pushes it into the view on each attach. It saves the query in the
 * state Bundle under KEY_STATE_QUERY and restores it from there.
 */
package aam.allabout.me.presentation.ui.fragments.search

import aam.allabout.me.presentation.mvp.base.MvpFragmentPresenter
import android.os.Bundle

class SearchPresenter : MvpFragmentPresenter<SearchContract.View>(), SearchContract.Presenter {

    override var query = ""

    override fun attachView(view: SearchContract.View) {
        super.attachView(view)
        view.setQuery(query)
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        state.putString(KEY_STATE_QUERY, query)
    }

    override fun onCreate(state: Bundle) {
        super.onCreate(state)
        // A Bundle without the key gives an empty query.
        query = state.getString(KEY_STATE_QUERY, "")
    }

    override fun isHostActivity(): Boolean = false

    companion object {

        private const val KEY_STATE_QUERY = ".key_state_query"
    }
}

/*
 * View contract for user lists. It adds setting the search text, a screen tag, a title and a
 * stream of search text changes to the list and user-action views.
 */
package aam.allabout.me.presentation.ui.fragments.users.mvp

import aam.allabout.me.presentation.ui.fragments.users.action.UserActionContract
import all.me.core.ui.base.list.ListView
import io.reactivex.Observable

interface UsersView : UserActionContract.View, ListView {
    fun setSearchText(text: String)

    val screenTag: String

    val title: String?

    val searchTextChanges: Observable<String>?
}

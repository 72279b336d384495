/*
 * View contract for post lists. It adds a stream of TrackAd events to the list and post-action
 * views.
 */
package app.allabout.me.presentation.ui.fragments.posts

import aam.allabout.me.presentation.ui.fragments.posts.action.PostAction
import aam.allabout.me.presentation.ui.fragments.posts.events.TrackAd
import all.me.core.ui.base.list.ListView
import io.reactivex.Observable

interface PostsView : PostAction.PostActionView, ListView {
    fun observeActions(): Observable<TrackAd>
}

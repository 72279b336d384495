/*
 * Declares the parts of the ad preview screen: a post source with stored and freshly fetched
 * lookups by id, a presenter that receives the ad request, and a posts view.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.preview

import app.allabout.me.presentation.ui.fragments.posts.PostsPresenterContract
import app.allabout.me.presentation.ui.fragments.posts.PostsView
import all.me.app.model.post.Post
import all.me.app.net.model.ads.NewAcRequest
import io.reactivex.Observable

interface NewAcPreviewContract {

    interface PostDataSource {

        fun fetchStoredPost(id: String): Observable<Post>

        fun fetchPost(id: String): Observable<Post>
    }

    interface PreviewPresenter : PostsPresenterContract<PreviewView> {
        fun setNewAcRequest(request: NewAcRequest)
    }

    interface PreviewView : PostsView
}

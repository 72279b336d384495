/*
 * Shows one post, wrapped with an ad built from the request, as the preview. Attaching the view
 * starts a fetch of the post and an observation of the stored copy, both under the same post id.
 * Both streams feed the same handlers, so the view may receive items more than once. The request
 * must be set, or restored from state, before attachView runs, since the lateinit field is read
 * there.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.preview

import app.allabout.me.presentation.ui.fragments.posts.PostsPresenter
import all.me.app.model.ad.Ad
import all.me.app.model.post.Post
import all.me.app.net.model.ads.NewAcRequest
import all.me.core.ad.Entity
import android.os.Bundle
import com.orhanobut.logger.Logger
import java.io.Serializable

class NewAcPreviewPresenter(
    private val mModel: NewAcPreviewContract.PostDataSource
) : PostsPresenter<NewAcPreviewContract.PreviewView>(), NewAcPreviewContract.PreviewPresenter {

    private lateinit var mNewAdRequest: NewAcRequest

    override fun attachView(view: NewAcPreviewContract.PreviewView) {
        super.attachView(view)
        val subscription = mModel.fetchPost(mNewAdRequest.post)
            .subscribe(::onPostNext, ::onPostError)
        addDisposable(subscription)

        // The arguments passed here have no effect, because this loadData ignores them and only
        // observes the stored post again.
        loadData(0, false, 1, true)
    }

    override fun loadData(offset: Int, reset: Boolean, limit: Int, showProgress: Boolean) {
        showLoading()
        val subscription = mModel.fetchStoredPost(mNewAdRequest.post)
            .subscribe(::onPostNext, ::onPostError)
        addDisposable(subscription)
    }

    override fun setNewAcRequest(newAdRequest: NewAcRequest) {
        mNewAdRequest = newAdRequest
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        // The request is restored in onCreate, so the lateinit field is set again when the state
        // is restored.
        state.putSerializable(STATE_NEW_AD_REQUEST, mNewAdRequest as Serializable)
    }

    override fun onCreate(state: Bundle) {
        super.onCreate(state)
        mNewAdRequest = state.getSerializable(STATE_NEW_AD_REQUEST) as NewAcRequest
    }

    private fun onPostNext(post: Post) {
        Logger.d("NewAdCampaignPreviewPresenter.onGetPostNext post=$post")
        hideLoading()
        view?.showItems(buildAdItems(post))
    }

    /**
     * Sets the post's repost to an ad that carries the request's button type, with its URL as the
     * label. It then returns that post alone, so the list always has exactly one item.
     */
    private fun buildAdItems(post: Post): List<Entity> = Ad("")
        .also {
            it.buttonType = mNewAdRequest.buttonType
            it.label = mNewAdRequest.url
        }
        .also {
            post.repost = it
        }
        .let { listOf(post) }

    private fun onPostError(throwable: Throwable) {
        Logger.e(throwable, "NewAdCampaignPreviewPresenter.onGetPostError")
        // Only hides the spinner so that a failed load does not leave it showing; the view gets no
        // error.
        hideLoading()
    }

    companion object {

        private const val STATE_NEW_AD_REQUEST = "NewAdCampaignPreviewPresenter.key_state_new_ad_request"
    }
}

/*
 * Hosts the ad preview as a posts list. newInstance puts the request into the fragment arguments,
 * and onInit hands it to the presenter. That hand-off has to happen before the presenter's
 * attachView reads the request. The holder factory gets a Glide instance tied to this fragment.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.preview

import app.allabout.me.presentation.ui.fragments.posts.AbstractPostsFragment
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostsAdapter
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.PostsHolderFactory
import all.me.app.net.model.ads.NewAcRequest
import app.allabout.me.R
import com.bumptech.glide.Glide
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class PreviewFragment : AbstractPostsFragment<NewAcPreviewContract.PreviewView, NewAcPreviewContract.PreviewPresenter, PostsAdapter, PostsHolderFactory>(), NewAcPreviewContract.PreviewView {

    override val presenterClass: KClass<NewAcPreviewContract.PreviewPresenter> get() {
        return NewAcPreviewContract.PreviewPresenter::class
    }

    override fun onInit() {
        super.onInit()
        // This throws if the arguments are missing or lack the request, as happens when the
        // fragment was not created through newInstance.
        @Suppress("UNCHECKED_CAST")
        (presenter as NewAcPreviewContract.PreviewPresenter).setNewAcRequest(
            arguments!![PREVIEW_ARG_NEW_AD_REQUEST] as NewAcRequest
        )
    }

    override fun createAdapter(): PostsAdapter = PostsAdapter()

    override fun setFilter(factory: PostsHolderFactory) {
        factory.glide = Glide.with(this)
    }

    override fun getTitleRes(): Int = R.string.profile_menu_ad_company

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * withArguments accepts the request only if it can be stored in a Bundle, for example as
         * Serializable.
         */
        fun newInstance(newAdRequest: NewAcRequest): PreviewFragment =
            PreviewFragment().withArguments(PREVIEW_ARG_NEW_AD_REQUEST to newAdRequest)

        private const val PREVIEW_ARG_NEW_AD_REQUEST = "arg_new_ac_request"
    }
}

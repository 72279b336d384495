/*
 * Shows nearby posts for one GeoPlace on the shared posts list fragment, with a new PostsAdapter
 * and the base post list layout. newInstance stores the place under arg_geo_place, and onInit
 * reads it back under the same key, so the two keys must stay identical.
 */
package aam.allabout.me.presentation.ui.fragments.nearby_events.nearby_publications

import app.allabout.me.presentation.ui.fragments.posts.AbstractPostsFragment
import aam.allabout.me.presentation.ui.fragments.posts.adapter.PostsAdapter
import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.PostsHolderFactory
import all.me.app.model.geo.GeoPlace
import all.me.core.ui.base.list.adapter.BaseAdapter
import app.allabout.me.R
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class NearbyPublicationsFragment :
    AbstractPostsFragment<NearbyPublicationsContract.View, NearbyPublicationsContract.Presenter, PostsAdapter, PostsHolderFactory>(),
    NearbyPublicationsContract.View {

    override fun createAdapter(): PostsAdapter {
        return PostsAdapter()
    }

    companion object Factory {
        fun newInstance(geoPlace: GeoPlace): NearbyPublicationsFragment
                = NearbyPublicationsFragment().withArguments(
            "arg_geo_place" to geoPlace
        )
    }


    override val presenterClass: KClass<NearbyPublicationsContract.Presenter> = NearbyPublicationsContract.Presenter::class

    override fun onInit() {
        super.onInit()
        // arguments!! throws when the fragment was not made by newInstance. The nearby presenter
        // reads this place when it loads, so the place must be set before loading.
        presenter.setGeoPlace(arguments!!["arg_geo_place"]  as GeoPlace)
    }

    override fun getLayoutId(): Int = R.layout.fragment_base_post_list

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a magazine's posts on top of the shared posts fragment, supplying its own adapter, diff
 * callback and presenter type. On init it reads the OpenMagazineParams that newInstance stored
 * under "arg_params" and copies the user, the magazine and any ad id into the presenter. Clicks
 * with id 0 open their String param as an external link.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.OpenMagazineParams
import app.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.MagazinePostsAdapter
import app.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.MagazinePostsDiffCallback
import app.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.MagazinePostsDelegate
import app.allabout.me.presentation.ui.fragments.posts.AbstractPostsFragment
import aam.allabout.me.util.externallinks.ExternalLinks
import all.me.core.locale.LocaleUtils2
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.ItemClick
import androidx.recyclerview.widget.DiffUtil
import app.allabout.me.R
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class MagazinePostsFragment : AbstractPostsFragment<MagazinePostsContract.CategoryNameSource, MagazinePostsContract.MagazinePostsPresenter, MagazinePostsAdapter, MagazinePostsDelegate>(), MagazinePostsContract.CategoryNameSource {

    /**
     * Each read builds a new MagazinePostsAdapter rather than returning the one in use.
     */
    val postsAdapter: BaseAdapter<*>
        get() = createAdapter()

    override val presenterClass: KClass<MagazinePostsContract.MagazinePostsPresenter> = MagazinePostsContract.MagazinePostsPresenter::class

    override fun createAdapter() = MagazinePostsAdapter()

    override fun createDiffCallback(old: List<Entity>,
                                  list: List<Entity>): DiffUtil.Callback {
        return MagazinePostsDiffCallback(old, list)
    }

    /**
     * An out-of-range position or a missing array yields the empty string, e.g. position 99 on a
     * ten-item array returns "".
     */
    override fun getCategoryName(position: Int): String {
        return LocaleUtils2
                .getEnglishStringArray(R.array.categories)
                ?.getOrNull(position) ?: ""
    }

    override fun onInit() {
        super.onInit()

        // Throws unless the fragment was created through newInstance.
        val params = arguments!!.get("arg_params") as OpenMagazineParams
        presenter.let { presenter ->
            presenter.userId = params.userId
            presenter.magazineId = params.magazineId
            params.adId?.let(presenter::setAdId)
        }
    }

    override fun onItemClick(itemClick: ItemClick): Boolean {
        // Id 0 means the param is a link String; any other id goes to the base handler.
        return if (itemClick.id != 0) {
            super.onItemClick(itemClick)
        } else {
            val link = itemClick.param as String
            ExternalLinks.openLinkFromFragment(this, link)
            true
        }
    }

    fun publishMagazineClick(): Boolean {
        presenter.magazine?.let { magazine ->
            if (magazine.isLimited) {
                // Only a limited magazine emits a click with id 304 and reports it handled; with
                // no magazine loaded the result is false.
                itemClickSubject?.onNext(ItemClick(magazine, 304))
                return true
            }
        }
        return false
    }

    companion object {
        fun newInstance(params: OpenMagazineParams) =
                MagazinePostsFragment().withArguments("arg_params" to params)
    }

    override fun isSwipeEnabled() = false
}

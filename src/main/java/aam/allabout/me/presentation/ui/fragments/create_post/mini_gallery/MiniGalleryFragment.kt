/*
 * Shows the mini gallery as a three-column grid inside the create-post screen, with item spacing
 * and no swipe gestures. The base list fragment calls the overrides here to build the adapter,
 * decoration and diff callback and to configure the item factory. The factory gets a Glide request
 * manager tied to this fragment and the attachment subject taken from the parent fragment. The
 * fragment also gives its base class's permission requester to the presenter.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import app.allabout.me.presentation.ui.fragments.create_post.CreatePostContract
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.MiniGalleryAdapterWrapper
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.MiniGalleryItemAdapter
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.MiniGalleryItemDecoration
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.EntityDiffCallback
import all.me.core.utils.PermissionRequester
import all.me.core.utils.ResourceUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import app.allabout.me.R

class MiniGalleryFragment : MvpListFragment<MiniGalleryContract.View, MiniGalleryContract.Presenter, MiniGalleryAdapterWrapper, MiniGalleryItemAdapter>(), MiniGalleryContract.View {
    override val presenterClass = MiniGalleryContract.Presenter::class

    /**
     * Left empty, so the base class adds no extra adapter bindings for this screen.
     */
    override fun bindAdapter(adapter: MiniGalleryAdapterWrapper) {}

    override fun setupRecyclerView(recyclerView: RecyclerView) {}

    override fun getSpanCount(): Int
        = 3

    override fun isSwipeEnabled(): Boolean
        = false

    override fun getLayoutId(): Int
        = R.layout.fragment_mini_gallery

    override fun setFilter(factory: MiniGalleryItemAdapter) {
        // Glide.with(this) ties image loads to this fragment's lifecycle.
        factory.glide = com.bumptech.glide.Glide.with(this)
        // If the parent fragment is not a CreatePostView, the safe cast yields null and the
        // factory receives a null subject.
        factory.setSubject((parentFragment as? CreatePostContract.CreatePostView)?.getAttachmentSubject())
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration
        = createDecoration()

    /**
     * EntityDiffCallback compares the old and new entity lists so the list changes can be computed
     * and dispatched.
     */
    override fun createDiffCallback(old: List<Entity>, new: List<Entity>): DiffUtil.Callback = EntityDiffCallback(old, new)

    override val permissions: PermissionRequester
        get() = permissionRequester

    protected fun createDecoration(): MiniGalleryItemDecoration {
        // The column count here matches getSpanCount, and 9 dp is converted to whole pixels for
        // the spacing between items.
        return MiniGalleryItemDecoration(3, ResourceUtils.dpToPxInt(9))
    }

    override fun createAdapter(): MiniGalleryAdapterWrapper {
        return MiniGalleryAdapterWrapper()
    }

    companion object {
    }
}

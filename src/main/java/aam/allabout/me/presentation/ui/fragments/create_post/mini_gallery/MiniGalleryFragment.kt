package aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import app.allabout.me.presentation.ui.fragments.create_post.CreatePostContract
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.MiniGalleryAdapterWrapper
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.MiniGalleryItemAdapter
import aam.allabout.me.presentation.ui.fragments.create_post.mini_gallery.adapter.MiniGalleryItemDecoration
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseAdapter
import all.me.core.ui.base.list.adapter.DiffCallback2
import all.me.core.utils.PermissionRequester
import all.me.core.utils.ResourceUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import app.allabout.me.R

class MiniGalleryFragment : MvpListFragment<MiniGalleryAdapterWrapper, MiniGalleryItemAdapter>(), MiniGalleryContract.View2 {
    override val presenterClass = MiniGalleryContract.Presenter::class

    override fun setAdapter(adapter: MiniGalleryAdapterWrapper) {}

    override fun setupRecyclerView(recyclerView: RecyclerView) {}

    /**
     * Three columns, matching the decoration's count and the presenter's index % 3 corner pattern.
     */
    override val spanCount: Int
        get() = 3

    override val isSwipeEnabled: Boolean
        get() = false

    override val layoutRes: Int
        get() = R.layout.fragment_mini_gallery

    override fun setFactory(factory: MiniGalleryItemAdapter) {
        factory.setGlide(com.bumptech.glide.Glide.with(this))
        // If the parent fragment is not a CreatePostView, the factory receives a null subject.
        factory.setSubject((parentFragment as? CreatePostContract.CreatePostView)?.attachmentSubject)
    }

    /**
     * Each read of this property builds a new wrapper instance.
     */
    override val adapter: BaseAdapter
        get() = createAdapter()

    override val layoutManager: RecyclerView.ItemDecoration
        get() = createDecoration()

    override fun createDiffCallback(old: MutableList<out Entity>, new: MutableList<out Entity>): DiffUtil.Callback = DiffCallback2(old, new)

    /**
     * The presenter uses this to check and request storage permissions before loading media.
     */
    override val permissions: PermissionRequester
        get() = providePermissionRequester()

    protected fun createDecoration(): MiniGalleryItemDecoration {
        // The 3 must match spanCount. The 9dp gap is converted to pixels for the screen density.
        return MiniGalleryItemDecoration(3, ResourceUtils.dpToPxInt(9))
    }

    protected fun createAdapter(): MiniGalleryAdapterWrapper {
        return MiniGalleryAdapterWrapper()
    }

    companion object {
    }
}

/*
 * Shows authors as an overlay whose background fades in on creation. Tapping the backdrop or
 * picking an item runs slideOut, which lifts the list by its height, fades the background out and
 * disables author change in the parent. A picked item also goes to the parent's attachment
 * subject. The parent fragment must implement CreatePostView, or these calls are skipped. During a
 * background animation the root is disabled and scrolling stops.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.authors

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import app.allabout.me.presentation.ui.fragments.create_post.CreatePostContract
import aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter.AuthorsAdapter
import aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter.AuthorsDiffCallback
import aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter.AuthorsItemDecoration
import aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter.AuthorsViewFactory
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.base.list.adapter.managers.WrapContentLinearLayoutManager
import all.me.core.ui.extensions.startWithConfigs
import all.me.core.utils.ResourceUtils
import android.animation.ArgbEvaluator
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.annotation.LayoutRes
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.bumptech.glide.Glide
import kotlin.reflect.KClass

class AuthorsFragment : MvpListFragment<AuthorsContract.AuthorsView, AuthorsContract.AuthorsPresenter, AuthorsAdapter, AuthorsViewFactory>(), AuthorsContract.AuthorsView {

    override val presenterClass: KClass<AuthorsContract.AuthorsPresenter> = AuthorsContract.AuthorsPresenter::class

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupLayoutTransition()
        super.onViewCreated(view, savedInstanceState)
        animateVisibility(false)
        view.setOnClickListener { slideOut() }
        // When the list starts empty, a minimum height of 154 dp (3 * 50 + 4) is set in a posted
        // task, so it runs after the current layout work.
        if (adapter?.itemCount == 0) {
            recyclerView?.post {
                recyclerView?.minimumHeight = ResourceUtils.dpToPxInt(3 * 50 + 4)
            }
        }
    }

    /**
     * Animates layout changes of the root's children linearly over 150 ms; slideOut removes this
     * transition before moving the list.
     */
    private fun setupLayoutTransition() {
        LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGING)
            setDuration(150)
            setInterpolator(LayoutTransition.CHANGING, LinearInterpolator())
        }.also {
            (view as? ViewGroup)?.layoutTransition = it
        }
    }

    private fun animateVisibility(out: Boolean) {
        // With out false the background goes from alpha 0 to 191 (fade in); with out true it goes
        // from 191 to 0.
        val alpha = if (out) 191 else 0
        val outAlpha = 191 - alpha
        val green = ResourceUtils.getColor(R.color.regular)
        ObjectAnimator.ofObject(
                view, "backgroundColor", ArgbEvaluator(),
                ColorUtils.setAlphaComponent(green, alpha), ColorUtils.setAlphaComponent(green, outAlpha)
        ).startWithConfigs(onStart = {
            view?.isEnabled = false
            (layoutManager as? WrapContentLinearLayoutManager)?.setScrollEnabled(false)
        }, onEnd = {
            view?.isEnabled = true
            (layoutManager as? WrapContentLinearLayoutManager)?.setScrollEnabled(true)
        }, duration = 300)
    }


    override fun setupRecyclerView(recyclerView: RecyclerView) {}

    @LayoutRes
    override fun getLayoutId(): Int =
            R.layout.fragment_create_post_authors

    override fun createAdapter(): AuthorsAdapter =
            AuthorsAdapter()

    override fun createItemDecoration(): AuthorsItemDecoration =
            AuthorsItemDecoration()

    override fun createDiffCallback(old: List<Entity>, new: List<Entity>): DiffUtil.Callback =
            AuthorsDiffCallback(old, new)

    override fun bindAdapter(adapter: AuthorsAdapter) {}

    /**
     * Gives the view factory a Glide request manager bound to this fragment's lifecycle.
     */
    override fun setFilter(factory: AuthorsViewFactory) {
        factory.glide = Glide.with(this)
    }


    override fun onItemClick(itemClick: ItemClick): Boolean {
        // A click that arrives while an animation has the root disabled is consumed with no
        // action. Otherwise the overlay closes and the click is forwarded to the parent. The
        // method always returns true.
        if (view?.isEnabled == false) return true
        slideOut()
        createPostView()?.run { getAttachmentSubject()?.onNext(itemClick) }
        return true
    }

    /**
     * Requires the root to be a ViewGroup. The list slides from 0 to minus its measured height
     * over 300 ms, so a 600 px list ends at translationY -600.
     */
    fun slideOut() {
        (view as ViewGroup).layoutTransition = null
        recyclerView?.run {
            val destination = -measuredHeight
            ValueAnimator.ofInt(0, destination).apply {
                addUpdateListener {
                    recyclerView?.translationY = (it.animatedValue as Int).toFloat()
                }
                duration = 300
            }.start()
        }
        animateVisibility(true)
        createPostView()?.setAuthorChangeEnabled(false)
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns null when there is no parent fragment or it does not implement CreatePostView, which
     * turns the parent calls into no-ops.
     */
    private fun createPostView(): CreatePostContract.CreatePostView? {
        return parentFragment as? CreatePostContract.CreatePostView
    }

    companion object
}

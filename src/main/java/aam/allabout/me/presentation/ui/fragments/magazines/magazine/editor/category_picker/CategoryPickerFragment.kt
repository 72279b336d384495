/*
 * Shows a searchable list of localized category names and returns the picked one's index to the
 * fragment that opened it. The adapter pushes picked names into a shared subject, which the
 * presenter maps to an index and hands back through selectAndExit. Search text and clear clicks
 * flow to the presenter as streams. The adapter outlives view recreation, while its attachment to
 * the list is undone in onDestroyView.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.category_picker

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.category_picker.CategoryPickerContract.CategoryPickerPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.category_picker.CategoryPickerContract.CategoryPickerView
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.category_picker.adapter.CategoryListAdapter
import all.me.core.locale.LocaleUtils2
import all.me.core.navigation.BackPressHandler
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.textChanges
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.allabout.me.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_magazine_categories.*

class CategoryPickerFragment : BaseMvpFragment<CategoryPickerView, CategoryPickerPresenter>(), CategoryPickerView, BackPressHandler {
    companion object {
        /**
         * Request code 0 is what selectAndExit later passes back as targetRequestCode, so the
         * opener can match the result.
         */
        fun newInstance(targetFragment: Fragment) = CategoryPickerFragment().apply {
            setTargetFragment(targetFragment, 0)
        }
    }

    private lateinit var adapter: CategoryListAdapter
    override val presenterClass = CategoryPickerPresenter::class
    // Read once when the fragment is constructed; the presenter copies this array as its full,
    // unfiltered list.
    private var categoryNames: Array<String> = LocaleUtils2.getLocalizedStringArray(R.array.categories)
    // Emits the names of categories picked in the list; cleared in onDestroy
    private var searchSubject: PublishSubject<String>? = PublishSubject.create()

    override fun getScreenName(): String {
        return "MagazineCategoriesFragment"
    }

    override  fun getLayoutId(): Int {
        return R.layout.fragment_magazine_categories
    }

    override fun createToolbar(): ToolbarConfig {
        return ToolbarConfig(
            view!!.findViewById(R.id.toolbar), homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
            titleRes = R.string.magazine_editor_edit_category, tintColorRes = R.color.primary
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated so the adapter that showCategories relies on is already
        // initialized by then.
        setupRecyclerView()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupRecyclerView() {
        // The adapter is made only once per fragment instance and reused when the view is
        // recreated, keeping the same subject; the layout manager and divider are set on each new
        // list.
        if (!this::adapter.isInitialized) {
            adapter = CategoryListAdapter(searchSubject!!)
        }
        recycler_view.layoutManager = LinearLayoutManager(context)
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(createDividerDrawable())
        }
        recycler_view.addItemDecoration(divider)
        recycler_view.adapter = adapter
    }

    private fun createDividerDrawable(): Drawable {
        // Reads the theme's list divider and insets it horizontally by the same margin on both
        // sides.
        val attrs = intArrayOf(android.R.attr.listDivider)
        val array = context!!.obtainStyledAttributes(attrs)
        val dividerDrawable = array.getDrawable(0)
        val padding = resources.getDimensionPixelSize(R.dimen.magazine_category_item_divider_margin)
        val insetDivider = InsetDrawable(dividerDrawable, padding, 0, padding, 0)
        // The typed array must be recycled after reading; the drawable was already taken from it.
        array.recycle()
        return insetDivider
    }

    override fun observeClearClicks(): Observable<Any> {
        return layout_image_cross_circle
            .clicks()
    }

    override fun observeSearchText(): Observable<String> {
        return search_query_edit
            .textChanges()
    }

    override fun clearSearchQuery() {
        // Safe calls make this a no-op when the view is already gone.
        search_query_edit?.text?.clear()
    }

    override fun observeSearchQuery(): Observable<String> {
        return searchSubject!!
    }

    override fun getCategoryNames(): Array<String> {
        return categoryNames
    }

    override fun showCategories(categories: List<String>) {
        adapter.setCategories(categories)
    }

    override fun selectAndExit(index: Int) {
        // The screen is popped first, then the target gets RESULT_OK with the index under the
        // arg_category extra; with no target the choice is dropped.
        onBackPressed()
        targetFragment?.let { it.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtra("arg_category"
            , index)) }
    }

    override fun onDestroyView() {
        // Detaching the adapter and layout manager lets the retained adapter drop its reference to
        // the destroyed list.
        recycler_view.adapter = null
        recycler_view.layoutManager = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        searchSubject = null
        super.onDestroy()
    }
}

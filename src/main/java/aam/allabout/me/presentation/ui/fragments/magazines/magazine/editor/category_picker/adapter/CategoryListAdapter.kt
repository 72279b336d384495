/*
 * Shows a list of category strings in a RecyclerView, inflating one item layout per row and giving
 * every holder the shared click subject so row taps reach whoever owns it. setCategories swaps the
 * whole list and redraws; before the first call the list is null and the count is zero.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.category_picker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import io.reactivex.subjects.PublishSubject

class CategoryListAdapter(
        private val clickSubject: PublishSubject<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var categories: List<String>? = null

    override fun getItemCount() = categories?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds CategoryViewHolder, whatever
        // the viewType.
        bindCategoryViewHolder(holder as CategoryViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createCategoryViewHolder(parent, viewType)
    }

    fun createCategoryViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val holderView = LayoutInflater.from(parent.context)
                .inflate(R.layout.frame_magazine_category_item, parent, false)
        return CategoryViewHolder(holderView, clickSubject)
    }

    fun bindCategoryViewHolder(holder: CategoryViewHolder, position: Int) {
        // Reached only after setCategories, since a null list reports zero items.
        holder.setCategory(categories!![position])
    }

    fun setCategories(categories: List<String>) {
        this.categories = categories
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }
}

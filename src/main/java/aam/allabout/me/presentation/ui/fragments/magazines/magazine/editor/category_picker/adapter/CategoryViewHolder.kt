/*
 * Holds one category row: setCategory stores the string and shows it in the title text, while the
 * click stream built at construction turns each tap into the stored category and pushes it into
 * the shared subject.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.category_picker.adapter

import all.me.core.ui.extensions.ViewClicks
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import io.reactivex.subjects.PublishSubject

class CategoryViewHolder(itemView: View,
                         private val clickSubject: PublishSubject<String>
) : RecyclerView.ViewHolder(itemView) {

    /**
     * A tap before setCategory would read this unset lateinit and throw.
     */
    private lateinit var category: String

    init {
        // Each click on the item emits the bound category
        ViewClicks.clicks(itemView)
                .map { category }
                .subscribe(clickSubject)
    }

    fun setCategory(category: String) {
        this.category = category

        val view = itemView.findViewById<SafeTextView>(R.id.category_title_text)
        view.setText(category)
    }
}

/*
 * Binds the post text field. It chooses the hint from the author collection and pipes every text
 * change to the shared subject.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.adapter.holder

import aam.allabout.me.R.id as ViewIds
import aam.allabout.me.presentation.ui.fragments.create_post.adapter.item.CreatePostInputItem
import all.me.app.utils.ListTypes
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.extensions.textChanges
import all.me.core.ui.widgets.safe.SafeEditText
import android.view.View
import app.allabout.me.R
import io.reactivex.subjects.PublishSubject

class CreatePostInputHolder(itemView: View, subject: PublishSubject<String>?) : BaseViewHolder<CreatePostInputItem>(itemView) {

    /**
     * The subscription is made once, when the holder is constructed, so a null subject leaves the
     * field without any text stream. Each change first updates the divider and is then passed on.
     */
    init {
        subject?.let { subject ->
            itemView.findViewById<SafeEditText>(ViewIds.inputEditText)
                    .textChanges()
                    .doOnNext(InputDividerVisibilityConsumer(itemView))
                    .subscribe(subject)
        }
    }

    override fun bind(data: CreatePostInputItem, payloads: List<String>?) {
        // Collections of users get the post hint, and all other collections get the magazine hint.
        val inputHint = if (ListTypes.isUsers(data.authorCollection)) R.string.post_empty_hint else R.string.magazine_write_text_hint

        itemView.findViewById<SafeEditText>(ViewIds.inputEditText).hint = LocaleUtils.getString(inputHint)
        itemView.findViewById<SafeEditText>(ViewIds.inputEditText).setText(data.text)
    }
}

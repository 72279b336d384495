/*
 * Fills a placeholder row for a magazine that cannot show posts. The title and hint come from the
 * magazine's private, open, active and public flags, and a recover button appears when canRecover
 * holds. bind stores the magazine, fills the views, then calls subscribeLayout. onLayoutChanged
 * turns button clicks into ItemClick events that carry the magazine.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.adapter.holder

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.models.MagazineDeleted as DeletedItem
import aam.allabout.me.util.setTextWithEmailHandler
import all.me.app.model.magazine.Magazine
import all.me.app.ui.widgets.buttons.ButtonPresets
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.setVisible as setVisibleIf
import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView
import all.me.core.ui.widgets.buttons.MeButtonOld
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R
import org.jetbrains.anko.imageResource

class MagazineRecoverHolder(itemView: View) :
    BaseViewHolder<DeletedItem>(itemView) {

    override fun canResize() = true

    lateinit var magazine: Magazine

    override fun bind(data: DeletedItem, payloads: List<String>?) {
        magazine = data.magazine
        bindEmptyState()
        subscribeLayout()
    }

    override fun onLayoutChanged() {
        layoutChanges?.let { postLayoutChanges ->
            itemView.findViewById<MeButtonOld>(R.id.shimmerButton).clicks().map { ItemClick(magazine, 300) }
                .subscribe(postLayoutChanges)
        }
    }

    private fun bindEmptyState() {
        itemView.findViewById<ImageView>(R.id.iconView).imageResource = R.drawable.ic_no_post
        itemView.findViewById<TextView>(R.id.titleView).text = LocaleUtils.getString(getTitleRes())
        itemView.findViewById<AutoLinkTextView>(R.id.subtitleView).setTextWithEmailHandler(LocaleUtils.getString(getHintRes()))
        itemView.findViewById<MeButtonOld>(R.id.shimmerButton).apply {
            // For example, a private magazine that is not open shows the button, and a private
            // open one hides it.
            setVisibleIf(canRecover())
            text = LocaleUtils.getString(R.string.magazine_editor_action_recover)
            setBackgroundType(ButtonPresets.regularPreset)
        }
    }

    private fun canRecover(): Boolean {
        return magazine.isPrivate && !magazine.isOpen
    }

    private fun getTitleRes(): Int {
        return when {
            // Only private and open gets the banned title; every other combination, including
            // private and closed, gets the deleted title.
            magazine.isPrivate && magazine.isOpen -> R.string.magazine_my_banned_title_new
            else -> R.string.error_magazine_deleted
        }
    }

    private fun getHintRes(): Int {
        return when {
            // Branches run in order, so private, open and active gives the banned body, and public
            // but not open falls through to the last hint.
            magazine.isPrivate && magazine.isOpen -> R.string.magazine_my_banned_body
            magazine.isPrivate && magazine.isActive -> R.string.magazine_my_deleted_title
            magazine.isPublic && magazine.isOpen -> R.string.magazine_other_banned_title
            else -> R.string.magazine_deleted_other_hint
        }
    }
}

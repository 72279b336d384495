package aam.allabout.me.presentation.ui.fragments.messages.conversations.adapter.holder

import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.BaseViewHolder
import android.view.View

/**
 * Open base holder for conversation-list rows whose bind ignores data and payloads; subclasses
 * supply the real binding.
 */
open class BaseConversationHolder<C : Entity>(itemView: View) : BaseViewHolder<C>(itemView) {

    override fun bind(data: C, payloads: List<String>?) {}
}

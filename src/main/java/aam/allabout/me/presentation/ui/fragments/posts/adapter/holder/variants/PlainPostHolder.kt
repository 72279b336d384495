/*
 * Uses BasePostHolder's binding unchanged, with no overrides or members of its own.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.variants

import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.base.BasePostHolder
import android.view.View

class PlainPostHolder(itemView: View) : BasePostHolder(itemView)

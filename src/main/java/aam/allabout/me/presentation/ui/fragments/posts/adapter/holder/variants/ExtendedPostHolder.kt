/*
 * Adds nothing to BasePostHolder2, and is open so that subclasses can share its view lookups.
 */
package aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.variants

import aam.allabout.me.presentation.ui.fragments.posts.adapter.holder.base.BasePostHolder2
import android.view.View

open class ExtendedPostHolder(itemView: View) : BasePostHolder2(itemView)

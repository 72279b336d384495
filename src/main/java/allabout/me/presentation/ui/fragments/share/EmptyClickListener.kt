/*
 * A do-nothing click listener; setting it makes a view absorb taps without reacting.
 */
package allabout.me.presentation.ui.fragments.share

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}

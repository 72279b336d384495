/*
 * Turns the app bar scroll fraction into the collapsed title's alpha, using the list's view
 * heights. It returns 0 if any height is zero. Otherwise it returns (offset − margin share) / name
 * share, unclamped, so the result can be negative or above 1.
 */
package app.allabout.me.presentation.ui.fragments.profile

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class ScrollOffsetCalculator(private val offset: Float) : Function3<RecyclerView, View, View, Float> {

    override fun invoke(recyclerView: RecyclerView, marginView: View, nameView: View): Float {
        return when {
            marginView.height == 0 || recyclerView.height == 0 || nameView.height == 0 -> 0f
            else -> {
                // Example: with a list of 1000, a margin of 200 and a name of 100, the shares are
                // 0.2 and 0.1. Offset 0.3 then gives 1.
                val marginHeight = marginView.height.toFloat() / recyclerView.height.toFloat()
                val nameHeight = nameView.height.toFloat() / recyclerView.height.toFloat()
                (offset - marginHeight) / nameHeight
            }
        }
    }
}

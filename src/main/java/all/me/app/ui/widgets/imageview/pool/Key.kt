package all.me.app.ui.widgets.imageview.pool

import all.me.app.model.adapter.RoundCornerType
import android.graphics.RectF

/**
 * Cache key of a corner shape: its bounds, rounded corners and radius.
 */
data class Key(
    val bounds: RectF,
    val roundCornerType: RoundCornerType,
    val cornerSize: Float
)

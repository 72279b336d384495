/*
 * Returns one shared corner outline per distinct bounds, corner type and radius, built on the
 * first request.
 */
package all.me.app.ui.widgets.imageview.pool

import all.me.app.model.adapter.RoundCornerType
import android.graphics.Path
import android.graphics.RectF

/**
 * Corner outlines by Key, built once each and never cleared.
 */
class PathCache : CornerPathFactory() {
    private val paths = mutableMapOf<Key, Path>()

    fun getPath(bounds: RectF, roundCornerType: RoundCornerType, cornerSize: Float): Path {
        // The bounds are copied so that a caller reusing its RectF cannot alter a stored key.
        val key = Key(RectF(bounds), roundCornerType, cornerSize)
        return paths.getOrPut(key) { buildCornerPath(bounds, cornerSize, roundCornerType) }
    }
}

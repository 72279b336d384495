/*
 * Holds a picked image's URL, aspect ratio, optional corner type and column span. The URL serves
 * as the entity id.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.adapter.item

import all.me.app.ui.widgets.imageview.transformation.MeRoundedCorners
import all.me.core.ad.Entity

class CreatePostImageItem(val url: String, val ratio: Float, val cornerType: MeRoundedCorners.CornerType?, val spans: Int) : Entity(url) {

    /**
     * Returns the span count as the kind, so the same URL shown at different widths reports
     * different kinds.
     */
    override fun getKind() = spans

    /**
     * Comparing the ratios with compareTo matches Float.hashCode, including for NaN and the two
     * signed zeros.
     */
    override fun equals(other: Any?) =
            this === other || (other is CreatePostImageItem
                    && url == other.url
                    && ratio.compareTo(other.ratio) == 0
                    && cornerType == other.cornerType
                    && spans == other.spans)

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + ratio.hashCode()
        result = 31 * result + (cornerType?.hashCode() ?: 0)
        result = 31 * result + spans
        return result
    }

    override fun toString() =
            "CreatePostImage(url=$url, ratio=$ratio, cornerType=$cornerType, spans=$spans)"
}

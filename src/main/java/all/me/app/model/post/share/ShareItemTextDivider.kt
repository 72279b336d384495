/*
 * A labelled divider row; as a data class it compares and hashes by type alone.
 */
package all.me.app.model.post.share

import all.me.core.ad.Entity

data class ShareItemTextDivider(
        val type: ShareItemTextDividerTypes
        ) : Entity("ShareItemTextDivider")

/*
 * A loading row for share search that keeps its enabled flag in its own field. The flag starts
 * false and is reached through the overridden setEnabled and isEnabled.
 */
package all.me.app.model.post.share

import all.me.core.ad.Entity

class ShareItemSearchLoading : Entity("ShareItemSearchLoading") {

    private var isEnabled = false

    override fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun isEnabled(): Boolean {
        return isEnabled
    }
}

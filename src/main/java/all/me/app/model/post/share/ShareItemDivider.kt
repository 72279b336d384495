/*
 * A marker row for a plain divider in the share list, passing a constant string to Entity.
 */
package all.me.app.model.post.share

import all.me.core.ad.Entity

class ShareItemDivider : Entity("ShareItemDivider")

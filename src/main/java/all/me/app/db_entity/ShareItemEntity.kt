/*
 * Share target wrapping a user or a chat from JSON, with selection flags and ObjectBox to-one
 * relations to both.
 */
package all.me.app.db_entity

import io.objectbox.BoxStore
import com.google.gson.annotations.SerializedName
import io.objectbox.relation.ToOne

class ShareItemEntity @JvmOverloads constructor(
        @SerializedName("user")
        val user: UserEntity? = null,
        @SerializedName("conversation")
        val chat: ChatEntity? = null
) : BaseEntity() {
    @JvmField @Transient var __boxStore: BoxStore? = null
    var select: Boolean = false

    var selectFromSearch = false

    // Relations are set up by ObjectBox
    lateinit var toOneChat: ToOne<ChatEntity>

    lateinit var toOneUser: ToOne<UserEntity>

    init {
        toOneChat = ToOne(this, ShareItemEntity_.chatRelation)
        toOneUser = ToOne(this, ShareItemEntity_.userRelation)
    }
}

/*
 * Copies display fields from a magazine or a user onto the AuthorEntity with the same id and tags
 * its collection, so one author record can mirror either source; isUsersCollection reads that tag
 * back.
 */
@file:JvmName("AuthorUpdates")

package all.me.app.db_entity.extensions

import all.me.app.db_entity.AuthorEntity
import all.me.app.db_entity.MagazineEntity
import all.me.app.db_entity.UserEntity
import com.orhanobut.logger.Logger

fun AuthorEntity.updateFromMagazine(magazine: MagazineEntity) {
    // Mismatched ids only log an error and leave the author untouched.
    if (id != magazine.id) {
        Logger.e("updateFromMagazine: different ids: $id, ${magazine.id}")
        return
    }
    // The magazine's single status fills the first slot and the second is 0, so a null status
    // gives [0, 0].
    subStatus = listOf(magazine.subStatus ?: 0L, 0L)
    comments = magazine.comments
    title = magazine.title
    privacy = magazine.privacy
    coverEntity = magazine.coverEntity
    name = magazine.name
    defaultName = magazine.defaultName
    avatarEntity = magazine.avatarEntity
    collection = "magazines"
    deleted = magazine.deleted
}

fun AuthorEntity.updateFromUser(user: UserEntity) {
    if (id != user.id) {
        Logger.e("updateFromUser: different ids: $id, ${user.id}")
        return
    }
    subStatus = user.subStatus ?: listOf(0L, 0L)
    fullName = user.fullName
    gender = user.gender
    privacy = user.privacy
    coverEntity = user.coverEntity
    name = user.name
    defaultName = user.defaultName
    avatarEntity = user.avatarEntity
    collection = "users"
    deleted = user.deleted
}

fun AuthorEntity.isUsersCollection() = collection == "users"

/*
 * Holds a chat record in two roles: Gson maps it from JSON through the SerializedName fields, and
 * ObjectBox stores it, with author, meta and users held in the authorDb, metaDb and usersDb
 * relations. copyTimestampFrom merges another ChatEntity into this one. getUsers and getMeta read
 * the relation fields rather than the plain users and meta fields filled from JSON.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.container.AuthoredEntity;
import all.me.core.utils.annotation.Excluded;
import all.me.core.utils.annotation.InternalState;

import com.google.gson.annotations.SerializedName;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.util.List;
import java.util.Objects;

public class ChatEntity  extends AuthoredEntity {

    /**
     * Set by ChatEntityCursor.put after each store; it is transient, so Gson skips it, and
     * ObjectBox relations use it to load their targets.
     */
    transient BoxStore __boxStore;

    @SerializedName("title")
    public String title;
    @SerializedName("avatar")
    public ImageSet avatarEntity;
    @SerializedName("isGroup")
    public Boolean conference;
    @SerializedName("meta")
    public MetaEntity meta;
    @SerializedName("users")
    public List<UserEntity> users;
    @SerializedName("users_db")
    public ToMany<UserEntity> usersDb = new ToMany<>(this, ChatEntity_.usersRelation);
    @SerializedName("meta_db")
    public ToOne<MetaEntity> metaDb = new ToOne<>(this, ChatEntity_.metaRelation);
    @SerializedName("author_db")
    public ToOne<AuthorEntity> authorDb = new ToOne<>(this, ChatEntity_.authorRelation);

    @Excluded
    @InternalState
    public List<ChatUserAction> userActions;

    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T from) {
        super.copyTimestampFrom(from);
        // Throws ClassCastException if from is not a ChatEntity. Only id, conference, title,
        // avatar and userActions are merged; the relations and the plain meta and users fields
        // stay as they are.
        ChatEntity cEntity = ((ChatEntity) from);
        this.id = pickString(this.id, cEntity.id);
        this.conference = pickBoolean(this.conference, cEntity.conference);
        this.title = pickNonNullString(this.title, cEntity.title);
        this.avatarEntity = pickEntity(this.avatarEntity, cEntity.avatarEntity);
        this.userActions = replaceList(this.userActions,cEntity.userActions);
    }

    @Override
    protected AuthorEntity loadAuthor() {
        return authorDb == null ? null : authorDb.getTarget();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChatEntity cEntity = (ChatEntity) o;
        return Objects.equals(id, cEntity.id)
                && Objects.equals(conference, cEntity.conference)
                && Objects.equals(title, cEntity.title)
                && Objects.equals(avatarEntity, cEntity.avatarEntity)
                && Objects.equals(userActions, cEntity.userActions);
    }

    @Override
    public int hashCode() {
        // Hashes only id, which equals also compares, so equal chats always hash alike.
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "ChatEntity{" +
                "id='" + id + '\'' +
                ", conference=" + conference +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * Returns the stored to-many relation, not the users list read from JSON.
     */
    public List<UserEntity> getUsers() {
        return usersDb;
    }

    public MetaEntity getMeta() {
        return metaDb == null ? null : metaDb.getTarget();
    }

}

/*
 * Carries a record with a String id, user and dialog ids, message and unread counts and a join
 * date, read from JSON through Gson annotations and stored with a to-one link to a MessageEntity.
 * copyTimestampFrom merges a second MetaEntity into this one, and equality compares the scalar
 * fields.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

import java.util.Objects;

public class MetaEntity extends IdEntity {

    @SerializedName("user")
    @Expose
    public String userId;
    @SerializedName("dialog")
    @Expose
    public String dialogId;
    @SerializedName("messages")
    @Expose
    public Integer messages;
    @SerializedName("unread")
    @Expose
    public Integer unRead;
    @SerializedName("date_join")
    @Expose
    public Long dateJoin;
    /**
     * lastMsg is the message as parsed from JSON, while lastMsgDb is the stored relation, and
     * getLastMsg reads only lastMsgDb.
     */
    @SerializedName("lastMsg")
    @Expose
    public MessageEntity lastMsg;
    /**
     * MetaEntityCursor fills this after each put; being transient, Gson's default settings skip
     * it.
     */
    transient BoxStore __boxStore;
    @SerializedName("lastMsg_db")
    public ToOne<MessageEntity> lastMsgDb = new ToOne<>(this, MetaEntity_.lastMsgRelation);

    public MetaEntity() {
    }

    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T obj) {
        super.copyTimestampFrom(obj);
        // The cast throws ClassCastException if obj is another BaseEntity type. Each field then
        // goes through a pick helper with this value first and the other's second, and lastMsg and
        // lastMsgDb are left as they are.
        final MetaEntity metaEntity = (MetaEntity) obj;
        this.id = pickString(this.id, metaEntity.id);
        this.userId = pickNonNullString(this.userId, metaEntity.userId);
        this.dialogId = pickNonNullString(this.dialogId, metaEntity.dialogId);
        this.messages = pickInteger(this.messages, metaEntity.messages);
        this.unRead = pickInteger(this.unRead, metaEntity.unRead);
        this.dateJoin = pickLong(this.dateJoin, metaEntity.dateJoin);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MetaEntity that = (MetaEntity) o;
        // timestamp and the last message are not compared, so two records differing only in those
        // are equal.
        return Objects.equals(this.id, that.id)
                && Objects.equals(this.userId, that.userId)
                && Objects.equals(this.dialogId, that.dialogId)
                && Objects.equals(this.messages, that.messages)
                && Objects.equals(this.unRead, that.unRead)
                && Objects.equals(this.dateJoin, that.dateJoin);
    }

    @Override
    public int hashCode() {
        // Hashes only id, which equals already requires to match, so equal objects share a hash;
        // records with the same id but different unRead collide yet stay unequal.
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "MetaEntity{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", dialogId='" + dialogId + '\'' +
                ", sateJoin=" + dateJoin +
                '}';
    }

    public MessageEntity getLastMsg() {
        // Reads through the stored relation, so a lastMsg set only from JSON is not returned here.
        return lastMsgDb == null ? null : lastMsgDb.getTarget();
    }

}

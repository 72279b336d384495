/*
 * Chat message model that Gson fills from JSON and ObjectBox persists. Related authors, posts,
 * audio, parent and forwarded messages are held as plain objects for JSON and as ToOne or ToMany
 * links for the database. copyTimestampFrom folds another copy of the message into this one,
 * equals and hashCode decide identity, and the upload helpers read uploadStatus. The links are
 * built from this object and the relation infos in MessageEntity_ at construction, and
 * MessageEntityCursor sets __boxStore after each put.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.container.AuthoredEntity;

import com.google.gson.annotations.SerializedName;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.util.List;
import java.util.Objects;

public class MessageEntity extends AuthoredEntity {

    @SerializedName("localId")
    public String localId;
    /**
     * The JSON key conversationId maps to dialogId; likewise createdAt feeds dateCreated, and
     * deleted feeds messageDeleteStatus below.
     */
    @SerializedName("conversationId")
    public String dialogId;
    @SerializedName("createdAt")
    public Long dateCreated;
    @SerializedName("delivered")
    public List<String> delivered;
    @SerializedName("seen")
    public List<String> seen;
    @SerializedName("text")
    public String text;
    @SerializedName("type")
    public String type;
    @SerializedName("images")
    public List<ImageSet> images;
    @SerializedName("users")
    public List<UserEntity> users;
    @SerializedName("users_db")
    public ToMany<UserEntity> usersDb = new ToMany<>(this, MessageEntity_.usersRelation);

    public ToOne<MessageEntity> forwardDb = new ToOne<>(this, MessageEntity_.forwardRelation);

    @SerializedName("forward")
    public MessageEntity forward;

    public ToOne<MessageEntity> parentDb = new ToOne<>(this, MessageEntity_.parentRelation);

    @SerializedName("audio_db")
    public ToOne<AudioEntity> audioDb = new ToOne<>(this, MessageEntity_.audioRelation);
    @SerializedName("audio")
    public AudioEntity audio;

    @SerializedName("post_db")
    public ToOne<PostEntity> postDb = new ToOne<>(this, MessageEntity_.postRelation);
    @SerializedName("post")
    public PostEntity post;

    @SerializedName("author_db")
    public ToOne<AuthorEntity> authorDb = new ToOne<>(this, MessageEntity_.authorRelation);

    @SerializedName("parent")
    public MessageEntity parent;

    /**
     * Defaults to true for new objects, and copyTimestampFrom ORs it with the other message's
     * value, so once true it stays true.
     */
    public boolean showInList = true;

    @SerializedName("deleted")
    public MessageDeleteStatus messageDeleteStatus;

    @SerializedName("upload_status")
    public Integer uploadStatus;

    /**
     * Transient, so Java serialization and Gson's default settings skip it; MessageEntityCursor
     * sets it after each put.
     */
    transient BoxStore __boxStore;

    /**
     * entity must be a MessageEntity, or the cast throws ClassCastException. Most fields are
     * overwritten from the other message. delivered and seen go through mergeLists, while post,
     * audio, parent and the delete status go through pickEntity or pickValue, so this object's
     * current values take part in the result.
     */
    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T entity) {
        super.copyTimestampFrom(entity);
        MessageEntity anotherMessage = (MessageEntity) entity;
        id = anotherMessage.id;
        localId = anotherMessage.localId;
        dialogId = anotherMessage.dialogId;
        dateCreated = anotherMessage.dateCreated;
        delivered = mergeLists(delivered, anotherMessage.delivered);
        seen = mergeLists(seen, anotherMessage.seen);
        text = anotherMessage.text;
        type = anotherMessage.type;
        images = anotherMessage.images;
        users = anotherMessage.users;
        // Cleared before addAll, so usersDb ends with the other message's users only, not both
        // sets.
        usersDb.clear();
        usersDb.addAll(anotherMessage.usersDb);
        uploadStatus = anotherMessage.uploadStatus;
        post = pickEntity(post, anotherMessage.post);
        audio = pickEntity(audio, anotherMessage.audio);
        parent = pickEntity(parent, anotherMessage.parent);
        messageDeleteStatus = pickValue(messageDeleteStatus, anotherMessage.messageDeleteStatus);
        // Example: false here and true there gives true; only two false values give false.
        showInList = showInList || anotherMessage.showInList;
    }

    /**
     * Compares id, dialogId, dateCreated, delivered, seen, text, type, images, audio and the
     * delete status. localId, users, post, parent, uploadStatus and showInList do not count, and
     * the getClass check makes instances of different classes unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        MessageEntity other = (MessageEntity) obj;
        return
                Objects.equals(id, other.id)
                        && Objects.equals(dialogId, other.dialogId)
                        && Objects.equals(dateCreated, other.dateCreated)
                        && Objects.equals(delivered, other.delivered)
                        && Objects.equals(seen, other.seen)
                        && Objects.equals(text, other.text)
                        && Objects.equals(type, other.type)
                        && Objects.equals(images, other.images)
                        && Objects.equals(audio, other.audio)
                        && Objects.equals(messageDeleteStatus, other.messageDeleteStatus)
                ;
    }

    /**
     * Hashes id alone; since equals requires equal ids, equal messages get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = Objects.hashCode(id);

        return result;
    }

    @Override
    public String toString() {
        return "MessageEntity{" +
                "id='" + id + '\'' +
                ", dialogId='" + dialogId + '\'' +
                ", users size=" + usersDb.size() +
                ", text='" + text + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * Supplies the author from the authorDb link, or null when the link field is null.
     */
    @Override
    protected AuthorEntity loadAuthor() {
        return authorDb == null ? null : authorDb.getTarget();
    }

    public PostEntity getPostDb() {
        return postDb == null ? null : postDb.getTarget();
    }

    public AudioEntity getAudioDb() {
        return audioDb == null ? null : audioDb.getTarget();
    }

    public List<UserEntity> getUsersDb() {
        return usersDb;
    }

    public MessageEntity getParentDb() {
        return parentDb == null ? null : parentDb.getTarget();
    }

    public MessageEntity getForwardDb() {
        return forwardDb == null ? null : forwardDb.getTarget();
    }

    /**
     * null or 2 counts as finished, and 0 or 1 as uploading in isUploading. Any other value, e.g.
     * 3, is neither.
     */
    public boolean isUploadFinished() {
        return uploadStatus == null || uploadStatus == 2;
    }

    public boolean isUploading() {
        if (uploadStatus == null)
            return false;
        return uploadStatus == 0 || uploadStatus == 1;
    }

    /**
     * Keeps getSelf() from the current status and sets the second argument to true;
     * messageDeleteStatus must be non-null, or this throws NullPointerException.
     */
    public void markDeleted() {
        messageDeleteStatus = new MessageDeleteStatus(messageDeleteStatus.getSelf(), true);
    }
}

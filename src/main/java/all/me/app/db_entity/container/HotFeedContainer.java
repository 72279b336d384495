/*
 * Stores a lang string and a to-many list of posts, kept in PostIdComparator order with the latest
 * getDateEvented first.
 */
package all.me.app.db_entity.container;

import all.me.app.db_entity.BaseEntity;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.comparator.PostIdComparator;

import com.google.gson.annotations.SerializedName;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToMany;

public class HotFeedContainer extends BaseEntity {

    @SerializedName("posts")
    public ToMany<PostEntity> posts = new ToMany<>(this, HotFeedContainer_.postsRelation);

    @SerializedName("lang")
    public String lang;

    public HotFeedContainer(String lang) {
        this.lang = lang;
        posts.setComparator(PostIdComparator.INSTANCE);
    }

    public HotFeedContainer() {
        posts.setComparator(PostIdComparator.INSTANCE);
    }

    /**
     * Set by HotFeedContainerCursor.put before the posts relation is applied. Being transient
     * keeps Java serialization and Gson's default handling from writing it.
     */
    transient BoxStore __boxStore;

}

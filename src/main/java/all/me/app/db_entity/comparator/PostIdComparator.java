/*
 * Orders posts by getDateEvented, latest first, through one shared instance; HotFeedContainer's
 * posts relation sorts with it.
 */
package all.me.app.db_entity.comparator;

import all.me.app.db_entity.PostEntity;

import java.util.Comparator;

public class PostIdComparator implements Comparator<PostEntity> {

    public static PostIdComparator INSTANCE = new PostIdComparator();

    @Override
    public int compare(PostEntity o1, PostEntity o2) {
        return compareById(o1, o2);
    }

    private PostIdComparator() {
    }

    public int compareById(PostEntity p1, PostEntity p2) {
        // The swapped arguments make the order descending: 50 against 30 yields a negative value,
        // which places 50 first.
        return Long.compare(p2.getDateEvented(), p1.getDateEvented());
    }
}

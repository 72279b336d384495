/*
 * Orders posts newest first by dateCreated, through one shared instance.
 */
package all.me.app.db_entity.comparator;

import all.me.app.db_entity.PostEntity;

import java.util.Comparator;

public class PostDateComparator implements Comparator<PostEntity> {

    public static PostDateComparator INSTANCE = new PostDateComparator();

    @Override
    public int compare(PostEntity o1, PostEntity o2) {
        return compareByDateCreated(o1, o2);
    }

    private PostDateComparator() {
    }

    public int compareByDateCreated(PostEntity p1, PostEntity p2) {
        // The arguments are swapped to give descending order: a dateCreated of 200 against 100
        // returns a negative value, so the 200 post comes first.
        return Long.compare(p2.dateCreated, p1.dateCreated);
    }
}

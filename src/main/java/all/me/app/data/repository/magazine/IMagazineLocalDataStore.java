/*
 * Declares the local store contract for magazines, extending the posts local store. It covers
 * saving and reading single magazines, per-language random lists, a magazine's posts, and named
 * magazine collections per profile and query. Every operation returns an RxJava Observable, so
 * both the work and its result arrive through subscription. MagazinesCollection supplies the key
 * prefixes that collection reads, observers and saves must share for the same data to be found
 * again.
 */
package all.me.app.data.repository.magazine;

import all.me.app.data.repository.posts.IPostsLocalDataStore;
import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.PostEntity;

import io.reactivex.Observable;

import java.util.List;

public interface IMagazineLocalDataStore extends IPostsLocalDataStore {
    /**
     * The subscribe flag picks the direction: true subscribes and false unsubscribes, and the
     * updated magazine is emitted.
     */
    Observable<MagazineEntity> subscribeToMagazine(MagazineEntity magazineEntity, boolean subscribe);

    Observable<List<MagazineEntity>> getRandomMagazines(Integer offset, Integer limit, String lang);

    Observable<List<MagazineEntity>> getRandomMagazinesByUser(String lang);

    Observable<Boolean> addMagazineCounter(String magazineId, int diff);

    Observable<List<PostEntity>> getMagazinePosts(String magazineId, Integer offset, Integer limit);

    /**
     * A stored list is identified by the collection, the profile id and the query together; offset
     * and limit select a page from it.
     */
    Observable<List<MagazineEntity>> getMagazineCollection(String profileId, Integer offset, Integer limit, String query, MagazinesCollection collection);

    Observable<Boolean> detachPostFromMagazine(String magazineId, String recordId);

    /**
     * Takes the same three keys as getMagazineCollection but returns a stream of the whole list,
     * not one page.
     */
    Observable<List<MagazineEntity>> observeMagazinesCollection(String profileId, String query, MagazinesCollection collection);

    /**
     * isReplace chooses between overwriting the list stored under these keys and appending this
     * page to it.
     */
    Observable<Boolean> saveMagazinesCollection(String profileId, List<MagazineEntity> magazines, String query, boolean isReplace, MagazinesCollection collection);

    Observable<Boolean> saveRandomMagazines(List<MagazineEntity> ads, String lang);

    Observable<MagazineEntity> saveMagazine(MagazineEntity magazineEntity);

    Observable<MagazineEntity> addToUserCollections(MagazineEntity magazineEntity);

    Observable<MagazineEntity> getMagazine(String magazineId);

    Observable<Boolean> prepareMagazineEntity(MagazineEntity magazineEntity);

    Observable<List<PostEntity>> getMagazinePostsContainer(String id);

    Observable<MagazineEntity> getMagazineById(String id);

    Observable<Boolean> removeMagazine(String id);

    Observable<Boolean> removeMagazineFromCollections(String recordId);

    /**
     * Each constant holds a prefix, and toString appends a dot. For example, USER plus profile id
     * "42" gives the key "MAGAZINES_USER.42".
     */
    public enum MagazinesCollection {
        USER("MAGAZINES_USER"),
        USER_ADMIN("MAGAZINES_USER_ADMIN"),
        NEARBY("MAGAZINES_NEARBY"),
        SEARCH("MAGAZINES_SEARCH"),
        MAGAZINES_SEARCH_GLOBAL("MAGAZINES_MAGAZINES_SEARCH_GLOBAL");

        private final String value;

        private MagazinesCollection(String str) {
            this.value = str;
        }

        // Key prefix of the collection, followed by the owner id
        @Override
        public String toString() {
            return this.value + ".";
        }
    }
}

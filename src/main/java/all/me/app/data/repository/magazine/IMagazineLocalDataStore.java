package all.me.app.data.repository.magazine;

import all.me.app.data.repository.posts.IPostsLocalDataStore;
import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.PostEntity;

import io.reactivex.m;

import java.util.List;

/**
 * Local magazine storage on top of the post store. Magazine lists are kept as named collections
 * that belong to a profile.
 */
public interface IMagazineLocalDataStore extends IPostsLocalDataStore {
    m<MagazineEntity> subscribeToMagazine(MagazineEntity magazineEntity, boolean subscribe);

    m<List<MagazineEntity>> getRandomMagazines(Integer offset, Integer limit, String lang);

    m<List<MagazineEntity>> getRandomMagazinesByUser(String lang);

    m<Boolean> addMagazineCounter(String magazineId, int diff);

    m<List<PostEntity>> getMagazinePosts(String magazineId, Integer offset, Integer limit);

    m<List<MagazineEntity>> getMagazineCollection(String profileId, Integer offset, Integer limit, String query, MagazinesCollection collection);

    m<Boolean> detachPostFromMagazine(String magazineId, String recordId);

    m<List<MagazineEntity>> observeMagazinesCollection(String profileId, String query, MagazinesCollection collection);

    m<Boolean> saveMagazinesCollection(String profileId, List<MagazineEntity> magazines, String query, boolean isReplace, MagazinesCollection collection);

    m<Boolean> saveRandomMagazines(List<MagazineEntity> ads, String lang);

    m<MagazineEntity> saveMagazine2(MagazineEntity magazineEntity);

    m<MagazineEntity> saveMagazine(MagazineEntity magazineEntity);

    m<MagazineEntity> getMagazine(String magazineId);

    m<Boolean> prepareMagazineEntity(MagazineEntity magazineEntity);

    m<List<PostEntity>> getMagazinePostsContainer(String id);

    m<MagazineEntity> getMagazineById(String id);

    m<Boolean> removeMagazine(String id);

    m<Boolean> removeMagazineFromCollections(String recordId);

    /**
     * The strings are stored as key prefixes, so renaming a value makes collections saved under
     * the old prefix unreachable.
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

/*
 * Declares the reactive user save that app data stores provide, and names the user lists whose
 * tags stores use to find their cached search rows.
 */
package all.me.app.data;

import all.me.app.db_entity.UserEntity;

import io.reactivex.Observable;

public interface IAppBaseLocalDataStore {

    /**
     * Each constant's tag begins with USERS_, which the prefix query in notifyAllUserCollections
     * depends on. USERS_SEARCH_GLOBAL carries USERS_ twice.
     */
    enum UserCollection {
        SUBSCRIBERS("USERS_SUBSCRIBERS"),
        SUBSCRIPTIONS("USERS_SUBSCRIPTIONS"),
        CONTACTS("USERS_CONTACTS"),
        MEMBERS("USERS_MEMBERS"),
        NEARBY("USERS_NEARBY"),
        POST_LIKES("USERS_POST_LIKES"),
        POST_LIKES_SHORT("USERS_POST_LIKES_SHORT"),
        POST_CONNECTS("USERS_POST_CONNECTS"),
        USERS_SEARCH("USERS_SEARCH"),
        USERS_SEARCH_GLOBAL("USERS_USERS_SEARCH_GLOBAL"),
        PRODUCT_LIKES("USERS_PRODUCT_LIKES"),
        PRODUCT_LIKES_SHORT("USERS_PRODUCT_LIKES_SHORT");

        private final String prefix;

        UserCollection(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public String toString() {
            // A dot is appended, so SUBSCRIBERS prints as "USERS_SUBSCRIBERS.". A postfix added
            // after it stays separated from the name.
            return prefix + ".";
        }
    }

    Observable<UserEntity> saveUser(UserEntity userEntity);
}

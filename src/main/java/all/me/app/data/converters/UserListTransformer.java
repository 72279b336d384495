/*
 * Maps an ObjectBox query result of search entries to users: transform casts the raw result to a
 * list, and loadUsers passes the item ids of the first entry to the loader given at construction.
 */
package all.me.app.data.converters;

import all.me.app.db_entity.UserEntity;
import all.me.app.db_entity.internal.SearchEntity;

import io.reactivex.functions.Function;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Collections;
import java.util.List;

public class UserListTransformer implements io.objectbox.reactive.DataTransformer {

    private Function<List<Long>, List<UserEntity>> userLoader;

    @Override
    public Object transform(Object searchEntities) throws Exception {
        return loadUsers((List) searchEntities);
    }

    public UserListTransformer(Function<List<Long>, List<UserEntity>> loader) {
        userLoader = loader;
    }

    public List<UserEntity> loadUsers(List<SearchEntity> searchEntities) throws Exception {
        if (searchEntities.isEmpty()) {
            return Collections.emptyList();
        } else {
            // Only the first search entry is read, so ids held by any later entries never reach
            // the loader.
            return userLoader.apply(searchEntities.get(0).getItemsIds());
        }
    }
}

/*
 * Maps an ObjectBox query result of search entries to the magazines they point to: transform casts
 * the raw result to a list and hands it to loadMagazines, which passes the item ids of the first
 * entry to the loader given at construction.
 */
package all.me.app.data.converters;

import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.internal.SearchEntity;

import io.reactivex.functions.Function;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Collections;
import java.util.List;

public class MagazineListTransformer implements io.objectbox.reactive.DataTransformer {

    private Function<List<Long>, List<MagazineEntity>> magazineLoader;

    @Override
    public Object transform(Object searchEntities) throws Exception {
        return loadMagazines((List) searchEntities);
    }

    public MagazineListTransformer(Function<List<Long>, List<MagazineEntity>> loader) {
        magazineLoader = loader;
    }

    public List<MagazineEntity> loadMagazines(List<SearchEntity> searchEntities) throws Exception {
        // When the query found no search entry, an empty list is returned and the loader is not
        // called.
        if (searchEntities.isEmpty()) {
            return Collections.emptyList();
        } else {
            return magazineLoader.apply(searchEntities.get(0).getItemsIds());
        }
    }
}

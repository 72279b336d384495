/*
 * ObjectBox entity that pairs a lang string with a to-many relation to MagazineEntity rows, both
 * also named for Gson. Every constructor chains to the no-argument one, so the magazines field is
 * set to a ToMany right after construction. copyTimestampFrom merges another instance of the same
 * class into this one.
 */
package all.me.app.db_entity.dto;

import all.me.app.db_entity.BaseEntity;
import all.me.app.db_entity.MagazineEntity;

import com.google.gson.annotations.SerializedName;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToMany;

import java.util.List;

public class RandomMagazinesEntityDb extends BaseEntity {
    @SerializedName("magazines")
    public ToMany<MagazineEntity> magazines;

    @SerializedName("lang")
    public String lang;

    public RandomMagazinesEntityDb() {
        // The ToMany is bound to this entity and to the relation metadata from
        // RandomMagazinesEntityDb_, which is how it reaches its rows.
        magazines = new ToMany<>(this, RandomMagazinesEntityDb_.magazinesRelation);
    }

    public RandomMagazinesEntityDb(String lang) {
        this();
        this.lang = lang;
    }

    public RandomMagazinesEntityDb(String lang, List<MagazineEntity> magazines) {
        this(lang);
        this.magazines.addAll(magazines);
    }

    /**
     * Set by RandomMagazinesEntityDbCursor.put; being transient, Gson leaves it out of JSON.
     */
    transient BoxStore __boxStore;

    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T from) {
        super.copyTimestampFrom(from);
        // Throws ClassCastException if from is a different BaseEntity subclass, after the
        // superclass copy has already run.
        RandomMagazinesEntityDb otherEntity = (RandomMagazinesEntityDb) from;
        lang = pickNonNullString(lang, otherEntity.lang);
        magazines = replaceToMany(magazines, otherEntity.magazines);
    }
}

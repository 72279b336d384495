/*
 * Static metadata that describes RandomMagazinesEntityDb to ObjectBox: the entity class and name,
 * its three properties, the id getter, the cursor factory and the magazines relation. The cursor
 * reads its property ids from here, and the entity's ToMany is built from magazinesRelation.
 */
package all.me.app.db_entity.dto;

import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.MagazineEntity_;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

public final class RandomMagazinesEntityDb_ implements EntityInfo<RandomMagazinesEntityDb> {
    public static final Class<RandomMagazinesEntityDb> entityClass = RandomMagazinesEntityDb.class;
    public static final CursorFactory<RandomMagazinesEntityDb> cursorFactory = new RandomMagazinesEntityDbCursor.RandomMagazinesEntityDbCursorFactory();
    static final RandomMagazinesEntityDbIdGetter idGetter = new RandomMagazinesEntityDbIdGetter();
    /**
     * instance must be created before the Property and RelationInfo fields below, because static
     * fields initialise in order and those pass instance in; moving it lower would hand them null.
     */
    public static final RandomMagazinesEntityDb_ instance = new RandomMagazinesEntityDb_();
    /**
     * Arguments are the owning entity, position in allProperties, property id, Java type and name,
     * then for the id property an id flag and the database name; primaryId sits at position 0 with
     * id 1.
     */
    public static final Property<RandomMagazinesEntityDb> primaryIdProperty = new Property<>(instance, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<RandomMagazinesEntityDb> timestampProperty = new Property<>(instance, 1, 2, long.class, "timestamp");
    public static final Property<RandomMagazinesEntityDb> langProperty = new Property<>(instance, 2, 3, String.class, "lang");
    public static final Property<RandomMagazinesEntityDb>[] allProperties = new Property[]{primaryIdProperty, timestampProperty, langProperty};
    public static final Property<RandomMagazinesEntityDb> idProperty = primaryIdProperty;
    /**
     * The ToManyGetter gives ObjectBox the entity's magazines list so it can read the relation
     * from an object; the target side comes from MagazineEntity_.
     */
    public static final RelationInfo<RandomMagazinesEntityDb, MagazineEntity> magazinesRelation = new RelationInfo<>(instance, MagazineEntity_.INSTANCE, new ToManyGetter<RandomMagazinesEntityDb>() {
        @Override
        public List<MagazineEntity> getToMany(RandomMagazinesEntityDb entity) {
            return entity.magazines;
        }
    }, 1);

    static final class RandomMagazinesEntityDbIdGetter implements IdGetter<RandomMagazinesEntityDb> {
        @Override
        public long getId(RandomMagazinesEntityDb object) {
            // Reads getPrimaryId, the same field that primaryIdProperty declares as the id.
            return object.getPrimaryId();
        }
    }

    @Override
    public Class<RandomMagazinesEntityDb> getEntityClass() {
        return entityClass;
    }

    /**
     * The entity name and getDbName return the same string.
     */
    @Override
    public String getEntityName() {
        return "RandomMagazinesEntityDb";
    }

    @Override
    public int getEntityId() {
        return 1;
    }

    @Override
    public Property<RandomMagazinesEntityDb>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public CursorFactory<RandomMagazinesEntityDb> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<RandomMagazinesEntityDb> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public IdGetter<RandomMagazinesEntityDb> getIdGetter() {
        return idGetter;
    }

    @Override
    public String getDbName() {
        return "RandomMagazinesEntityDb";
    }
}

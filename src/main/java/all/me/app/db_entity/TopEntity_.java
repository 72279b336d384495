/*
 * Describes TopEntity to ObjectBox: six properties keyed by primaryId, two relations that map
 * magazine1Id and magazine2Id to MagazineEntity through getters reading the entity's ToOne fields,
 * the cursor factory and the key getter. TopEntity builds its ToOne fields from the two
 * RelationInfo constants, and TopEntityCursor reads property ids from here. Static fields
 * initialise top to bottom, so their order matters.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.PhotoImageListEntityConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class TopEntity_ implements EntityInfo<TopEntity> {
    public static final Class<TopEntity> entityClass = TopEntity.class;
    public static final CursorFactory<TopEntity> cursorFactory = new TopEntityCursor.Factory();

    static final PrimaryKeyGetter idGetter = new PrimaryKeyGetter();
    /**
     * instance must be created before the properties and relations below, which all pass it in;
     * moving this line lower would hand them null.
     */
    public static final TopEntity_ instance = new TopEntity_();

    // Properties

    public static final Property<TopEntity> primaryIdProperty = new Property<>(TopEntity_.instance, 0, 1, long.class, "primaryId", true, "primaryId");
    /**
     * The second number is the property id that TopEntityCursor uses as its slot index; the first
     * is the position in allProperties.
     */
    public static final Property<TopEntity> timestampProperty = new Property<>(TopEntity_.instance, 1, 2, long.class, "timestamp");
    public static final Property<TopEntity> idProperty = new Property<>(TopEntity_.instance, 2, 3, String.class, "id");
    /**
     * Stored as a String column; PhotoImageListEntityConverter maps it to and from the List field.
     */
    public static final Property<TopEntity> photosProperty = new Property<>(TopEntity_.instance, 3, 4, String.class, "photos", false, "photos", PhotoImageListEntityConverter.class, List.class);
    public static final Property<TopEntity> magazine1IdProperty = new Property<>(TopEntity_.instance, 4, 5, long.class, "magazine1Id", true);
    public static final Property<TopEntity> magazine2IdProperty = new Property<>(TopEntity_.instance, 5, 6, long.class, "magazine2Id", true);

    @SuppressWarnings("unchecked")
    public static final Property<TopEntity>[] allProperties = new Property[]{primaryIdProperty, timestampProperty, idProperty, photosProperty, magazine1IdProperty, magazine2IdProperty};
    public static final Property<TopEntity> primaryProperty = primaryIdProperty;

    /**
     * Must follow magazine1IdProperty, which it reads during static initialisation.
     */
    public static final RelationInfo<TopEntity, MagazineEntity> magazine1Relation =
            new RelationInfo<>(TopEntity_.instance, MagazineEntity_.INSTANCE,
                    magazine1IdProperty, new ToOneGetter<TopEntity>() {
                @Override
                public ToOne<MagazineEntity> getToOne(TopEntity entity) {
                    return entity.magazine1;
                }
            });
    public static final RelationInfo<TopEntity, MagazineEntity> magazine2Relation =
            new RelationInfo<>(TopEntity_.instance, MagazineEntity_.INSTANCE,
                    magazine2IdProperty, new ToOneGetter<TopEntity>() {
                @Override
                public ToOne<MagazineEntity> getToOne(TopEntity entity) {
                    return entity.magazine2;
                }
            });

    @Override
    public Class<TopEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "TopEntity";
    }

    @Override
    public int getEntityId() {
        return 16;
    }

    @Override
    public Property<TopEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<TopEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<TopEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<TopEntity> getIdProperty() {
        // The key is the long primaryId, not the String id, which is an ordinary column.
        return primaryIdProperty;
    }

    @Override
    public String getDbName() {
        return "TopEntity";
    }

    /**
     * Serves both getIdGetter and TopEntityCursor.getId, so both read the key from getPrimaryId.
     */
    static final class PrimaryKeyGetter implements IdGetter<TopEntity> {
        @Override
        public long getId(TopEntity object) {
            return object.getPrimaryId();
        }
    }
}

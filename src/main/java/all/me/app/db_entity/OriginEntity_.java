/*
 * Describes OriginEntity to ObjectBox: seven properties, one to-one author relation, the cursor
 * factory and the id getter. The static block builds the properties, lists them in ordinal order,
 * then links authorDbIdProperty to AuthorEntity_ to form authorDbRelation. OriginEntity's authorDb
 * field and OriginEntityCursor's indices rely on these objects. INSTANCE exists before the block
 * runs because each Property and the relation take it as owner.
 */
package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class OriginEntity_ implements EntityInfo<OriginEntity> {
    public static final Property<OriginEntity>[] allProperties;
    public static final RelationInfo<OriginEntity, AuthorEntity> authorDbRelation;
    public static final Property<OriginEntity> authorDbIdProperty;
    public static final Property<OriginEntity> collectionProperty;
    public static final Property<OriginEntity> dateCreatedProperty;
    public static final Class<OriginEntity> entityClass = OriginEntity.class;
    public static final CursorFactory<OriginEntity> cursorFactory = new OriginEntityCursor.OriginEntityCursorFactory();
    static final OriginEntityIdGetter idGetter = new OriginEntityIdGetter();
    /**
     * Declared above the static block, which reads it, because static initialisers run in text
     * order.
     */
    public static final OriginEntity_ INSTANCE = new OriginEntity_();
    public static final Property<OriginEntity> idProperty;
    public static final Property<OriginEntity> primaryProperty;
    public static final Property<OriginEntity> primaryIdProperty;
    public static final Property<OriginEntity> subStatusProperty;
    public static final Property<OriginEntity> timestampProperty;

    static {
        OriginEntity_ originEntity_ = INSTANCE;
        // Ordinals run from 0 to 6 and match the positions in allProperties; ids run from 1 to 7
        // and are the column keys the cursor writes. The seven-argument form with true marks
        // primaryId as the id property.
        primaryIdProperty = new Property<>(originEntity_, 0, 1, Long.TYPE, "primaryId", true, "primaryId");
        timestampProperty = new Property<>(originEntity_, 1, 2, Long.TYPE, "timestamp");
        idProperty = new Property<>(originEntity_, 2, 3, String.class, "id");
        collectionProperty = new Property<>(originEntity_, 3, 4, String.class, "collection");
        // dateCreated and subStatus use Long.class, so they may be null, and the cursor then skips
        // them.
        dateCreatedProperty = new Property<>(originEntity_, 4, 5, Long.class, "dateCreated");
        subStatusProperty = new Property<>(originEntity_, 5, 6, Long.class, "subStatus");
        // The author key column is kept in a local so that allProperties and authorDbRelation
        // share the same instance.
        Property<OriginEntity> property = new Property<>(originEntity_, 6, 7, Long.TYPE, "authorDbId", true);
        authorDbIdProperty = property;
        allProperties = new Property[]{primaryIdProperty, timestampProperty, idProperty, collectionProperty, dateCreatedProperty, subStatusProperty, property};
        primaryProperty = primaryIdProperty;
        // The getter lets ObjectBox reach each object's authorDb ToOne; AuthorEntity_.__INSTANCE
        // supplies the target's entity info.
        authorDbRelation = new RelationInfo<>(originEntity_, AuthorEntity_.__INSTANCE, property, new ToOneGetter<OriginEntity>() {
            @Override
            public ToOne<AuthorEntity> getToOne(OriginEntity entity) {
                return entity.authorDb;
            }
        });
    }

    @Override // io.objectbox.EntityInfo
    public Property<OriginEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override // io.objectbox.EntityInfo
    public CursorFactory<OriginEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<OriginEntity> getIdProperty() {
        // The key is primaryId, a long, not the String id.
        return primaryIdProperty;
    }

    @Override // io.objectbox.EntityInfo
    public String getDbName() {
        return "OriginEntity";
    }

    @Override // io.objectbox.EntityInfo
    public Class<OriginEntity> getEntityClass() {
        return entityClass;
    }

    @Override // io.objectbox.EntityInfo
    public int getEntityId() {
        return 11;
    }

    @Override // io.objectbox.EntityInfo
    public String getEntityName() {
        return "OriginEntity";
    }

    @Override // io.objectbox.EntityInfo
    public IdGetter<OriginEntity> getIdGetter() {
        return idGetter;
    }

    /**
     * Reads getPrimaryId; OriginEntityCursor.getKey goes through this getter.
     */
    static final class OriginEntityIdGetter implements IdGetter<OriginEntity> {
        OriginEntityIdGetter() {
        }

        @Override // io.objectbox.internal.IdGetter
        public long getId(OriginEntity object) {
            return object.getPrimaryId();
        }
    }
}

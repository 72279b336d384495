/*
 * Describes TransactionEntity to ObjectBox: fourteen properties keyed by primaryId, relations that
 * map authorDbId to AuthorEntity and targetDbId to TargetEntity through getters reading the
 * entity's ToOne fields, the cursor factory and the key getter. TransactionEntity builds authorDb
 * and targetDb from the two RelationInfo constants, and TransactionEntityCursor reads property ids
 * from here. Static fields initialise top to bottom, so instance must exist before the properties,
 * and the id properties before the relations.
 */
package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class TransactionEntity_ implements EntityInfo<TransactionEntity> {
    public static final Class<TransactionEntity> entityClass = TransactionEntity.class;
    public static final CursorFactory<TransactionEntity> cursorFactory = new TransactionEntityCursor.Factory();

    static final PrimaryKeyGetter idGetter = new PrimaryKeyGetter();
    public static final TransactionEntity_ instance = new TransactionEntity_();

    // Properties
    public static final Property<TransactionEntity> primaryIdProperty = new Property<>(TransactionEntity_.instance, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<TransactionEntity> timestampProperty = new Property<>(TransactionEntity_.instance, 1, 2, long.class, "timestamp");
    public static final Property<TransactionEntity> idProperty = new Property<>(TransactionEntity_.instance, 2, 3, String.class, "id");
    /**
     * The first number is the position in allProperties and the second the property id the cursor
     * uses; ids do not follow positions, e.g. amount sits at 3 with id 14 and authorDbId at 12
     * with id 8.
     */
    public static final Property<TransactionEntity> amountProperty = new Property<>(TransactionEntity_.instance, 3, 14, Double.class, "amount");
    public static final Property<TransactionEntity> stateProperty = new Property<>(TransactionEntity_.instance, 4, 5, String.class, "state");
    public static final Property<TransactionEntity> startProperty = new Property<>(TransactionEntity_.instance, 5, 6, Long.class, "start");
    public static final Property<TransactionEntity> modifiedProperty = new Property<>(TransactionEntity_.instance, 6, 7, Long.class, "modified");
    /**
     * type has id 10, so TransactionEntityCursor passes 10 as typeIndex when type is non-null.
     */
    public static final Property<TransactionEntity> typeProperty = new Property<>(TransactionEntity_.instance, 7, 10, Integer.class, "type");
    public static final Property<TransactionEntity> acIdProperty = new Property<>(TransactionEntity_.instance, 8, 11, String.class, "acId");
    public static final Property<TransactionEntity> acTitleProperty = new Property<>(TransactionEntity_.instance, 9, 12, String.class, "acTitle");
    public static final Property<TransactionEntity> blockChainDataAddressProperty = new Property<>(TransactionEntity_.instance, 10, 13, String.class, "blockChainDataAddress");
    public static final Property<TransactionEntity> productNameProperty = new Property<>(TransactionEntity_.instance, 11, 15, String.class, "productName");
    public static final Property<TransactionEntity> authorDbIdProperty = new Property<>(TransactionEntity_.instance, 12, 8, long.class, "authorDbId", true);
    public static final Property<TransactionEntity> targetDbIdProperty = new Property<>(TransactionEntity_.instance, 13, 9, long.class, "targetDbId", true);

    /**
     * Order here matches the positions given as first numbers above: 0 for primaryId through 13
     * for targetDbId.
     */
    @SuppressWarnings("unchecked")
    public static final Property<TransactionEntity>[] allProperties = new Property[]{primaryIdProperty, timestampProperty, idProperty, amountProperty, stateProperty, startProperty, modifiedProperty, typeProperty, acIdProperty, acTitleProperty, blockChainDataAddressProperty, productNameProperty, authorDbIdProperty, targetDbIdProperty};
    public static final Property<TransactionEntity> primaryProperty = primaryIdProperty;

    /**
     * Links authorDbIdProperty to AuthorEntity; the getter returns the entity's authorDb so
     * ObjectBox can reach the ToOne.
     */
    public static final RelationInfo<TransactionEntity, AuthorEntity> authorRelation =
            new RelationInfo<>(TransactionEntity_.instance, AuthorEntity_.__INSTANCE,
                    authorDbIdProperty, new ToOneGetter<TransactionEntity>() {
                @Override
                public ToOne<AuthorEntity> getToOne(TransactionEntity entity) {
                    return entity.authorDb;
                }
            });
    /**
     * Same pattern for targetDb, reading targetDbIdProperty, which must be initialised before this
     * line.
     */
    public static final RelationInfo<TransactionEntity, TargetEntity> targetRelation =
            new RelationInfo<>(TransactionEntity_.instance, TargetEntity_.INSTANCE, targetDbIdProperty,
                    new ToOneGetter<TransactionEntity>() {
                        @Override
                        public ToOne<TargetEntity> getToOne(TransactionEntity entity) {
                            return entity.targetDb;
                        }
                    });

    @Override
    public Class<TransactionEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        return "TransactionEntity";
    }

    @Override
    public int getEntityId() {
        return 17;
    }

    @Override
    public Property<TransactionEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<TransactionEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<TransactionEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<TransactionEntity> getIdProperty() {
        // The key is primaryId; the String id at position 2 is an ordinary column.
        return primaryIdProperty;
    }

    @Override
    public String getDbName() {
        return "TransactionEntity";
    }

    /**
     * Reads the key through getPrimaryId; getIdGetter and TransactionEntityCursor.getId both use
     * it.
     */
    static final class PrimaryKeyGetter implements IdGetter<TransactionEntity> {
        @Override
        public long getId(TransactionEntity object) {
            return object.getPrimaryId();
        }
    }
}

/*
 * Describes the CommentEntity type to ObjectBox: its twelve properties with their ordinals, column
 * ids, Java types and names, the key property, the id getter, the cursor factory, and three to-one
 * relations to author, target and parent entities. Everything is built in static initialisers,
 * with the instance created first because every Property and RelationInfo refers to it.
 * CommentEntityCursor reads its column ids from these properties, so changing an id here changes
 * where the cursor writes each value.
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

public final class CommentEntity_ implements EntityInfo<CommentEntity> {
    public static final Class<CommentEntity> __ENTITY_CLASS = CommentEntity.class;

    public static final CursorFactory<CommentEntity> __CURSOR_FACTORY = new CommentEntityCursor.Factory();

    /**
     * Reads the key through getPrimaryId; CommentEntityCursor uses this same instance as its
     * ID_GETTER.
     */
    static final CommentEntityIdGetter idGetter = new CommentEntityIdGetter();
    /**
     * Assigned at the very start of the static block, because every Property and RelationInfo
     * constructor receives it.
     */
    public static final CommentEntity_ __INSTANCE;

    static final class CommentEntityIdGetter implements IdGetter<CommentEntity> {
        @Override
        public long getId(CommentEntity object) {
            return object.getPrimaryId();
        }
    }

    /**
     * Each property pairs an ordinal, which is its index in __ALL_PROPERTIES, with a column id one
     * higher; for example, textProperty has ordinal 6 and id 7.
     */
    public static final Property<CommentEntity> primaryIdProperty;
    public static final Property<CommentEntity> timestampProperty;
    public static final Property<CommentEntity> idProperty;
    public static final Property<CommentEntity> likesProperty;
    public static final Property<CommentEntity> deletedProperty;
    public static final Property<CommentEntity> dateCreatedProperty;
    public static final Property<CommentEntity> textProperty;
    public static final Property<CommentEntity> imagesProperty;
    public static final Property<CommentEntity> subStatusProperty;
    public static final Property<CommentEntity> authorDbIdProperty;
    public static final Property<CommentEntity> targetDbIdProperty;
    public static final Property<CommentEntity> parentDbIdProperty;

    public static final Property<CommentEntity>[] __ALL_PROPERTIES;
    public static final Property<CommentEntity> primaryKeyProperty;

    static {
        // Must stay first in the block: the Property constructors below read __INSTANCE, which
        // would still be null before this line.
        __INSTANCE = new CommentEntity_();

        // The key property. The true flag and the "primaryId" db name go with it, and both
        // getIdProperty and primaryKeyProperty return it.
        primaryIdProperty =
                new Property<>(CommentEntity_.__INSTANCE, 0, 1, Long.TYPE, "primaryId", true,
                        "primaryId");
        timestampProperty =
                new Property<>(CommentEntity_.__INSTANCE, 1, 2, Long.TYPE, "timestamp");
        idProperty = new Property<>(CommentEntity_.__INSTANCE, 2, 3, String.class, "id");
        likesProperty = new Property<>(CommentEntity_.__INSTANCE, 3, 4, Integer.class, "likes");
        deletedProperty = new Property<>(CommentEntity_.__INSTANCE, 4, 5, Boolean.class, "deleted");
        dateCreatedProperty =
                new Property<>(CommentEntity_.__INSTANCE, 5, 6, Long.class, "dateCreated");
        textProperty = new Property<>(CommentEntity_.__INSTANCE, 6, 7, String.class, "text");
        // Images are kept as a String column. PhotoImageListEntityConverter maps between that
        // String and the List held by the entity, and the cursor calls the same converter on put.
        imagesProperty = new Property<>(CommentEntity_.__INSTANCE, 7, 8, String.class, "images",
                false, "images", PhotoImageListEntityConverter.class, List.class);
        subStatusProperty =
                new Property<>(CommentEntity_.__INSTANCE, 8, 9, Long.class, "subStatus");
        // Holds the author target's key. authorRelation below links it to the authorDb ToOne, and
        // the cursor fills it from authorDb.getTargetId().
        authorDbIdProperty =
                new Property<>(CommentEntity_.__INSTANCE, 9, 10, Long.TYPE, "authorDbId", true);
        targetDbIdProperty =
                new Property<>(CommentEntity_.__INSTANCE, 10, 11, Long.TYPE, "targetDbId", true);
        parentDbIdProperty =
                new Property<>(CommentEntity_.__INSTANCE, 11, 12, Long.TYPE, "parentDbId", true);

        // Entries must follow the ordinals, since each property's ordinal is its index in this
        // array.
        __ALL_PROPERTIES = new Property[]{
                primaryIdProperty,
                timestampProperty,
                idProperty,
                likesProperty,
                deletedProperty,
                dateCreatedProperty,
                textProperty,
                imagesProperty,
                subStatusProperty,
                authorDbIdProperty,
                targetDbIdProperty,
                parentDbIdProperty
        };

        // Same object as primaryIdProperty; it is kept as a second name for the key column.
        primaryKeyProperty = primaryIdProperty;
    }

    /**
     * Java runs static initialisers in text order, so these relations must stay below the static
     * block that sets __INSTANCE and the id properties; placed above it, they would receive nulls.
     */
    public static final RelationInfo<CommentEntity, AuthorEntity> authorRelation =
            new RelationInfo<>(__INSTANCE, AuthorEntity_.__INSTANCE,
                    authorDbIdProperty, new ToOneGetter<CommentEntity>() {
                @Override
                public ToOne<AuthorEntity> getToOne(CommentEntity entity) {
                    return entity.authorDb;
                }
            });
    public static final RelationInfo<CommentEntity, TargetEntity> targetRelation =
            new RelationInfo<>(__INSTANCE, TargetEntity_.INSTANCE,
                    targetDbIdProperty, new ToOneGetter<CommentEntity>() {
                @Override
                public ToOne<TargetEntity> getToOne(CommentEntity entity) {
                    return entity.targetDb;
                }
            });
    public static final RelationInfo<CommentEntity, ParentEntity> parentRelation =
            new RelationInfo<>(__INSTANCE, ParentEntity_.INSTANCE,
                    parentDbIdProperty, new ToOneGetter<CommentEntity>() {
                @Override
                public ToOne<ParentEntity> getToOne(CommentEntity entity) {
                    return entity.parentDb;
                }
            });

    @Override
    public Property<CommentEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<CommentEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<CommentEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Property<CommentEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public Class<CommentEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "CommentEntity";
    }

    @Override
    public String getDbName() {
        return "CommentEntity";
    }

    /**
     * The entity's id in the store model, fixed here as 3; the number is not derived from anything
     * in this class.
     */
    @Override
    public int getEntityId() {
        return 3;
    }
}

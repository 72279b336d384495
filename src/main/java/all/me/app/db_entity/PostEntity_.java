/*
 * Describes PostEntity to ObjectBox: static Property constants give each stored field a position,
 * a stored id, a Java type and a name, and three RelationInfo constants tie the authorDb, originDb
 * and parentDb ToOne fields to the long properties holding their target ids. The EntityInfo
 * methods hand the same shared static objects to the store, and cursors for this entity come from
 * the factory nested in PostEntityCursor.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.PhotoImageListEntityConverter;
import all.me.app.db_entity.converter.list.VideoListEntityConverter;
import all.me.core.db_entity.converter.DoubleListTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Properties for entity "PostEntity".
 */
public final class PostEntity_ implements EntityInfo<PostEntity> {

    public static final Class<PostEntity> entityClass = PostEntity.class;

    public static final String __ENTITY_NAME = "PostEntity";

    public static final int __ENTITY_ID = 13;

    public static final String __DB_NAME = "PostEntity";

    /**
     * Built once when the class loads; getCursorFactory returns this same instance every time.
     */
    public static final io.objectbox.internal.CursorFactory<PostEntity> cursorFactory = new PostEntityCursor.CursorFactory();

    /**
     * Package-private, so other classes in all.me.app.db_entity can reuse it; it reads the key
     * from getPrimaryId.
     */
    static final PostEntityIdGetter idGetter = new PostEntityIdGetter();

    /**
     * Must be initialised before the Property fields below, because each of them passes instance
     * to its constructor; static fields initialise top to bottom, so moving this line lower would
     * hand them null.
     */
    public static final PostEntity_ instance = new PostEntity_();

    /**
     * The first number is the property's position, equal to its index in allProperties, and the
     * second is the stored id exposed as .id; the true flag and repeated name belong to the
     * primary key, which getIdProperty and primaryKeyProperty also return.
     */
    public static final Property<PostEntity> primaryIdProperty = new Property<>(instance, 0, 1, long.class, "primaryId", true, "primaryId");

    public static final Property<PostEntity> timestampProperty = new Property<>(instance, 1, 2, long.class, "timestamp");

    public static final Property<PostEntity> idProperty = new Property<>(instance, 2, 3, String.class, "id");

    /**
     * The boxed Long here, and the Integer and Boolean types below, describe fields that may hold
     * null, while primaryId and timestamp use primitive long.
     */
    public static final Property<PostEntity> dateCreatedProperty = new Property<>(instance, 3, 4, Long.class, "dateCreated");

    public static final Property<PostEntity> dateEventedProperty = new Property<>(instance, 4, 5, Long.class, "dateEvented");

    public static final Property<PostEntity> typeProperty = new Property<>(instance, 5, 6, Integer.class, "type");

    public static final Property<PostEntity> connectsProperty = new Property<>(instance, 6, 7, Integer.class, "connects");

    public static final Property<PostEntity> commentCountProperty = new Property<>(instance, 7, 8, Integer.class, "commentCount");

    public static final Property<PostEntity> likesProperty = new Property<>(instance, 8, 9, Integer.class, "likes");

    public static final Property<PostEntity> deletedProperty = new Property<>(instance, 9, 10, Boolean.class, "deleted");

    public static final Property<PostEntity> sealedProperty = new Property<>(instance, 10, 11, Boolean.class, "sealed");

    public static final Property<PostEntity> sizeProperty = new Property<>(instance, 11, 12, Integer.class, "size");

    public static final Property<PostEntity> subStatusProperty = new Property<>(instance, 12, 13, Long.class, "subStatus");

    public static final Property<PostEntity> textProperty = new Property<>(instance, 13, 14, String.class, "text");

    /**
     * The column itself is a String: PhotoImageListEntityConverter turns the entity's List into
     * that String and back, so the database never stores the list type directly.
     */
    public static final Property<PostEntity> imagesProperty = new Property<>(instance, 14, 15, String.class, "images", false, "images", PhotoImageListEntityConverter.class, List.class);

    public static final Property<PostEntity> videosProperty = new Property<>(instance, 15, 16, String.class, "videos", false, "videos", VideoListEntityConverter.class, List.class);

    /**
     * geoPoint goes through DoubleListTypeConverter, so a list of numbers is kept as a single
     * String value.
     */
    public static final Property<PostEntity> geoPointProperty = new Property<>(instance, 16, 17, String.class, "geoPoint", false, "geoPoint", DoubleListTypeConverter.class, List.class);

    public static final Property<PostEntity> geoPlaceProperty = new Property<>(instance, 17, 18, String.class, "geoPlace");

    /**
     * From here the stored id stops tracking the position: acId sits at position 18 with id 23,
     * and the three relation ids that follow take ids 19 to 21, so a lookup by id must not assume
     * id equals position plus one.
     */
    public static final Property<PostEntity> acIdProperty = new Property<>(instance, 18, 23, String.class, "acId");

    public static final Property<PostEntity> acStateProperty = new Property<>(instance, 19, 24, String.class, "acState");

    public static final Property<PostEntity> authorDbIdProperty = new Property<>(instance, 20, 19, long.class, "authorDbId", true);

    public static final Property<PostEntity> originDbIdProperty = new Property<>(instance, 21, 20, long.class, "originDbId", true);

    public static final Property<PostEntity> parentDbIdProperty = new Property<>(instance, 22, 21, long.class, "parentDbId", true);

    /**
     * Each entry sits at the index given by its first constructor argument, 0 through 22.
     */
    public static final Property<PostEntity>[] allProperties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            idProperty,
            dateCreatedProperty,
            dateEventedProperty,
            typeProperty,
            connectsProperty,
            commentCountProperty,
            likesProperty,
            deletedProperty,
            sealedProperty,
            sizeProperty,
            subStatusProperty,
            textProperty,
            imagesProperty,
            videosProperty,
            geoPointProperty,
            geoPlaceProperty,
            acIdProperty,
            acStateProperty,
            authorDbIdProperty,
            originDbIdProperty,
            parentDbIdProperty
    };

    /**
     * An alias of primaryIdProperty; both names refer to one object.
     */
    public static final Property<PostEntity> primaryKeyProperty = primaryIdProperty;

    /**
     * Links PostEntity to AuthorEntity: authorDbIdProperty holds the target's id, and the getter
     * returns the authorDb ToOne of a given post.
     */
    public static final RelationInfo<PostEntity, AuthorEntity> authorRelation = new RelationInfo<>(instance, AuthorEntity_.__INSTANCE,
            PostEntity_.authorDbIdProperty,
            new ToOneGetter<PostEntity>() {
                @Override
                public ToOne<AuthorEntity> getToOne(PostEntity entity) {
                    return entity.authorDb;
                }
            });

    /**
     * Same pattern for OriginEntity, keyed by originDbIdProperty and reading the originDb field.
     */
    public static final RelationInfo<PostEntity, OriginEntity> originRelation = new RelationInfo<>(instance, OriginEntity_.INSTANCE,
            PostEntity_.originDbIdProperty,
            new ToOneGetter<PostEntity>() {
                @Override
                public ToOne<OriginEntity> getToOne(PostEntity entity) {
                    return entity.originDb;
                }
            });

    /**
     * Same pattern for ParentEntity, keyed by parentDbIdProperty and reading the parentDb field.
     */
    public static final RelationInfo<PostEntity, ParentEntity> parentRelation = new RelationInfo<>(instance, ParentEntity_.INSTANCE,
            PostEntity_.parentDbIdProperty,
            new ToOneGetter<PostEntity>() {
                @Override
                public ToOne<ParentEntity> getToOne(PostEntity entity) {
                    return entity.parentDb;
                }
            });

    @Override
    public Class<PostEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Property<PostEntity>[] getAllProperties() {
        // Returns the shared array itself, not a copy, so writing into the result changes it for
        // every later caller.
        return allProperties;
    }

    @SuppressWarnings("unchecked")
    @Override
    public io.objectbox.internal.IdGetter<PostEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public io.objectbox.internal.CursorFactory<PostEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<PostEntity> getIdProperty() {
        // The same object as primaryKeyProperty.
        return primaryIdProperty;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Gives ObjectBox the key of a PostEntity by reading getPrimaryId, the field described by
     * primaryIdProperty.
     */
    static final class PostEntityIdGetter implements io.objectbox.internal.IdGetter<PostEntity> {
        @Override
        public long getId(PostEntity object) {
            return object.getPrimaryId();
        }
    }

    /**
     * Public no-argument constructor, used to build the static instance.
     */
    public PostEntity_() {}
}

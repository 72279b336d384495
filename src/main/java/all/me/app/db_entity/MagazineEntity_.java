/*
 * Describes how ObjectBox stores MagazineEntity: one Property per persisted field, plus the id
 * getter, the cursor factory and two to-one relations. All of them are reached through INSTANCE
 * and the EntityInfo getters. The store reads getAllProperties to map each field to its property
 * id, uses getIdGetter to read an object's key, and uses getCursorFactory to open cursors that
 * read and write entities. Static fields initialize from top to bottom, so INSTANCE must exist
 * before any Property that takes it, and allProperties and the relations must follow the
 * Properties they reference.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.AvatarEntityConverter;
import all.me.app.db_entity.converter.CoverEntityConverter;
import all.me.core.db_entity.converter.DoubleListTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class MagazineEntity_ implements EntityInfo<MagazineEntity> {

    public static final Class<MagazineEntity> entityClass = MagazineEntity.class;

    /**
     * Factory nested in MagazineEntityCursor, returned by getCursorFactory so the store can open
     * cursors for this entity.
     */
    public static final CursorFactory<MagazineEntity> cursorFactory =
            new MagazineEntityCursor.Factory();

    /**
     * Package-private, so it is visible to other classes in this package; getIdGetter returns this
     * single shared instance.
     */
    static final MagazineIdGetter idGetter = new MagazineIdGetter();

    /**
     * Declared ahead of every Property because static initializers run in textual order; moved
     * below them, each Property would receive a null entity info.
     */
    public static final MagazineEntity_ INSTANCE = new MagazineEntity_();
    /**
     * Arguments are entity info, ordinal, property id, Java type and field name, then for the key
     * an id flag and a database name. Across all 32 properties the id is ordinal plus one, e.g.
     * ordinal 0 has id 1 and ordinal 31 has id 32. This one is flagged as the id, and
     * getIdProperty and primaryProperty both point to it.
     */
    public static final Property<MagazineEntity> primaryIdProperty
            = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");
    public static final Property<MagazineEntity> timestampProperty
            = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");
    public static final Property<MagazineEntity> idProperty
            = new Property<>(INSTANCE, 2, 3, String.class, "id");
    public static final Property<MagazineEntity> commentsProperty
            = new Property<>(INSTANCE, 3, 4, Integer.class, "comments");
    public static final Property<MagazineEntity> postCountProperty
            = new Property<>(INSTANCE, 4, 5, Integer.class, "postCount");
    public static final Property<MagazineEntity> subscribersProperty
            = new Property<>(INSTANCE, 5, 6, Integer.class, "subscribers");
    public static final Property<MagazineEntity> blacklistProperty
            = new Property<>(INSTANCE, 6, 7, Integer.class, "blacklist");
    public static final Property<MagazineEntity> adminsProperty
            = new Property<>(INSTANCE, 7, 8, Integer.class, "admins");
    public static final Property<MagazineEntity> modersProperty
            = new Property<>(INSTANCE, 8, 9, Integer.class, "moders");
    public static final Property<MagazineEntity> suspendedProperty
            = new Property<>(INSTANCE, 9, 10, Integer.class, "suspended");
    public static final Property<MagazineEntity> invitedProperty
            = new Property<>(INSTANCE, 10, 11, Integer.class, "invited");
    public static final Property<MagazineEntity> privacyProperty
            = new Property<>(INSTANCE, 11, 12, Integer.class, "privacy");
    public static final Property<MagazineEntity> dateCreatedProperty
            = new Property<>(INSTANCE, 12, 13, Long.class, "dateCreated");
    public static final Property<MagazineEntity> deletedProperty
            = new Property<>(INSTANCE, 13, 14, Boolean.class, "deleted");
    public static final Property<MagazineEntity> urlProperty
            = new Property<>(INSTANCE, 14, 15, String.class, "url");
    public static final Property<MagazineEntity> descriptionProperty
            = new Property<>(INSTANCE, 15, 16, String.class, "description");
    public static final Property<MagazineEntity> detailsProperty
            = new Property<>(INSTANCE, 16, 17, String.class, "details");
    /**
     * Stored as a String column: CoverEntityConverter turns the CoverEntity value into that string
     * and back, and false says it is not the id.
     */
    public static final Property<MagazineEntity> coverEntityProperty
            = new Property<>(INSTANCE, 17, 18, String.class, "coverEntity", false, "coverEntity", CoverEntityConverter.class, CoverEntity.class);
    public static final Property<MagazineEntity> categoryProperty
            = new Property<>(INSTANCE, 18, 19, Integer.class, "category");
    public static final Property<MagazineEntity> titleProperty
            = new Property<>(INSTANCE, 19, 20, String.class, "title");
    /**
     * Same converter pattern as coverEntity, with AvatarEntityConverter for AvatarEntity values.
     */
    public static final Property<MagazineEntity> avatarEntityProperty
            = new Property<>(INSTANCE, 20, 21, String.class, "avatarEntity", false, "avatarEntity", AvatarEntityConverter.class, AvatarEntity.class);
    public static final Property<MagazineEntity> defaultNameProperty
            = new Property<>(INSTANCE, 21, 22, String.class, "defaultName");
    public static final Property<MagazineEntity> nameProperty
            = new Property<>(INSTANCE, 22, 23, String.class, "name");
    public static final Property<MagazineEntity> dateDeletedProperty
            = new Property<>(INSTANCE, 23, 24, Long.class, "dateDeleted");
    public static final Property<MagazineEntity> dateRecoveredProperty
            = new Property<>(INSTANCE, 24, 25, Long.class, "dateRecovered");
    public static final Property<MagazineEntity> subStatusProperty
            = new Property<>(INSTANCE, 25, 26, Long.class, "subStatus");
    public static final Property<MagazineEntity> collectionProperty
            = new Property<>(INSTANCE, 26, 27, String.class, "collection");
    public static final Property<MagazineEntity> verifiedProperty
            = new Property<>(INSTANCE, 27, 28, Boolean.class, "verified");
    /**
     * The List value is kept in one String column through DoubleListTypeConverter.
     */
    public static final Property<MagazineEntity> geoPointProperty
            = new Property<>(INSTANCE, 28, 29, String.class, "geoPoint", false, "geoPoint", DoubleListTypeConverter.class, List.class);
    public static final Property<MagazineEntity> geoPlaceProperty
            = new Property<>(INSTANCE, 29, 30, String.class, "geoPlace");
    /**
     * These two long properties carry an extra true flag and hold the target ids that
     * authorRelation and geoPlaceRelation below read and write.
     */
    public static final Property<MagazineEntity> authorDbIdProperty
            = new Property<>(INSTANCE, 30, 31, long.class, "authorDbId", true);
    public static final Property<MagazineEntity> geoPlaceDbIdProperty
            = new Property<>(INSTANCE, 31, 32, long.class, "geoPlaceDbId", true);

    /**
     * Listed in ordinal order, so position i in the array is the property with ordinal i. The
     * unchecked cast is needed because Java cannot create a generic array directly.
     */
    @SuppressWarnings("unchecked")
    public static final Property<MagazineEntity>[] allProperties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            idProperty,
            commentsProperty,
            postCountProperty,
            subscribersProperty,
            blacklistProperty,
            adminsProperty,
            modersProperty,
            suspendedProperty,
            invitedProperty,
            privacyProperty,
            dateCreatedProperty,
            deletedProperty,
            urlProperty,
            descriptionProperty,
            detailsProperty,
            coverEntityProperty,
            categoryProperty,
            titleProperty,
            avatarEntityProperty,
            defaultNameProperty,
            nameProperty,
            dateDeletedProperty,
            dateRecoveredProperty,
            subStatusProperty,
            collectionProperty,
            verifiedProperty,
            geoPointProperty,
            geoPlaceProperty,
            authorDbIdProperty,
            geoPlaceDbIdProperty
    };
    /**
     * Second name for the key property, the same object as primaryIdProperty.
     */
    public static final Property<MagazineEntity> primaryProperty = primaryIdProperty;
    /**
     * Links a MagazineEntity to an AuthorEntity. The target id is stored in authorDbIdProperty,
     * and the getter hands ObjectBox the entity's authorDb ToOne so it can resolve or set the
     * target.
     */
    public static final RelationInfo<MagazineEntity, AuthorEntity> authorRelation = new RelationInfo<>(INSTANCE, AuthorEntity_.__INSTANCE, MagazineEntity_.authorDbIdProperty,
            new ToOneGetter<MagazineEntity>() {
                @Override
                public ToOne<AuthorEntity> getToOne(MagazineEntity entity) {
                    return entity.authorDb;
                }
            });
    /**
     * Same pattern for PlaceEntity, keyed by geoPlaceDbIdProperty and reached through the entity's
     * geoPlaceDb field.
     */
    public static final RelationInfo<MagazineEntity, PlaceEntity> geoPlaceRelation = new RelationInfo<>(INSTANCE, PlaceEntity_.INSTANCE, MagazineEntity_.geoPlaceDbIdProperty,
            new ToOneGetter<MagazineEntity>() {
                @Override
                public ToOne<PlaceEntity> getToOne(MagazineEntity entity) {
                    return entity.geoPlaceDb;
                }
            });

    @Override
    public Class<MagazineEntity> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        // getDbName returns the same string, so the stored name and the entity name match.
        return "MagazineEntity";
    }

    @Override
    public int getEntityId() {
        // Constant entity id within the ObjectBox model; if it is changed, it no longer matches
        // the entity id the model was built with.
        return 10;
    }

    @Override
    public Property<MagazineEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<MagazineEntity> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<MagazineEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<MagazineEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public String getDbName() {
        return "MagazineEntity";
    }

    /**
     * Reads the key through getPrimaryId, the same value primaryIdProperty describes; in ObjectBox
     * a key of 0 marks an object the store has not yet given an id.
     */
    static final class MagazineIdGetter implements IdGetter<MagazineEntity> {
        @Override
        public long getId(MagazineEntity object) {
            return object.getPrimaryId();
        }
    }
}

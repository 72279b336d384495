/*
 * Describes NotificationEntity to ObjectBox: the property table, three to-one and two to-many
 * relations, the cursor factory and the id getter. The static block builds each Property and
 * collects them into allProperties in ordinal order. It then wires the to-one relations to the key
 * columns it just built, so the cursor's static indices and its put can refer to them. INSTANCE
 * exists before the block runs because every Property and RelationInfo takes it as owner. The
 * getters only return these prebuilt objects.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.AdCampaignShortConverter;
import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class NotificationEntity_ implements EntityInfo<NotificationEntity> {
    public static final Property<NotificationEntity>[] allProperties;
    public static final Class<NotificationEntity> entityClass = NotificationEntity.class;
    /**
     * Built during class initialisation; NotificationEntityCursor's nested factory is
     * package-private, which is enough because both classes share a package.
     */
    public static final CursorFactory<NotificationEntity> cursorFactory = new all.me.app.db_entity.NotificationEntityCursor.NotificationEntityCursorFactory();
    static final NotificationEntityIdGetter idGetter = new NotificationEntityIdGetter();
    /**
     * Must stay above the static block: static initialisers run in text order, and the block reads
     * INSTANCE into a local before building any property.
     */
    public static final NotificationEntity_ INSTANCE = new NotificationEntity_();
    public static final Property<NotificationEntity> adCampaignProperty;
    public static final RelationInfo<NotificationEntity, CommentEntity> commentDbRelation;
    public static final Property<NotificationEntity> commentDbIdProperty;
    public static final Property<NotificationEntity> dateCreatedProperty;
    public static final Property<NotificationEntity> dateSortedProperty;
    public static final Property<NotificationEntity> dateUpdatedProperty;
    public static final Property<NotificationEntity> groupedProperty;
    public static final Property<NotificationEntity> idProperty;
    public static final RelationInfo<NotificationEntity, MagazineEntity> magazinesDbRelation;
    public static final RelationInfo<NotificationEntity, PostEntity> postsDbRelation;
    public static final RelationInfo<NotificationEntity, ProductCommentEntity> productCommentDbRelation;
    public static final Property<NotificationEntity> productCommentDbIdProperty;
    public static final RelationInfo<NotificationEntity, ProductEntity> productDbRelation;
    public static final Property<NotificationEntity> productDbIdProperty;
    public static final Property<NotificationEntity> primaryProperty;
    public static final Property<NotificationEntity> readProperty;
    public static final Property<NotificationEntity> timestampProperty;
    public static final Property<NotificationEntity> typeProperty;
    public static final Property<NotificationEntity> userCountProperty;
    public static final Property<NotificationEntity> userIdsProperty;
    public static final Property<NotificationEntity> blockTypeProperty;
    public static final Property<NotificationEntity> categoryProperty;
    public static final Property<NotificationEntity> primaryIdProperty;

    static {
        NotificationEntity_ notificationEntity_ = INSTANCE;
        // The arguments are owner, ordinal, id, type and name. The ordinal is the position in
        // allProperties, while the id is the column key the cursor writes, and the two can differ:
        // dateSorted has ordinal 9 and id 15, but read has ordinal 10 and id 10. The
        // seven-argument form with true marks primaryId as the id property, matching
        // getIdProperty.
        primaryIdProperty = new Property<>(notificationEntity_, 0, 1, Long.TYPE, "primaryId", true, "primaryId");
        timestampProperty = new Property<>(notificationEntity_, 1, 2, Long.TYPE, "timestamp");
        idProperty = new Property<>(notificationEntity_, 2, 3, String.class, "id");
        typeProperty = new Property<>(notificationEntity_, 3, 4, Integer.TYPE, "type");
        groupedProperty = new Property<>(notificationEntity_, 4, 5, Boolean.TYPE, "grouped");
        blockTypeProperty = new Property<>(notificationEntity_, 5, 6, String.class, "blockType");
        categoryProperty = new Property<>(notificationEntity_, 6, 7, String.class, "category");
        dateCreatedProperty = new Property<>(notificationEntity_, 7, 8, Long.TYPE, "dateCreated");
        dateUpdatedProperty = new Property<>(notificationEntity_, 8, 9, Long.TYPE, "dateUpdated");
        dateSortedProperty = new Property<>(notificationEntity_, 9, 15, Long.TYPE, "dateSorted");
        readProperty = new Property<>(notificationEntity_, 10, 10, Boolean.TYPE, "read");
        // userCount uses the nullable Integer.class, unlike the primitive Integer.TYPE of type,
        // which is why the cursor can skip it when null.
        userCountProperty = new Property<>(notificationEntity_, 11, 11, Integer.class, "userCount");
        // The converter class and custom type keep the List and the IdTitleEntity as String
        // columns, using the same converters the cursor applies in put.
        userIdsProperty = new Property<>(notificationEntity_, 12, 13, String.class, "userIds", false, "userIds", LongListTypeConverter.class, List.class);
        adCampaignProperty = new Property<>(notificationEntity_, 13, 12, String.class, "adCampaign", false, "adCampaign", AdCampaignShortConverter.class, IdTitleEntity.class);
        // The three relation key columns are also kept in locals, so allProperties and the
        // RelationInfo objects below share the same Property instances.
        Property<NotificationEntity> property = new Property<>(notificationEntity_, 14, 14, Long.TYPE, "productDbId", true);
        productDbIdProperty = property;
        Property<NotificationEntity> property2 = new Property<>(notificationEntity_, 15, 16, Long.TYPE, "productCommentDbId", true);
        productCommentDbIdProperty = property2;
        Property<NotificationEntity> property3 = new Property<>(notificationEntity_, 16, 17, Long.TYPE, "commentDbId", true);
        commentDbIdProperty = property3;
        // The order must follow the ordinals 0 to 16, from primaryId to commentDbId.
        allProperties = new Property[]{primaryIdProperty, timestampProperty, idProperty, typeProperty, groupedProperty, blockTypeProperty, categoryProperty, dateCreatedProperty, dateUpdatedProperty, dateSortedProperty, readProperty, userCountProperty, userIdsProperty, adCampaignProperty, property, property2, property3};
        primaryProperty = primaryIdProperty;
        // Each to-one RelationInfo ties this entity, the target's entity info, the column holding
        // the target key and a getter for the ToOne field. The cursor's put reads these same ToOne
        // fields when storing targets.
        productDbRelation = new RelationInfo<>(notificationEntity_, ProductEntity_.info, property, new ToOneGetter<NotificationEntity>() {
            @Override
            public ToOne<ProductEntity> getToOne(NotificationEntity entity) {
                return entity.productDb;
            }
        });
        productCommentDbRelation = new RelationInfo<>(notificationEntity_, ProductCommentEntity_.instance, property2, new ToOneGetter<NotificationEntity>() {
            @Override
            public ToOne<ProductCommentEntity> getToOne(NotificationEntity entity) {
                return entity.productCommentDb;
            }
        });
        commentDbRelation = new RelationInfo<>(notificationEntity_, CommentEntity_.__INSTANCE, property3, new ToOneGetter<NotificationEntity>() {
            @Override
            public ToOne<CommentEntity> getToOne(NotificationEntity entity) {
                return entity.commentDb;
            }
        });
        // The to-many relations have no key column in this entity: a getter and a trailing number
        // are passed instead of a property. The cursor applies their changes only after the owner
        // has a key.
        postsDbRelation = new RelationInfo<>(notificationEntity_, PostEntity_.instance, new ToManyGetter<NotificationEntity>() {
            @Override
            public List<PostEntity> getToMany(NotificationEntity entity) {
                return entity.postsDb;
            }
        }, 10);
        magazinesDbRelation = new RelationInfo<>(notificationEntity_, MagazineEntity_.INSTANCE, new ToManyGetter<NotificationEntity>() {
            @Override
            public List<MagazineEntity> getToMany(NotificationEntity entity) {
                return entity.magazinesDb;
            }
        }, 11);
    }

    @Override // io.objectbox.EntityInfo
    public Property<NotificationEntity>[] getAllProperties() {
        return allProperties;
    }

    @Override // io.objectbox.EntityInfo
    public CursorFactory<NotificationEntity> getCursorFactory() {
        return cursorFactory;
    }

    /**
     * The key is primaryId, a long, not the String id field.
     */
    @Override
    public Property<NotificationEntity> getIdProperty() {
        return primaryIdProperty;
    }

    @Override // io.objectbox.EntityInfo
    public String getDbName() {
        return "NotificationEntity";
    }

    @Override // io.objectbox.EntityInfo
    public Class<NotificationEntity> getEntityClass() {
        return entityClass;
    }

    /**
     * A fixed number returned as is; it is not derived from the property table.
     */
    @Override // io.objectbox.EntityInfo
    public int getEntityId() {
        return 31;
    }

    @Override // io.objectbox.EntityInfo
    public String getEntityName() {
        return "NotificationEntity";
    }

    @Override // io.objectbox.EntityInfo
    public IdGetter<NotificationEntity> getIdGetter() {
        return idGetter;
    }

    /**
     * Reads getPrimaryId. NotificationEntityCursor.getKey goes through this getter, so both report
     * the same key.
     */
    static final class NotificationEntityIdGetter implements IdGetter<NotificationEntity> {
        NotificationEntityIdGetter() {
        }

        @Override // io.objectbox.internal.IdGetter
        public long getId(NotificationEntity object) {
            return object.getPrimaryId();
        }
    }
}

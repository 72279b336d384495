/*
 * Describes PostsContainer to ObjectBox: five properties with ordinals 0 to 4 and ids 1 to 5, the
 * primary key, the cursor factory, the id getter, and a to-many relation to PostEntity.
 * PostsContainerCursor takes its index constants from these property ids. The relation's getter
 * exposes the entity's posts list for relation writes.
 */
package all.me.app.db_entity.container;

import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.PostEntity_;
import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

public final class PostsContainer_ implements EntityInfo<PostsContainer> {

    public static final Class<PostsContainer> entityClass = PostsContainer.class;

    public static final CursorFactory<PostsContainer> cursorFactory = new PostsContainerCursor.PostsContainerCursorFactory();

    static final PostsContainerIdGetter idGetter = new PostsContainerIdGetter();

    /**
     * Must come before every Property and the RelationInfo below, since they take it and static
     * fields initialize in source order.
     */
    public static final PostsContainer_ INSTANCE = new PostsContainer_();

    public static final Property<PostsContainer> primaryIdProperty = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");

    public static final Property<PostsContainer> timestampProperty = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");

    public static final Property<PostsContainer> collectionProperty = new Property<>(INSTANCE, 2, 3, String.class, "collection");

    /**
     * A String property named id, with property id 4. primaryIdProperty, not this one, is the key
     * that getIdProperty returns.
     */
    public static final Property<PostsContainer> idProperty = new Property<>(INSTANCE, 3, 4, String.class, "id");

    /**
     * Stored as a String column through LongListTypeConverter, while the entity field is a
     * List<Long>.
     */
    public static final Property<PostsContainer> postIdsProperty = new Property<>(INSTANCE, 4, 5, String.class, "postIds", false, "postIds", LongListTypeConverter.class, List.class);

    /**
     * Placed after all five properties; placed earlier, it would hold nulls.
     */
    public static final Property<PostsContainer>[] allProperties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            collectionProperty,
            idProperty,
            postIdsProperty
    };

    public static final Property<PostsContainer> primaryKeyProperty = primaryIdProperty;

    /**
     * Binds PostsContainer to PostEntity_.instance. The anonymous getter returns entity.posts, the
     * list that PostsContainerCursor.put hands to checkApplyToManyToDb.
     */
    public static final RelationInfo<PostsContainer, PostEntity> postsRelation =
            new RelationInfo<>(INSTANCE, PostEntity_.instance, new ToManyGetter<PostsContainer>() {
                @Override
                public List<PostEntity> getToMany(PostsContainer entity) {
                    return entity.posts;
                }
            }, 12);

    @Override
    public Class<PostsContainer> getEntityClass() {
        return entityClass;
    }

    @Override
    public Property<PostsContainer>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<PostsContainer> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<PostsContainer> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<PostsContainer> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public String getEntityName() {
        return "PostsContainer";
    }

    @Override
    public int getEntityId() {
        return 33;
    }

    @Override
    public String getDbName() {
        return "PostsContainer";
    }

    static final class PostsContainerIdGetter implements IdGetter<PostsContainer> {
        @Override
        public long getId(PostsContainer object) {
            // Returns the long primary id, not the String id property.
            return object.getPrimaryId();
        }
    }

}

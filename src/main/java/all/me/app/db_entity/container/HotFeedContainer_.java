/*
 * Describes HotFeedContainer to ObjectBox: primary id, timestamp and lang properties, the cursor
 * factory and id getter, and a to-many relation from the container to PostEntity.
 * HotFeedContainerCursor reads its index constants from these property ids. The entity's posts
 * ToMany is bound to postsRelation.
 */
package all.me.app.db_entity.container;

import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.PostEntity_;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

public final class HotFeedContainer_ implements EntityInfo<HotFeedContainer> {

    public static final Class<HotFeedContainer> entityClass = HotFeedContainer.class;

    public static final CursorFactory<HotFeedContainer> cursorFactory = new HotFeedContainerCursor.HotFeedContainerCursorFactory();

    static final HotFeedContainerIdGetter idGetter = new HotFeedContainerIdGetter();

    /**
     * Created before the Property and RelationInfo constants that take it. Static fields
     * initialize in source order, so a lower position would pass them null.
     */
    public static final HotFeedContainer_ INSTANCE = new HotFeedContainer_();

    public static final Property<HotFeedContainer> primaryIdProperty = new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");

    public static final Property<HotFeedContainer> timestampProperty = new Property<>(INSTANCE, 1, 2, long.class, "timestamp");

    /**
     * Property id 3, so HotFeedContainerCursor.langIndex is 3.
     */
    public static final Property<HotFeedContainer> langProperty = new Property<>(INSTANCE, 2, 3, String.class, "lang");

    /**
     * Must follow the three properties; placed earlier, it would contain nulls.
     */
    public static final Property<HotFeedContainer>[] allProperties = new Property[]{
            primaryIdProperty,
            timestampProperty,
            langProperty
    };

    public static final Property<HotFeedContainer> primaryKeyProperty = primaryIdProperty;

    /**
     * Links INSTANCE to PostEntity_.instance. Its getter returns entity.posts, which is the ToMany
     * that HotFeedContainer binds to this relation and that the cursor's put applies.
     */
    public static final RelationInfo<HotFeedContainer, PostEntity>
            postsRelation = new RelationInfo<>(INSTANCE, PostEntity_.instance, new ToManyGetter<HotFeedContainer>() {
        @Override
        public List<PostEntity> getToMany(HotFeedContainer entity) {
            return entity.posts;
        }
    }, 21);

    @Override
    public Class<HotFeedContainer> getEntityClass() {
        return entityClass;
    }

    @Override
    public Property<HotFeedContainer>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<HotFeedContainer> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<HotFeedContainer> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<HotFeedContainer> getIdProperty() {
        return primaryIdProperty;
    }

    @Override
    public String getEntityName() {
        return "HotFeedContainer";
    }

    @Override
    public int getEntityId() {
        return 49;
    }

    @Override
    public String getDbName() {
        return "HotFeedContainer";
    }

    static final class HotFeedContainerIdGetter implements IdGetter<HotFeedContainer> {
        @Override
        public long getId(HotFeedContainer object) {
            // Returns getPrimaryId, the key the cursor passes to collect.
            return object.getPrimaryId();
        }
    }

}

/*
 * Describes AdCampaignEntity to ObjectBox: its entity name and id, every stored property with
 * position, numeric id and type, the primary key, the cursor factory, and the two to-one relations
 * to AuthorEntity and PostEntity. AdCampaignEntityCursor reads property ids from here, and the
 * relation objects tie each ToOne to the id property that stores its target. Statics initialize in
 * declaration order, so instance exists before the properties and relations that pass it along.
 */
package all.me.app.db_entity;

import all.me.core.db_entity.converter.IntListTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Properties for entity AdCampaignEntity. Can be used for QueryBuilder and for referencing DB names.
 */
public final class AdCampaignEntity_ implements EntityInfo<AdCampaignEntity> {

	public static final Class<AdCampaignEntity> entityClass = AdCampaignEntity.class;
	public static final CursorFactory<AdCampaignEntity> cursorFactory = new AdCampaignEntityCursor.AdCampaignEntityCursorFactory();

    /**
     * Shared with the cursor, whose getId delegates to it.
     */
    static final AdCampaignEntityIdGetter idGetter = new AdCampaignEntityIdGetter();

	/**
	 * Declared above the properties and relations, which read it during static initialization;
	 * placed below them, it would still be null there.
	 */
	public static final AdCampaignEntity_ instance = new AdCampaignEntity_();

	// Properties
	public static final Property<AdCampaignEntity> primaryIdProperty = new Property<>(AdCampaignEntity_.instance, 0, 1, long.class, "primaryId", true, "primaryId");
	/**
	 * Property ids here run one above positions; budget, for example, is at position 11 with id
	 * 12, and the cursor sends the id.
	 */
	public static final Property<AdCampaignEntity> timestampProperty = new Property<>(AdCampaignEntity_.instance, 1, 2, long.class, "timestamp");
	public static final Property<AdCampaignEntity> idProperty = new Property<>(AdCampaignEntity_.instance, 2, 3, String.class, "id");
	public static final Property<AdCampaignEntity> titleProperty = new Property<>(AdCampaignEntity_.instance, 3, 4, String.class, "title");
	public static final Property<AdCampaignEntity> priceProperty = new Property<>(AdCampaignEntity_.instance, 4, 5, double.class, "price");
	public static final Property<AdCampaignEntity> stateProperty = new Property<>(AdCampaignEntity_.instance, 5, 6, String.class, "state");
	public static final Property<AdCampaignEntity> dateProperty = new Property<>(AdCampaignEntity_.instance, 6, 7, long.class, "date");
	public static final Property<AdCampaignEntity> viewsTotalProperty = new Property<>(AdCampaignEntity_.instance, 7, 8, int.class, "viewsTotal");
	public static final Property<AdCampaignEntity> viewsTodayProperty = new Property<>(AdCampaignEntity_.instance, 8, 9, int.class, "viewsToday");
	public static final Property<AdCampaignEntity> viewsCountedProperty = new Property<>(AdCampaignEntity_.instance, 9, 10, int.class, "viewsCounted");
	public static final Property<AdCampaignEntity> balanceProperty = new Property<>(AdCampaignEntity_.instance, 10, 11, double.class, "balance");
	public static final Property<AdCampaignEntity> budgetProperty = new Property<>(AdCampaignEntity_.instance, 11, 12, double.class, "budget");
	public static final Property<AdCampaignEntity> daysProperty = new Property<>(AdCampaignEntity_.instance, 12, 13, int.class, "days");
	public static final Property<AdCampaignEntity> viewsProperty = new Property<>(AdCampaignEntity_.instance, 13, 14, int.class, "views");
	public static final Property<AdCampaignEntity> buttonTypeProperty = new Property<>(AdCampaignEntity_.instance, 14, 15, int.class, "buttonType");
	public static final Property<AdCampaignEntity> urlProperty = new Property<>(AdCampaignEntity_.instance, 15, 16, String.class, "url");
	/**
	 * Stored as a String but exposed as a List through IntListTypeConverter; the cursor applies
	 * the same converter type when writing.
	 */
	public static final Property<AdCampaignEntity> genderProperty = new Property<>(AdCampaignEntity_.instance, 16, 17, String.class, "gender", false, "gender", IntListTypeConverter.class, List.class);
	public static final Property<AdCampaignEntity> ageFromProperty = new Property<>(AdCampaignEntity_.instance, 17, 18, int.class, "ageFrom");
	public static final Property<AdCampaignEntity> ageToProperty = new Property<>(AdCampaignEntity_.instance, 18, 19, int.class, "ageTo");
	public static final Property<AdCampaignEntity> langProperty = new Property<>(AdCampaignEntity_.instance, 19, 20, String.class, "lang");
	/**
	 * Uses the same string-backed List conversion as gender.
	 */
	public static final Property<AdCampaignEntity> magsCategoryProperty = new Property<>(AdCampaignEntity_.instance, 20, 21, String.class, "magsCategory", false, "magsCategory", IntListTypeConverter.class, List.class);
	public static final Property<AdCampaignEntity> geoPlaceProperty = new Property<>(AdCampaignEntity_.instance, 21, 22, String.class, "geoPlace");
	/**
	 * Holds the AuthorEntity row id behind authorRelation; the cursor fills it from
	 * getAuthorDb().getTargetId().
	 */
	public static final Property<AdCampaignEntity> authorDbIdProperty = new Property<>(AdCampaignEntity_.instance, 22, 23, long.class, "authorDbId", true);
	/**
	 * Holds the PostEntity row id behind postRelation, filled from getPostDb().getTargetId().
	 */
	public static final Property<AdCampaignEntity> postDbIdProperty = new Property<>(AdCampaignEntity_.instance, 23, 24, long.class, "postDbId", true);

	/**
	 * Order matches the positions 0 to 23; getAllProperties hands out this array itself.
	 */
	public static final Property<AdCampaignEntity>[] allProperties = new Property[]{
			primaryIdProperty,
            timestampProperty,
            idProperty,
            titleProperty,
			priceProperty,
            stateProperty,
            dateProperty,
            viewsTotalProperty,
            viewsTodayProperty,
            viewsCountedProperty,
			balanceProperty,
			budgetProperty,
            daysProperty,
            viewsProperty,
            buttonTypeProperty,
            urlProperty,
			genderProperty,
            ageFromProperty,
            ageToProperty,
            langProperty,
			magsCategoryProperty,
            geoPlaceProperty,
			authorDbIdProperty,
            postDbIdProperty,
	};

	public static final Property<AdCampaignEntity> primaryProperty = primaryIdProperty;

	@Override
	public Class<AdCampaignEntity> getEntityClass() {
		return entityClass;
	}

	@Override
	public String getEntityName() {
		return "AdCampaignEntity";
	}

	@Override
	public int getEntityId() {
		// Entity id 26 is fixed in the model, next to AcStatsEntity's 25.
		return 26;
	}

	@Override
	public String getDbName() {
		return "AdCampaignEntity";
	}

	@Override
	public Property<AdCampaignEntity>[] getAllProperties() {
		// Returns the shared static array, so a change made by one caller is seen by every later
		// reader.
		return allProperties;
	}

	/**
	 * Ties authorDbIdProperty to AuthorEntity_.__INSTANCE. The getter returns the entity's ToOne,
	 * which the cursor puts before the row itself.
	 */
	public static final RelationInfo<AdCampaignEntity, AuthorEntity> authorRelation = new RelationInfo<>(AdCampaignEntity_.instance,
            AuthorEntity_.__INSTANCE,
            authorDbIdProperty,
            new ToOneGetter<AdCampaignEntity>() {
        @Override
        public ToOne<AuthorEntity> getToOne(AdCampaignEntity entity) {
            return entity.getAuthorDb();
        }
    });

	/**
	 * Same wiring as authorRelation, for the post: postDbIdProperty holds the PostEntity row id,
	 * and getPostDb supplies the ToOne.
	 */
	public static final RelationInfo<AdCampaignEntity, PostEntity> postRelation = new RelationInfo<>(AdCampaignEntity_.instance,
            PostEntity_.instance,
            postDbIdProperty,
            new ToOneGetter<AdCampaignEntity>() {
        @Override
        public ToOne<PostEntity> getToOne(AdCampaignEntity entity) {
            return entity.getPostDb();
        }
    });
	@Override
	public IdGetter<AdCampaignEntity> getIdGetter() {
		return idGetter;
	}

	@Override
	public CursorFactory<AdCampaignEntity> getCursorFactory() {
		return cursorFactory;
	}

	/**
	 * Same Property object as primaryProperty.
	 */
	@Override
	public Property<AdCampaignEntity> getIdProperty() {
		return primaryIdProperty;
	}

	/**
	 * Returns getPrimaryId, the key the cursor passes on its finishing collect call, not the
	 * String id property.
	 */
	static final class AdCampaignEntityIdGetter implements IdGetter<AdCampaignEntity> {
		@Override
		public long getId(AdCampaignEntity entity) {
			return entity.getPrimaryId();
		}
	}
}

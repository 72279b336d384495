/*
 * Describes AcStatsEntity to ObjectBox: its entity name and id, every stored property with its
 * type and numeric id, which property is the primary key, how to read that key from an instance,
 * and which factory builds its cursor. AcStatsEntityCursor reads the property ids from here when
 * writing, and the store looks up the rest through the EntityInfo methods. Static fields
 * initialize top to bottom, so instance exists before the properties that pass it to their
 * constructors.
 */
package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class AcStatsEntity_ implements EntityInfo<AcStatsEntity> {

	public static final Class<AcStatsEntity> entityClass = AcStatsEntity.class;
	public static final CursorFactory<AcStatsEntity> cursorFactory = new AcStatsEntityCursor.AcStatsEntityCursorFactory();

    static final AcStatsEntityIdGetter idGetter = new AcStatsEntityIdGetter();

	/**
	 * Must stay declared above the properties; moved below them, each Property would be built with
	 * a null entity reference.
	 */
	public static final AcStatsEntity_ instance = new AcStatsEntity_();

	// Properties
	public static final Property<AcStatsEntity> primaryIdProperty = new Property<>(AcStatsEntity_.instance, 0, 1, long.class, "primaryId", true, "primaryId");
	/**
	 * Arguments after the entity are position, property id, Java type and name; the primary key
	 * definition adds a flag and a database name.
	 */
	public static final Property<AcStatsEntity> timestampProperty = new Property<>(AcStatsEntity_.instance, 1, 2, long.class, "timestamp");
	public static final Property<AcStatsEntity> idProperty = new Property<>(AcStatsEntity_.instance, 2, 3, String.class, "id");
	public static final Property<AcStatsEntity> genderNullProperty = new Property<>(AcStatsEntity_.instance, 3, 4, int.class, "genderNull");
	public static final Property<AcStatsEntity> gender0Property = new Property<>(AcStatsEntity_.instance, 4, 5, int.class, "gender0");
	public static final Property<AcStatsEntity> gender1Property = new Property<>(AcStatsEntity_.instance, 5, 6, int.class, "gender1");
	/**
	 * Position 6 but property id 21: the cursor sends the id, not the position, so changing it
	 * changes which property id every gender2 write uses.
	 */
	public static final Property<AcStatsEntity> gender2Property = new Property<>(AcStatsEntity_.instance, 6, 21, int.class, "gender2");
	public static final Property<AcStatsEntity> viewsProperty = new Property<>(AcStatsEntity_.instance, 7, 7, int.class, "views");
	public static final Property<AcStatsEntity> jumpsToUrlProperty = new Property<>(AcStatsEntity_.instance, 8, 8, int.class, "jumpsToURL");
	public static final Property<AcStatsEntity> likesProperty = new Property<>(AcStatsEntity_.instance, 9, 9, int.class, "likes");
	public static final Property<AcStatsEntity> connectsProperty = new Property<>(AcStatsEntity_.instance, 10, 10, int.class, "connects");
	public static final Property<AcStatsEntity> commentsProperty = new Property<>(AcStatsEntity_.instance, 11, 11, int.class, "comments");
	public static final Property<AcStatsEntity> subscriptionsProperty = new Property<>(AcStatsEntity_.instance, 12, 12, int.class, "subscriptions");
	public static final Property<AcStatsEntity> age0To17Property = new Property<>(AcStatsEntity_.instance, 13, 13, int.class, "age_0_17");
	public static final Property<AcStatsEntity> age18To20Property = new Property<>(AcStatsEntity_.instance, 14, 14, int.class, "age_18_20");
	public static final Property<AcStatsEntity> age21To25Property = new Property<>(AcStatsEntity_.instance, 15, 15, int.class, "age_21_25");
	public static final Property<AcStatsEntity> age26To30Property = new Property<>(AcStatsEntity_.instance, 16, 16, int.class, "age_26_30");
	public static final Property<AcStatsEntity> age31To35Property = new Property<>(AcStatsEntity_.instance, 17, 17, int.class, "age_31_35");
	public static final Property<AcStatsEntity> age36To40Property = new Property<>(AcStatsEntity_.instance, 18, 18, int.class, "age_36_40");
	public static final Property<AcStatsEntity> age41To50Property = new Property<>(AcStatsEntity_.instance, 19, 19, int.class, "age_41_50");
	public static final Property<AcStatsEntity> age51To100Property = new Property<>(AcStatsEntity_.instance, 20, 20, int.class, "age_51_100");

	/**
	 * Listed in position order, matching the first number of each Property; getAllProperties
	 * returns this same array, so a caller that changes it changes it for every reader.
	 */
	public static final Property<AcStatsEntity>[] allProperties = new Property[]{
			primaryIdProperty,
			timestampProperty,
			idProperty,
			genderNullProperty,
			gender0Property,
			gender1Property,
			gender2Property,
			viewsProperty,
			jumpsToUrlProperty,
			likesProperty,
			connectsProperty,
			commentsProperty,
			subscriptionsProperty,
			age0To17Property,
			age18To20Property,
			age21To25Property,
			age26To30Property,
			age31To35Property,
			age36To40Property,
			age41To50Property,
			age51To100Property,
	};

	/**
	 * An alias of primaryIdProperty, the same object getIdProperty returns.
	 */
	public static final Property<AcStatsEntity> primaryProperty = primaryIdProperty;

	@Override
	public Class<AcStatsEntity> getEntityClass() {
		return entityClass;
	}

	@Override
	public String getEntityName() {
		return "AcStatsEntity";
	}

	@Override
	public int getEntityId() {
		// Fixed entity id 25 in the model; it identifies this type to the store separately from
		// its name.
		return 25;
	}

	@Override
	public String getDbName() {
		return "AcStatsEntity";
	}

	@Override
	public Property<AcStatsEntity>[] getAllProperties() {
		return allProperties;
	}

	@Override
	public IdGetter<AcStatsEntity> getIdGetter() {
		return idGetter;
	}

	@Override
	public CursorFactory<AcStatsEntity> getCursorFactory() {
		return cursorFactory;
	}

	@Override
	public Property<AcStatsEntity> getIdProperty() {
		return primaryIdProperty;
	}

	/**
	 * Reads the key from getPrimaryId, not from the String id field that the cursor also stores.
	 */
	static final class AcStatsEntityIdGetter implements IdGetter<AcStatsEntity> {
		@Override
		public long getId(AcStatsEntity entity) {
			return entity.getPrimaryId();
		}
	}
}

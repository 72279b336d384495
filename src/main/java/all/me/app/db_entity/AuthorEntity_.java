/*
 * Describes the AuthorEntity schema to ObjectBox: the entity name and id, and each stored property
 * with its position, property id, Java type and optional converter. It also supplies the cursor
 * factory and id getter that the store uses to build cursors and read keys. AuthorEntityCursor
 * reads its property ids from the constants here, so the two classes must agree. Static fields
 * initialise in declaration order: __INSTANCE is created before the properties that reference it,
 * and __ALL_PROPERTIES is built after them.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.AvatarEntityConverter;
import all.me.app.db_entity.converter.CoverEntityConverter;
import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

import java.util.List;

public final class AuthorEntity_ implements EntityInfo<AuthorEntity> {
// @formatter:off
	public static final Class<AuthorEntity> __ENTITY_CLASS = AuthorEntity.class;
	
	/**
	 * Built during static initialisation; AuthorEntityCursor also takes its id getter from
	 * __ID_GETTER below.
	 */
	public static final io.objectbox.internal.CursorFactory<AuthorEntity> __CURSOR_FACTORY = new AuthorEntityCursor.Factory();
	
	static final AuthorEntity_.AuthorEntityIdGetter __ID_GETTER = new AuthorEntity_.AuthorEntityIdGetter();
	
	public final static AuthorEntity_ __INSTANCE = new AuthorEntity_();

	/**
	 * Arguments are entity info, position, property id, type and name; the trailing true marks
	 * primaryId as the key property.
	 */
	public final static Property<AuthorEntity> primaryIdProperty = new Property<>(__INSTANCE, 0, 1, long.class, "primaryId", true, "primaryId");
	public final static Property<AuthorEntity> timestampProperty = new Property<>(__INSTANCE, 1, 2, long.class, "timestamp");
	public final static Property<AuthorEntity> idProperty = new Property<>(__INSTANCE, 2, 3, String.class, "id");
	public final static Property<AuthorEntity> collectionProperty = new Property<>(__INSTANCE, 3, 4, String.class, "collection");
	public final static Property<AuthorEntity> nameProperty = new Property<>(__INSTANCE, 4, 5, String.class, "name");
	public final static Property<AuthorEntity> defaultNameProperty = new Property<>(__INSTANCE, 5, 6, String.class, "defaultName");
	public final static Property<AuthorEntity> fullNameProperty = new Property<>(__INSTANCE, 6, 7, String.class, "fullName");
	/**
	 * A converter-backed property gives String as its stored type plus the converter class and the
	 * in-memory type, so an AvatarEntity is saved as the string AvatarEntityConverter produces.
	 */
	public final static Property<AuthorEntity> avatarEntityProperty = new Property<>(__INSTANCE, 7, 8, String.class, "avatarEntity", false, "avatarEntity", AvatarEntityConverter.class, AvatarEntity.class);
	public final static Property<AuthorEntity> genderProperty = new Property<>(__INSTANCE, 8, 9, Integer.class, "gender");
	public final static Property<AuthorEntity> privacyProperty = new Property<>(__INSTANCE, 9, 10, Integer.class, "privacy");
	public final static Property<AuthorEntity> coverEntityProperty = new Property<>(__INSTANCE, 10, 11, String.class, "coverEntity", false, "coverEntity", CoverEntityConverter.class, CoverEntity.class);
	public final static Property<AuthorEntity> titleProperty = new Property<>(__INSTANCE, 11, 12, String.class, "title");
	/**
	 * The List<Long> in subStatus is stored as a single string through LongListTypeConverter.
	 */
	public final static Property<AuthorEntity> subStatusProperty = new Property<>(__INSTANCE, 12, 13, String.class, "subStatus", false, "subStatus", LongListTypeConverter.class, List.class);
	public final static Property<AuthorEntity> commentsProperty = new Property<>(__INSTANCE, 13, 14, Integer.class, "comments");
	public final static Property<AuthorEntity> deletedProperty = new Property<>(__INSTANCE, 14, 15, Boolean.class, "deleted");
	
	@Override
	public Class<AuthorEntity> getEntityClass() {
		return __ENTITY_CLASS;
	}

	@Override
	public String getEntityName() {
		return "AuthorEntity";
	}

	@Override
	public int getEntityId() {
		return 2;
	}

	@Override
	public Property<AuthorEntity>[] getAllProperties() {
		return __ALL_PROPERTIES;
	}
	
	@Override
	public io.objectbox.internal.IdGetter<AuthorEntity> getIdGetter() {
		return __ID_GETTER;
	}

	@Override
	public io.objectbox.internal.CursorFactory<AuthorEntity> getCursorFactory() {
		return __CURSOR_FACTORY;
	}

	@Override
	public Property<AuthorEntity> getIdProperty() {
		return primaryIdProperty;
	}

	@Override
	public String getDbName() {
		return "AuthorEntity";
	}

	@SuppressWarnings("unchecked")
	public final static Property<AuthorEntity>[] __ALL_PROPERTIES = new Property[]{
		primaryIdProperty,
		timestampProperty,
		idProperty,
		collectionProperty,
		nameProperty,
		defaultNameProperty,
		fullNameProperty,
		avatarEntityProperty,
		genderProperty,
		privacyProperty,
		coverEntityProperty,
		titleProperty,
		subStatusProperty,
		commentsProperty,
		deletedProperty
	};

	public final static Property<AuthorEntity> __ID_PROPERTY = primaryIdProperty;

	/**
	 * Both this getter and getIdProperty point at primaryId, not at the string id field, which is
	 * an ordinary property.
	 */
	static final class AuthorEntityIdGetter implements io.objectbox.internal.IdGetter<AuthorEntity> {
		@Override
		public long getId(AuthorEntity object) {
			return object.getPrimaryId();
		}
	}

}

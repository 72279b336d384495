/*
 * Writes an AuthorEntity into an ObjectBox store through the native cursor. put reads each field
 * and pairs it with its property id from AuthorEntity_, or with 0 when the field is null. It turns
 * the avatar, cover and subStatus values into strings through their converters, then hands
 * everything over in three chained collect calls. The last call returns the row id, which is
 * written back into the entity. The three converters belong to this cursor and are reused by every
 * put made on it.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.AvatarEntityConverter;
import all.me.app.db_entity.converter.CoverEntityConverter;
import all.me.core.db_entity.converter.LongListTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class AuthorEntityCursor extends Cursor<AuthorEntity> {
		
	/**
	 * Reads primaryId, so getId reports the same key that put passes as the row key.
	 */
	private static final AuthorEntity_.AuthorEntityIdGetter ID_GETTER = AuthorEntity_.__ID_GETTER;
	
	private final AvatarEntityConverter avatarConverter = new AvatarEntityConverter();
	private final CoverEntityConverter coverConverter = new CoverEntityConverter();
	
	private final LongListTypeConverter longListTypeConverter = new LongListTypeConverter();
	
	/**
	 * Binds the cursor to a transaction and a native cursor handle; instances are made by Factory,
	 * which AuthorEntity_ registers as the cursor factory.
	 */
	public AuthorEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, AuthorEntity_.__INSTANCE, boxStore);
	}
	
	static final class Factory implements CursorFactory<AuthorEntity> {
		@Override
		public Cursor<AuthorEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
			return new AuthorEntityCursor(tx, cursor, boxStore);
		}
	}
	
	@Override
	public long getId(AuthorEntity entity) {
		return ID_GETTER.getId(entity);
	}
	
	/**
	 * The native side matches values by property id, not by position; these ids are read once from
	 * AuthorEntity_ when this class loads.
	 */
	private final static int __ID_timestamp = AuthorEntity_.timestampProperty.id;
	private final static int __ID_id = AuthorEntity_.idProperty.id;
	private final static int __ID_collection = AuthorEntity_.collectionProperty.id;
	private final static int __ID_name = AuthorEntity_.nameProperty.id;
	private final static int __ID_defaultName = AuthorEntity_.defaultNameProperty.id;
	private final static int __ID_fullName = AuthorEntity_.fullNameProperty.id;
	private final static int __ID_title = AuthorEntity_.titleProperty.id;
	
	private final static int __ID_avatarEntity = AuthorEntity_.avatarEntityProperty.id;
	private final static int __ID_gender = AuthorEntity_.genderProperty.id;
	private final static int __ID_privacy = AuthorEntity_.privacyProperty.id;
	private final static int __ID_coverEntity = AuthorEntity_.coverEntityProperty.id;
	private final static int __ID_subStatus = AuthorEntity_.subStatusProperty.id;
	private final static int __ID_comments = AuthorEntity_.commentsProperty.id;
	private final static int __ID_deleted = AuthorEntity_.deletedProperty.id;
	
	
	@Override
	public long put(AuthorEntity entity) {
		
		String id = entity.id;
		// A null field maps to property id 0, which marks the slot as empty, so nothing is stored
		// for that property.
		int idIndex  = id != null   ? __ID_id : 0;
		
		String collection = entity.collection;
		int collectionIndex  = collection != null   ? __ID_collection : 0;
		
		String name = entity.name;
		int nameIndex  = name != null   ? __ID_name : 0;
		
		String defaultName = entity.defaultName;
		int defaultNameIndex  = defaultName != null   ? __ID_defaultName : 0;
		
		// Flag 1 opens a multi-call write and these four strings go first; the key passed here is
		// 0 because only the final call carries the entity key.
		collect400000(cursor, 0, 1,
				idIndex, id,
				collectionIndex, collection,
				nameIndex, name,
				defaultNameIndex, defaultName);
		
		String fullName = entity.fullName;
		int fullNameIndex  = fullName != null   ? __ID_fullName : 0;
		
		AvatarEntity avatarEntity = entity.avatarEntity;
		int avatarEntityIndex  = avatarEntity != null   ? __ID_avatarEntity : 0;
		
		CoverEntity coverEntity = entity.coverEntity;
		int coverEntityIndex  = coverEntity != null   ? __ID_coverEntity : 0;
		
		String title = entity.title;
		int titleIndex  = title != null   ? __ID_title : 0;
		
		// Converters run only when the field is non-null, so they are never handed null from here.
		String avatarEntityStr = avatarEntityIndex != 0 ? (avatarConverter.convertToDatabaseValue(avatarEntity)) : null;
		String coverEntityStr = coverEntityIndex != 0 ? (coverConverter.convertToDatabaseValue(coverEntity)) : null;
		// Flag 0 continues the write opened above with the next four string slots.
		collect400000(cursor, 0, 0,
				fullNameIndex, fullName,
				avatarEntityIndex, avatarEntityStr,
				coverEntityIndex, coverEntityStr,
				titleIndex, title);
		
		List<Long> subStatus = entity.subStatus;
		int subStatusIndex  = subStatus != null   ? __ID_subStatus : 0;
		
		Integer gender = entity.gender;
		int genderIndex  = gender != null   ? __ID_gender : 0;
		
		Integer privacy = entity.privacy;
		int privacyIndex  = privacy != null   ? __ID_privacy : 0;
		
		Integer comments = entity.comments;
		int commentsIndex  = comments != null   ? __ID_comments : 0;
		
		Boolean deleted = entity.deleted;
		int deletedIndex  = deleted != null   ? __ID_deleted : 0;
		
		String subStatusStr = subStatusIndex != 0 ? longListTypeConverter.convertToDatabaseValue(subStatus) : null;
		// gender and privacy travel in long slots, comments in an int slot; a null value still
		// passes 0, but its property id of 0 keeps it from being stored.
		long genderL = genderIndex != 0 ? gender : 0;
		long privacyL = privacyIndex != 0 ? privacy : 0;
		int commentsI = commentsIndex != 0 ? comments : 0;
		// Booleans are stored as 1 or 0. Null and false both give 0 here and differ only in
		// deletedIndex: null gives id 0, false gives the real id with value 0.
		int deletedI = deletedIndex != 0 && deleted ? 1 : 0;
		
		// Flag 2 completes the write and returns the row id. timestamp is a primitive and is
		// always written; unused string, byte-array, int, float and double slots are passed with
		// id 0.
		long insertId = collect313311(cursor, entity.getPrimaryId(), 2,
				subStatusIndex, subStatusStr,
				0, null,
				0, null,
				0, null,
				__ID_timestamp, entity.getTimestamp(),
				genderIndex, genderL,
				privacyIndex, privacyL,
				commentsIndex, commentsI,
				deletedIndex, deletedI,
				0, 0,
				0, 0.0F,
				0, 0.0);
		
		// The stored id is handed to setId before it is returned.
		entity.setId(insertId);
		return insertId;
	}
}

/*
 * Writes PostEntity objects into ObjectBox. put first stores any pending relation targets, then
 * passes the fields through five native collect calls: two calls with four string columns each and
 * three mixed calls. The first call is flagged as the start of the record, and the last carries
 * the primary id and completes it. The three converters turn lists into database values, and
 * relation ids are read from the ToOne links. The returned id and the BoxStore are then attached
 * to the post.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.PhotoImageListEntityConverter;
import all.me.app.db_entity.converter.list.VideoListEntityConverter;
import all.me.core.db_entity.converter.DoubleListTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

public final class PostEntityCursor extends Cursor {

  /**
   * Shared by every cursor of this class, and used by getId to read a post's primary id.
   */
  private final static PostEntity_.PostEntityIdGetter idGetter = PostEntity_.idGetter;
  private final PhotoImageListEntityConverter photoImageConverter = new PhotoImageListEntityConverter();

  private final VideoListEntityConverter videoConverter = new VideoListEntityConverter();

  private final DoubleListTypeConverter doubleListConverter = new DoubleListTypeConverter();

  private final static int timestampColumn = PostEntity_.timestampProperty.id;
  private final static int idColumn = PostEntity_.idProperty.id;
  private final static int dateCreatedColumn = PostEntity_.dateCreatedProperty.id;
  private final static int dateEventedColumn = PostEntity_.dateEventedProperty.id;
  private final static int typeColumn = PostEntity_.typeProperty.id;
  private final static int connectsColumn = PostEntity_.connectsProperty.id;
  private final static int commentCountColumn = PostEntity_.commentCountProperty.id;
  private final static int likesColumn = PostEntity_.likesProperty.id;
  private final static int deletedColumn = PostEntity_.deletedProperty.id;
  private final static int sealedColumn = PostEntity_.sealedProperty.id;
  private final static int sizeColumn = PostEntity_.sizeProperty.id;
  private final static int subStatusColumn = PostEntity_.subStatusProperty.id;
  private final static int textColumn = PostEntity_.textProperty.id;
  private final static int imagesColumn = PostEntity_.imagesProperty.id;
  private final static int videosColumn = PostEntity_.videosProperty.id;
  private final static int geoPointColumn = PostEntity_.geoPointProperty.id;
  private final static int geoPlaceColumn = PostEntity_.geoPlaceProperty.id;
  private final static int acIdColumn = PostEntity_.acIdProperty.id;
  private final static int acStateColumn = PostEntity_.acStateProperty.id;
  private final static int authorDbColumn = PostEntity_.authorDbIdProperty.id;
  private final static int originDbColumn = PostEntity_.originDbIdProperty.id;
  private final static int parentDbColumn = PostEntity_.parentDbIdProperty.id;

  @Override
  public long put(Object entity) {
    return put((PostEntity) entity);
  }

  @Override
  public long getId(Object entity) {
    return getId((PostEntity) entity);
  }

  /**
   * The second argument is the native cursor handle that CursorFactory passes on.
   */
  public PostEntityCursor(Transaction tx, long id, BoxStore boxStore) {
    super(tx, id, PostEntity_.instance, boxStore);
  }

  public final long getId(PostEntity entity) {
    return idGetter.getId(entity);
  }

  public final long put(PostEntity post) {
    // Each relation whose target object still needs writing is put first, through a cursor for the
    // target type that is closed in finally even if the write fails. This step comes before the
    // collect calls because getTargetId() below reads the id that writing the target assigns.
    ToOne<AuthorEntity> authorDb = post.authorDb;
    if ((authorDb != null) && authorDb.internalRequiresPutTarget()) {
      Cursor<AuthorEntity> targetCursor = getRelationTargetCursor(AuthorEntity.class);
      try {
        authorDb.internalPutTarget(targetCursor);
      } finally {
        targetCursor.close();
      }
    }
    ToOne<OriginEntity> originDb = post.originDb;
    if ((originDb != null) && originDb.internalRequiresPutTarget()) {
      Cursor<OriginEntity> targetCursor = getRelationTargetCursor(OriginEntity.class);
      try {
        originDb.internalPutTarget(targetCursor);
      } finally {
        targetCursor.close();
      }
    }
    ToOne<ParentEntity> parentDb = post.parentDb;
    if ((parentDb != null) && parentDb.internalRequiresPutTarget()) {
      Cursor<ParentEntity> targetCursor = getRelationTargetCursor(ParentEntity.class);
      try {
        parentDb.internalPutTarget(targetCursor);
      } finally {
        targetCursor.close();
      }
    }
    // Null fields get column id 0, which leaves the property unset instead of writing a default.
    // images and videos start non-null from the PostEntity constructor, so they are written even
    // when empty unless later set to null.
    int idIndex = post.id != null ? idColumn : 0;
    int textIndex = post.text != null ? textColumn : 0;
    int imagesIndex = post.images != null ? imagesColumn : 0;
    int videosIndex = post.videos != null ? videosColumn : 0;
    // Flag 1 opens the record, and the key is 0 because the id is given only in the final call.
    collect400000(cursor, 0, 1, idIndex,
            idIndex != 0 ? post.id : null, textIndex, textIndex != 0 ? post.text : null, imagesIndex, imagesIndex != 0 ? photoImageConverter.convertToDatabaseValue(post.images) : null, videosIndex, videosIndex != 0 ? videoConverter.convertToDatabaseValue(post.videos) : null);

    int geoPointIndex = post.geoPoint != null ? geoPointColumn : 0;
    int geoPlaceIndex = post.geoPlace != null ? geoPlaceColumn : 0;
    int acIdIndex = post.acId != null ? acIdColumn : 0;
    int acStateIndex = post.acState != null ? acStateColumn : 0;
    // Flag 0 marks a middle call that adds four more string-typed columns, with geoPoint converted
    // by the Double list converter.
    collect400000(cursor, 0, 0, geoPointIndex,
            geoPointIndex != 0 ? doubleListConverter.convertToDatabaseValue(post.geoPoint) : null, geoPlaceIndex, geoPlaceIndex != 0 ? post.geoPlace : null, acIdIndex, acIdIndex != 0 ? post.acId : null, acStateIndex, acStateIndex != 0 ? post.acState : null);

    int dateCreatedIndex = post.dateCreated != null ? dateCreatedColumn : 0;
    int dateEventedIndex = post.dateEvented != null ? dateEventedColumn : 0;
    int typeIndex = post.type != null ? typeColumn : 0;
    int connectsIndex = post.connects != null ? connectsColumn : 0;
    int commentCountIndex = post.commentCount != null ? commentCountColumn : 0;
    // The long slots carry timestamp, dateCreated and dateEvented, the int slots carry type,
    // connects and commentCount, and the byte-array, float and double slots stay unused.
    collect313311(cursor, 0, 0, 0,
            null, 0, null, 0, null, 0, null, timestampColumn, post.getTimestamp(), dateCreatedIndex, dateCreatedIndex != 0 ? post.dateCreated
                    : 0, dateEventedIndex, dateEventedIndex != 0 ? post.dateEvented : 0, typeIndex, typeIndex != 0 ? post.type : 0, connectsIndex, connectsIndex != 0 ? post.connects : 0, commentCountIndex, commentCountIndex != 0 ? post.commentCount : 0, 0, 0,
            0, 0);

    int subStatusIndex = post.subStatus != null ? subStatusColumn : 0;
    int likesIndex = post.likes != null ? likesColumn : 0;
    int sizeIndex = post.size != null ? sizeColumn : 0;
    // Booleans are written as 1 or 0, and the ternaries unbox deleted and sealed only when they
    // are non-null, so a null flag never causes an unboxing exception.
    int deletedIndex = post.deleted != null ? deletedColumn : 0;
    int sealedIndex = post.sealed != null ? sealedColumn : 0;
    // Relation ids are written unconditionally, and a link with no target gives 0. For example, a
    // post linked to author id 7 with no origin writes 7 to the authorDb column and 0 to the
    // originDb column.
    collect313311(cursor, 0, 0, 0,
            null, 0, null, 0, null, 0, null, subStatusIndex, subStatusIndex != 0 ? post.subStatus : 0, authorDbColumn,
            post.authorDb.getTargetId(), originDbColumn, post.originDb.getTargetId(), likesIndex, likesIndex != 0 ? post.likes : 0, sizeIndex, sizeIndex != 0 ? post.size : 0, deletedIndex, deletedIndex != 0 ? (post.deleted ? 1 : 0) : 0, 0, 0,
            0, 0);

    // The final call writes the remaining properties and returns the entity's id
    long currentId = collect313311(cursor, post.getPrimaryId(), 2,
            0, null, 0, null, 0, null, 0, null, parentDbColumn, post.parentDb.getTargetId(), sealedIndex, sealedIndex != 0 ? (post.sealed ? 1 : 0) : 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0);

    // Writing the id back lets a post put with id 0 learn its assigned id, so a later put updates
    // that same record.
    post.setId(currentId);
    attachBoxStore(post);
    return currentId;
  }

  /**
   * boxStoreForEntities comes from the base Cursor, and once it is stored on the entity, the
   * post's ToOne links can resolve their targets after the write.
   */
  private void attachBoxStore(PostEntity post) {
    // Keep a reference to the BoxStore on the entity
    post.__boxStore = boxStoreForEntities;
  }

  /**
   * Creates a PostEntityCursor around the native handle for the given transaction.
   */
  static final class CursorFactory implements io.objectbox.internal.CursorFactory<PostEntity> {
    @Override
    public Cursor<PostEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new PostEntityCursor(tx, cursor, boxStore);
    }
  }
}

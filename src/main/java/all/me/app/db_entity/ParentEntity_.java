/*
 * Describes the stored ParentEntity type to ObjectBox. Each Property pairs a position in
 * __ALL_PROPERTIES (its ordinal) with a model property id, a column type and a name. The
 * EntityInfo overrides hand these properties, the ID getter and the cursor factory to the library.
 * authorDbRelation ties the authorDbId column to the authorDb ToOne, so a parent can point at one
 * AuthorEntity. Every member is a static constant built once when the class loads.
 */
package all.me.app.db_entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class ParentEntity_ implements EntityInfo<ParentEntity> {

  public static final Class<ParentEntity> __entityClass = ParentEntity.class;

  public static final io.objectbox.internal.CursorFactory<ParentEntity> __CURSOR_FACTORY = new ParentEntityCursor.ParentEntityCursorFactory();

  static final IdGetter __ID_GETTER = new IdGetter();

  /**
   * INSTANCE must be initialised before the Property fields below, because Java runs static
   * initialisers in textual order and each Property receives INSTANCE; placed lower, those fields
   * would capture null.
   */
  public static final ParentEntity_ INSTANCE = new ParentEntity_();

  /** Uses {@link ParentEntity#getPrimaryId()} as the ID property. */
  public static final Property<ParentEntity> primaryIdProperty =
      new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true,
          "primaryId");

  public static final Property<ParentEntity> timestampProperty =
      new Property<>(INSTANCE, 1, 2, long.class, "timestamp");

  public static final Property<ParentEntity> idProperty =
      new Property<>(INSTANCE, 2, 3, String.class, "id");

  public static final Property<ParentEntity> dateCreatedProperty =
      new Property<>(INSTANCE, 3, 4, Long.class, "dateCreated");

  public static final Property<ParentEntity> collectionProperty =
      new Property<>(INSTANCE, 4, 5, String.class, "collection");

  /**
   * Holds the target id of the authorDb relation, and authorDbRelation below names it as that
   * relation's id column.
   */
  public static final Property<ParentEntity> authorDbIdProperty =
      new Property<>(INSTANCE, 5, 6, long.class, "authorDbId", true);

  /**
   * Kept in ordinal order, so each property's first constructor argument is its index here; for
   * example, idProperty has ordinal 2 and sits third.
   */
  public static final Property<ParentEntity>[] __ALL_PROPERTIES = new Property[]{
      primaryIdProperty,
      timestampProperty,
      idProperty,
      dateCreatedProperty,
      collectionProperty,
      authorDbIdProperty
  };

  public static final Property<ParentEntity> primaryKeyProperty = primaryIdProperty;

  public static final RelationInfo<ParentEntity, AuthorEntity> authorDbRelation =
      new RelationInfo<>(INSTANCE, AuthorEntity_.__INSTANCE, authorDbIdProperty,
          new ToOneGetter<ParentEntity>() {
            @Override
            public ToOne<AuthorEntity> getToOne(ParentEntity object) {
              return object.authorDb;
            }
          });

  @Override
  public Class<ParentEntity> getEntityClass() {
    return __entityClass;
  }

  @Override
  public Property<ParentEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public io.objectbox.internal.IdGetter<ParentEntity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public io.objectbox.internal.CursorFactory<ParentEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public Property<ParentEntity> getIdProperty() {
    return primaryIdProperty;
  }

  @Override
  public String getEntityName() {
    return "ParentEntity";
  }

  @Override
  public int getEntityId() {
    return 12;
  }

  @Override
  public String getDbName() {
    return "ParentEntity";
  }

  /**
   * Reads getPrimaryId(), the value behind primaryIdProperty, and is handed out by getIdGetter.
   */
  static final class IdGetter implements io.objectbox.internal.IdGetter<ParentEntity> {

    @Override
    public long getId(ParentEntity object) {
      return object.getPrimaryId();
    }
  }
}

/*
 * Gives ObjectBox the metadata for PlaceEntity: ten Property constants, listed in ordinal order in
 * __ALL_PROPERTIES, plus the ID getter, the cursor factory, and the fixed entity name and id
 * returned by the EntityInfo overrides. geometry and geoAddress are declared as String columns
 * with a converter class and a Java type. For that reason, PlaceEntityCursor converts those
 * objects to strings before writing them.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.GeoAddressTypeConverter;
import all.me.app.db_entity.converter.list.PlaceGeometryTypeConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

public final class PlaceEntity_ implements EntityInfo<PlaceEntity> {

  public static final Class<PlaceEntity> __entityClass = PlaceEntity.class;

  /**
   * Creates a PlaceEntityCursor for each transaction that asks for one.
   */
  public static final io.objectbox.internal.CursorFactory<PlaceEntity> __CURSOR_FACTORY = new PlaceEntityCursor.CursorFactory();

  static final IdGetter __ID_GETTER = new IdGetter();

  /**
   * Must stay above the Property fields, because static initialisers run from top to bottom and
   * each Property is given INSTANCE.
   */
  public static final PlaceEntity_ INSTANCE = new PlaceEntity_();

  /** Uses {@link PlaceEntity#getPrimaryId()} as the ID property. */
  public static final Property<PlaceEntity> primaryIdProperty =
      new Property<>(INSTANCE, 0, 1, long.class, "primaryId", true,
          "primaryId");

  public static final Property<PlaceEntity> timestampProperty =
      new Property<>(INSTANCE, 1, 2, long.class, "timestamp");

  public static final Property<PlaceEntity> placeIdProperty =
      new Property<>(INSTANCE, 2, 3, String.class, "placeId");

  public static final Property<PlaceEntity> typeProperty =
      new Property<>(INSTANCE, 3, 4, Integer.class, "type");

  public static final Property<PlaceEntity> langProperty =
      new Property<>(INSTANCE, 4, 5, String.class, "lang");

  public static final Property<PlaceEntity> nameProperty =
      new Property<>(INSTANCE, 5, 6, String.class, "name");

  public static final Property<PlaceEntity> addressProperty =
      new Property<>(INSTANCE, 6, 7, String.class, "address");

  /**
   * Stored as the String that its converter produces, while LocationInfo is the type the field has
   * on PlaceEntity.
   */
  public static final Property<PlaceEntity> geometryProperty =
      new Property<>(INSTANCE, 7, 8, String.class, "geometry", false,
              "geometry", PlaceGeometryTypeConverter.class, LocationInfo.class);

  /**
   * The third argument is the model property id, not the ordinal, and the two differ from here on:
   * ordinal 8 has id 10, and ordinal 9 has id 11.
   */
  public static final Property<PlaceEntity> photoUrlProperty =
      new Property<>(INSTANCE, 8, 10, String.class, "photoUrl");

  /**
   * Held as a String; GeoAddressTypeConverter maps it to and from GeoAddressEntity.
   */
  public static final Property<PlaceEntity> geoAddressProperty =
      new Property<>(INSTANCE, 9, 11, String.class, "geoAddress", false,
              "geoAddress", GeoAddressTypeConverter.class, GeoAddressEntity.class);

  public static final Property<PlaceEntity>[] __ALL_PROPERTIES = new Property[]{
      primaryIdProperty,
      timestampProperty,
      placeIdProperty,
      typeProperty,
      langProperty,
      nameProperty,
      addressProperty,
      geometryProperty,
      photoUrlProperty,
      geoAddressProperty
  };

  /**
   * The same object as primaryIdProperty.
   */
  public static final Property<PlaceEntity> primaryKeyProperty = primaryIdProperty;

  @Override
  public Class<PlaceEntity> getEntityClass() {
    return __entityClass;
  }

  @Override
  public Property<PlaceEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public io.objectbox.internal.IdGetter<PlaceEntity> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public io.objectbox.internal.CursorFactory<PlaceEntity> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public Property<PlaceEntity> getIdProperty() {
    return primaryIdProperty;
  }

  @Override
  public String getEntityName() {
    return "PlaceEntity";
  }

  @Override
  public int getEntityId() {
    return 32;
  }

  @Override
  public String getDbName() {
    return "PlaceEntity";
  }

  /**
   * Reads getPrimaryId(), the value behind primaryIdProperty, and PlaceEntityCursor.getId uses it
   * through __ID_GETTER.
   */
  static final class IdGetter implements io.objectbox.internal.IdGetter<PlaceEntity> {

    @Override
    public long getId(PlaceEntity object) {
      return object.getPrimaryId();
    }
  }
}

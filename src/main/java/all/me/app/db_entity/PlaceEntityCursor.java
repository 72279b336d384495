/*
 * Writes PlaceEntity objects into ObjectBox. put spreads the fields over two native collect calls:
 * the first call opens the record, and the last completes it with the primary id and returns the
 * stored id. Before writing, the geometry and geoAddress objects are turned into database strings
 * by their converters. The column ids come from PlaceEntity_, and CursorFactory builds a cursor
 * for each transaction.
 */
package all.me.app.db_entity;

import all.me.app.db_entity.converter.list.GeoAddressTypeConverter;
import all.me.app.db_entity.converter.list.PlaceGeometryTypeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class PlaceEntityCursor extends Cursor {

  private final static PlaceEntity_.IdGetter idGetter = PlaceEntity_.__ID_GETTER;
  private final PlaceGeometryTypeConverter geometryConverter = new PlaceGeometryTypeConverter();

  private final GeoAddressTypeConverter geoAddressConverter = new GeoAddressTypeConverter();

  private final static int timestampColumn = PlaceEntity_.timestampProperty.id;
  private final static int placeIdColumn = PlaceEntity_.placeIdProperty.id;
  private final static int typeColumn = PlaceEntity_.typeProperty.id;
  private final static int langColumn = PlaceEntity_.langProperty.id;
  private final static int nameColumn = PlaceEntity_.nameProperty.id;
  private final static int addressColumn = PlaceEntity_.addressProperty.id;
  private final static int geometryColumn = PlaceEntity_.geometryProperty.id;
  private final static int photoUrlColumn = PlaceEntity_.photoUrlProperty.id;
  private final static int geoAddressColumn = PlaceEntity_.geoAddressProperty.id;

  @Override
  public long put(Object entity) {
    return put((PlaceEntity) entity);
  }

  @Override
  public long getId(Object entity) {
    return getId((PlaceEntity) entity);
  }

  public PlaceEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, PlaceEntity_.INSTANCE, boxStore);
  }

  public final long getId(PlaceEntity entity) {
    return idGetter.getId(entity);
  }

  public final long put(PlaceEntity place) {
    // A null field yields column id 0, which the collect calls treat as an empty slot, so the
    // property is left unset instead of receiving a default; the value passed alongside it is then
    // null or 0.
    int placeIdIndex = place.placeId != null ? placeIdColumn : 0;
    int langIndex = place.lang != null ? langColumn : 0;
    int nameIndex = place.name != null ? nameColumn : 0;
    int addressIndex = place.address != null ? addressColumn : 0;
    // Flag 1 marks the first call for the record, and the key is 0 because the id is supplied only
    // in the final call.
    collect400000(cursor, 0, 1, placeIdIndex,
            placeIdIndex != 0 ? place.placeId : null, langIndex, langIndex != 0 ? place.lang : null, nameIndex, nameIndex != 0 ? place.name : null, addressIndex, addressIndex != 0 ? place.address : null);

    int geometryIndex = place.geometry != null ? geometryColumn : 0;
    int photoUrlIndex = place.photoUrl != null ? photoUrlColumn : 0;
    int geoAddressIndex = place.geoAddress != null ? geoAddressColumn : 0;
    // type is an Integer but travels in a long slot of collect313311; geometry, photoUrl and
    // geoAddress fill its three string slots, and timestamp takes the first long slot.
    int typeIndex = place.type != null ? typeColumn : 0;
    // The final call writes the remaining properties and returns the entity's id
    long currentId = collect313311(cursor, place.getPrimaryId(), 2,
            geometryIndex, geometryIndex != 0 ? geometryConverter.convertToDatabaseValue(place.geometry) : null, photoUrlIndex, photoUrlIndex != 0 ? place.photoUrl : null, geoAddressIndex, geoAddressIndex != 0 ? geoAddressConverter.convertToDatabaseValue(place.geoAddress) : null, 0, null, timestampColumn, place.getTimestamp(), typeIndex,
            typeIndex != 0 ? place.type : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0);

    // setId stores the returned id on the place, so an object put with id 0 comes back carrying
    // the id it was assigned.
    place.setId(currentId);
    return currentId;
  }

  static final class CursorFactory implements io.objectbox.internal.CursorFactory<PlaceEntity> {
    @Override
    public Cursor<PlaceEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new PlaceEntityCursor(tx, cursor, boxStore);
    }
  }
}

/*
 * Models a place as received through Gson, with JSON keys taken from @SerializedName, and stores
 * it as a BaseEntity subtype. copyTimestampFrom merges another place's fields into this one.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

public class PlaceEntity extends BaseEntity {
    /**
     * Staleness window in minutes: one day, which is 1440.
     */
    public static final int PLACES_STALE_MIN = (int) TimeUnit.DAYS.toMinutes(1);
    @SerializedName("place_id")
    public String placeId;
    @SerializedName("type")
    public Integer type;
    @SerializedName("lang")
    public String lang;
    @SerializedName("name")
    public String name;
    @SerializedName("formatted_address")
    public String address;
    @SerializedName("geometry")
    public LocationInfo geometry;
    @SerializedName("photo_url")
    public String photoUrl;
    @SerializedName("geoAddress")
    public GeoAddressEntity geoAddress;

    /**
     * Casts the argument to PlaceEntity after the base timestamp copy, so passing any other
     * BaseEntity throws ClassCastException. Each field is then chosen between this object's value
     * and the other's by the BaseEntity pick helpers.
     */
    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T entity) {
        super.copyTimestampFrom(entity);
        PlaceEntity place = (PlaceEntity) entity;
        placeId = pickNonNullString(placeId, place.placeId);
        type = pickInteger(type, place.type);
        lang = pickNonNullString(lang, place.lang);
        name = pickNonNullString(name, place.name);
        address = pickNonNullString(address, place.address);
        geometry = pickValue(geometry, place.geometry);
        photoUrl = pickNonNullString(photoUrl, place.photoUrl);
        geoAddress = pickValue(geoAddress, place.geoAddress);
    }
}

/*
 * Represents an ad as both a Gson-mapped object and an ObjectBox entity. The exposed fields carry
 * the JSON data. originDb and authorDb are ToOne relations wired through AdEntity_, and loadAuthor
 * and getOrigin read their targets rather than the plain fields. copyTimestampFrom merges another
 * AdEntity into this one field by field.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import all.me.app.db_entity.container.AuthoredEntity;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

import java.util.Objects;

public class AdEntity extends AuthoredEntity {
    @Expose
    @SerializedName("date")
    public Long date;

    @Expose
    @SerializedName("origin")
    public AdOriginEntity origin;

    @Expose
    @SerializedName("state")
    public String state;

    @Expose
    @SerializedName("buttonType")
    public Integer buttonType;

    @Expose
    @SerializedName("URL")
    public String url;

    @Expose
    @SerializedName("counted")
    public Boolean counted;

    @SerializedName("origin_db")
    public ToOne<AdOriginEntity> originDb = new ToOne<>(this, AdEntity_.originRelation);

    @SerializedName("author_db")
    public ToOne<AuthorEntity> authorDb = new ToOne<>(this, AdEntity_.authorRelation);

    /**
     * Transient, so Gson's default exclusion and Java serialization both leave the store reference
     * out.
     */
    transient BoxStore __boxStore;

    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T entity) {
        super.copyTimestampFrom(entity);
        // The argument must be an AdEntity; any other subtype makes this cast throw
        // ClassCastException.
        final AdEntity chain = (AdEntity) entity;
        this.id = pickString(this.id, chain.id);
        this.date = pickLong(this.date, chain.date);
        this.origin = pickEntity(this.origin, chain.origin);
        this.buttonType = pickInteger(this.buttonType, chain.buttonType);
        // state and url use the non-null picker while the other fields use type-specific pickers;
        // author, originDb and authorDb are not merged here.
        this.state = pickNonNullString(this.state, chain.state);
        this.counted = pickBoolean(this.counted, chain.counted);
        this.url = pickNonNullString(this.url, chain.url);
    }

    @Override
    protected AuthorEntity loadAuthor() {
        return authorDb == null ? null : authorDb.getTarget();
    }

    public AdOriginEntity getOrigin() {
        // Reads the relation target, not the origin field above, so the two can differ.
        return originDb == null ? null : originDb.getTarget();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdEntity adEntity = (AdEntity) o;
        // Compares only id, date, counted, state, buttonType and url; origin, the relations and
        // the author are ignored.
        return Objects.equals(id, adEntity.id) &&
                Objects.equals(date, adEntity.date) &&
                Objects.equals(counted, adEntity.counted) &&
                Objects.equals(state, adEntity.state) &&
                Objects.equals(buttonType, adEntity.buttonType) &&
                Objects.equals(url, adEntity.url);
    }

    @Override
    public int hashCode() {
        // Uses only id, which equals also compares, so equal objects share a hash. A null id
        // hashes to 0.
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        // Null-safe on author: prints null for its id and collection when there is no author.
        return "AdEntity{" +
                id +
                ", counted=" + counted +
                ", " + (author == null ? null : author.id) +
                ", " + (author == null ? null : author.collection) +
                ", state=" + state +
                ", url=" + url +
                ", buttonType=" + buttonType +
                '}';
    }
}

/*
 * Adds the JSON "_id" string to an entity. setHexId writes that field and also passes the value to
 * the core entity, keeping the two equal.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class IdEntity extends BaseEntity {
    @Expose
    @SerializedName("_id")
    public String id;

    @Override
    public void setHexId(String hexId) {
        id = hexId;
        super.setHexId(hexId);
    }
}

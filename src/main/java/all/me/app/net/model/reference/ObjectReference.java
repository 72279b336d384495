/*
 * Wraps only the "_id" value read from JSON. It has no setter, so the id is filled only by
 * deserialization.
 */
package all.me.app.net.model.reference;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObjectReference {
    @Expose
    @SerializedName("_id")
    private String objectId;

    public String getObjectId() {
        return objectId;
    }
}

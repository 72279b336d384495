/*
 * Holds a list of ids, read from the JSON key "ids" and stored as one converted column by
 * AdsContainerCursor.
 */
package all.me.app.db_entity.container;

import all.me.app.db_entity.BaseEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdsContainer extends BaseEntity {

    @Expose
    @SerializedName("ids")
    public List<Long> ids = new ArrayList<>();

}

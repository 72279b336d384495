/*
 * Gson-mapped response envelope: "result" is the payload, "error" a server error string, and the
 * "current" and "next" cursors are wrapped into a new MetaEntity2 on each getMeta call.
 */
package all.me.app.net.paging;

import all.me.core.db_entity.ListRequestEntity;
import all.me.core.db_entity.MetaEntity2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> implements Listable<T> {
    @Expose
    @SerializedName("result")
    private T result;

    @Expose
    @SerializedName("error")
    private String error;

    @SerializedName("current")
    private ListRequestEntity current;

    @SerializedName("next")
    private ListRequestEntity next;

    @Override
    public T getData() {
        return result;
    }

    @Override
    public String getError() {
        return error;
    }

    @Override
    public MetaEntity2 getMeta() {
        return new MetaEntity2(current, next);
    }
}

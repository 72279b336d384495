/*
 * Holds nullable email and phone values from JSON. copyTimestampFrom merges each one with another
 * ConfirmedEntity's value through pickLong.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmedEntity extends BaseEntity {
    @Expose
    @SerializedName("email")
    public Long email;
    @Expose
    @SerializedName("phone")
    public Long phone;

    /**
     * from must be a ConfirmedEntity, or the cast throws ClassCastException. Each field takes
     * pickLong's result for its current value and the source's value.
     */
    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T from) {
        super.copyTimestampFrom(from);
        ConfirmedEntity castEntity = (ConfirmedEntity) from;
        email = pickLong(email,castEntity.email);
        phone = pickLong(phone,castEntity.phone);

    }

    public Long getEmail() {
        return email;
    }

    public Long getPhone() {
        return phone;
    }
}

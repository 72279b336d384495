/*
 * Adds a locally held primary id and timestamp to the core entity. It also routes core-level
 * copyTimestampFrom calls to an app-level overload.
 */
package all.me.app.db_entity;

public abstract class BaseEntity extends all.me.core.db_entity.BaseEntity {

    private long primaryId;

    private long timestamp;

    public long getPrimaryId() {
        return primaryId;
    }

    public boolean isRemovable() {
        return true;
    }

    @Override
    public void setId(long id) {
        primaryId = id;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Runs the core copy first. It then casts to this app class and dispatches to the overload
     * below, so a subclass override runs. A source that is not an app entity makes the cast throw.
     */
    @Override
    public <T extends all.me.core.db_entity.BaseEntity> void copyTimestampFrom(T from) {
        super.copyTimestampFrom(from);
        copyTimestampFrom((BaseEntity) from);
    }

    /**
     * Empty, so subclass overrides that call super stop here instead of re-entering the core copy.
     */
    public <T extends BaseEntity> void copyTimestampFrom(T from) { }

}

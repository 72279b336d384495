/*
 * Holds a transaction read from JSON through Gson and stored through ObjectBox, with to-one links
 * to its author and target. TransactionEntityCursor writes the flat columns, such as state,
 * amount, acId, acTitle, blockChainDataAddress and productName, plus both link ids; the nested
 * target, acContainer, blockChainData and productData objects are not among the written columns.
 * copyTimestampFrom merges another instance into this one field by field.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.objectbox.BoxStore;
import io.objectbox.relation.ToOne;

import all.me.app.db_entity.container.AuthoredEntity;
import all.me.core.utils.annotation.Excluded;
import all.me.core.utils.annotation.InternalState;

public class TransactionEntity extends AuthoredEntity {
    // Set by TransactionEntityCursor when the entity is put.
    transient BoxStore __boxStore;
    @Expose
    @SerializedName("modified")
    public Long modified;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("amount")
    public Double amount;
    @Expose
    @SerializedName("acId")
    public String acId;
    @Expose
    @SerializedName("acTitle")
    public String acTitle;
    @Expose
    @SerializedName("blockChainDataAddress")
    public String blockChainDataAddress;
    @Expose
    @SerializedName("type")
    public Integer type;
    @Expose
    @SerializedName("start")
    public Long start;
    /**
     * This JSON object is separate from targetDb; getTarget reads the link, not this field.
     */
    @Expose
    @SerializedName("target")
    public TargetEntity target;
    @SerializedName("blockchain_data")
    public BlockChainData blockChainData;
    @SerializedName("ac")
    public AcContainer acContainer;
    @SerializedName("target_db")
    public ToOne<TargetEntity> targetDb = new ToOne<>(this, TransactionEntity_.targetRelation);
    @SerializedName("product")
    public ProductData productData;
    @SerializedName("author_db")
    public ToOne<AuthorEntity> authorDb = new ToOne<>(this, TransactionEntity_.authorRelation);
    @Excluded
    @InternalState
    public String productName;

    public static class AcContainer {
        @SerializedName("title")
        public String title;
        @SerializedName("_id")
        public String id;

        @Override
        public String toString() {
            return "AcContainer{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    public static class BlockChainData {
        @SerializedName("id")
        public String id;
        @SerializedName("address")
        public String address;

        @Override
        public String toString() {
            return "BlockChainData{" +
                    "id='" + id + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }
    }

    public static class ProductData {
        @SerializedName("title")
        public String title;
        @SerializedName("_id")
        public String id;

        /**
         * The title field is printed under the label name.
         */
        @Override
        public String toString() {
            return "ProductData{" +
                    "id='" + id + '\'' +
                    ", name='" + title + '\'' +
                    '}';
        }
    }

    @Override
    public <T extends BaseEntity> void copyTimestampFrom(T oldT) {
        super.copyTimestampFrom(oldT);
        // The self check comes after the super call, so copying from itself still runs the base
        // step but skips the field merge.
        if (this == oldT) {
            return;
        }
        // Throws ClassCastException if oldT is another entity type.
        TransactionEntity trans = (TransactionEntity) oldT;
        id = pickString(id, trans.id);
        target = pickEntity(target, trans.target);
        amount = pickDouble(amount, trans.amount);
        state = pickNonNullString(state, trans.state);
        start = pickLong(start, trans.start);
        modified = pickLong(modified, trans.modified);
        type = pickInteger(type, trans.type);
        // Unlike the picked fields, these two are always replaced by the other instance's values,
        // even when those are null.
        acContainer = trans.acContainer;
        blockChainData = trans.blockChainData;
        productData = pickValue(productData, trans.productData);
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored link target, or null when targetDb is null; the Gson-filled target field
     * is not consulted.
     */
    public TargetEntity getTarget() {
        if (targetDb == null) return null;
        return targetDb.getTarget();
    }

    public Double getAmount() {
        return amount;
    }

    public String getState() {
        return state;
    }

    public Long getStart() {
        return start;
    }

    public Long getModified() {
        return modified;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Supplies the author from the authorDb link, or null when that field is null.
     */
    @Override
    protected AuthorEntity loadAuthor() {
        if (authorDb == null) return null;
        return authorDb.getTarget();
    }

    @Override
    public String toString() {
        return "TransactionEntity{" +
                id + ", " +
                state + ", " +
                amount + ", " +
                "ac=" + acContainer +
                '}';
    }
}

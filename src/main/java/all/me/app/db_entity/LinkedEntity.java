/*
 * Abstract base for entities tied to an author, a product and a seller. The three public fields
 * receive Gson values, while each getter returns what a subclass supplies through its abstract
 * load method and only logs an error when the matching field is non-null.
 */
package all.me.app.db_entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class LinkedEntity extends IdEntity {

    @SerializedName("author")
    @Expose
    public AuthorEntity author;

    /**
     * Filled from the JSON key "target", not "product".
     */
    @SerializedName("target")
    @Expose
    public ProductEntity product;

    @SerializedName("seller")
    @Expose
    public AuthorEntity seller;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    LinkedEntity() {
    }

    /**
     * A non-null author field only triggers the com.orhanobut.logger.Logger.e call with this entity. The value
     * returned still comes from loadAuthor().
     */
    public AuthorEntity getAuthor() {
        if (author != null) {
            com.orhanobut.logger.Logger.e("Author not stored: %s", this);
        }
        return loadAuthor();
    }

    public ProductEntity getProduct() {
        if (product != null) {
            com.orhanobut.logger.Logger.e("Product not stored: %s", this);
        }
        return loadProduct();
    }

    /**
     * Logs under the same "Author not stored" message as getAuthor.
     */
    public AuthorEntity getSeller() {
        if (seller != null) {
            com.orhanobut.logger.Logger.e("Author not stored: %s", this);
        }
        return loadSeller();
    }

    protected abstract AuthorEntity loadAuthor();

    protected abstract AuthorEntity loadSeller();

    protected abstract ProductEntity loadProduct();

}

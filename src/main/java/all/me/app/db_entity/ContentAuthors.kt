/*
 * Gson-mapped base entity with optional author, customer and placement references, which
 * copyTimestampFrom merges from another instance after the inherited timestamp copy.
 */
package all.me.app.db_entity

import com.google.gson.annotations.SerializedName

abstract class ContentAuthors : IdEntity() {

    @SerializedName("author")
    var author: AuthorEntity? = null

    @SerializedName("customer")
    var customer: AuthorEntity? = null

    @SerializedName("placement")
    var placement: AuthorEntity? = null

    override fun <T : BaseEntity> copyTimestampFrom(obj: T) {
        super.copyTimestampFrom(obj)
        // Throws ClassCastException when obj is not a ContentAuthors.
        obj as ContentAuthors
        author = pickEntity(author, obj.author) as AuthorEntity?
        placement = pickEntity(placement, obj.placement) as AuthorEntity?
        customer = pickEntity(customer, obj.customer) as AuthorEntity?
    }

}

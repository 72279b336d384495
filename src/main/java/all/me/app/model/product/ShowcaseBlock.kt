/*
 * Value object that names one block of a showcase listing by category, block number, optional
 * status and optional sort key, with equality and hashing over all four.
 */
package all.me.app.model.product

class ShowcaseBlock(
    val category: Int,
    val block: Int,
    val status: Int?,
    val sortBy: String?
) {

    fun getBlockNumber() = block

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowcaseBlock) return false

        if (category != other.category) return false
        if (block != other.block) return false
        if (status != other.status) return false
        return sortBy == other.sortBy
    }

    override fun hashCode(): Int {
        var result = category
        result = 31 * result + block
        // A null status or sortBy adds 0, so a null and a value that hashes to 0 collide in the
        // hash, but equals still tells them apart.
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (sortBy?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ShowcaseBlock(category=$category, block=$block, status=$status, sortBy=$sortBy)"
    }


}

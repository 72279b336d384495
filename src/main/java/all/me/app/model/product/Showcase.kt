/*
 * Describes a showcase with its rating, review count and several counter groups, and may link to a
 * user. Callers fill in name and description after construction, and neither is part of equality,
 * hashing or toString. getEmpty returns one shared placeholder built with empty strings, a zero
 * rating and default counters.
 */
package all.me.app.model.product

import all.me.app.model.stats.User
import all.me.core.ad.Entity

class Showcase(_id: String,
               private val collection: String,
               val rating: Double, val reviews: Int,
               private val marks: Totals,
               val counter: Counters,
               val totalCounter: Counters,
               val customer: Tally,
               var user: User? = null
) : Entity(_id) {

    private val showcaseId = _id

    // Not in the showcase the server sends; empty unless set. ProfilePostsPresenter saves them with
    // the user's info.
    var name: String = ""
    var description: String = ""

    /**
     * Summed once at construction from the five marks counters, so it keeps their values from that
     * moment.
     */
    private val totalMarks = marks.likes + marks.comments + marks.shares + marks.views + marks.reposts

    init { setEnabled(false) }

    fun isUserCollection() = collection == "users"

    /**
     * Combines the collection check with a caller's flag: a users showcase with value false still
     * returns false.
     */
    fun isUserCollectionAnd(value: Boolean): Boolean {
        return isUserCollection() && value
    }

    override fun getKind() = 2

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Showcase) return false

        if (showcaseId != other.showcaseId) return false
        if (collection != other.collection) return false
        // Uses compareTo rather than !=, so two NaN ratings count as equal and 0.0 and -0.0 do
        // not, which matches Double.hashCode below.
        if (rating.compareTo(other.rating) != 0) return false
        if (reviews != other.reviews) return false
        if (marks != other.marks) return false
        if (counter != other.counter) return false
        if (totalCounter != other.totalCounter) return false
        if (customer != other.customer) return false
        if (user != other.user) return false

        return true
    }

    override fun hashCode(): Int {
        var result = showcaseId?.hashCode() ?: 0
        result = 31 * result + collection.hashCode()
        result = 31 * result + rating.hashCode()
        result = 31 * result + reviews
        result = 31 * result + marks.hashCode()
        result = 31 * result + counter.hashCode()
        result = 31 * result + totalCounter.hashCode()
        result = 31 * result + customer.hashCode()
        result = 31 * result + (user?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Showcase(_id=$showcaseId, collection=$collection, rating=$rating, reviews=$reviews, marks=$marks, counter=$counter, totalCounter=$totalCounter, customer=$customer, user=$user)"
    }

    companion object {

        /**
         * One instance serves every getEmpty caller, so setting name, description or user on it is
         * seen by all of them.
         */
        private val EMPTY = Showcase("",
            "", 0.0, 0, Totals(),
            Counters(), Counters(), Tally())

        fun getEmpty(): Showcase {
            return EMPTY
        }
    }
}

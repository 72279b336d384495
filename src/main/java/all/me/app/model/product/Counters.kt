package all.me.app.model.product

/**
 * remaining() is not clamped: total 10, used 3, reserved 2, pending 1 gives 4, but it goes
 * negative once the other three exceed total.
 */
class Counters {
    var total: Int = 0
    var used: Int = 0
    var reserved: Int = 0
    var pending: Int = 0
    var score: Double = 0.0

    // Not among the counts the server sends for a showcase (DbEntityInfoMapper fills the five
    // above); they stay 0 unless set. ProfilePostsPresenter saves them with the user's info.
    var categories: Int = 0
    var products: Int = 0
    var collections: Int = 0

    fun remaining(): Int {
        return total - used - reserved - pending
    }
}

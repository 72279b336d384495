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

    fun remaining(): Int {
        return total - used - reserved - pending
    }
}

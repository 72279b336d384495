/*
 * A mutable holder for a single count that starts at zero.
 */
package all.me.app.model.product

class Tally {
    var count: Int = 0
}

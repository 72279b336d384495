/*
 * Mutable counters for likes, comments, shares, views and reposts, each starting at zero.
 */
package all.me.app.model.product

class Totals {
    var likes: Int = 0
    var comments: Int = 0
    var shares: Int = 0
    var views: Int = 0
    var reposts: Int = 0
}

/*
 * Two analytics place values for news: ALL and ITEMS.
 */
package all.me.app.analytics.place.params

enum class NewsType {
    ALL,
    ITEMS
}

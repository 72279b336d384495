/*
 * A process-wide map from user id to a small key-value map of showcase figures. Every typed setter
 * funnels into put with a fixed key. Nothing is written to disk, so the values last only as long
 * as the process.
 */
package aam.allabout.me.presentation.ui.fragments.profile.posts

/**
 * The showcase figures of each profile, kept by user id for the running process as
 * ProfilePostsPresenter loads them.
 */
internal object UserInfoStorage {

    private val values = mutableMapOf<String, MutableMap<String, Any>>()

    private fun put(userId: String, key: String, value: Any) {
        // The lookup-or-create and the write run under one lock on the outer map, so concurrent
        // setters for a new user share a single inner map. Setting the same key again overwrites
        // the earlier value.
        synchronized(values) { values.getOrPut(userId) { mutableMapOf() }[key] = value }
    }

    fun setCategoriesCount(userId: String, count: Int) = put(userId, "categories", count)

    fun setShowcaseName(userId: String, name: String) = put(userId, "showcase_name", name)

    fun setProductsCount(userId: String, count: Int) = put(userId, "products", count)

    fun setShowcaseDescription(userId: String, description: String) = put(userId, "showcase_description", description)

    fun setShowcaseTitle(userId: String, title: String) = put(userId, "showcase_title", title)

    fun setCollectionsCount(userId: String, count: Int) = put(userId, "collections", count)
}

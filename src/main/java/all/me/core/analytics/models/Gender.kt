/*
 * Three gender values; Serializable so instances can be written with Java serialization.
 */
package all.me.core.analytics.models

import java.io.Serializable

enum class Gender : Serializable{
    MALE, FEMALE, OTHER
}

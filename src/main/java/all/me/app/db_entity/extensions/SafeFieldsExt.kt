/*
 * Null-safe image accessors: a missing url gives an empty string, and missing sizes give 0F.
 */
package all.me.app.db_entity.extensions

import all.me.app.db_entity.ImageEntity2

fun ImageEntity2.imageUrl() = url ?: ""

fun ImageEntity2.imageWidth() = width?.toFloat() ?: 0F

fun ImageEntity2.imageHeight() = height?.toFloat() ?: 0F

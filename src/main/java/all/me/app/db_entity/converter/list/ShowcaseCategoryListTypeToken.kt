/*
 * Holds ArrayList<ImageEntity> as a runtime Type so Gson keeps the list element type.
 */
package all.me.app.db_entity.converter.list

import all.me.app.db_entity.ImageEntity

import com.google.gson.reflect.TypeToken

class ShowcaseCategoryListTypeToken : TypeToken<ArrayList<ImageEntity>>()

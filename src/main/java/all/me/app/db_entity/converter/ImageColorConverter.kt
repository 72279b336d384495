/*
 * Packs an AverageColor into one ARGB Int for ObjectBox and unpacks it on read; null passes
 * through as null both ways.
 */
package all.me.app.db_entity.converter

import all.me.app.db_entity.AverageColor
import all.me.core.db_entity.converter.BaseGsonConverter
import all.me.core.utils.combineFour

import android.graphics.Color

import io.objectbox.converter.PropertyConverter

class ImageColorConverter: BaseGsonConverter(), PropertyConverter<AverageColor, Int> {
    
    /**
     * Android's Color getters pull out each 8-bit channel, so 0xFF102040 reads back as red 16,
     * green 32, blue 64 and alpha 255.
     */
    override fun convertToEntityProperty(databaseValue: Int?): AverageColor? = databaseValue?.let {
        AverageColor(Color.red(it), Color.green(it), Color.blue(it), Color.alpha(it))
    }
    
    override fun convertToDatabaseValue(entityProperty: AverageColor?): Int? = entityProperty?.let {
        combineFour(it.alpha, it.red, it.green, it.blue)
        { alpha, red, green, blue -> Color.argb(alpha, red, green, blue) }
    }
    
}

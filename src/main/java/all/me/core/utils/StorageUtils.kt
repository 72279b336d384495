/*
 * Creates the editedMedia folder in the app's private files directory on demand, and can empty it.
 */
package all.me.core.utils

import android.content.Context
import java.io.File

object StorageUtils {
    @JvmStatic
    fun getEditedMediaDir(context: Context): File {
        val dir = File(context.filesDir, "editedMedia")
        // A plain file of this name is removed so mkdir can create the folder in its place.
        if (!dir.isDirectory) {
            dir.delete()
            dir.mkdir()
        }
        return dir
    }

    @JvmStatic
    fun deleteEditedMedia(context: Context) {
        val dir = getEditedMediaDir(context)
        val fileList = dir.listFiles()
        fileList?.forEach {
            val result = it.delete()
            com.orhanobut.logger.Logger.d("StorageUtils.deleteEditedMedia file=${it.absolutePath} result=$result")
        }
    }
}

/*
 * Adapts picked-image FileData results into plain File objects so an RxJava map step can consume
 * them.
 */
package aam.allabout.me.presentation.ui.fragments.posts.action

import com.miguelbcr.ui.rx_paparazzo2.entities.FileData
import io.reactivex.functions.Function
import java.io.File

object FileDataToFile : Function<Any, File> {

    override fun apply(t: Any): File {
        return toFile(t as FileData)
    }

    fun toFile(it: FileData): File {
        return it.getFile()
    }


}

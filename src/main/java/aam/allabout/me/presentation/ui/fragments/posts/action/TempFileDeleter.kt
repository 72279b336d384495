package aam.allabout.me.presentation.ui.fragments.posts.action

import io.reactivex.functions.Consumer
import java.io.File

class TempFileDeleter
/**
 * ctor
 * @param file - temp file
 */
(private val file: File) : Consumer<Any> {


    @Throws(Exception::class)
    override fun accept(b: Any) {
        // The emitted value must be a Boolean or the cast throws; its value never affects
        // deletion.
        deleteTempFile(b as Boolean)
    }

    /**
     * try to delete temp file
     * @param b - unused boolean
     */
    fun deleteTempFile(b: Boolean?) {
        file.delete()
    }
}

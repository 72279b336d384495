package aam.allabout.me.util.audio.file

import all.me.app.net.error.AudioException
import android.content.Context
import com.orhanobut.logger.Logger
import java.io.File
import java.io.FileNotFoundException

class RecordFileProviderImpl constructor(
			private val ctx: Context) : RecordFileProvider {

	/**
	 * Creates an empty .m4a file named after the current minute. Throws AudioException(1) when no
	 * file could be created.
	 */
	override fun getRecordFile(): File {
		val fileFormat = "m4a"
		val recordName = AudioFileUtils.generateRecordName()
		val directory = resolveRecordDirectory(ctx)
		val fileName = AudioFileUtils.buildFileName(recordName, fileFormat)
		val file = AudioFileUtils.createFile(directory, fileName)
		return file ?: throw AudioException(1)
	}

	/**
	 * Uses the app-private Music/records directory, and the public all.me directory when that one
	 * cannot be made.
	 */
	private fun resolveRecordDirectory(context: Context): File {

		return try {
			//generate path to directory with records PRIVATE SDCARD
			AudioFileUtils.getRecordDirectory(context)

		} catch (e: FileNotFoundException) {
			Logger.e(e, "FileProviderImpl.getRecordDirectory")
			//if an error occurred then use PUBLIC SDCARD, falling back to internal storage
			AudioFileUtils.getAllMeStorageDir() ?: File(context.filesDir.path + context.packageName + "/files")
		}
	}
}

/*
 * Names, locates and creates the files and folders used for audio recordings, logging each step
 * through Logger. createFile creates the parent folder first. If the name is taken, it keeps
 * prefixing "copy-" until a free name is found. The folder helpers differ in what they return: the
 * private music folder yields null on failure, and getRecordDirectory turns that null into
 * FileNotFoundException. getStorageDir returns its path even when the folder could not be created.
 */
package aam.allabout.me.util.audio.file

import android.content.Context
import android.os.Environment
import com.orhanobut.logger.Logger
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AudioFileUtils {
	private val dateTimeFormatUS = SimpleDateFormat("MM.dd.yyyy HH:mm", Locale.US)

	fun generateRecordName(): String {
		// Names are precise only to the minute, so two recordings started in the same minute
		// collide; createFile resolves the clash with a "copy-" prefix.
		return "Rec-" + formatTime(System.currentTimeMillis())
	}

	fun formatTime(time: Long): String {
		return dateTimeFormatUS.format(Date(time))
	}

	fun createFile(path: File?, fileName: String): File? {
		Logger.d("FileUtils.createFile path=$path, fileName=$fileName")
		// A null folder short-circuits to null without logging an error.
		if (path == null) return null
		// The result of createDir is not checked here.
		createDir(path)

		var file = File(path, fileName)

		if (!file.exists()) {
			try {
				// A false result means the file appeared after the exists() check; that file is
				// still returned.
				if (file.createNewFile())
					Logger.d("FileUtils.createFile the file was successfully created path=${file.absolutePath}")
				else
					Logger.d("FileUtils.createFile the file exist path=${file.absolutePath}")

			} catch (e: IOException) {
				Logger.e(e, "FileUtils.createFile failed to create the file")
				return null
			}

			// An unwritable file is only logged and is still returned to the caller.
			if (!file.canWrite())
				Logger.e("FileUtils.createFile the file can not be written")

		} else {
			Logger.e("FileUtils.createFile file already exists, renaming file...")
			// The method recurses until a free name is found: with "a.m4a" taken it tries
			// "copy-a.m4a", then "copy-copy-a.m4a", and so on.
			return createFile(path, "copy-" + fileName)
		}
		return file
	}


	/**
	 * Returns the folder if it already exists or mkdirs succeeds. It returns null for a null
	 * argument, a false result from mkdirs, or a thrown exception.
	 */
	fun createDir(dir: File?): File? {
		if (dir != null) {
			if (dir.exists()) {
				Logger.d("FileUtils.createDir dir already exists")
				return dir
			}

			try {
				if (dir.mkdirs()) {
					Logger.d("FileUtils.createDir dirs are successfully created")
					return dir

				} else {
					Logger.e("FileUtils.createDir dirs are NOT created! Please check permission write to external storage!")
				}

			} catch (e: Exception) {
				Logger.e(e, "FileUtils.createDir")
			}
		}
		Logger.e("FileUtils.createFile file is null or unable to create dirs")
		return null
	}

	@Throws(FileNotFoundException::class)
	fun getRecordDirectory(context: Context): File {
		// Turning null into an exception lets callers fall back to another location in a catch
		// block.
		return getPrivateMusicStorageDir(context, "records") ?: throw FileNotFoundException()
	}

	fun getPrivateMusicStorageDir(context: Context, albumName: String): File? {
		// Get the directory for the app's private music directory.
		val directory = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
		if (directory != null) {
			val file = File(directory, albumName)
			// exists() is checked first because mkdirs returns false for a folder that is already
			// there.
			if (file.exists() || file.mkdirs()) {
				return file
			}
			Logger.e("FileUtils.getPrivateMusicStorageDir albumName=$albumName, directory not created")
		}
		return null
	}

	fun getAllMeStorageDir(): File? {
		return getStorageDir("all.me")
	}

	fun getStorageDir(dirName: String?): File? {
		if (dirName == null || dirName.isEmpty()) return null
		// Get the directory in the root of the public external storage.
		val file = File(Environment.getExternalStorageDirectory(), dirName)

		if (isExternalStorageReadable() && isExternalStorageMounted()) {
			createDir(file)

		} else {
			Logger.e("FileUtils.getStorageDir external storage are not readable or writable")
		}
		// The File is returned even when storage is unavailable or the folder was not created, so
		// it may not exist on disk.
		return file
	}

	fun isExternalStorageMounted(): Boolean {
		return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
	}

	fun isExternalStorageReadable(): Boolean {
		val state = Environment.getExternalStorageState()
		// Read-only media counts as readable here. Combined with isExternalStorageMounted in
		// getStorageDir, however, only MEDIA_MOUNTED passes.
		return Environment.MEDIA_MOUNTED == state ||
						Environment.MEDIA_MOUNTED_READ_ONLY == state
	}

	fun buildFileName(name: String, format: String): String {
		// For example, "Rec-x" and "m4a" give "Rec-x.m4a".
		return "$name.$format"
	}

}

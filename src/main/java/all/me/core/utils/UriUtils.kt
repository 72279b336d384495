/*
 * Resolves content, file and document URIs to filesystem paths, copying Google Photos content
 * locally first. getAbsolutePath sends Google Photos provider URIs through saveFileFromUri, which
 * copies the stream into the editedMedia folder, then resolves the resulting file URI; other URIs
 * go straight to getPathFromUri. getPathFromUri chooses a strategy by document authority or scheme
 * and, for provider-backed cases, reads the _data column through getDataColumn. Lookup failures
 * become null internally and an empty string from getAbsolutePath.
 */
package all.me.core.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream

fun Uri.getAbsolutePath(context: Context): String {
    val pathFromUri: String?
    if (isNewGooglePhotosUri()) {
        val someUri = Uri.fromFile(saveFileFromUri(context)!!)
        pathFromUri = getPathFromUri(someUri, context)
        if (pathFromUri != null) return pathFromUri
    } else {
        pathFromUri = getPathFromUri(this, context)
        if (pathFromUri != null) return pathFromUri
    }

    // An empty string, not null, signals that no path could be found.
    return ""
}

private fun getPathFromUri(uri: Uri, context: Context): String? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(
            context,
            uri
        )
    ) {
        if (uri.isExternalStorageDocument()) {
            val docId = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":")
            val type = split[0]
            // Example: id "primary:DCIM/a.jpg" gives type "primary" and path <external
            // storage>/DCIM/a.jpg; other volumes return null.
            if ("primary".equals(type, ignoreCase = true)) {
                return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            }
        } else if (uri.isDownloadsDocument()) {
            val id = DocumentsContract.getDocumentId(uri)
            val contentUri =
                ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null)

            return getDataColumn(contentUri, context, null, null)
        } else if (uri.isMediaDocument()) {
            val docId = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":")
            val type = split[0]
            val contentUri = when (type) {
                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                else -> return null
            }

            // Example: "image:42" selects the images table and filters on _id = 42.
            val selection = "_id=?"
            val selectionArgs = arrayOf(split[1])
            return getDataColumn(contentUri, context, selection, selectionArgs)
        }
    } else if ("content".equals(uri.scheme, ignoreCase = true)) {
        // The inner return exits with the _data path; only when that is null does uri.path become
        // the result.
        return getDataColumn(uri, context, null, null)?.let {
            return it
        } ?: uri.path
    } else if ("file".equals(uri.scheme, ignoreCase = true)) {
        return uri.path
    }

    return null
}

private fun getDataColumn(
    uri: Uri, context: Context, selection: String?, selectionArgs: Array<String>?
): String? {
    var cursor: Cursor? = null
    val column = "_data"
    val projection = arrayOf(column)

    try {
        cursor = context.contentResolver.query(
            uri, projection, selection, selectionArgs, null
        )

        // Only the first row is read; a missing _data column yields -1 and therefore null.
        if (cursor != null && cursor.moveToFirst()) {
            val columnIndex = cursor.getColumnIndex(column)
            return if (columnIndex != -1) {
                cursor.getString(columnIndex)
            } else {
                null
            }
        }
    } catch (ex: Exception) {
    } finally {
        // Query exceptions are swallowed and yield null; the cursor is closed on every path.
        cursor?.close()
    }

    return null
}

fun Uri.isNewGooglePhotosUri(): Boolean {
    return "com.google.android.apps.photos.contentprovider" == authority
}

fun Uri.isMediaDocument(): Boolean {
    return "com.android.providers.media.documents" == authority
}

fun Uri.isExternalStorageDocument(): Boolean {
    return "com.android.externalstorage.documents" == authority
}

fun Uri.isDownloadsDocument(): Boolean {
    return "com.android.providers.downloads.documents" == authority
}

fun Uri.saveFileFromUri(context: Context): File? {
    try {
        val returnCursor = context.contentResolver.query(this, null, null, null, null)
        returnCursor?.use {
            val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            var name = ""
            if (returnCursor.moveToFirst()) {
                name = returnCursor.getString(nameIndex)
            }
            val dir = StorageUtils.getEditedMediaDir(context)
            val file = File(dir, name)
            // Names resolving outside the folder are rejected: "../x" escapes it, and an empty
            // name resolves to the folder itself, which lacks the trailing separator.
            if (!file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
                return null
            }
            val inputStream = context.contentResolver.openInputStream(this@saveFileFromUri)
            inputStream?.use {
                FileOutputStream(file).use { outputStream ->
                    var read: Int
                    val bufferSize = 8192
                    val buffers = ByteArray(bufferSize)
                    // The also block stores each read count, so the loop stops at -1 and writes
                    // only the bytes actually read.
                    while (inputStream.read(buffers).also { i -> read = i } != -1) {
                        outputStream.write(buffers, 0, read)
                    }

                    return file
                }
            }
        }
    } catch (e: Exception) {
        // Any failure during the query or the copy is printed, and the function returns null.
        e.printStackTrace()
    }

    return null
}

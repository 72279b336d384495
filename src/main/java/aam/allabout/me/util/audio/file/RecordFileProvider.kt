/*
 * Contract for supplying a fresh file to record audio into.
 */
package aam.allabout.me.util.audio.file

import java.io.File

interface RecordFileProvider {
	fun getRecordFile(): File
}

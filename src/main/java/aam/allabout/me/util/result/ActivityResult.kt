/*
 * Holds an activity result's request code, result code and optional Intent as one value.
 */
package aam.allabout.me.util.result

import android.content.Intent

data class ActivityResult(
  val requestCode: Int,
  val resultCode: Int,
  val data: Intent?
)

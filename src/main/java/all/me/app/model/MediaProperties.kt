package all.me.app.model

import all.me.app.model.adapter.RoundCornerType
import android.net.Uri
import java.io.File

// The gallery and post screens read Media through Kotlin properties; Media declares them as
// functions for its Java callers.

val Media.path: String get() = getPath()

val Media.file: File get() = getFile()

val Media.uri: Uri get() = getUri()

val Media.type: Int get() = getType()

val Media.duration: Long get() = getDuration()

val Media.ratio: Float get() = getRatio()

var Media.cornerType: RoundCornerType
    get() = getCornerType()
    set(value) = setCornerType(value)

val Media.isPhoto: Boolean get() = isPhoto()

val Media.isVideo: Boolean get() = isVideo()

val Media.isPathValid: Boolean get() = isPathValid()

var Media.isSelected: Boolean
    get() = isSelected()
    set(value) = setSelected(value)

var Media.isVisible: Boolean
    get() = isVisible()
    set(value) = setVisible(value)

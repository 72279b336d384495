/*
 * Holds top-level helpers built on the Context from Koin-provided AppSettings: link extraction,
 * string, HTML and drawable lookup, a collection comparison, copying a file under a free name, and
 * reading a video's duration. Anything that goes through getAppContext works only after Koin has
 * started.
 */
package aam.allabout.me.util

import aam.allabout.me.presentation.ui.fragments.gallery.GalleryUtils
import aam.allabout.me.presentation.ui.widgets.video_trimmer.model.VideoDurations
import all.me.core.locale.LocaleUtils
import all.me.core.locale.LocaleUtils2
import all.me.core.utils.settings.AppSettings
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spanned
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.orhanobut.logger.Logger
import java.io.File
import java.util.regex.Pattern
import org.koin.java.KoinJavaComponent.inject

/**
 * inject is lazy, so AppSettings is resolved on the first getAppContext call, not when this file loads.
 * Koin must be started before that first call.
 */
private val appServiceLazy = inject<AppSettings>(AppSettings::class.java)
private val app : AppSettings
    get() = appServiceLazy.value

fun getAppContext(): Context {
    return app.getContext()
}

fun String.extractLinks(): List<String> = mutableListOf<String>().apply {
    this@extractLinks.run {
        val pattern =
            Pattern.compile("((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)", Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(this@extractLinks)
        while (matcher.find()) {
            val link = substring(matcher.start(), matcher.end())
            add(link)
        }
    }
}

fun String.linksCount(): Int {
    return extractLinks().size
}

/**
 * Any exception from the lookup goes to Logger.e and an empty string is returned, so callers never see
 * a throw.
 */
fun Context.findStringById(name: String?): String {
    val stringName: String = try {
        // An unknown name makes getIdentifier return 0, and that 0 is passed on to
        // getLocalizedString.
        LocaleUtils2.getLocalizedString(resources.getIdentifier(name, "string", this.packageName))
    } catch (error: Exception) {
        Logger.e(Exception("String not found $name", error), "findStringById")
        ""
    }
    return stringName
}

fun getHtmlSpanned(@StringRes resId: Int): Spanned {
    val spanned: Spanned = HtmlCompat.fromHtml(LocaleUtils.getString(resId), HtmlCompat.FROM_HTML_MODE_LEGACY)
    return spanned
}

infix fun <T> Collection<T>.hasSameContent(collection: Collection<T>): Boolean {
    // Comparing size plus containsAll ignores how often each element occurs, so [a, a, b] and [a,
    // b, b] count as the same.
    return this.size == collection.size && this.containsAll(collection)
}

fun getDrawable(resId: Int): Drawable? = VectorDrawableCompat.create(getAppContext().resources, resId, null)

fun File.copyWithRename(targetFileOrigin: File, maxCount: Int = 999): File {
    var targetFile = targetFileOrigin
    val extension = targetFile.extension
    val name = targetFile.nameWithoutExtension
    var index = 1
    // If the target exists, free names are probed in GalleryUtils.allMeDir as name-2.ext,
    // name-3.ext and so on, up to name-999.ext by default. A target that does not exist is used as
    // given.
    while (targetFile.exists() && index < maxCount) {
        targetFile = File(GalleryUtils.allMeDir, "$name-${++index}.${extension}")
        if (targetFile.exists()) continue else break
    }
    // If every probed name exists, copyTo runs with overwrite left false and throws because the
    // target exists.
    copyTo(targetFile)
    return targetFile
}

fun Uri.getVideoDuration(): Long {
    return VideoDurations.getDuration(getAppContext(), this)
}

/*
 * Loads per-language string tables from bundled XML assets into memory and serves localized
 * strings and string arrays by resource id, falling back to English and then to the app's own
 * resources. initialize picks a supported language from its argument or the default locale,
 * registers a locale-change receiver once, and, when the locale actually changes, calls
 * loadStrings. loadStrings copies each asset into filesDir, parses it into name-to-text maps, then
 * turns names into resource ids with getIdentifier. The lookup methods read these shared lateinit
 * maps, so initialize must have set app and run loadStrings before any of them are used. Language
 * names and flags, an IDN top-level-domain check and reflection helpers for int fields sit
 * alongside.
 */
package all.me.core.locale

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import android.util.SparseArray
import android.util.Xml
import androidx.core.os.ConfigurationCompat
import com.orhanobut.logger.Logger
import org.xmlpull.v1.XmlPullParser
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.util.Locale

object LocaleUtils2 {
    /**
     * Set by initialize; every getIdentifier call and the final app.getString fallback go through
     * it.
     */
    private lateinit var app: Application

    /**
     * Language code to its copied asset file in filesDir, filled by copyLangFile.
     */
    private lateinit var langFiles: HashMap<String, File>
    /**
     * Language code to resource id to text, derived from langStringsByName once names are resolved
     * to ids.
     */
    private lateinit var langStringsById: HashMap<String, SparseArray<String>>
    /**
     * Language code to string name to text, exactly as parsed from that language's file.
     */
    private lateinit var langStringsByName: HashMap<String, HashMap<String, String>>
    /**
     * Array name to the string names of its items, parsed from string_arrays.xml.
     */
    private lateinit var stringIdArrayByName: HashMap<String, Array<String>>
    private lateinit var stringArraysFile: File
    /**
     * Array resource id to the string resource id of each item; an item whose id isn't resolved
     * stays 0.
     */
    private lateinit var stringIdArrayById: SparseArray<Array<Int>>

    /**
     * Order matters: findCurrentLanguage and findSupportedLanguage return the first match, and
     * loadStrings copies and parses files in this order.
     */
    private val languageCodes: Array<String> by lazy {
        arrayOf("ru", "en", "fr", "es", "hi", "de", "it", "vi")
    }

    /**
     * Chosen by initialize; while it is null, findCurrentLanguage returns "en".
     */
    var locale: Locale? = null
        private set

    /**
     * The explicit language last passed to initialize; null means "follow the system", which is
     * what lets LocaleChangeReceiver reload.
     */
    var language: String? = null
        private set

    @JvmStatic
    val isRussianLocale: Boolean
        get() = currentLanguageCode == "ru"

    @JvmStatic
    val currentLanguageCode: String
        @JvmName("currentLanguageCodeValue")
        get() = findCurrentLanguage()

    @JvmStatic
    fun getCurrentLanguageCode(): String = findCurrentLanguage()

    /**
     * Only "ru" or "en": Russian when the current language is Russian, English for every other
     * language.
     */
    @JvmStatic
    val defaultLanguage: String
        get() = if (isRussianLocale) "ru" else "en"

    /**
     * Codes are sorted by their names as shown in the current language, then the current language
     * is moved to the front. For example, with current "de" and eight codes, the result has eight
     * entries and starts with "de".
     */
    fun getAvailableLanguages(context: Context): List<String> {
        val currentLanguage = currentLanguageCode
        val languageCodes = languageCodes

        // Создаем список пар (код языка, название языка)
        val languagePairs = languageCodes.map { code ->
            Pair(code, getLanguageName(code))
        }

        // Сортируем список по названию языка
        val sortedPairs = languagePairs.sortedBy { it.second }

        // Преобразуем обратно в список кодов
        val result = sortedPairs.map { it.first }.toMutableList()

        // Перемещаем текущий язык в начало списка
        result.remove(currentLanguage)
        // remove runs first so the current code appears only once; it is always present, since
        // findCurrentLanguage only returns a code from languageCodes or "en".
        result.add(0, currentLanguage)

        return result
    }

    @JvmStatic
    fun detectSystemLanguage(): String? {
        // Null when the system reports no locales.
        val lang = getSystemLocale()?.language
        val languageCodes = languageCodes

        // Returns the supported code that matches, otherwise the raw system code even if
        // unsupported (for example "ja" stays "ja"), or null.
        return languageCodes.firstOrNull { lang == Locale(it).language } ?: lang
    }

    @JvmStatic
    fun getSystemLocale(): Locale? {
        // Resources.getSystem() reflects the device configuration, not any locale the app applied
        // to its own context.
        val system = Resources.getSystem()
        return ConfigurationCompat.getLocales(system.configuration).let { if (it.isEmpty) null else it.get(0) }
    }

    @JvmStatic
    fun getCountry(): String = (getSystemLocale() ?: locale)?.country ?: ""

    /**
     * Both sides go through Locale(...).language, so the comparison uses the same normalized form
     * of the code.
     */
    private fun findCurrentLanguage(): String {
        for (code in languageCodes) {
            if (locale?.language == Locale(code).language) {
                return code
            }
        }
        return "en"
    }

    /**
     * Unsupported or unknown input maps to "en", for example "pt" returns "en".
     */
    @JvmStatic
    fun findSupportedLanguage(lang: String): String {
        return languageCodes.firstOrNull { lang == Locale(it).language } ?: "en"
    }

    @JvmStatic
    val currentNativeLanguageName: String
        get() = getNativeLanguageName(currentLanguageCode)

    /**
     * Names are fetched by resource name through getStringByName, so the result comes from the
     * current language's table; unknown codes get "unknown_lang".
     */
    @JvmStatic
    fun getNativeLanguageName(languageCode: String): String {
        return when (languageCode) {
            "ru" -> getStringByName("native_ru_lang_name")
            "en" -> getStringByName("native_en_lang_name")
            "fr" -> getStringByName("native_fr_lang_name")
            "es" -> getStringByName("native_es_lang_name")
            "hi" -> getStringByName("native_hi_lang_name")
            "de" -> getStringByName("native_de_lang_name")
            "it" -> getStringByName("native_it_lang_name")
            "vi" -> getStringByName("native_vi_lang_name")
            else -> getStringByName("unknown_lang")
        }
    }

    /**
     * Same lookup as getNativeLanguageName but uses the *_lang_name keys, giving the name as
     * written in the current language.
     */
    @JvmStatic
    fun getLanguageName(languageCode: String): String {
        return when (languageCode) {
            "ru" -> getStringByName("ru_lang_name")
            "en" -> getStringByName("en_lang_name")
            "fr" -> getStringByName("fr_lang_name")
            "es" -> getStringByName("es_lang_name")
            "hi" -> getStringByName("hi_lang_name")
            "de" -> getStringByName("de_lang_name")
            "it" -> getStringByName("it_lang_name")
            "vi" -> getStringByName("vi_lang_name")
            else -> getStringByName("unknown_lang")
        }
    }

    /**
     * Unknown codes return a transparent color resource, so callers still get a drawable id.
     */
    @JvmStatic
    fun getLanguageFlagRes(languageCode: String): Int {
        return when (languageCode) {
            "ru" -> R.drawable.ic_russia
            "en" -> R.drawable.ic_united_kingdom
            "fr" -> R.drawable.ic_france
            "es" -> R.drawable.ic_spain
            "hi" -> R.drawable.ic_india
            "de" -> R.drawable.ic_germany
            "it" -> R.drawable.ic_italy
            "vi" -> R.drawable.ic_vietnam
            else -> android.R.color.transparent
        }
    }

    /**
     * language is stored as given, before any fallback, so a later null call switches back to
     * following the system locale.
     */
    @JvmStatic
    fun initialize(application: Application, language: String?) {
        app = application

        this.language = language

        var foundLanguage = language
        if (foundLanguage == null) {
            // With no explicit language, the default JVM locale decides.
            foundLanguage = Locale.getDefault().language
        }

        // Runs before the early return below, so the receiver is registered on the first call even
        // if the locale doesn't change.
        registerLocaleReceiver(application)

        // foundLanguage is non-null here because of the fallback above; findSupportedLanguage
        // turns unsupported codes into "en".
        foundLanguage = findSupportedLanguage(foundLanguage!!)
        val newLocale = Locale(foundLanguage)

        // Reloading is skipped when the supported locale is unchanged. For example,
        // initialize(app, "ru") followed by initialize(app, null) on a Russian system sets
        // language to null and keeps the loaded strings.
        if (newLocale == locale) {
            return
        }

        locale = newLocale

        loadStrings(application)
    }

    /**
     * Keeps the receiver registered at most once, however many times initialize runs.
     */
    private var receiverRegistered = false

    private fun registerLocaleReceiver(application: Application) {
        if (receiverRegistered) return
        receiverRegistered = true
        application.registerReceiver(
            LocaleChangeReceiver(application),
            IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        )
    }

    /**
     * Same as initialize: stores the new language and reloads only if the resulting locale
     * differs.
     */
    @JvmStatic
    fun changeLanguage(application: Application, language: String?) {
        initialize(application, language)
    }

    /**
     * Every map is recreated on each call, so earlier data is replaced, not merged; app must
     * already be set because id resolution uses it.
     */
    @JvmStatic
    fun loadStrings(context: Context) {
        val start = System.currentTimeMillis()

        langFiles = HashMap()
        langStringsById = HashMap()
        langStringsByName = HashMap()
        stringIdArrayByName = HashMap()
        stringIdArrayById = SparseArray()

        val start2 = System.currentTimeMillis()

        // All assets are copied before any parsing; assets.open throws for a missing asset, and
        // nothing here catches it.
        for (language in languageCodes) {
            copyLangFile(context, language)
        }
        copyStringArraysFile(context)

        Logger.d(
            "LocaleUtils.finish copy lang files " + (System.currentTimeMillis() - start2) + "ms"
        )

        val start3 = System.currentTimeMillis()
        for (language in languageCodes) {
            // Every language gets a SparseArray even when its file parsed to an empty map, so
            // getLocalizedString finds a table for any supported code.
            langStringsById[language] = SparseArray()
            langStringsByName[language] = parseLangFile(langFiles[language])
        }

        stringIdArrayByName = parseStringArraysFile(stringArraysFile)
        Logger.d(
            "LocaleUtils.finish read strings " + (System.currentTimeMillis() - start3) + "ms"
        )

        val start4 = System.currentTimeMillis()
        // Second pass: string names become resource ids so lookups by R.string id hit the
        // in-memory tables.
        for (language in langStringsByName.keys) {
            langStringsByName[language]?.let { stringMap ->
                for (stringName in stringMap.keys) {
                    val id = getStringResourceId(stringName)
                    if (id != null) {
                        langStringsById[language]?.put(id, stringMap[stringName])
                    }
                }
            }
        }

        for (name in stringIdArrayByName.keys) {
            val names = stringIdArrayByName[name]
            try {
                // Each array name is resolved to its R.array id, which getLocalizedStringArray is
                // later called with.
                val id = app.resources.getIdentifier(name, "array", app.packageName)
                // Pre-filled with zeros, so items whose names don't resolve keep 0.
                val ids: Array<Int> = Array(names?.size ?: 0) { 0 }
                stringIdArrayById.put(id, ids)
                if (names != null) {
                    for (i in names.indices) {
                        val stringId = getStringResourceId(names[i])
                        if (stringId != null) {
                            // Writes into the array stored just above under the same id.
                            stringIdArrayById[id]?.set(i, stringId)
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        Logger.d(
            "LocaleUtils.string ids loaded " + (System.currentTimeMillis() - start4) + "ms"
        )
        Logger.d("LocaleUtils.strings loaded " + (System.currentTimeMillis() - start) + "ms")
        Logger.d("LocaleUtils.strings loaded")
    }

    /**
     * Null only when the lookup throws; getIdentifier itself reports an unknown name as 0.
     */
    private fun getStringResourceId(key: String): Int? {
        return try {
            app.resources.getIdentifier(key, "string", app.packageName)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The asset "<code>.xml" is copied over any existing file on every load.
     */
    private fun copyLangFile(context: Context, language: String) {
        val langFile = File(getLangFilePath(context, language))
        langFiles[language] = langFile
        copyAssetToFile(context, "$language.xml", langFile)
    }

    private fun copyStringArraysFile(context: Context) {
        val stringArraysFileName = "string_arrays.xml"
        stringArraysFile =
            File(getStringArraysFilePath(context, stringArraysFileName))
        copyAssetToFile(context, stringArraysFileName, stringArraysFile)
    }

    private fun getLangFilePath(context: Context, language: String): String {
        return context.filesDir.toString() + File.separator + language + ".xml"
    }

    private fun getStringArraysFilePath(context: Context, filePath: String): String {
        return context.filesDir.toString() + File.separator + filePath
    }

    @JvmStatic
    fun isAllowedIdnDomain(url: String): Boolean {
        try {
            val parse = Uri.parse(if (url.contains("://")) url else "http://$url")
            // A URL with no host throws here, which the catch turns into false.
            val host = parse.host!!
            val topLevelDomain = (host.split('.').lastOrNull() ?: "").intern()
            // binarySearch gives a correct answer only if the domain list is sorted.
            val isAllowed = Manifest.getIdnTopLevelDomains().binarySearch(topLevelDomain) >= 0
            Logger.d(
                "LocaleUtils.isAllowedIdnDomain domain allowed = $isAllowed url candidate = $url topLevelDomain = $topLevelDomain"
            )
            return isAllowed
        } catch (t: Throwable) {
            Logger.e(t, "LocaleUtils.isAllowedIdnDomain error")
        }
        return false
    }

    /**
     * Arrays known from string_arrays.xml are built item by item through getLocalizedString; any
     * other id goes to the platform resources.
     */
    @JvmStatic
    fun getLocalizedStringArray(resId: Int): Array<String> {
        val strings = stringIdArrayById[resId]
        if (strings != null) {
            return Array(strings.size) { index ->
                getLocalizedString(strings[index])
            }
        }
        return app.resources.getStringArray(resId)
    }

    @JvmStatic
    fun getEnglishStringArray(resId: Int): Array<String>? {
        // Same as getLocalizedStringArray but every item comes from the English table.
        val strings = stringIdArrayById[resId]
        if (strings != null) {
            return Array(strings.size) { index ->
                getEnglishString(strings[index])
            }
        }
        return app.resources.getStringArray(resId)
    }

    /**
     * English table first, then the app's own resources for ids not in it.
     */
    @JvmStatic
    fun getEnglishString(resId: Int): String {
        var string: String? = langStringsById["en"]?.get(resId)
        if (string == null) {
            string = langStringsById["en"]?.get(resId)
        }
        if (string == null) {
            string = app.getString(resId)
        }
        return string!!
    }

    @JvmStatic
    fun getLocalizedString(resId: Int): String {
        // The current language's table is used first, then English; if neither exists, the
        // platform string is returned directly.
        val sparseArray: SparseArray<String> =
            langStringsById[currentLanguageCode] ?: langStringsById["en"]
            ?: return app.getString(resId)

        // Missing entries fall back to English, then to app.getString, which throws for an unknown
        // id.
        var string: String? = sparseArray[resId]
        if (string == null) {
            string = langStringsById["en"]?.get(resId)
        }
        if (string == null) {
            string = app.getString(resId)
        }
        return string!!
    }

    @JvmStatic
    fun getFormattedString(resId: Int, vararg formatArgs: Any): String {
        val string = getLocalizedString(resId)
        // Formats with the chosen locale, so number and date formats follow it; locale must have
        // been set by initialize.
        return String.format(locale!!, string, *formatArgs)
    }

    fun getStringByName(name: String): String {
        val stringId = getStringResourceId(name)
        // Empty string only when id resolution threw.
        return if (stringId == null) "" else getLocalizedString(stringId)
    }

    private fun parseLangFile(file: File?): HashMap<String, String> {
        // Unescaping mode: XML escapes in the file are turned back into plain text.
        return parseStringsXml(file, false)
    }

    /**
     * Streams the file with XmlPullParser, tracking the last tag name (key), its first attribute
     * (value) and the trimmed text, and stores value to text for each string tag. A missing file
     * gives an empty map.
     */
    private fun parseStringsXml(file: File?, escapeEnabled: Boolean): HashMap<String, String> {
        var inputStream: FileInputStream? = null
        try {
            if (file == null) {
                throw NullPointerException()
            }
            if (!file.exists()) {
                return HashMap()
            }
            val xmlup: XmlPullParser = Xml.newPullParser()
            val stringObj = HashMap<String, String>()
            inputStream = FileInputStream(file)
            xmlup.setInput(inputStream, "UTF-8")

            // key - имя тега, value - значение первого атрибута (имя строки), text - текст строки
            var key: String? = null
            var value: String? = null
            var text: String? = null
            var eventType = xmlup.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    // The first attribute is taken as the string's name; its attribute name isn't
                    // checked.
                    key = xmlup.name
                    if (xmlup.attributeCount > 0) {
                        value = xmlup.getAttributeValue(0)
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    // Text only counts after a start tag that had an attribute, so bare text
                    // between elements is ignored.
                    if (value != null) {
                        val obj = xmlup.text
                        text = obj
                        if (obj != null) {
                            val length = obj.length
                            var i_s = 0
                            var i_e = length - 1
                            var started = false
                            // Trims characters with codes up to 32 from both ends. For example, "
                            // Hi \n" gives i_s 2 and i_e 3, so the result is "Hi"; all-blank text
                            // ends as "" and is then skipped.
                            while (i_s <= i_e) {
                                val isEmptyChar = obj[if (!started) i_s else i_e].toInt() <= 32
                                if (!started) {
                                    if (isEmptyChar) {
                                        i_s += 1
                                    } else {
                                        started = true
                                    }
                                } else if (isEmptyChar) {
                                    i_e -= 1
                                } else {
                                    break
                                }
                            }
                            val substring = obj.subSequence(i_s, i_e + 1).toString()
                            // Escaping turns plain text into resource-safe text; otherwise a
                            // literal backslash-n becomes a newline before the other backslashes
                            // are removed, which keeps "\n" from turning into "n". For example,
                            // "It\'s" becomes "It's".
                            text = if (escapeEnabled) {
                                substring.replace("<", "&lt;").replace(">", "&gt;")
                                    .replace("'", "\\'").replace("& ", "&amp; ")
                            } else {
                                substring.replace("\\n", "\n").replace("\\", "")
                                    .replace("&lt;", "<")
                            }
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Any closing tag clears the state, so text from one element can't attach to
                    // the next one.
                    text = null
                    value = null
                    key = null
                }

                // Only non-empty string elements are stored; a later duplicate name overwrites an
                // earlier one, and clearing the state stops a second store for the same element.
                if (key == "string" && text != null && value != null && text.isNotEmpty() && value.isNotEmpty()) {
                    stringObj[value] = text
                    key = null
                    text = null
                    value = null
                }

                eventType = xmlup.next()
            }
            return stringObj
        } catch (e: Exception) {
            // Any parse error drops the whole language to an empty map; lookups then fall back to
            // English or the platform.
            e.printStackTrace()
            return HashMap()
        } finally {
            try {
                inputStream?.close()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }

    private fun parseStringArraysFile(file: File?): HashMap<String, Array<String>> {
        try {
            if (file == null) {
                throw NullPointerException()
            } else if (!file.exists()) {
                return HashMap()
            } else {
                val bufferedReader = BufferedReader(FileReader(file))
                bufferedReader.use {
                val stringObj = HashMap<String, Array<String>>()
                var list: ArrayList<String>? = null
                var arrayKey: String? = null

                while (true) {
                    val trim = bufferedReader.readLine()?.trim()
                    if (trim != null) {
                        if (trim.startsWith("<string-array name=\"") && trim.endsWith("\">")) {
                            arrayKey = trim.replace("<string-array name=\"", "").replace("\">", "")
                            list = ArrayList()
                        }
                        if (trim.startsWith("<item>@string/") && trim.endsWith("</item>")) {
                            list?.add(trim.replace("<item>@string/", "").replace("</item>", ""))
                        }
                        // An array is stored when its closing line is reached, under the name from
                        // its opening line.
                        if (trim == "</string-array>" && !TextUtils.isEmpty(arrayKey)) {
                            stringObj[arrayKey!!] = list!!.toTypedArray()
                        }
                    } else {
                        // End of file returns everything collected so far.
                        return stringObj
                    }
                }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return HashMap()
    }

    // Обобщенный метод для получения значения поля класса
    @JvmStatic
    fun getIntFieldValue(className: String, fieldName: String): Int? {
        return try {
            val clazz = loadClass(className)
            val field = clazz?.getField(fieldName)
            field?.get(null) as? Int
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    // Обобщенный метод для получения значения массива полей класса
    @JvmStatic
    fun getIntArrayFieldValue(className: String, fieldName: String): IntArray {
        return try {
            val clazz = loadClass(className)
            val field = clazz?.getField(fieldName)
            val value = field?.get(null)

            val size = java.lang.reflect.Array.getLength(value)
            val result = ArrayList<Int>()

            for (i in 0 until size) {
                val item = java.lang.reflect.Array.get(value, i)
                result.add(item as? Int ?: 0)
            }

            result.toIntArray()
        } catch (e: Throwable) {
            e.printStackTrace()
            intArrayOf()
        }
    }

    /**
     * Null on any failure, which the callers above pass on as their own failure results.
     */
    private fun loadClass(className: String): Class<*>? {
        return try {
            Class.forName(className)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Streams the asset into outFile in 4096-byte chunks, overwriting the file; use closes both
     * streams even if a read or write throws.
     */
    private fun copyAssetToFile(context: Context, assetName: String, outFile: File) {
        context.assets.open(assetName).use { input ->
            FileOutputStream(outFile).use { output ->
                val buffer = ByteArray(4096)
                var n = input.read(buffer)
                while (n != -1) {
                    output.write(buffer, 0, n)
                    n = input.read(buffer)
                }
            }
        }
    }

    /**
     * Reacts to system locale changes only while no explicit language is set; initialize then
     * re-derives the language from Locale.getDefault() and reloads if it differs.
     */
    private class LocaleChangeReceiver(private val application: Application) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (language == null) {
                changeLanguage(application, null)
            }
        }
    }
}

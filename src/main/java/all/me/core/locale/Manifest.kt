package all.me.core.locale

/**
 * The internationalized top-level domains that links may use, kept sorted for binarySearch.
 */
object Manifest {
    private val idnTopLevelDomains = arrayOf("бел", "дети", "ком", "москва", "онлайн", "орг", "рус", "рф", "сайт", "срб", "укр", "қаз")
            .apply { sort() }

    fun getIdnTopLevelDomains(): Array<String> = idnTopLevelDomains
}

/*
 * Reads Long flag words from list slots, tests single-bit masks, and sets or clears bits; every
 * test and update goes through the private helpers at the end.
 */
package all.me.app.utils

object BitFlags {
    /**
     * A null or empty list yields 0.
     */
    fun getFirstFlags(extra: List<Long>?): Long {
        return extra?.getOrNull(0) ?: 0
    }

    fun getSecondFlags(extra: List<Long>?): Long {
        return if (extra != null && extra.size >= 2) extra[1] else 0L
    }

    fun isStateZero(state: Int): Boolean {
        return state == 0
    }

    fun isStateOne(state: Int): Boolean {
        return state == 1
    }

    fun hasFlag1(flag: Long): Boolean {
        return testFlags(flag, 1)
    }

    fun hasFlag8(flag: Long): Boolean {
        return testFlags(flag, 8)
    }

    fun hasFlag2(flag: Long): Boolean {
        return testFlags(flag, 2)
    }

    fun hasFlag64(flag: Long): Boolean {
        return testFlags(flag, 64)
    }

    fun hasFlag16(flag: Long): Boolean {
        return testFlags(flag, 16)
    }

    fun hasFlag32(flag: Long): Boolean {
        return testFlags(flag, 32)
    }

    fun hasFlag256(flag: Long): Boolean {
        return testFlags(flag, 256)
    }

    fun hasFlag128(flag: Long): Boolean {
        return testFlags(flag, 128)
    }

    /**
     * ORs flag with 2 or 8 from flagValueFor and stores it in slot 0; bits already in flag stay
     * set, a null list is ignored, and an empty list makes set(0) throw.
     */
    fun setFirstFlag(extra: MutableList<Long>?, flag: Long, state: Boolean) {
        val resultFlag = orFlags(flag, flagValueFor(state))
        extra?.set(0, resultFlag)
    }

    fun flagValueFor(state: Boolean): Long {
        return if (state) 2 else 8
    }

    @JvmStatic
    fun addFlags(flag: Long, mask: Long): Long {
        return orFlags(flag, mask)
    }

    @JvmStatic
    fun removeFlags(flag: Long, mask: Long): Long {
        return andNotFlags(flag, mask)
    }

    private fun testFlags(flag: Long, mask: Long): Boolean {
        // Kotlin binds the infix and tighter than !=, so this is (flag and mask) != 0; for example
        // 10 with mask 8 is true, with mask 1 false.
        return flag and mask != 0L
    }

    private fun andNotFlags(flag: Long, mask: Long): Long {
        return flag and mask.inv()
    }

    private fun orFlags(flag: Long, mask: Long): Long {
        return flag or mask
    }
}

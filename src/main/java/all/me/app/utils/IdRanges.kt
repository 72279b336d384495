/*
 * Holds fixed integer groups and ranges; some values repeat across groups, such as 24 and 28 in
 * the sixth and seventh.
 */
package all.me.app.utils

object IdRanges {

    val firstGroup = arrayOf(0, 1, 2)

    val secondGroup = arrayOf(20, 21, 22)

    val thirdGroup = arrayOf(5, 6, 7, 8)

    val fourthGroup = arrayOf(17, 18, 19)

    val fifthGroup = arrayOf(11, 12, 13, 14, 15, 16)

    val sixthGroup = arrayOf(27, 24, 28)

    val seventhGroup = arrayOf(24, 28)

    val eighthGroup = arrayOf(18, 11, 13, 16)

    val ninthGroup = arrayOf(9, 19, 12, 14, 17)

    val dayRange = 20..29

    /**
     * Thirty indices, 0 through 29 inclusive.
     */
    val dayIndices = (0..29).toList()

}

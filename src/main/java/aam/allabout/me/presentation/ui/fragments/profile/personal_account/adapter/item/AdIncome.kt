/*
 * A list entry for ad earnings. Its id is the fixed string ad_income, and two entries are equal
 * when their income values compare equal.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item

import all.me.core.ad.Entity

class AdIncome(val income: Double) : Entity("ad_income") {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdIncome) return false

        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode below.
        if (income.compareTo(other.income) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        return income.hashCode()
    }

    override fun toString(): String {
        return "AdIncome(income=$income)"
    }
}

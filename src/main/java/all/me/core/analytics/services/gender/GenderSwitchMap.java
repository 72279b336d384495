package all.me.core.analytics.services.gender;

import all.me.core.analytics.models.Gender;

// Maps Gender ordinals to the case indices used by switch statements in this package.
public final class GenderSwitchMap {
    /**
     * Sized by the enum's value count. A Gender not assigned below keeps 0, which none of the
     * indices 1 to 3 match.
     */
    public static final int[] $SwitchMap$all$me$core$analytics$models$Gender = new int[Gender.values().length];

    static {
        $SwitchMap$all$me$core$analytics$models$Gender[Gender.MALE.ordinal()] = 1;
        $SwitchMap$all$me$core$analytics$models$Gender[Gender.FEMALE.ordinal()] = 2;
        $SwitchMap$all$me$core$analytics$models$Gender[Gender.OTHER.ordinal()] = 3;
    }
}

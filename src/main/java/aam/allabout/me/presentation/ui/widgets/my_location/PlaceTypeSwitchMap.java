/*
 * Holds a lookup table indexed by PlaceType ordinal: SEARCH maps to 1, MAP to 2, CURRENT to 3. Any
 * other constant keeps the array default of 0.
 */
package aam.allabout.me.presentation.ui.widgets.my_location;

import all.me.app.model.geo.PlaceType;

/** Maps {@link PlaceType} constants to switch case indices. */
public final class PlaceTypeSwitchMap {

    public static final int[] $SwitchMap$all$me$app$model$geo$PlaceType =
            new int[PlaceType.values().length];

    static {
        $SwitchMap$all$me$app$model$geo$PlaceType[PlaceType.SEARCH.ordinal()] = 1;
        $SwitchMap$all$me$app$model$geo$PlaceType[PlaceType.MAP.ordinal()] = 2;
        $SwitchMap$all$me$app$model$geo$PlaceType[PlaceType.CURRENT.ordinal()] = 3;
    }
}

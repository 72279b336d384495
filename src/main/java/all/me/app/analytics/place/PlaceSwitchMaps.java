/*
 * Holds int arrays that map constants of six place parameter enums to small case numbers, so a
 * switch can branch on the int found at a constant's ordinal. There are seven arrays because
 * PostType has two tables, each with its own case order. Each array is sized by its enum's
 * values() count, and a constant given no entry keeps the default 0, which matches no case. The
 * TermsType table is created in its field initializer, and the static block fills it and builds
 * and fills all the others once, before any code can read them.
 */
package all.me.app.analytics.place;

import all.me.app.analytics.place.params.ActivitiesType;
import all.me.app.analytics.place.params.HotType;
import all.me.app.analytics.place.params.NewsType;
import all.me.app.analytics.place.params.PostType;
import all.me.app.analytics.place.params.SearchType;
import all.me.app.analytics.place.params.TermsType;

/**
 * Ordinal-to-case lookup tables for switches over the analytics place parameter enums.
 */
public final class PlaceSwitchMaps {
    /**
     * AGREEMENT maps to 1 and POLICY to 2. For example, a switch that reads this array at
     * POLICY.ordinal() takes its second case.
     */
    public static final int[] $SwitchMap$all$me$app$analytics$place$params$TermsType = new int[TermsType.values().length];
    public static final int[] $SwitchMap$all$me$app$analytics$place$params$PostType;
    public static final int[] $SwitchMap$all$me$app$analytics$place$params$NewsType;
    public static final int[] $SwitchMap$all$me$app$analytics$place$params$HotType;
    /**
     * This second PostType table orders the cases differently: ITEM is 1, POST is 2 and ARTICLE is
     * 3, while the table above gives POST 1. A switch must read the table that was built for it,
     * or it lands in the wrong case.
     */
    public static final int[] $SwitchMap$all$me$app$analytics$place$params$PostType$;
    public static final int[] $SwitchMap$all$me$app$analytics$place$params$ActivitiesType;
    public static final int[] $SwitchMap$all$me$app$analytics$place$params$SearchType;

    static {
        $SwitchMap$all$me$app$analytics$place$params$TermsType[TermsType.AGREEMENT.ordinal()] = 1;
        $SwitchMap$all$me$app$analytics$place$params$TermsType[TermsType.POLICY.ordinal()] = 2;
        $SwitchMap$all$me$app$analytics$place$params$PostType = new int[PostType.values().length];
        $SwitchMap$all$me$app$analytics$place$params$PostType[PostType.POST.ordinal()] = 1;
        $SwitchMap$all$me$app$analytics$place$params$PostType[PostType.ARTICLE.ordinal()] = 2;
        $SwitchMap$all$me$app$analytics$place$params$PostType[PostType.ITEM.ordinal()] = 3;
        $SwitchMap$all$me$app$analytics$place$params$NewsType = new int[NewsType.values().length];
        $SwitchMap$all$me$app$analytics$place$params$NewsType[NewsType.ALL.ordinal()] = 1;
        $SwitchMap$all$me$app$analytics$place$params$NewsType[NewsType.ITEMS.ordinal()] = 2;
        $SwitchMap$all$me$app$analytics$place$params$HotType = new int[HotType.values().length];
        $SwitchMap$all$me$app$analytics$place$params$HotType[HotType.FEED.ordinal()] = 1;
        $SwitchMap$all$me$app$analytics$place$params$HotType[HotType.MAGAZINES.ordinal()] = 2;
        $SwitchMap$all$me$app$analytics$place$params$PostType$ = new int[PostType.values().length];
        $SwitchMap$all$me$app$analytics$place$params$PostType$[PostType.ITEM.ordinal()] = 1;
        $SwitchMap$all$me$app$analytics$place$params$PostType$[PostType.POST.ordinal()] = 2;
        $SwitchMap$all$me$app$analytics$place$params$PostType$[PostType.ARTICLE.ordinal()] = 3;
        $SwitchMap$all$me$app$analytics$place$params$ActivitiesType = new int[ActivitiesType.values().length];
        $SwitchMap$all$me$app$analytics$place$params$ActivitiesType[ActivitiesType.NOTIFICATIONS.ordinal()] = 1;
        $SwitchMap$all$me$app$analytics$place$params$ActivitiesType[ActivitiesType.MESSAGES.ordinal()] = 2;
        $SwitchMap$all$me$app$analytics$place$params$SearchType = new int[SearchType.values().length];
        $SwitchMap$all$me$app$analytics$place$params$SearchType[SearchType.USERS.ordinal()] = 1;
        $SwitchMap$all$me$app$analytics$place$params$SearchType[SearchType.MAGAZINES.ordinal()] = 2;
        $SwitchMap$all$me$app$analytics$place$params$SearchType[SearchType.PRODUCTS.ordinal()] = 3;
    }
}

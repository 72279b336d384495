/*
 * A lookup array indexed by each DateType's ordinal, holding the values 1 to 6 for six constants;
 * any constant not assigned below keeps 0.
 */
package all.me.app.utils;

// Maps DateType constants to switch case indices.
public final class DateTypeIndex {
    /**
     * Sized from values(), so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$all$me$app$utils$DateType = new int[DateType.values().length];

    static {
        $SwitchMap$all$me$app$utils$DateType[DateType.COMMON.ordinal()] = 1;
        $SwitchMap$all$me$app$utils$DateType[DateType.NOTIFICATION.ordinal()] = 2;
        $SwitchMap$all$me$app$utils$DateType[DateType.CHAT.ordinal()] = 3;
        $SwitchMap$all$me$app$utils$DateType[DateType.TRANSACTION.ordinal()] = 4;
        $SwitchMap$all$me$app$utils$DateType[DateType.MESSAGE_DAY.ordinal()] = 5;
        $SwitchMap$all$me$app$utils$DateType[DateType.MESSAGE.ordinal()] = 6;
    }
}

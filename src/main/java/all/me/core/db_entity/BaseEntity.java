/*
 * Base for stored entities that carry a numeric id and a last-updated timestamp. Construction
 * stamps the current time, and isRecent and isStale compare that stamp's age with two cache TTLs.
 * parseHexId folds hex string ids into a long for setId. Static helpers let subclasses merge a
 * fresh copy into an existing entity: pick helpers prefer the new value unless it is null, and
 * list helpers keep, replace or union collections.
 */
package all.me.core.db_entity;

import io.objectbox.relation.ToMany;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class BaseEntity {
    public static final long DUMMY_ID = 1L;
    public static final String INVALID_ID = "invalid_id";

    /**
     * Returned by parseHexId when the digits fail to parse.
     */
    private static final long DEFAULT_ID = 0L;
    public static final long SINGLE_ENTITY_ID = 1L;

    private static final int ID_SHIFT = 32;
    private static final int HEX_RADIX = 16;
    private static final int HEX_ID_TRUNC_LENGTH = 16;
    private static final int HEX_ID_TRUNC_MIDDLE_INDEX = 8;

    public abstract long getTimestamp();

    public abstract void setId(long id);

    public abstract void setTimestamp(long timestamp);

    @SuppressWarnings("WeakerAccess")
    public BaseEntity() {
        // Every new instance starts stamped with the current time, through the subclass's
        // setTimestamp.
        updateTimestamp();
    }

    @SuppressWarnings("WeakerAccess")
    public void updateTimestamp() {
        setTimestamp(System.currentTimeMillis());
    }

    @SuppressWarnings("WeakerAccess")
    public void setHexId(String hexId) {
        setId(parseHexId(hexId));
    }

    public boolean isRecent() {
        // True while the age in milliseconds is strictly below SHORT_TTL. A future timestamp gives
        // a negative age and also counts as recent.
        return System.currentTimeMillis() - this.getTimestamp() < CacheConfig.SHORT_TTL;
    }

    public boolean isStale() {
        return System.currentTimeMillis() - this.getTimestamp() > CacheConfig.LONG_TTL;
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    public <T extends BaseEntity> void copyTimestampFrom(T entity) {
        // check if the same reference
        if (this == entity) {
            return;
        }

        setTimestamp(entity.getTimestamp());
    }

    // Builds a numeric id from the last 16 hex digits of the given id.
    public static long parseHexId(String hexId) {
        final int length = hexId.length();

        // Keeps at most the last 16 characters; shorter ids are used whole. Input needs at least 8
        // characters, or the substring below throws StringIndexOutOfBoundsException, which the
        // catch does not cover.
        final String rightPart = hexId.substring(Math.max(0, length - HEX_ID_TRUNC_LENGTH), length);
        final String firstPart = rightPart.substring(0, HEX_ID_TRUNC_MIDDLE_INDEX);
        final String secondPart = rightPart.substring(HEX_ID_TRUNC_MIDDLE_INDEX);

        try {
            // Each half has at most 8 hex digits, so it fits in 32 bits. For example,
            // "00000001000000ff" gives first 1 and second 255, combined as (1 << 32) | 255 =
            // 4294967551. With exactly 8 characters the second half is empty, parseLong throws
            // NumberFormatException, and DEFAULT_ID is returned.
            final long first = Long.parseLong(firstPart, HEX_RADIX);
            final long second = Long.parseLong(secondPart, HEX_RADIX);
            return (first << ID_SHIFT) | second;
        } catch (NumberFormatException exception) {
            com.orhanobut.logger.Logger.e(exception, ".calcId id=%s", hexId);
        }

        return DEFAULT_ID;
    }

    protected static <T> List<T> mergeLists(List<T> existingList, List<T> newList) {
        // Union of both lists: a null list counts as empty, duplicates collapse by
        // equals/hashCode, order is not kept, and the result is always a new list.
        HashSet<T> newItems = new HashSet<>();

        if (newList != null) {
            newItems.addAll(newList);
        }

        if (existingList != null) {
            newItems.addAll(existingList);
        }

        return new ArrayList<>(newItems);
    }

    protected static <T extends BaseEntity> T pickEntity(T currentEntity, T newEntity) {
        T entity;

        // When both exist, the current instance is kept and only the new entity's timestamp is
        // copied onto it; other fields of newEntity are dropped. If both are null, the result is
        // null.
        if (newEntity != null) {
            if (currentEntity == null) {
                entity = newEntity;
            } else {
                entity = currentEntity;
                entity.copyTimestampFrom(newEntity);
            }
        } else {
            entity = currentEntity;
        }

        return entity;
    }

    protected static <T> List<T> replaceList(List<T> existingList, List<T> newList) {
        List<T> resultList;

        // A null or empty new list leaves the existing one unchanged. A non-empty existing list is
        // refilled in place, so holders of that reference see the new items; otherwise newList
        // itself is returned.
        if (newList != null && !newList.isEmpty()) {
            if (existingList == null || existingList.isEmpty()) {
                resultList = newList;
            } else {
                resultList = existingList;
                resultList.clear();
                resultList.addAll(newList);
            }
        } else {
            resultList = existingList;
        }

        return resultList;
    }

    protected static <T extends BaseEntity> ToMany<T> replaceToMany(ToMany<T> existingList, ToMany<T> newList) {
        // Both relations must be non-null. Clearing first leaves the existing ToMany holding
        // exactly newList's elements.
        existingList.clear();
        existingList.addAll(newList);
        return existingList;
    }

    protected static <T extends Long> List<T> pickNonEmptyList(List<T> currentList, List<T> newList) {
        List<T> list;

        // Unlike pickValue, an empty new list also falls back to currentList.
        if (newList != null && !newList.isEmpty()) {
            list = newList;
        } else {
            list = currentList;
        }

        return list;
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "WeakerAccess"})
    protected static Boolean pickBoolean(Boolean currentBool, Boolean newBool) {
        Boolean value;

        if (newBool != null) {
            value = newBool;
        } else {
            value = currentBool;
        }

        return value;
    }

    protected static Double pickDouble(Double currentDouble, Double newDouble) {
        Double value;

        if (newDouble != null) {
            value = newDouble;
        } else {
            value = currentDouble;
        }

        return value;
    }

    @SuppressWarnings("WeakerAccess")
    protected static Integer pickInteger(Integer currentInteger, Integer newInteger) {
        Integer value;

        if (newInteger != null) {
            value = newInteger;
        } else {
            value = currentInteger;
        }

        return value;
    }

    @SuppressWarnings("WeakerAccess")
    protected static Long pickLong(Long currentLong, Long newLong) {
        Long value;

        if (newLong != null) {
            value = newLong;
        } else {
            value = currentLong;
        }

        return value;
    }

    protected static <T> T pickValue(T currentValue, T newValue) {
        T value;

        if (newValue != null) {
            value = newValue;
        } else {
            value = currentValue;
        }

        return value;
    }

    protected static String pickString(String currentString, String newValue) {
        String value;

        if (newValue != null) {
            value = newValue;
        } else {
            value = currentString;
        }

        return value;
    }

    protected static String pickNonNullString(String currentString, String newValue) {
        String value;

        // Same rule as pickString: the result is null only when both arguments are null.
        if (newValue != null) {
            value = newValue;
        } else {
            value = currentString;
        }

        return value;
    }
}

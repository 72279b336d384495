// Stand-in for the Yandex AppMetrica SDK's profile attributes: each builds the update it names.
package com.yandex.metrica.profile;

public final class Attribute {
    private Attribute() {
    }

    public static NameAttribute name() {
        return new NameAttribute();
    }

    public static BirthDateAttribute birthDate() {
        return new BirthDateAttribute();
    }

    public static GenderAttribute gender() {
        return new GenderAttribute();
    }

    public static StringAttribute customString(String key) {
        return new StringAttribute(key);
    }

    public static NumberAttribute customNumber(String key) {
        return new NumberAttribute(key);
    }

    public static BooleanAttribute customBoolean(String key) {
        return new BooleanAttribute(key);
    }

    public static class NameAttribute {
        public UserProfileUpdate withValue(String value) {
            return new UserProfileUpdate("name", value);
        }
    }

    public static class BirthDateAttribute {
        public UserProfileUpdate withBirthDate(int year, int month, int day) {
            return new UserProfileUpdate("birth_date", year + "-" + month + "-" + day);
        }
    }

    public static class StringAttribute {
        private final String key;

        StringAttribute(String key) {
            this.key = key;
        }

        public UserProfileUpdate withValue(String value) {
            return new UserProfileUpdate(key, value);
        }
    }

    public static class NumberAttribute {
        private final String key;

        NumberAttribute(String key) {
            this.key = key;
        }

        public UserProfileUpdate withValue(double value) {
            return new UserProfileUpdate(key, value);
        }
    }

    public static class BooleanAttribute {
        private final String key;

        BooleanAttribute(String key) {
            this.key = key;
        }

        public UserProfileUpdate withValue(boolean value) {
            return new UserProfileUpdate(key, value);
        }
    }
}

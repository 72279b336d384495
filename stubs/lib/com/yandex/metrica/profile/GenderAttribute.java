// Stand-in for the Yandex AppMetrica SDK's gender attribute.
package com.yandex.metrica.profile;

public class GenderAttribute {
    public enum Gender { MALE, FEMALE, OTHER }

    public UserProfileUpdate withValue(Gender gender) {
        return new UserProfileUpdate("gender", gender);
    }
}

// Stand-in for the Yandex AppMetrica SDK's profile attributes: one attribute's new value.
package com.yandex.metrica.profile;

public class UserProfileUpdate {
    final String key;
    final Object value;

    UserProfileUpdate(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}

// Stand-in for BinaryPrefs 1.0.1 (com.ironz.binaryprefs), which no registry here serves. The values
// are kept in the platform SharedPreferences file of the same name.
package com.ironz.binaryprefs

import android.content.Context
import android.content.SharedPreferences

class BinaryPreferencesBuilder(private val context: Context) {
    private var name = "default"

    fun name(name: String): BinaryPreferencesBuilder {
        this.name = name
        return this
    }

    fun build(): Preferences = Store(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    private class Store(preferences: SharedPreferences) : Preferences, SharedPreferences by preferences
}

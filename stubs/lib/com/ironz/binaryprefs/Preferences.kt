// Stand-in for BinaryPrefs 1.0.1 (com.ironz.binaryprefs), which no registry here serves.
package com.ironz.binaryprefs

import android.content.SharedPreferences

interface Preferences : SharedPreferences

/*
 * Reads the current global configuration through reflection, replaces its locales with a
 * single-locale list, writes it back as the persistent configuration and flags the settings
 * provider for backup; failures are logged, not rethrown.
 */
package com.galbero.bluedamsel.dialog.utility

import android.annotation.SuppressLint
import android.app.backup.BackupManager
import android.content.res.Configuration
import android.os.LocaleList
import android.util.Log
import java.util.Locale

// Applies the locale system-wide through the hidden ActivityManager APIs
@SuppressLint("PrivateApi")
fun updateLocale(locale: Locale) {
    val localeList = LocaleList(locale)
    try {
        val amn = Class.forName("android.app.ActivityManagerNative")
        val am = amn.getDeclaredMethod("getDefault").invoke(amn)
        val iam = Class.forName("android.app.IActivityManager")
        // Starting from the live configuration means only the locale changes and every other
        // setting is written back as it was.
        val config = iam.getDeclaredMethod("getConfiguration").invoke(am) as Configuration
        config.setLocales(localeList)
        iam.getDeclaredMethod("updatePersistentConfiguration", Configuration::class.java)
            .invoke(am, config)
        BackupManager.dataChanged("com.android.providers.settings")
    } catch (e: Exception) {
        Log.e("updateLocale", "Failed to update locale to $locale", e)
    }
}

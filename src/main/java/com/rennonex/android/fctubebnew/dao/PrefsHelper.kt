package com.rennonex.android.fctubebnew.dao

import android.content.Context
import android.content.SharedPreferences

/**
 * Reads and writes strings in the private "Fctubeb" preferences file. Every call uses the context
 * passed to it, not the one given to the constructor.
 */
class PrefsHelper(private val context: Context) {

    /* Save value to sharedPrefs */
    fun saveValue(context: Context, key: String, value: String) {
        // commit() writes synchronously before returning, so a getValue call made right after sees
        // the new value.
        getEditor(context)
            .putString(key, value)
            .commit()
    }

    /* Get value from sharedPrefs */
    fun getValue(context: Context, key: String, defValue: String): String = getPreferences(context)
        .getString(key, defValue)!!

    /* Get Shared preference File */
    private fun getPreferences(context: Context): SharedPreferences = context.getSharedPreferences(
        "Fctubeb", Context.MODE_PRIVATE)

    /* Get editor of shared preference */
    private fun getEditor(context: Context): SharedPreferences.Editor = getPreferences(context)
        .edit()
    companion object
}

/*
 * Keeps shared app values: HTML and CSS fragments with color slots, a default hour and minute, and
 * a cached SharedPreferences.
 */
package com.lanbelio.trechoslivroespiritos.util

import android.content.Context
import android.content.SharedPreferences

object Constantes {
    var settings: SharedPreferences? = null

    val PREFS_NAME = "MyPrefsFile"
    var HTML_SUP = "<html><head></head><body bgcolor=\"%s\">"
    var HTML_INF = "</body></html>"
    var CSS = "<style type=\"text/css\">" +
            "        p { text-align: justify; font-size: 20px ; color: %s;}" +
            "</style>"

    var HORA_PADRAO = 21
    var MINUTO_PADRAO = 30

    /**
     * The first call opens and caches the prefs file; later calls return that cached object and
     * ignore their context.
     */
    fun getSettings(context: Context): SharedPreferences? {
        if (settings == null) {
            settings = context.getSharedPreferences(Constantes.PREFS_NAME, Context.MODE_PRIVATE)
        }
        return settings
    }
}

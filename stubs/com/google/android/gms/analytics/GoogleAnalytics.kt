// Stand-in for Google Analytics (com.google.android.gms.analytics): hands out trackers, sends nothing.
package com.google.android.gms.analytics

import android.content.Context

class GoogleAnalytics private constructor() {

    /**
     * configResId is ignored here, unlike the real method, which configures the tracker from that
     * resource.
     */
    fun newTracker(configResId: Int): Tracker = Tracker()

    companion object {
        private val instancia = GoogleAnalytics()

        @JvmStatic
        fun getInstance(context: Context): GoogleAnalytics = instancia
    }
}

class Tracker

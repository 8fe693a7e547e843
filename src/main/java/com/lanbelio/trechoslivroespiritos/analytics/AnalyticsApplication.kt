/*
 * Application subclass that lazily builds one Google Analytics tracker from the analytics XML
 * config and reuses it afterward.
 */
package com.lanbelio.trechoslivroespiritos.analytics

import android.app.Application
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.lanbelio.trechoslivroespiritos.R

class AnalyticsApplication : Application() {

    private var mTracker: Tracker? = null

    /**
     * Synchronized so concurrent first calls cannot each create a tracker.
     */
    @get:Synchronized
    val defaultTracker: Tracker?
        get() {
            if (mTracker == null) {
                val analytics = GoogleAnalytics.getInstance(this)
                mTracker = analytics.newTracker(R.xml.analytics)
            }
            return mTracker
        }
}

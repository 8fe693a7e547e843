// Stand-in for Firebase Analytics (com.google.firebase.analytics): records events in memory, sends nothing.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        synchronized(eventos) { eventos.add(name to params) }
    }

    companion object {
        /** Every logged event, name and bundle, in order; for tests. */
        val eventos = mutableListOf<Pair<String, Bundle?>>()
        private val instancia = FirebaseAnalytics()

        /**
         * Ignores context, unlike Firebase, which uses it.
         */
        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instancia
    }
}

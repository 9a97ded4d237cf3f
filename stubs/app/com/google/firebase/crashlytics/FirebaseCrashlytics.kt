// Stands in for Firebase Crashlytics (crash reporter): recorded exceptions go to the device log instead of a server.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun recordException(throwable: Throwable) {
        Log.w("FirebaseCrashlytics", "Recorded exception", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}

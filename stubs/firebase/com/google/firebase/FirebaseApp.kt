// Stand-in for Firebase's FirebaseApp: Google's Firebase servers can't be had here. It only keeps
// the application context that the other stand-ins work with.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        @Volatile
        private var default: FirebaseApp? = null

        /** Each application start (a new process) initializes the default app anew. */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp =
            FirebaseApp(context.applicationContext).also { default = it }

        @JvmStatic
        fun getInstance(): FirebaseApp =
            default ?: throw IllegalStateException("FirebaseApp.initializeApp(Context) has not been called in this process")
    }
}

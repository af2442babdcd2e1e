// Stand-in for the push messaging service base class (com.google.firebase.messaging.FirebaseMessagingService):
// a plain Service whose subclass is told a new push token through onNewToken. No messaging backend is
// contacted, so tokens arrive only from whoever calls onNewToken.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}

package com.oblevex.justinmobile.obscured

import android.content.Intent

/** Receives the broadcasts of the GATT connection. */
interface ModelListener {
    fun onBroadcastReceived(intent: Intent)
}

/*
 * Keeps a private Context and declares no other members.
 */
package com.galbero.bluedamsel.util

import android.content.Context

class NetworkStatusListener constructor(private val context: Context) {

}

/*
 * Builds a bare Application whose base context is the given context by calling ContextWrapper's
 * protected attachBaseContext through reflection.
 */
package com.galbero.bluedamsel.util

import android.app.Application
import android.content.Context
import android.content.ContextWrapper

object ReflectUtil {

    fun getFakeApplication(context: Context): Application {
        val application = Application()
        val method = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        // The method is protected, so it must be made accessible before invoke.
        method.isAccessible = true
        method.invoke(application, context)
        return application
    }

}

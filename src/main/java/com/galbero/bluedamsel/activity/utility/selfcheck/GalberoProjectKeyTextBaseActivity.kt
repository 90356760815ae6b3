/*
 * Open base activity for others to extend, giving them Hilt injection and resources from the
 * superclass.
 */
package com.galbero.bluedamsel.activity.utility.selfcheck

import android.content.res.Resources
import android.os.Looper
import androidx.activity.ComponentActivity
import com.blankj.utilcode.util.ScreenUtils
import dagger.hilt.android.AndroidEntryPoint

/**
 * Naming ComponentActivity as the base lets Hilt generate the Hilt_ superclass this class extends,
 * and that superclass performs the injection.
 */
@AndroidEntryPoint(ComponentActivity::class)
open class GalberoProjectKeyTextBaseActivity : Hilt_GalberoProjectKeyTextBaseActivity() {

    private val screenWidth = ScreenUtils.getScreenWidth().toFloat()

    override fun getResources(): Resources {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // the main-thread check currently changes nothing
        }
        return super.getResources()
    }
}

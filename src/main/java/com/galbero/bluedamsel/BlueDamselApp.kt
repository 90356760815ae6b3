package com.galbero.bluedamsel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState

/**
 * The app's content once the splash has passed: SurfaceContent with the activity's cache-view flag
 * and the panel-key view model's splash flag as its two switches.
 */
@Composable
fun BlueDamselApp(activity: MainActivity) {
    val cacheViewSwitch = activity.cacheViewFlag.observeAsState()
    val splashSwitch = activity.panelKeyViewModel.splashFlag.observeAsState()
    SurfaceContent(
        activity = activity,
        cacheViewSwitch = cacheViewSwitch,
        splashSwitch = splashSwitch
    )
}

/**
 * The drawable the splash screen shows.
 */
fun getLogoRId(): Int = R.drawable.ic_logo_r

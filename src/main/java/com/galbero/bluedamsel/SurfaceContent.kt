/*
 * Wraps the main content in a full-screen surface filled with the theme's background color,
 * handing the activity and both switch states through unchanged.
 */
package com.galbero.bluedamsel

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

@Composable
internal fun SurfaceContent(
    activity: MainActivity,
    cacheViewSwitch: State<Boolean?>,
    splashSwitch: State<Boolean?>
) {
    val surfaceModifier = Modifier.fillMaxSize()
    // The switches stay State objects here, so MainContent reads their values itself.
    Surface(
        modifier = surfaceModifier,
        color = MaterialTheme.colorScheme.background,
        content = {
            MainContent(
                activity = activity,
                cacheViewSwitch = cacheViewSwitch,
                splashSwitch = splashSwitch)
        }
    )
}

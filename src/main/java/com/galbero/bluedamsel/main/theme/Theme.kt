package com.galbero.bluedamsel.main.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * The app's Material theme: the dark scheme with the home background as its background, which
 * the main surface fills the window with.
 */
@Composable
fun BlueDamselTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = darkColorScheme(background = homeBackgroundColor),
        content = content
    )
}

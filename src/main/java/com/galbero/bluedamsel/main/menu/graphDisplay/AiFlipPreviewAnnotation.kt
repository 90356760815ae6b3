package com.galbero.bluedamsel.main.menu.graphDisplay

import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a composable on the panel's 1024 x 600 screen with its black background.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000, widthDp = 1024, heightDp = 600)
annotation class AiFlipPreviewAnnotation

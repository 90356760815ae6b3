package com.galbero.bluedamsel.dialog.utility

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object `ComposableSingletons$UtilityDialog2Kt` {
    /**
     * Page content of the utility dialog pager: pages 0 to 3 show the IO, setup, about and
     * self-testing tabs, any other page shows its own number.
     */
    @OptIn(ExperimentalFoundationApi::class)
    internal val `lambda-1`: @Composable PagerScope.(Int) -> Unit = { page: Int ->
        when (page) {
            // Page indices map to tabs by fixed number here, so reordering pages means renumbering
            // these branches.
            0 -> {
                InterfaceSetting()
            }

            1 -> {
                BaseSetting()
            }

            2 -> {
                About()
            }

            3 -> {
                SelfCheck()
            }

            else -> {
                // Any page past 3, or a negative one, has no tab content and shows its index as
                // text instead.
                Text(text = page.toString(), modifier = Modifier.fillMaxSize())
            }
        }
    }
}

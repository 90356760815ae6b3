/*
 * Shows a black row with a tappable list of tab titles on the left and a vertical pager on the
 * right, both driven by one pager state. Tapping a title scrolls the pager to that page. The
 * pager's current page, whether reached by tapping or swiping, decides which title is drawn in
 * blue.
 */
package com.galbero.bluedamsel.dialog.utility

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.main.theme.utilityContentBackground
import kotlinx.coroutines.launch

@Composable
fun UtilityDialog2() {
    // String resource ids whose order sets page order; the list size also sets the pager's page
    // count, so adding an id adds a page.
    val tabData = listOf(
        R.string.text_string_net,
        R.string.text_string_base_settings,
        R.string.text_string_about,
        R.string.text_string_self_test
    )
    // The pageCount lambda yields tabData.size, four pages here, starting at page 0 with no
    // partial offset.
    val pagerState = rememberPagerState(
        initialPage = 0, initialPageOffsetFraction = 0f,
        pageCount = { tabData.size }
    )
    // Read during composition, so a page change recomposes the list and moves the blue highlight.
    val selectPage = pagerState.currentPage
    // Needed because scrollToPage suspends and a click callback cannot.
    val scope = rememberCoroutineScope()
    Row(
        modifier = Modifier
            .background(Color.Black),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        LazyColumn {
            itemsIndexed(tabData) { index, item ->
                Text(
                    text = stringResource(item),
                    fontSize = 16.sp,
                    color = if (selectPage == index) Color.Blue else Color.White,
                    modifier = Modifier
                        .padding(15.dp)
                        .clickable {
                            scope.launch {
                                // Jumps without animation; tapping the third title (index 2) makes
                                // currentPage 2, so that title turns blue.
                                pagerState.scrollToPage(index)
                            }
                        },
                )
            }
        }
        // Uses the same pagerState as the title list, which keeps the selection and the visible
        // page in step.
        VerticalPager(
            state = pagerState,
            modifier = Modifier
                .utilityContentBackground()
                .padding(15.dp),
            // The page content is the one recorded for this dialog: the IO, setup, about and
            // self-testing tabs, in the order of tabData.
            pageContent = `ComposableSingletons$UtilityDialog2Kt`.`lambda-1`,
        )
    }
}

@Composable
@Preview(device = "id:pixel_6 pro")
fun UtilityDialog2Preview() {
    // Renders the dialog unchanged in the preview device frame.
    UtilityDialog2()
}

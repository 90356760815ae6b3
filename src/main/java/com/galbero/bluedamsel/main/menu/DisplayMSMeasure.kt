/*
 * Lays out a measurement screen as two stacked fixed-size panels drawn with functionBackground: a
 * main area over a secondary area, with a small gap between them. Both panels receive the same
 * three view models, so state changed through one panel's content is visible to the other. A
 * preview renders the screen with fake view models.
 */
package com.galbero.bluedamsel.main.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.main.menu.measure.MainMeasureContent
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.menu.measure.SecondMeasuringContent
import com.galbero.bluedamsel.main.theme.functionBackground
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.fakeMenuViewModel
import com.galbero.bluedamsel.util.fakePopupViewViewModel

/**
 * When called without arguments, each viewModel() default resolves from the nearest
 * ViewModelStoreOwner, so this screen shares those instances with other callers in the same scope.
 */
@Composable
fun DisplayMSMeasure(
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel()
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //主测量区
        Box(
            modifier = Modifier
                .size((920 + 10 + 10 + 64).dp, 295.dp)
                .functionBackground()
        ) {
            // The padding insets the main content inside the 1004 by 295 dp panel, leaving 996 by
            // 275 dp for MainMeasureContent.
            Box(
                //左右边距4 上下边距10
                modifier = Modifier
                    .padding(horizontal = 4.dp, vertical = 10.dp)
            ) {
                MainMeasureContent(measureViewModel, popupViewViewModel, menuViewModel)
            }
        }
        // The column totals 295 + 5 + 125 = 425 dp in height.
        Spacer(modifier = Modifier.height(5.dp))
        //次测量区
        Box(
            modifier = Modifier
                .size((920 + 10 + 10 + 64).dp, 125.dp)
                .functionBackground()
        ) {
            // Unlike the main panel, this content gets no inner padding, so it starts at the
            // panel's edge.
            SecondMeasuringContent(measureViewModel, popupViewViewModel, menuViewModel)
        }
    }
}

@Preview
@Composable
fun DisplayMSMeasurePreview() {
    // Only fakeMeasureViewModel needs the preview Context; the other two fakes are built without
    // it.
    val context = LocalContext.current
    DisplayMSMeasure(
        measureViewModel = fakeMeasureViewModel(context),
        popupViewViewModel = fakePopupViewViewModel(),
        menuViewModel = fakeMenuViewModel()
    )
}

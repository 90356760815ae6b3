/*
 * Lays out a fixed-size measurement screen. On top is a 295 dp high row with the main measurement
 * panel and, when the menu's data source reports it, a narrower second measurement panel beside
 * it. Below that is a 125 dp trigger hold-off panel. The view models are passed down to the child
 * content composables, so the screen and its previews can share or swap them.
 */
package com.galbero.bluedamsel.main.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.trigger.TriggerViewModel
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.main.menu.measure.MainMeasureContent
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.menu.measure.SecondMeasuringContent
import com.galbero.bluedamsel.main.theme.functionBackground
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.fakeMenuViewModel
import com.galbero.bluedamsel.util.fakePanelKeyViewModel
import com.galbero.bluedamsel.util.fakePopupViewViewModel
import com.galbero.bluedamsel.util.fakeTriggerViewModel
import com.galbero.bluedamsel.util.fakeUtilityViewModel

/**
 * Each view model defaults to viewModel(), which resolves it from the nearest ViewModelStoreOwner,
 * so callers without arguments share instances with other screens under that owner; the preview
 * instead passes fakes.
 */
@Composable
fun DisplayMSMeasureAndHold(
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel(),
    triggerViewModel: TriggerViewModel = viewModel(),
    utilityViewModel: UtilityViewModel = viewModel(),
    menuViewModel: MenuViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel(),
) {
    val dataSource = menuViewModel.dataSource
    // 是否显示第二测量窗口
    val showSecondMeasureWindow = dataSource.secondMeasureState.observeAsState()
    Column {
        //测量界面
        Row(
            modifier = Modifier.size(1004.dp, 295.dp)
        ) {
            //测量主画面
            val mainMeasureWidth = if (showSecondMeasureWindow.value == true) 734.dp else 1004.dp
            // The width keeps the row filled in both cases: 734 + 4 spacer + 266 second panel =
            // 1004, the same as the full-width main panel.
            Box(modifier = Modifier.size(mainMeasureWidth, 295.dp).functionBackground()) {
                Box(modifier = Modifier.padding(horizontal = 4.dp, vertical = 10.dp)) {
                    //测量内容
                    MainMeasureContent(
                        measureViewModel = measureViewModel,
                        popupViewViewModel = popupViewViewModel
                    )
                }
            }
            //条件符合情况下绘制副测量画面
            if (showSecondMeasureWindow.value == true) {
                // This 4 dp spacer is counted in the 1004 dp row width, so changing it requires
                // adjusting 734 or 266 to match.
                Spacer(Modifier.width(4.dp))
                Box(modifier = Modifier.size(266.dp, 295.dp).functionBackground()) {
                    SecondMeasuringContent()
                }
            }
        }
        // Total height is 295 + 5 + 125 = 425 dp.
        Spacer(Modifier.height(5.dp))
        //底部触发HOLDOFF
        Box(modifier = Modifier.size(1004.dp, 125.dp).functionBackground()) {
            // The trigger panel receives the same menuViewModel whose data source drives the
            // second-window switch above.
            TriggerHoldContent(
                triggerViewModel = triggerViewModel,
                utilityViewModel = utilityViewModel,
                menuViewModel = menuViewModel,
                panelKeyViewModel = panelKeyViewModel
            )
        }
    }

}

@Preview(name = "MSM")
@Composable
fun DisplayMSMeasureAndHoldPreview() {
    // The fake view models are built from the preview's context.
    val context = LocalContext.current
    val measureViewModel = fakeMeasureViewModel(context = context)
    val popupViewViewModel = fakePopupViewViewModel()
    val menuViewModel = fakeMenuViewModel()
    val triggerViewModel = fakeTriggerViewModel(context = context)
    val panelKeyViewModel = fakePanelKeyViewModel(context = context)
    val utilityViewModel = fakeUtilityViewModel(context = context)
    DisplayMSMeasureAndHold(
        measureViewModel = measureViewModel,
        popupViewViewModel = popupViewViewModel,
        triggerViewModel = triggerViewModel,
        utilityViewModel = utilityViewModel,
        menuViewModel = menuViewModel,
        panelKeyViewModel = panelKeyViewModel,
    )
}

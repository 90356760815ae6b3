/*
 * Lays out a fixed-size panel area in two parts: a top row with the main measurement panel and an
 * optional second measuring panel, and a math panel below it. Visibility and sizing come from
 * LiveData flags in the menu view model's dataSource, and the data lists come from the measure
 * view model. Each LiveData is read through observeAsState, so any new value recomposes the
 * layout.
 */
package com.galbero.bluedamsel.main.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.main.menu.math.MathContent
import com.galbero.bluedamsel.main.menu.measure.MainMeasureContent
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.menu.measure.SecondMeasuringContent
import com.galbero.bluedamsel.main.theme.functionBackground

/**
 * When no view models are passed, viewModel() fetches them from the nearest ViewModelStoreOwner,
 * so the same instances are shared with other composables under that owner.
 */
@Composable
fun DisplayMSMeasureAndMath(
    menuViewModel: MenuViewModel = viewModel(),
    measureViewModel: MeasureViewModel = viewModel(),
    popupViewViewModel: PopupViewViewModel = viewModel()
) {
    // observeAsState gives null until the LiveData emits. The "== true" checks below treat that
    // null as false, so the second panel and the math sections stay hidden until a true value
    // arrives.
    val second by menuViewModel.dataSource.secondMeasureState.observeAsState()
    val mathStat by menuViewModel.dataSource.mathStatState.observeAsState()
    val mathLimit by menuViewModel.dataSource.mathLimitState.observeAsState()
    val statList by measureViewModel.statisticList.observeAsState()
    val limList by measureViewModel.limitList.observeAsState()

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //第一排
        Row(
            modifier = Modifier
                .size(1004.dp, 295.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The width shrinks to fit the second panel: 734 + 4 spacer + 266 = 1004, which
            // matches the row's fixed width. Without the second panel it fills all 1004.
            Box(
                modifier = Modifier
                        .size(if (second == true) 734.dp else 1004.dp, 295.dp).functionBackground(),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = 4.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    //第一排左边
                    MainMeasureContent(measureViewModel, popupViewViewModel)
                }
            }

            // The spacer and the second box are composed only when the flag is true.
            if (second == true){
                Spacer(modifier = Modifier.width(4.dp))
                Box(
                    modifier = Modifier
                            .size(266.dp, 295.dp).functionBackground(),
                    contentAlignment = Alignment.TopStart
                ) {
                    //第一排右边
                    SecondMeasuringContent()
                }
            }
        }

        // The column is 295 + 5 + 125 = 425dp tall in total.
        Spacer(modifier = Modifier.height(5.dp))
        Box(
            modifier = Modifier
                    .size(1004.dp, 125.dp).functionBackground(),
            contentAlignment = Alignment.TopStart
        ){
            // Null lists fall back to empty lists, so MathContent always gets non-null data even
            // before the measure view model emits.
            MathContent(
                showStatistics = mathStat == true,
                showLimit = mathLimit == true,
                statisticsData = statList ?: emptyList(),
                limitData = limList ?: emptyList()
            )
        }

    }




}

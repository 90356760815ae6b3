/*
 * Shows the measure screen by placing MainMeasureContent in a full-screen box with the function
 * background. The three view models are passed straight through to it, and the preview supplies
 * fake ones.
 */
package com.galbero.bluedamsel.main.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.main.menu.measure.MainMeasureContent
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.theme.functionBackground
import com.galbero.bluedamsel.util.fakeMeasureViewModel
import com.galbero.bluedamsel.util.fakeMenuViewModel
import com.galbero.bluedamsel.util.fakePopupViewViewModel

/**
 * Each parameter defaults to viewModel(), which resolves an instance from the nearest
 * ViewModelStoreOwner, so callers may pass their own instances instead.
 */
@Composable
fun DisplayMainMeasure(measureViewModel: MeasureViewModel = viewModel(),
                       popupViewViewModel: PopupViewViewModel = viewModel(),
                       menuViewModel: MenuViewModel = viewModel()
) {
    Box(modifier = Modifier.fillMaxSize().functionBackground()) {
        // Padding sits on the inner box, so the background still fills the whole screen while the
        // content is inset.
        Box(modifier = Modifier.padding(horizontal = 4.dp, vertical = 10.dp)) {
            MainMeasureContent(measureViewModel, popupViewViewModel, menuViewModel)
        }
    }
}

@Preview
@Composable
fun DisplayMainMeasurePreview() {
    // Passing fakes avoids the default viewModel() lookups; the measure fake is built from the
    // current context.
    DisplayMainMeasure(fakeMeasureViewModel(LocalContext.current),fakePopupViewViewModel(),fakeMenuViewModel())
}

package com.galbero.bluedamsel.dialog.utility

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.view.ComposeText

/**
 * Three self-check entries. The keyboard entry changes view-model state without leaving this
 * dialog. The touchscreen and screen entries each open their own activity. The default viewModel()
 * calls return instances scoped to the nearest ViewModelStoreOwner, so this state is shared with
 * other composables under that owner.
 */
@Composable
fun SelfCheck(
    popupViewViewModel: PopupViewViewModel = viewModel(),
    panelKeyViewModel: PanelKeyViewModel = viewModel()
) {
    // Read here because CompositionLocal values can only be read during composition, not inside
    // the click lambdas below.
    val context = LocalContext.current
    // Only the first row adds 10 dp of top padding, which offsets the list from the dialog's top
    // edge.
    Column (
        modifier = Modifier
            .fillMaxHeight()
            .width(377.816.dp)
            .background(Color(0xFF232323)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //key test
        Row (
            modifier = Modifier.padding(top = 10.dp)
                .optionRowStyle()
                .clickable (onClick = {
                    popupViewViewModel.toggleUtilityKeyboardDisplayState()
                    panelKeyViewModel.resetKeyTest()
                }),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each tap on this row resets the key test, whether the toggle shows or hides the
            // keyboard.
            ComposeText(R.string.text_string_self_check_keyboard, "")
            // The image's align(Center) overrides the Box's TopStart alignment, so the arrow stays
            // centred in its 15 dp square.
            Box(
                modifier = Modifier.height(15.dp).width(15.dp).wrapContentSize(Alignment.Center),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painterResource(id = R.drawable.ic_key_test_icon_right),
                    contentDescription = "Image",
                    modifier = Modifier
                        .wrapContentHeight()
                        .align(Alignment.Center)
                )
            }
        }
        //touchscreen test
        Row (
            modifier = Modifier
                .optionRowStyle()
                .clickable (onClick = { //Touchscreen test
                    val intent = Intent(context, ActivityGalberoTouchTest::class.java)
                    context.startActivity(intent)
                }),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(R.string.text_string_self_check_touch_screen, "")
            Box(
                modifier = Modifier.height(15.dp).width(15.dp).wrapContentSize(Alignment.Center),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painterResource(id = R.drawable.ic_key_test_icon_right),
                    contentDescription = "Image",
                    modifier = Modifier
                        .wrapContentHeight()
                        .align(Alignment.Center)
                )
            }
        }
        //screen test
        Row (
            modifier = Modifier
                .optionRowStyle()
                .clickable (onClick = { //Screen test
                    val intent = Intent(context, ActivityGalberoLcdTest::class.java)
                    context.startActivity(intent)
                }),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(R.string.text_string_self_check_screen, "")
            Box(
                modifier = Modifier.height(15.dp).width(15.dp).wrapContentSize(Alignment.Center),
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    painterResource(id = R.drawable.ic_key_test_icon_right),
                    contentDescription = "Image",
                    modifier = Modifier
                        .wrapContentHeight()
                        .align(Alignment.Center)
                )
            }
        }
    }
}

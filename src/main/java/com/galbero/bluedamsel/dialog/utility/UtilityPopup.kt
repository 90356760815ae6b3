/*
 * Shows the utility settings dialog by inflating dialog_utility as the popup's content, then
 * filling that layout's ComposeView with composable content. initViews looks the view up in the
 * content view set by initAttributes, so it depends on that call having run first.
 */
package com.galbero.bluedamsel.dialog.utility

import android.view.LayoutInflater
import android.view.View

import androidx.compose.ui.platform.ComposeView

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.dialog.BasePopup
import com.galbero.bluedamsel.dialog.PopupViewViewModel

class UtilityPopup(val utilityViewModel: UtilityViewModel, val popupViewViewModel: PopupViewViewModel) : BasePopup<UtilityPopup>() {

    override fun initAttributes() {
        setContentView(
            LayoutInflater.from(mContext).inflate(
                R.layout.dialog_utility,
                null,
                false
            )
        )
    }

    override fun initViews(convertView: View, popup: UtilityPopup?) {
        // The !! throws if the inflated layout has no view with the composeview id.
        val composeView = contentView.findViewById<ComposeView>(R.id.composeview)!!
        composeView.setContent(`ComposableSingletons$UtilityPopupKt`.`lambda-1`)
    }

}

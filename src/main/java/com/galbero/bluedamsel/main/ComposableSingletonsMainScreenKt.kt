/*
 * Holds fifteen shared composable lambdas, each calling exactly one dialog or help screen with no
 * arguments and passing nothing back. Because the holder is a Kotlin object, every reader gets the
 * same lambda instance for a field until that field is reassigned. The fields are independent,
 * share no state and need no call order.
 */
package com.galbero.bluedamsel.main

import androidx.compose.runtime.Composable
import com.galbero.bluedamsel.dialog.CustomMenuDialog
import com.galbero.bluedamsel.dialog.CustomSensorEditDataDialog
import com.galbero.bluedamsel.dialog.CustomizeSensorListDialog
import com.galbero.bluedamsel.dialog.MathOperationDialog
import com.galbero.bluedamsel.dialog.PresetDialog
import com.galbero.bluedamsel.dialog.showHelp
import com.galbero.bluedamsel.dialog.showHelpOpenSource
import com.galbero.bluedamsel.dialog.graphDisplay.GraphDisplayDialog
import com.galbero.bluedamsel.dialog.save.FileDisplayDialog
import com.galbero.bluedamsel.dialog.save.FirmwareUpdateDialog
import com.galbero.bluedamsel.dialog.save.SaveDialogContent
import com.galbero.bluedamsel.dialog.save.SaveDiskManageDialog
import com.galbero.bluedamsel.dialog.trigger.TriggerDialogContent
import com.galbero.bluedamsel.dialog.utility.UtilityDialog
import com.galbero.bluedamsel.dialog.utility.UtilityKeyboardTest

// Shared composable lambdas for the dialogs shown by MainScreen, each using all default arguments.
internal object `ComposableSingletons$MainScreenKt` {
	@JvmField
	var lambda_1: @Composable () -> Unit = {
		UtilityDialog()
	}

	@JvmField
	var lambda_2: @Composable () -> Unit = {
		UtilityKeyboardTest()
	}

	@JvmField
	var lambda_3: @Composable () -> Unit = {
		TriggerDialogContent()
	}

	@JvmField
	var lambda_4: @Composable () -> Unit = {
		MathOperationDialog()
	}

	@JvmField
	var lambda_5: @Composable () -> Unit = {
		GraphDisplayDialog()
	}

	@JvmField
	var lambda_6: @Composable () -> Unit = {
		CustomizeSensorListDialog()
	}

	@JvmField
	var lambda_7: @Composable () -> Unit = {
		CustomSensorEditDataDialog()
	}

	@JvmField
	var lambda_8: @Composable () -> Unit = {
		PresetDialog()
	}

	@JvmField
	var lambda_9: @Composable () -> Unit = {
		SaveDialogContent()
	}

	@JvmField
	var lambda_10: @Composable () -> Unit = {
		SaveDiskManageDialog()
	}

	@JvmField
	var lambda_11: @Composable () -> Unit = {
		FirmwareUpdateDialog()
	}

	@JvmField
	var lambda_12: @Composable () -> Unit = {
		FileDisplayDialog()
	}

	@JvmField
	var lambda_13: @Composable () -> Unit = {
		CustomMenuDialog()
	}

	/**
	 * showHelp and showHelpOpenSource are called from composable lambdas here, so they must take
	 * no required arguments.
	 */
	@JvmField
	var lambda_14: @Composable () -> Unit = {
		showHelp()
	}

	@JvmField
	var lambda_15: @Composable () -> Unit = {
		showHelpOpenSource()
	}
}

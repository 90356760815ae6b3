package com.galbero.bluedamsel.dialog.utility

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.util.ReflectUtil
import java.util.Calendar

@Preview
@Composable
fun UtilityDialogPreview() {
    val measureDataSource = MeasureDataSource()
    // LocalContext.current can be read only during composition, so the preview builds its view
    // model here on the data source created above.
    val measureModel = MeasureViewModel(
        ReflectUtil.getFakeApplication(LocalContext.current),
        measureDataSource
    )

    // The dialog fills the preview surface and is aligned to its top start.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UtilityDialog()
    }
}

// Readers and writers of the delegated states used by the dialog's setting sections.
private fun utilityDialogValue1(state: State<Int>): Int {
    // When called during composition, this read subscribes the calling scope, so that scope
    // recomposes when the state changes. The same holds for every reader below.
    return state.value
}

private fun interfaceSettingValue8(state: State<String>): String {
    return state.value
}

private fun interfaceSettingValue9(state: State<Color>): Color {
    return state.value
}

private fun interfaceSettingValue10(state: State<String>): String {
    return state.value
}

private fun interfaceSettingValue11(state: State<String>): String {
    return state.value
}

private fun interfaceSettingValue12(state: State<Boolean>): Boolean {
    return state.value
}

private fun interfaceSettingValue13(state: State<Boolean>): Boolean {
    return state.value
}

private fun interfaceSettingValue14(state: State<Boolean>): Boolean {
    return state.value
}

private fun interfaceSettingValue15(state: State<String>): String {
    return state.value
}

private fun interfaceSettingValue16(state: State<String>): String {
    return state.value
}

private fun interfaceSettingValue17(state: State<String>): String {
    return state.value
}

private fun interfaceSettingValue18(state: State<String>): String {
    return state.value
}

private fun interfaceSettingValue19(state: State<Boolean>): Boolean {
    return state.value
}

/**
 * Assigning longValue is a snapshot write, so every scope that read this state is scheduled to
 * recompose.
 */
private fun interfaceSettingSetValue31(state: MutableLongState, value: Long) {
    state.longValue = value
}

private fun lxiSettingValue34(state: State<Boolean>): Boolean {
    return state.value
}

private fun lxiSettingValue35(state: State<Boolean>): Boolean {
    return state.value
}

private fun lxiSettingValue36(state: State<String>): String {
    return state.value
}

private fun lxiSettingValue37(state: State<String>): String {
    return state.value
}

private fun baseSettingValue42(state: State<Int>): Int {
    return state.value
}

private fun baseSettingValue43(state: State<Boolean>): Boolean {
    return state.value
}

private fun baseSettingValue44(state: State<Boolean>): Boolean {
    return state.value
}

private fun baseSettingValue45(state: State<Int>): Int {
    return state.value
}

private fun baseSettingValue46(state: State<Int>): Int {
    return state.value
}

private fun baseSettingValue47(state: State<Boolean>): Boolean {
    return state.value
}

private fun baseSettingValue48(state: State<Boolean>): Boolean {
    return state.value
}

private fun baseSettingValue49(state: State<Int>): Int {
    return state.value
}

private fun baseSettingValue50(state: State<Boolean>): Boolean {
    return state.value
}

/**
 * Readers are notified only when a new Calendar is assigned to this state. Changing fields of the
 * returned instance in place triggers no recomposition. The same holds for the reader below.
 */
private fun baseSettingValue51(state: State<Calendar>): Calendar {
    return state.value
}

private fun baseSettingValue52(state: State<Calendar>): Calendar {
    return state.value
}

/**
 * Both strings are read together as one value, so changing either one means assigning a new Pair.
 */
private fun baseSettingValue53(state: State<Pair<String, String>>): Pair<String, String> {
    return state.value
}

private fun orderTypeValue75(state: State<Int>): Int {
    return state.value
}

private fun aboutValue87(state: State<String>): String {
    return state.value
}

private fun aboutValue88(state: State<String>): String {
    return state.value
}

private fun aboutValue89(state: State<String>): String {
    return state.value
}

private fun aboutValue90(state: State<String>): String {
    return state.value
}

private fun aboutValue91(state: State<String>): String {
    return state.value
}

private fun aboutValue92(state: State<String>): String {
    return state.value
}

private fun aboutValue93(state: State<String>): String {
    return state.value
}

/*
 * Pointer-input extension that reports taps on one list item by calling clickItem with that item.
 */
package com.galbero.bluedamsel.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

import com.galbero.bluedamsel.data.SensorRefDataItem

internal suspend fun PointerInputScope.detectItemTapA(
  clickItem: (SensorRefDataItem) -> Unit,
  item: SensorRefDataItem
) {
  // This suspends while gestures are handled; every tap runs ItemTapListenerA, which ignores the
  // tap position.
  detectTapGestures(onTap = ItemTapListenerA(clickItem, item))
}

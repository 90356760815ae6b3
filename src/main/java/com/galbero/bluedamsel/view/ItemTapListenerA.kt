/*
 * Tap handler that holds one item and forwards it to clickItem on every tap.
 */
package com.galbero.bluedamsel.view

import androidx.compose.ui.geometry.Offset

import com.galbero.bluedamsel.data.SensorRefDataItem

internal class ItemTapListenerA(
  private val clickItem: (SensorRefDataItem) -> Unit,
  private val item: SensorRefDataItem
) : (Offset) -> Unit {

  /**
   * The offset is unused, so the whole tapped area counts the same.
   */
  override fun invoke(offset: Offset) {
    clickItem(item)
  }
}

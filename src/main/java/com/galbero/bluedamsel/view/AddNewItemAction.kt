/*
 * Each invoke builds a new SensorRefDataItem with fixed initial values and passes it to addItem.
 */
package com.galbero.bluedamsel.view

import androidx.lifecycle.MutableLiveData

import com.galbero.bluedamsel.data.SensorRefDataItem

internal class AddNewItemAction(private val addItem: (SensorRefDataItem) -> Unit) : () -> Unit {

  override fun invoke() {
    // Each call creates its own MutableLiveData objects, so added items never share them.
    addItem(SensorRefDataItem(-1, 0.0, "", 0.0, "", MutableLiveData(0), MutableLiveData(false)))
  }
}

/*
 * Holds one listed file's display fields; isSelected is LiveData so observers see selection
 * changes, starting unselected.
 */
package com.galbero.bluedamsel.data

import androidx.lifecycle.MutableLiveData

data class FileItem(
        var index: Int,
        var fileName: String,
        var isDir: Boolean,
        var fileSize: String,
        var modifiedTime: String,
        var isSelected: MutableLiveData<Boolean> = MutableLiveData(false)
)

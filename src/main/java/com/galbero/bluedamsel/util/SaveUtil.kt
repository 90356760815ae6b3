package com.galbero.bluedamsel.util

import android.os.Environment
import android.os.StatFs
import com.blankj.utilcode.util.LogUtils
import java.util.Locale

object SaveUtil {
    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * 获取存储可用空间
     */
    val availableSize: String
        get() {
            // Measures the data partition, not external storage.
            val root = Environment.getDataDirectory()
            val sf = StatFs(root.path)
            sf.blockCount
            val blockSize = sf.blockSize.toLong()
            val availCount = sf.availableBlocks.toLong()
            val freeCount = sf.freeBlocks.toLong()
            val totalSize = sf.totalBytes
            val avaliaSize = sf.availableBytes
            // availableBlocks excludes blocks reserved from apps, so this can be less than the
            // free space.
            return getUnit(blockSize.toFloat() * availCount)
        }

    /**
     * 计算适合当前数值的单位
     */
    fun getUnit(sizeF: Float): String {
        var size = sizeF
        var index = 0
        // Divides while above 1024, capped at index 4 (TB). E.g. 1536 gives " 1.50 KB", but
        // exactly 1024 stays " 1024.00 B".
        while (size > 1024 && index < 4) {
            size /= 1024f
            index++
        }
        // The result starts with a space.
        return String.format(Locale.getDefault(), " %.2f %s", size, units[index])
    }

    /**
     * 检查剩余空间
     */
    fun hasEnoughMemory(): Boolean {
        val root = Environment.getDataDirectory()
        val sf = StatFs(root.path)
        val blockSize = sf.blockSize.toLong()
        val availCount = sf.availableBlocks.toLong()
        // Converts to KB. E.g. 4096-byte blocks × 2 available = 8 KB, which returns false because
        // the test is strictly greater than 8.
        val remainSize = blockSize.toDouble() * availCount / 1024
        LogUtils.d("remain size= $remainSize KB")
        return remainSize > 8
    }
}

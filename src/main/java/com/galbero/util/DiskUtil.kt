package com.galbero.util

import java.io.File
import java.io.IOException

/**
 * The removable (USB) disks: those mounted at or under /storage/udiskh, as the kernel's mount
 * table lists them. The table is /proc/mounts, or the file named by the system property
 * com.galbero.util.mounts.
 */
object DiskUtil {
    private const val DISK_ROOT = "/storage/udiskh"

    class DiskInfo(val path: String)

    @JvmStatic
    fun hasRemovableDisk(): Boolean = getMountedDiskInfos().isNotEmpty()

    /**
     * One entry a mounted disk, in the order of the mount table; none when the table can't be
     * read.
     */
    @JvmStatic
    fun getMountedDiskInfos(): List<DiskInfo> {
        val lines = try {
            File(System.getProperty("com.galbero.util.mounts", "/proc/mounts")).readLines()
        } catch (e: IOException) {
            return emptyList()
        }
        // Each line: device, mount point, type, options, dump, pass.
        return lines.mapNotNull { it.split(' ').getOrNull(1) }
            .filter { it == DISK_ROOT || it.startsWith("$DISK_ROOT/") }
            .map { DiskInfo(it) }
    }
}

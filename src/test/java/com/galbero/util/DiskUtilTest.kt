package com.galbero.util

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A USB disk counts when the mount table lists it at /storage/udiskh. */
@RunWith(RobolectricTestRunner::class)
class DiskUtilTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun clear() {
        System.clearProperty("com.galbero.util.mounts")
    }

    private fun mounts(vararg lines: String) {
        val table = folder.newFile()
        table.writeText(lines.joinToString("\n", postfix = "\n"))
        System.setProperty("com.galbero.util.mounts", table.path)
    }

    @Test
    fun diskIsFoundOnlyWhenMounted() {
        mounts("/dev/root / ext4 ro 0 0", "tmpfs /storage tmpfs rw 0 0")
        assertFalse(DiskUtil.hasRemovableDisk())
        assertTrue(DiskUtil.getMountedDiskInfos().isEmpty())

        mounts("/dev/root / ext4 ro 0 0", "tmpfs /storage tmpfs rw 0 0", "/dev/block/sda1 /storage/udiskh vfat rw 0 0")
        assertTrue(DiskUtil.hasRemovableDisk())
        assertEquals(listOf("/storage/udiskh"), DiskUtil.getMountedDiskInfos().map { it.path })
    }
}

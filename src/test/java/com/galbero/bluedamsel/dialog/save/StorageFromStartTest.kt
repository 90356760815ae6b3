package com.galbero.bluedamsel.dialog.save

import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.cil.RetState
import com.galbero.protodata.ProtoData
import com.galbero.stubs.InstrumentStandIn.raw
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowToast
import java.nio.file.Files

/** The storage jobs that the instrument's file-operation pushes (2327) drive, from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class StorageFromStartTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun operation(type: Int, status: Int, result: Int) =
        mapOf(2327 to raw(ProtoData.ProtoFileOperationInfo.newBuilder()
            .setMs32OpType(type).setMs32OpStatus(status).setMs32OpResult(result).build()))

    @Test
    fun fileOperationShowsItsPopupUntilTheEndAndCancelAsksToStop() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        val copying = panel.activity.getString(R.string.text_string_copy) + " ..."
        panel.standIn.pushEvent(2327, operation(0, 0, 0))
        assertTrue(panel.texts().toString(), panel.idleUntil { copying in panel.texts() })

        panel.click(panel.activity.getString(R.string.text_string_cancel))
        assertEquals(0, panel.standIn.awaitRequest(268439327, 5000).data()[3871]!!.s32Val)
        panel.standIn.pushEvent(2327, operation(0, 1, 0))
        assertTrue(panel.idleUntil { copying !in panel.texts() })
    }

    @Test
    fun pasteIntoTheSameFolderIsRefused() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        Files.writeString(panel.standIn.storageRoot().resolve("a.csv"), "1")
        val model = panel.activity.saveViewModel
        SaveDialogDiskSelected(model, panel.activity.popupViewViewModel)()
        model.toggleItem(model.fileList.value!!.single { it.fileName == "a.csv" })
        model.diskOptionType(0)
        model.toggleConfirm()

        val exists = RetState(129).getErrorMsg(129)
        assertTrue(ShadowToast.getTextOfLatestToast(), panel.idleUntil { ShadowToast.getTextOfLatestToast() == exists })
        assertEquals(false, panel.activity.popupViewViewModel.dataSource.fileOperateState.value)
    }

    @Test
    fun systemUpdateOnUsbDiskIsConfirmedThenCopied() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        val usb = folder.newFolder("usb").toPath()
        panel.standIn.setUsbDisk(usb)
        ShadowSystemProperties.override("ro.build.version.incremental", "20260101")
        Files.writeString(usb.resolve("DM800_20270101_new.zip"), "x")
        panel.activity.saveViewModel.checkSystemUpdate()
        val ask = panel.activity.getString(R.string.inf_before_system_update)
        assertTrue(panel.texts().toString(), panel.idleUntil { ask in panel.texts() })

        panel.click(panel.activity.getString(R.string.text_string_yes))
        val copy = panel.standIn.awaitRequest(268439302, 5000).data()
        assertEquals("/storage/udiskh/DM800_20270101_new.zip", copy[3856]!!.strVal)
        assertEquals("/cache/", copy[3857]!!.strVal)
        val copying = panel.activity.getString(R.string.inf_firmware_copying)
        assertTrue(panel.texts().toString(), panel.idleUntil { copying in panel.texts() })

        // The copy's end hands the package to recovery; here there is none in /cache.
        panel.standIn.pushEvent(2327, operation(0, 1, 0))
        assertTrue(panel.idleUntil { copying !in panel.texts() })
        assertEquals("Error:UpdateFailed", ShadowToast.getTextOfLatestToast())
    }
}

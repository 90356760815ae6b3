package com.galbero.bluedamsel.dialog.save

import android.os.Environment
import com.galbero.bluedamsel.App
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.StartedPanel
import com.galbero.bluedamsel.cil.RetState
import com.galbero.keyboard.PanelKeyCodeParam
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
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowToast
import java.io.File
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
        Files.writeString(usb.resolve("DM800_20251231_old.zip"), "x")
        Files.writeString(usb.resolve("DM800-20270101.zip"), "x")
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

    @Test
    fun dataFileLoadedFromTheLoadTabShowsItsChart() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        Files.createDirectories(panel.standIn.storageRoot().resolve("Bench"))
        Files.writeString(panel.standIn.storageRoot().resolve("Bench/run.csv"), "DCV,10V,V,1\n1.5\n2.5\n")
        panel.activity.panelKeyViewModel.onPanelKeyUp(PanelKeyCodeParam.KEY_SAVE)
        val load = panel.activity.getString(R.string.text_string_load)
        assertTrue(panel.texts().toString(), panel.idleUntil { load in panel.texts() })
        panel.click(load, 0)
        panel.click("*.sta")
        panel.click("*.csv")
        assertTrue(panel.texts().toString(), panel.idleUntil { "Bench" in panel.texts() })
        panel.click("Bench")
        assertTrue(panel.texts().toString(), panel.idleUntil { "run.csv" in panel.texts() })
        panel.click("run.csv")
        panel.click(load, -1)

        assertEquals("/data/UserData/Bench/run.csv", panel.standIn.awaitRequest(268439315, 5000).data()[3852]!!.strVal)
        val range = panel.activity.getString(R.string.text_string_range) + ": 10V"
        assertTrue(panel.texts().toString(), panel.idleUntil { range in panel.texts() })
        assertEquals(listOf(1.5, 2.5), panel.activity.measureDataSource.fileChartData.value!!.points)
    }

    @Test
    fun saveButtonAndScreenshotWriteTheScreenAsPngInTheSaveFolder() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        // Images are written by the app itself, to "data/UserData" under the working directory.
        val imageFolder = "store-start-" + System.nanoTime()
        val images = File("data/UserData", imageFolder)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        try {
            panel.activity.panelKeyViewModel.onPanelKeyUp(PanelKeyCodeParam.KEY_SAVE)
            val save = panel.activity.getString(R.string.text_string_save)
            assertTrue(panel.texts().toString(), panel.idleUntil { save in panel.texts() })
            panel.activity.saveViewModel.savePath.value = "C:\\/$imageFolder"
            panel.click(save, -1)
            assertTrue(panel.idleUntil { images.list()?.size == 1 })
            val saved = images.listFiles()!!.single()
            assertEquals("PNG", String(saved.readBytes().copyOfRange(1, 4)))
            assertEquals("C:/$imageFolder/${saved.name}", ShadowToast.getTextOfLatestToast())

            panel.activity.popupViewViewModel.toggleSaveState()
            panel.clickImage("Logo")
            panel.click(panel.activity.getString(R.string.navigationmenu_printscreen))
            assertTrue(panel.idleUntil { images.list()?.size == 2 })
            assertTrue(images.list()!!.toList().toString(), images.list()!!.any { it.matches(Regex("ScreenShot-\\d\\d-\\d\\d-\\d\\d\\.png")) })
        } finally {
            images.deleteRecursively()
            File("data/UserData").delete()
            File("data").delete()
        }
    }

    @Test
    fun dataSaveIsRefusedOnLowMemoryAndOtherwiseKeepsAnExistingFileByATimedName() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        val existing = panel.standIn.storageRoot().resolve("GalberoDM.csv")
        Files.writeString(existing, "kept")
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 0, 0)
        panel.activity.panelKeyViewModel.onPanelKeyUp(PanelKeyCodeParam.KEY_SAVE)
        assertTrue(panel.texts().toString(), panel.idleUntil { "Image" in panel.texts() })
        panel.click("Image")
        panel.click("Data")
        panel.click("*.dat")
        panel.click("*.csv")
        val save = panel.activity.getString(R.string.text_string_save)
        panel.click(save, -1)
        assertEquals(App.getStringById(R.string.text_string_save_fail), ShadowToast.getTextOfLatestToast())
        assertTrue(panel.standIn.requests(268439314).isEmpty())

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        panel.click(save, -1)
        val request = panel.standIn.awaitRequest(268439314, 5000)
        val path = request.data()[3852]!!.strVal
        assertTrue(path, path.matches(Regex("/data/UserData/GalberoDM-\\d\\d-\\d\\d-\\d\\d\\.csv")))
        assertEquals(3, request.data()[3858]!!.s32Val)
        assertTrue(Files.isRegularFile(panel.standIn.storageRoot().resolve(path.removePrefix("/data/UserData/"))))
        assertEquals("kept", Files.readString(existing))
    }

    @Test
    fun firmwareUpdateFromTheStartMenuSendsTheTickedPackageAndShowsProgress() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        Files.writeString(panel.standIn.storageRoot().resolve("FW.GEL"), "pkg")
        Files.writeString(panel.standIn.storageRoot().resolve("notes.txt"), "x")
        ShadowSystemProperties.override("sys.galbero.upstate", "42")
        val update = panel.activity.getString(R.string.navigationmenu_update)
        panel.clickImage("Logo")
        panel.click(update)
        assertTrue(panel.texts().toString(), panel.idleUntil { "FW.GEL" in panel.texts() })
        assertTrue("notes.txt" !in panel.texts())
        panel.click("FW.GEL")
        panel.click(update, -1)

        assertEquals("/data/UserData/FW.GEL", panel.standIn.awaitRequest(268440118, 5000).data()[0]!!.strVal)
        assertTrue(panel.texts().toString(), panel.idleUntil { "42%" in panel.texts() })
    }

    @Test
    fun userPresetFromShiftAnd2ndIsSavedInItsSlotAndShownSaved() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        panel.releaseKey(PanelKeyCodeParam.KEY_SHIFT)
        panel.releaseKey(PanelKeyCodeParam.KEY_2ND)
        assertTrue(panel.texts().toString(), panel.idleUntil { "User3" in panel.texts() })
        panel.click("User3")
        panel.click(panel.activity.getString(R.string.text_string_save), -1)

        assertEquals("/data/UserData/User3.sta", panel.standIn.awaitRequest(268439314, 5000).data()[3852]!!.strVal)
        assertTrue(Files.isRegularFile(panel.standIn.storageRoot().resolve("User3.sta")))
        assertTrue(panel.texts().toString(), panel.idleUntil { "User3 (saved)" in panel.texts() })
    }
}

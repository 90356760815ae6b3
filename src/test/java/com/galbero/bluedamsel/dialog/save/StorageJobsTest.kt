package com.galbero.bluedamsel.dialog.save

import android.os.Environment
import android.os.Looper
import androidx.activity.ComponentActivity
import com.galbero.bluedamsel.App
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.data.FileOperateData
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.dialog.PopupTypeEnum
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.stubs.InstrumentStandIn
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/** The storage, file and update jobs as the Storage dialog's tabs and buttons drive SaveViewModel. */
@RunWith(RobolectricTestRunner::class)
class StorageJobsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var standIn: InstrumentStandIn
    private lateinit var model: SaveViewModel

    // Images are written by the app itself, to "data/UserData" under the working directory (the
    // instrument's "/"); each test's images go to a folder of its own there.
    private val imageFolder = "store-test-" + System.nanoTime()

    @Before
    fun start() {
        standIn = InstrumentStandIn(folder.root.toPath()).apply { start() }
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        model = SaveViewModel(PopupViewDataSource())
    }

    @After
    fun stop() {
        standIn.stop()
        File("data/UserData", imageFolder).deleteRecursively()
        File("data/UserData").delete()
        File("data").delete()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun select(name: String) = model.toggleItem(model.fileList.value!!.single { it.fileName == name })

    @Test
    fun imageIsSavedAsPngInChosenFolderWithItsPathToasted() {
        model.savePath.value = "C:\\/$imageFolder"
        model.toggleFileName("Shot")
        model.fileCoverState.value = true
        model.colorReverseState.value = true
        model.saveFile()
        idle()

        val png = File("data/UserData/$imageFolder/Shot.png")
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()),
            png.readBytes().copyOf(4))
        assertEquals("C:/$imageFolder/Shot.png", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun printScreenSavesTimedPngInSaveFolder() {
        model.savePath.value = "C:\\/$imageFolder"
        model.saveScreenShotFile()

        val shots = File("data/UserData/$imageFolder").list()!!.toList()
        assertTrue(shots.toString(), shots.single().matches(Regex("ScreenShot-\\d\\d-\\d\\d-\\d\\d\\.png")))
    }

    @Test
    fun dataFileWithoutOverwriteGetsTimeInNameAndKeepsExistingFile() {
        val existing = standIn.storageRoot().resolve("GalberoDM.csv")
        Files.writeString(existing, "kept")
        model.toggleSaveType(1)
        model.toggleDataFileType(3, "*.csv")
        model.saveFile()

        val request = standIn.awaitRequest(268439314, 5000)
        val path = request.data()[3852]!!.strVal
        assertTrue(path, path.matches(Regex("/data/UserData/GalberoDM-\\d\\d-\\d\\d-\\d\\d\\.csv")))
        assertEquals(3, request.data()[3858]!!.s32Val)
        assertTrue(Files.isRegularFile(standIn.storageRoot().resolve(path.removePrefix("/data/UserData/"))))
        assertEquals("kept", Files.readString(existing))
    }

    @Test
    fun lowMemoryRefusesSave() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 0, 0)
        model.toggleSaveType(2)
        model.saveFile()
        idle()

        assertEquals(App.getStringById(R.string.text_string_save_fail), ShadowToast.getTextOfLatestToast())
        assertTrue(standIn.requests(268439314).isEmpty())
    }

    @Test
    fun loadTabLoadsTheTickedSetupFile() {
        Files.createDirectories(standIn.storageRoot().resolve("Bench"))
        Files.writeString(standIn.storageRoot().resolve("Bench/Cal.sta"), "")
        model.toggleSelectedTabIndex(1)
        model.refreshFileList()
        select("Bench")
        select("Cal.sta")
        // The Load button: one file ticked, then its type and path go to the instrument.
        assertTrue(model.toggleConfirm())
        model.loadFile()

        val request = standIn.awaitRequest(268439315, 5000)
        assertEquals("/data/UserData/Bench/Cal.sta", request.data()[3852]!!.strVal)
        assertEquals(0, request.data()[3859]!!.s32Val)
    }

    @Test
    fun diskManagerCopiesTickedFileIntoAnotherFolder() {
        Files.createDirectories(standIn.storageRoot().resolve("To"))
        Files.writeString(standIn.storageRoot().resolve("a.csv"), "1,2")
        SaveDialogDiskSelected(model, PopupViewViewModel(model.popupViewDataSource))()
        select("a.csv")
        model.diskOptionType(0)
        select("To")
        // "Paste" in the destination folder.
        model.toggleConfirm()

        val request = standIn.awaitRequest(268439303, 5000)
        assertEquals("data/UserData/To", request.data()[3857]!!.strVal)
        val copy = standIn.storageRoot().resolve("To/a.csv")
        val deadline = System.currentTimeMillis() + 5000
        while (!Files.exists(copy) && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("1,2", Files.readString(copy))
    }

    @Test
    fun diskManagerMakesRenamesAndDeletes() {
        Files.writeString(standIn.storageRoot().resolve("wave.2.csv"), "1")
        SaveDialogDiskSelected(model, PopupViewViewModel(model.popupViewDataSource))()
        model.diskOptionType(6)
        model.createDirectory("Runs")
        assertTrue(Files.isDirectory(standIn.storageRoot().resolve("Runs")))

        select("wave.2.csv")
        assertTrue(model.checkIsSelectOnlyOneFile())
        model.diskOptionType(3)
        // The keyboard's result with the old extension put back.
        model.renameFile("abc.csv")
        assertTrue(Files.isRegularFile(standIn.storageRoot().resolve("abc.csv")))

        model.diskFileList()
        select("abc.csv")
        // Delete after the confirm popup's OK.
        model.diskOptionType(2)
        model.toggleConfirm()
        assertTrue(Files.notExists(standIn.storageRoot().resolve("abc.csv")))
        assertEquals(listOf("Runs"), model.fileList.value!!.map { it.fileName })
    }

    @Test
    fun userPresetIsSavedInItsSlotAndShownSaved() {
        model.togglePresetSelectedTabAndFileItem(0, SaveViewModel.PresetDataBean("User3", false))
        model.savePreset()

        assertEquals("/data/UserData/User3.sta", standIn.awaitRequest(268439314, 5000).data()[3852]!!.strVal)
        assertTrue(Files.isRegularFile(standIn.storageRoot().resolve("User3.sta")))
        assertEquals(true, model.presetApplyDeleteVisible.value)
        assertEquals(listOf("User3"), model.presetUserList.value!!.filter { it.isSaved }.map { it.name })
    }

    @Test
    fun cancelOfFileOperationSendsItsType() {
        model.fileOperateSchedule.value = FileOperateData(1, 0, 0)
        FileOperateDialogCancelAction(model)()

        assertEquals(1, standIn.awaitRequest(268439327, 5000).data()[3871]!!.s32Val)
    }

    @Test
    fun firmwareUpdateSendsPackageAndShowsProgress() {
        Files.writeString(standIn.storageRoot().resolve("FW.GEL"), "pkg")
        Files.writeString(standIn.storageRoot().resolve("notes.txt"), "x")
        ShadowSystemProperties.override("sys.galbero.upstate", "42")
        model.toggleSelectedTabIndex(2)
        model.updatePagFileList()
        assertEquals(listOf("FW.GEL"), model.fileList.value!!.map { it.fileName })
        select("FW.GEL")
        assertTrue(model.toggleConfirm())
        model.updateFile()
        idle()

        assertEquals("/data/UserData/FW.GEL", standIn.awaitRequest(268440118, 5000).data()[0]!!.strVal)
        assertEquals(true, model.isForbiddenByUpgrade.value)
        assertEquals("42%", model.popupViewDataSource.updateSchedule.value)
    }

    @Test
    fun systemUpdateOffersOnlyLegalZipOnUsbDiskAndCopiesItToCache() {
        val usb = folder.newFolder("usb").toPath()
        standIn.setUsbDisk(usb)
        ShadowSystemProperties.override("ro.build.version.incremental", "20260101")
        Files.writeString(usb.resolve("DM800_20251231_old.zip"), "x")
        Files.writeString(usb.resolve("DM800-20270101.zip"), "x")
        Files.writeString(usb.resolve("DM800_20270101_new.zip"), "x")
        model.checkSystemUpdate()

        assertEquals("/storage/udiskh/DM800_20270101_new.zip", model.popupViewDataSource.systemUpdateFile.value)
        assertEquals(PopupTypeEnum.SYSTEM_UPDATE.type, model.popupViewDataSource.popType.value)
        model.popupViewDataSource.onOKHandler()

        val copy = standIn.awaitRequest(268439302, 5000)
        assertEquals("/storage/udiskh/DM800_20270101_new.zip", copy.data()[3856]!!.strVal)
        assertEquals("/cache/", copy.data()[3857]!!.strVal)
        assertEquals(true, model.popupViewDataSource.sysTemUpdateState.value)
    }
}

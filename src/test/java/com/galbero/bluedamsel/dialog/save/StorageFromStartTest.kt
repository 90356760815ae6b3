package com.galbero.bluedamsel.dialog.save

import android.content.Intent
import android.hardware.usb.UsbManager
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
import java.nio.file.Path

/** The storage jobs that the instrument's file-operation pushes (2327) drive, from the start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
class StorageFromStartTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Builds a push keyed by 2327 holding a raw ProtoFileOperationInfo. As the first test shows,
     * status 0 keeps the progress popup up and status 1 ends it.
     */
    private fun operation(type: Int, status: Int, result: Int) =
        mapOf(2327 to raw(ProtoData.ProtoFileOperationInfo.newBuilder()
            .setMs32OpType(type).setMs32OpStatus(status).setMs32OpResult(result).build()))

    @Test
    fun fileOperationShowsItsPopupUntilTheEndAndCancelAsksToStop() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        val copying = panel.activity.getString(R.string.text_string_copy) + " ..."
        panel.standIn.pushEvent(2327, operation(0, 0, 0))
        assertTrue(panel.texts().toString(), panel.idleUntil { copying in panel.texts() })

        panel.click(panel.activity.getString(R.string.text_string_cancel))
        // Cancel only asks: the stop request carries 0 in field 3871. The popup stays until the
        // instrument pushes status 1.
        assertEquals(0, panel.standIn.awaitRequest(268439327, 5000).data()[3871]!!.s32Val)
        panel.standIn.pushEvent(2327, operation(0, 1, 0))
        assertTrue(panel.idleUntil { copying !in panel.texts() })
    }

    @Test
    fun diskManagerPastesTheCopiedFileIntoAnotherFolderButNotIntoItsOwn() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        val root = tickInDiskManager(panel, "a.csv", "1,2")
        panel.click(panel.activity.getString(R.string.text_string_copy))
        val paste = panel.activity.getString(R.string.text_string_paste)
        panel.click(paste)
        // Pasting into the folder the file came from is refused with the message RetState gives
        // for code 129. No file operation starts, so fileOperateState stays false.
        val exists = RetState(129).getErrorMsg(129)
        assertTrue(ShadowToast.getTextOfLatestToast(), panel.idleUntil { ShadowToast.getTextOfLatestToast() == exists })
        assertEquals(false, panel.activity.popupViewViewModel.dataSource.fileOperateState.value)

        panel.click("To", -1)
        panel.click(paste)
        assertEquals("data/UserData/To", panel.sentValue(268439303, 3857).strVal)
        assertTrue(panel.idleUntil { Files.exists(root.resolve("To/a.csv")) })
        assertEquals("1,2", Files.readString(root.resolve("To/a.csv")))
    }

    @Test
    fun diskManagerCutMovesTheTickedFileIntoAnotherFolder() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        val root = tickInDiskManager(panel, "b.csv", "3")
        panel.click(panel.activity.getString(R.string.text_string_cut))
        panel.click("To", -1)
        panel.click(panel.activity.getString(R.string.text_string_paste))

        // Cut sends its own request with the same destination form, and the file leaves the root.
        assertEquals("data/UserData/To", panel.sentValue(268439304, 3857).strVal)
        assertTrue(panel.idleUntil { Files.exists(root.resolve("To/b.csv")) && Files.notExists(root.resolve("b.csv")) })
    }

    @Test
    fun diskManagerMakesAFolderThenRenamesAndDeletesAFileThroughItsKeyboardAndConfirm() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        val root = panel.standIn.storageRoot()
        // The name has two dots, so rename must split off only the last extension.
        Files.writeString(root.resolve("wave.2.csv"), "1")
        openDiskManager(panel)
        panel.click(panel.activity.getString(R.string.text_string_new))
        type(panel, "runs")
        assertTrue(panel.idleUntil { Files.isDirectory(root.resolve("runs")) })

        // Rename offers the name without its extension ("wave.2") and puts the extension back.
        panel.click("wave.2.csv", -1)
        panel.click(panel.activity.getString(R.string.text_string_rename))
        assertTrue(panel.texts().toString(), panel.idleUntil { "wave.2" in panel.texts() })
        // Six backspaces erase "wave.2". The typed "abc" then gets ".csv" back.
        repeat(6) { panel.click("backspace") }
        type(panel, "abc")
        assertTrue(panel.idleUntil { Files.isRegularFile(root.resolve("abc.csv")) })

        assertTrue(panel.texts().toString(), panel.idleUntil { "abc.csv" in panel.texts() })
        panel.click("abc.csv", -1)
        panel.click(panel.activity.getString(R.string.text_string_delete))
        // Delete goes through the confirm popup before anything is removed.
        assertTrue(panel.texts().toString(), panel.idleUntil { panel.activity.getString(R.string.msg_alert_delete) in panel.texts() })
        panel.click(panel.activity.getString(R.string.text_string_yes), -1)
        assertTrue(panel.idleUntil { Files.notExists(root.resolve("abc.csv")) })
        assertTrue(panel.texts().toString(), panel.idleUntil { "abc.csv" !in panel.texts() })
    }

    @Test
    fun setupFileIsSavedUnderTheTypedNameInTheChosenFolderWithOverwriteFromTheInstrument() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        Files.createDirectories(panel.standIn.storageRoot().resolve("Bench"))
        val model = panel.activity.saveViewModel
        openStorage(panel)
        panel.click("Image")
        panel.click("Setup")
        panel.click("*.sta")
        panel.click("*.prf")
        // Overwrite (off at first) only asks; the state comes back with the instrument's image info (2311).
        panel.click("ON", -1)
        // The overwrite switch sends true in field 3867. The model's state changes only when the
        // answer comes back.
        assertEquals(true, panel.sentValue(268439323, 3867).bVal)
        assertTrue(panel.idleUntil { model.fileCoverState.value == true })
        // The default name is erased with one backspace per character before typing the new one.
        panel.tap("GalberoDM")
        repeat("GalberoDM".length) { panel.click("backspace") }
        type(panel, "cal")
        assertTrue(panel.texts().toString(), panel.idleUntil { "Bench" in panel.texts() })
        panel.click("Bench", -1)
        panel.click(panel.activity.getString(R.string.text_string_save), -1)

        val request = panel.standIn.awaitRequest(268439314, 5000)
        // The path joins the chosen folder, the typed name and the picked .prf extension. Field
        // 3858 carries 1 here and 3 for the .csv data save below.
        assertEquals("/data/UserData/Bench/cal.prf", request.data()[3852]!!.strVal)
        assertEquals(1, request.data()[3858]!!.s32Val)
        assertTrue(Files.isRegularFile(panel.standIn.storageRoot().resolve("Bench/cal.prf")))
    }

    @Test
    fun imageSwitchesAskTheInstrumentAndShowItsAnswer() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        val model = panel.activity.saveViewModel
        openStorage(panel)
        // Each triple holds the switch's click index, its state and its request code. The field
        // number follows from the code: 268439320 maps to 3864, 268439321 to 3865 and 268439322 to
        // 3866.
        for ((index, state, code) in listOf(Triple(-4, model.colorState, 268439320), Triple(-3, model.colorReverseState, 268439321),
                Triple(-2, model.headerState, 268439322))) {
            val before = state.value!!
            panel.click("ON", index)
            // The request asks for the opposite of the state before the click, and the state then
            // follows.
            assertEquals(!before, panel.sentValue(code, code - 268439320 + 3864).bVal)
            assertTrue(panel.idleUntil { state.value == !before })
        }
    }

    @Test
    fun dataIsSavedIntoAFolderOfTheUsbDiskChosenAsDriveD() {
        val mounts = folder.newFile("mounts")
        // The mounts file is named through a system property, which the finally block removes so
        // later tests do not read it.
        System.setProperty("com.galbero.util.mounts", mounts.path)
        try {
            StartedPanel(folder.newFolder().toPath()).use { panel ->
                ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
                val usb = folder.newFolder("usb").toPath()
                Files.createDirectories(usb.resolve("Stick"))
                panel.standIn.setUsbDisk(usb)
                // The mount line is written before the attach broadcast, so the handler finds
                // /storage/udiskh. The test then waits for the usb icon.
                mounts.writeText("/dev/sda1 /storage/udiskh vfat rw 0 0\n")
                panel.activity.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED))
                assertTrue(panel.idleUntil { panel.showsImage("usb") })
                openStorage(panel)
                panel.click("Image")
                panel.click("Data")
                panel.click("C:")
                panel.click("D:\\")
                // Choosing D:\ sends the USB mount path in field 3843. The disk's folders then
                // appear.
                assertEquals("/storage/udiskh", panel.sentValue(268439299, 3843).strVal)
                assertTrue(panel.texts().toString(), panel.idleUntil { "Stick" in panel.texts() })
                panel.click("Stick", -1)
                assertTrue(panel.texts().toString(), panel.idleUntil { "D:/Stick" in panel.texts() })
                panel.click(panel.activity.getString(R.string.text_string_save), -1)

                val path = panel.standIn.awaitRequest(268439314, 5000).data()[3852]!!.strVal
                // The name is the default name with three two-digit groups and .dat, and the file
                // lands in the chosen folder of the USB directory.
                assertTrue(path, path.matches(Regex("/storage/udiskh/Stick/GalberoDM-\\d\\d-\\d\\d-\\d\\d\\.dat")))
                assertTrue(Files.isRegularFile(usb.resolve(path.removePrefix("/storage/udiskh/"))))
            }
        } finally {
            System.clearProperty("com.galbero.util.mounts")
        }
    }

    private fun openStorage(panel: StartedPanel) {
        // The Save key's key-up opens the storage popup. Waiting for the Disk Manager entry shows
        // it is on screen.
        panel.activity.panelKeyViewModel.onPanelKeyUp(PanelKeyCodeParam.KEY_SAVE)
        val manager = panel.activity.getString(R.string.text_string_disk_manager)
        assertTrue(panel.texts().toString(), panel.idleUntil { manager in panel.texts() })
    }

    private fun openDiskManager(panel: StartedPanel) {
        openStorage(panel)
        panel.click(panel.activity.getString(R.string.text_string_disk_manager))
        // Waits for saveDiskState so clicks land on the disk manager's list.
        assertTrue(panel.idleUntil { panel.activity.popupViewViewModel.saveDiskState.value == true })
    }

    /** Writes [name] beside a folder "To" in C:\, opens the disk manager and ticks the file; returns that folder. */
    private fun tickInDiskManager(panel: StartedPanel, name: String, content: String): Path {
        val root = panel.standIn.storageRoot()
        Files.createDirectories(root.resolve("To"))
        Files.writeString(root.resolve(name), content)
        openDiskManager(panel)
        panel.click(name, -1)
        return root
    }

    /** Types [text] on the soft keyboard and presses its OK. */
    private fun type(panel: StartedPanel, text: String) {
        // The backspace key's text shows that the soft keyboard is open. Each character is then
        // clicked as a key.
        assertTrue(panel.texts().toString(), panel.idleUntil { "backspace" in panel.texts() })
        for (key in text) panel.click(key.toString())
        panel.click("OK", -1)
    }

    @Test
    fun systemUpdateOnUsbDiskIsConfirmedThenCopied() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        val usb = folder.newFolder("usb").toPath()
        panel.standIn.setUsbDisk(usb)
        // The update check compares the packages on the USB disk with the overridden build
        // version. Only the underscore-named package newer than that version is offered; the older
        // one and the hyphen-named one are not.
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
        // The copy request names the package in field 3856 and /cache/ in field 3857. The copying
        // message shows while it runs.
        assertEquals("/cache/", copy[3857]!!.strVal)
        val copying = panel.activity.getString(R.string.inf_firmware_copying)
        assertTrue(panel.texts().toString(), panel.idleUntil { copying in panel.texts() })

        // The copy's end hands the package to recovery; here there is none in /cache.
        panel.standIn.pushEvent(2327, operation(0, 1, 0))
        assertTrue(panel.idleUntil { copying !in panel.texts() })
        // With no package in /cache, the end of the copy yields this toast.
        assertEquals("Error:UpdateFailed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dataFileLoadedFromTheLoadTabShowsItsChart() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        Files.createDirectories(panel.standIn.storageRoot().resolve("Bench"))
        // The file's first line gives the function, range, unit and a count; the two lines after
        // it are the readings. The range label and the chart's points are read from these.
        Files.writeString(panel.standIn.storageRoot().resolve("Bench/run.csv"), "DCV,10V,V,1\n1.5\n2.5\n")
        openStorage(panel)
        val load = panel.activity.getString(R.string.text_string_load)
        // Index 0 is the Load tab; the later -1 click is the Load button.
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
            openStorage(panel)
            val save = panel.activity.getString(R.string.text_string_save)
            // The path is set straight in the model. The toast shows it with the backslash
            // dropped, as "C:/folder/name".
            panel.activity.saveViewModel.savePath.value = "C:\\/$imageFolder"
            panel.click(save, -1)
            assertTrue(panel.idleUntil { images.list()?.size == 1 })
            val saved = images.listFiles()!!.single()
            // Bytes 1 to 3 of a PNG file's signature read "PNG".
            assertEquals("PNG", String(saved.readBytes().copyOfRange(1, 4)))
            assertEquals("C:/$imageFolder/${saved.name}", ShadowToast.getTextOfLatestToast())

            // The storage popup is closed before the screenshot is taken from the Start menu.
            panel.activity.popupViewViewModel.toggleSaveState()
            panel.clickImage("Logo")
            panel.click(panel.activity.getString(R.string.navigationmenu_printscreen))
            assertTrue(panel.idleUntil { images.list()?.size == 2 })
            assertTrue(images.list()!!.toList().toString(), images.list()!!.any { it.matches(Regex("ScreenShot-\\d\\d-\\d\\d-\\d\\d\\.png")) })

            // The panel still answers after the grab: the readings go on and the function popup opens.
            fun reading() = panel.texts().filter { it.matches(Regex("-?\\d+\\.\\d{4}")) }
            val shown = reading()
            // Readings are texts with four decimals. Waiting for them to change shows that updates
            // go on after the grab.
            assertTrue(panel.idleUntil { reading().isNotEmpty() && reading() != shown })
            panel.click("DCV")
            assertTrue(panel.texts().toString(), panel.idleUntil { "ACV" in panel.texts() })
        } finally {
            // The image folder is removed first, so the two now-empty parent folders can be
            // deleted too.
            images.deleteRecursively()
            File("data/UserData").delete()
            File("data").delete()
        }
    }

    @Test
    fun dataSaveIsRefusedOnLowMemoryAndOtherwiseKeepsAnExistingFileByATimedName() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        val existing = panel.standIn.storageRoot().resolve("GalberoDM.csv")
        Files.writeString(existing, "kept")
        // Zero free blocks make the save fail with a toast and no request. The stats are restored
        // before the second try.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 0, 0)
        openStorage(panel)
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
        // The existing file keeps its content; the new save gets a timed name and type 3 in field
        // 3858.
        assertTrue(path, path.matches(Regex("/data/UserData/GalberoDM-\\d\\d-\\d\\d-\\d\\d\\.csv")))
        assertEquals(3, request.data()[3858]!!.s32Val)
        assertTrue(Files.isRegularFile(panel.standIn.storageRoot().resolve(path.removePrefix("/data/UserData/"))))
        assertEquals("kept", Files.readString(existing))
    }

    @Test
    fun firmwareUpdateFromTheStartMenuSendsTheTickedPackageAndShowsProgress() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        Files.writeString(panel.standIn.storageRoot().resolve("FW.GEL"), "pkg")
        Files.writeString(panel.standIn.storageRoot().resolve("notes.txt"), "x")
        // The update progress read from this property is shown as 42%.
        ShadowSystemProperties.override("sys.galbero.upstate", "42")
        val update = panel.activity.getString(R.string.navigationmenu_update)
        panel.clickImage("Logo")
        panel.click(update)
        // Only the package is listed; the text file is filtered out.
        assertTrue(panel.texts().toString(), panel.idleUntil { "FW.GEL" in panel.texts() })
        assertTrue("notes.txt" !in panel.texts())
        panel.click("FW.GEL")
        panel.click(update, -1)

        // The update request carries the ticked package's path in field 0.
        assertEquals("/data/UserData/FW.GEL", panel.standIn.awaitRequest(268440118, 5000).data()[0]!!.strVal)
        assertTrue(panel.texts().toString(), panel.idleUntil { "42%" in panel.texts() })
    }

    @Test
    fun userPresetFromShiftAnd2ndIsSavedShownSavedThenAppliedAndDeleted() = StartedPanel(folder.newFolder().toPath()).use { panel ->
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        // Releasing Shift and then 2ND opens the preset slots.
        panel.releaseKey(PanelKeyCodeParam.KEY_SHIFT)
        panel.releaseKey(PanelKeyCodeParam.KEY_2ND)
        assertTrue(panel.texts().toString(), panel.idleUntil { "User3" in panel.texts() })
        panel.click("User3")
        panel.click(panel.activity.getString(R.string.text_string_save), -1)

        assertEquals("/data/UserData/User3.sta", panel.standIn.awaitRequest(268439314, 5000).data()[3852]!!.strVal)
        assertTrue(Files.isRegularFile(panel.standIn.storageRoot().resolve("User3.sta")))
        // A saved slot is listed with "(saved)" after its name.
        assertTrue(panel.texts().toString(), panel.idleUntil { "User3 (saved)" in panel.texts() })

        // A saved slot can be applied, or deleted after the confirm popup.
        panel.click("User3 (saved)")
        panel.click(panel.activity.getString(R.string.text_string_apply))
        // Apply and delete use the same request codes as loading and deleting a file, each with
        // the slot's path in field 3852.
        assertEquals("/data/UserData/User3.sta", panel.sentValue(268439315, 3852).strVal)
        panel.click(panel.activity.getString(R.string.text_string_delete))
        panel.click(panel.activity.getString(R.string.text_string_yes), -1)
        assertEquals("/data/UserData/User3.sta", panel.sentValue(268439316, 3852).strVal)
        assertTrue(Files.notExists(panel.standIn.storageRoot().resolve("User3.sta")))
        assertTrue(panel.texts().toString(), panel.idleUntil { "User3" in panel.texts() && "User3 (saved)" !in panel.texts() })
    }
}

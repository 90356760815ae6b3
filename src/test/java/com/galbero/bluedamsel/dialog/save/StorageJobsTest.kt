package com.galbero.bluedamsel.dialog.save

import android.os.Environment
import androidx.activity.ComponentActivity
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.stubs.InstrumentStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs
import java.nio.file.Files

/** The disk manager jobs as its dialog drives SaveViewModel. */
@RunWith(RobolectricTestRunner::class)
class StorageJobsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var standIn: InstrumentStandIn
    private lateinit var model: SaveViewModel

    @Before
    fun start() {
        standIn = InstrumentStandIn(folder.root.toPath()).apply { start() }
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
        model = SaveViewModel(PopupViewDataSource())
    }

    @After
    fun stop() = standIn.stop()

    private fun select(name: String) = model.toggleItem(model.fileList.value!!.single { it.fileName == name })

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
}

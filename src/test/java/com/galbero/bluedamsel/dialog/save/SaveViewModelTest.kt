package com.galbero.bluedamsel.dialog.save

import android.os.Environment
import androidx.activity.ComponentActivity
import com.galbero.bluedamsel.data.PopupViewDataSource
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

/** The Save tab of the Storage dialog, as its buttons drive SaveViewModel, against the service stand-in. */
@RunWith(RobolectricTestRunner::class)
class SaveViewModelTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var standIn: InstrumentStandIn

    @Before
    fun start() {
        standIn = InstrumentStandIn(folder.root.toPath()).apply { start() }
        // The view model reads its lists through the top activity; the free space check needs a disk.
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000)
    }

    @After
    fun stop() = standIn.stop()

    @Test
    fun saveTabSavesSetupFileIntoChosenFolder() {
        Files.createDirectories(standIn.storageRoot().resolve("Bench"))
        val model = SaveViewModel(PopupViewDataSource())
        model.refreshFileList()
        // Into the folder, then setup type *.prf, name "Cal", overwrite on (no time in the name).
        model.toggleItem(model.fileList.value!!.single { it.fileName == "Bench" })
        model.toggleSaveType(2)
        model.toggleSettingFileType(1, "*.prf")
        model.toggleFileName("Cal")
        model.fileCoverState.value = true
        model.saveFile()

        val request = standIn.awaitRequest(268439314, 5000)
        assertEquals("/data/UserData/Bench/Cal.prf", request.data()[3852]!!.strVal)
        assertEquals(1, request.data()[3858]!!.s32Val)
        assertTrue(Files.isRegularFile(standIn.storageRoot().resolve("Bench/Cal.prf")))
    }
}

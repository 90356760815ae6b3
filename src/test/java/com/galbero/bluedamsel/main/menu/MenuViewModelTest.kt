package com.galbero.bluedamsel.main.menu

import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.stubs.InstrumentStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The REL button of the main measure area. */
@RunWith(RobolectricTestRunner::class)
class MenuViewModelTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var standIn: InstrumentStandIn
    private val dataSource = MenuDataSource()
    private val model = MenuViewModel(dataSource, GraphDisplayDataSource())

    @Before
    fun startService() {
        standIn = InstrumentStandIn(folder.root.toPath()).apply { start() }
    }

    @After
    fun stopService() = standIn.stop()

    @Test
    fun relativeButtonAsksForTheOppositeState() {
        dataSource.mathRelState.value = false
        model.mathRelOpen()
        val request = standIn.awaitRequest(787, 5000)
        assertNotNull("no calculateRelStateSet reached the service", request)
        assertEquals(true, request.data()[2062]!!.bVal)
    }
}

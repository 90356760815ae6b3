package com.galbero.bluedamsel.cil

import com.galbero.stubs.InstrumentStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The interface addresses read at start-up reach the service; an address not known is not sent. */
@RunWith(RobolectricTestRunner::class)
class UpdateSystemIOInfoTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun knownAddressesAreSentAndEmptyOnesAreNot() {
        InstrumentStandIn(folder.root.toPath()).use { service ->
            service.start()
            API.updateSystemIOInfo("192.168.7.20", "255.255.255.0", "", "")

            assertEquals("192.168.7.20", service.requests(268440074).single().data()[4618]!!.strVal)
            assertEquals("255.255.255.0", service.requests(268440078).single().data()[4622]!!.strVal)
            assertTrue(service.requests(268440076).isEmpty())
            assertTrue(service.requests(268440080).isEmpty())
        }
    }
}

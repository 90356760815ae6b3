package com.galbero.bluedamsel

import com.galbero.bluedamsel.cil.API
import com.galbero.protodata.ProtoData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread

/** An API request goes through Messager to a loopback server and its answer comes back. */
@RunWith(RobolectricTestRunner::class)
class MessagerRequestTest {

    /** Answers one request with [reply] and hands back the request it read. */
    private fun serveOnce(reply: ProtoData.DataPack): () -> ProtoData.DataPack {
        val server = ServerSocket(9999, 1, InetAddress.getLoopbackAddress()).apply { reuseAddress = true }
        var request: ProtoData.DataPack? = null
        val worker = thread {
            server.use {
                it.accept().use { socket ->
                    val buffer = ByteArray(4096)
                    val n = socket.getInputStream().read(buffer)
                    request = ProtoData.DataPack.parseFrom(buffer.copyOf(n))
                    val body = reply.toByteArray()
                    socket.getOutputStream().write(
                        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.size).array() + body)
                }
            }
        }
        return { worker.join(5000); request!! }
    }

    @Test
    fun requestCarriesCodeAndPayloadAndAnswerComesBack() {
        val received = serveOnce(ProtoData.DataPack.newBuilder().setStat(55).build())
        val state = API.measureRangeSet(2)
        val request = received()
        assertEquals(268437064, request.code)
        assertEquals(2, request.dataMap[1608]!!.s32Val)
        assertEquals(55, state.errorCode)
        assertTrue(state.hasError())

        val data = serveOnce(ProtoData.DataPack.newBuilder()
            .putData(1793, ProtoData.Value.newBuilder().setBVal(true).build()).build())
        assertEquals(true, API.systemBeeperStateGet())
        assertEquals(1793, data().code)
    }

    @Test
    fun noServerGivesStat1() {
        assertEquals(1, API.measureRangeSet(2).errorCode)
    }
}

/*
 * Checks the request path of API against a server on loopback port 9999. serveOnce and the retry
 * test each bind that port and answer with a four-byte little-endian length followed by the
 * serialized DataPack. Each server closes when its worker ends, so the tests can bind the same
 * port one after another. The no-server test relies on nothing listening there.
 */
package com.galbero.bluedamsel

import com.galbero.bluedamsel.cil.API
import com.galbero.protodata.ProtoData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread

/** A getter goes through Messager to a loopback server and its answer comes back; with no server a request fails. */
@RunWith(RobolectricTestRunner::class)
class MessagerRequestTest {

    /** Answers one request with [reply] and hands back the request it read. */
    private fun serveOnce(reply: ProtoData.DataPack): () -> ProtoData.DataPack {
        val server = ServerSocket(9999, 1, InetAddress.getLoopbackAddress()).apply { reuseAddress = true }
        var request: ProtoData.DataPack? = null
        // The worker accepts one connection and treats whatever a single read of up to 4096 bytes
        // returns as the whole request.
        val worker = thread {
            server.use {
                it.accept().use { socket ->
                    val buffer = ByteArray(4096)
                    val n = socket.getInputStream().read(buffer)
                    request = ProtoData.DataPack.parseFrom(buffer.copyOf(n))
                    val body = reply.toByteArray()
                    // For a 12-byte body the prefix is 0C 00 00 00.
                    socket.getOutputStream().write(
                        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.size).array() + body)
                }
            }
        }
        // The returned function waits up to five seconds for the worker; the !! fails the test if
        // no request was parsed by then.
        return { worker.join(5000); request!! }
    }

    // A setter's code, payload and error state are checked by every job test through the stand-in.
    @Test
    fun getterAsksByItsCodeAndReturnsTheAnswersValue() {
        val data = serveOnce(ProtoData.DataPack.newBuilder()
            .putData(1793, ProtoData.Value.newBuilder().setBVal(true).build()).build())
        assertEquals(true, API.systemBeeperStateGet())
        // Asked only after the getter has returned, so the server has already read the request.
        assertEquals(1793, data().code)
    }

    @Test
    fun aRequestWhoseFirstConnectionIsDroppedGetsTheRetrysAnswer() {
        val server = ServerSocket(9999, 1, InetAddress.getLoopbackAddress()).apply { reuseAddress = true }
        val worker = thread {
            server.use {
                // The first connection is closed unread, so only the second connection can give
                // the answer; the 300 ms pause before replying makes the getter wait on it.
                it.accept().close()
                it.accept().use { socket ->
                    socket.getInputStream().read(ByteArray(4096))
                    Thread.sleep(300)
                    val body = ProtoData.DataPack.newBuilder()
                        .putData(1793, ProtoData.Value.newBuilder().setBVal(true).build()).build().toByteArray()
                    socket.getOutputStream().write(
                        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.size).array() + body)
                }
            }
        }
        assertEquals(true, API.systemBeeperStateGet())
        worker.join(5000)
    }

    @Test
    fun noServerGivesStat1() {
        // Nothing listens on 9999 in this test, so the setter's result carries error code 1.
        assertEquals(1, API.measureRangeSet(2).errorCode)
    }
}

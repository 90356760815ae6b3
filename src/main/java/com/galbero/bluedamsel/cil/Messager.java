/*
 * Sends requests to a local service over TCP and receives both replies and pushed events. One
 * instance, built on the first getSingleton call, starts a reader thread that holds a long-lived
 * connection to port 9998, posts pushed events on the EventBus and reconnects after any failure.
 * Each request opens a fresh connection to port 9999. sendMessage blocks its caller for up to four
 * seconds while a MessageTask thread makes up to two attempts, and sendAsyncMessage makes one
 * attempt on its own thread and hands the reply to a callback. Every reply frame is a 4-byte
 * little-endian length followed by a serialized DataPack, while requests are written as bare
 * DataPack bytes.
 */
package com.galbero.bluedamsel.cil;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.galbero.protodata.ProtoData;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * The constructor is private and runs through the Inner holder, so no threads start until
 * getSingleton is first called.
 */
public class Messager {

    private static final String TAG = "Messager";

    /**
     * Both ports are on the loopback address, so the peer must run on the same device.
     */
    private static final String SERVER_ADDR = "127.0.0.1";

    private static final int SERVER_PORT = 9999;

    /**
     * Event stream port, kept separate from the request port and read only by ReadThread.
     */
    private static final int SERVER_READ_PORT = 9998;

    /**
     * Keeps one connection to the event port and decodes frames until any exception occurs. It
     * then closes that connection, waits and hands over to a new ReadThread. Nothing is ever
     * written on this socket.
     */
    private class ReadThread extends Thread {

        Socket mReadSocket = null;
        SocketAddress mReadAddress = null;
        DataInputStream mReadInput = null;

        ReadThread(String name) {
            super(name);
            mReadAddress = new InetSocketAddress(SERVER_ADDR, SERVER_READ_PORT);
        }

        @Override
        public void run() {

            try {
                mReadSocket = new Socket();
                mReadSocket.connect(mReadAddress);
                mReadInput = new DataInputStream(mReadSocket.getInputStream());

                Log.i("mReadSocket", "new mReadSocket");

                // Each frame is a 4-byte little-endian length and then that many bytes. For
                // example, length bytes 0x0C 00 00 00 are followed by 12 bytes. readFully blocks
                // until every byte arrives, or throws EOFException when the peer closes, which
                // leaves the loop through the catch.
                while (true) {
                    byte[] tmp = new byte[4];
                    mReadInput.readFully(tmp);
                    int size = bytes2Int(tmp);
                    byte[] respBytes = new byte[size];
                    mReadInput.readFully(respBytes);

                    ProtoData.DataPack dataPack = ProtoData.DataPack.parseFrom(respBytes);

                    int respCode = dataPack.getCode();

                    // 非请求消息的异步消息(事件)
                    if ((respCode & NOTIFY_MESSAGE_MASK) == NOTIFY_MESSAGE_MASK) {
                        // A new DataPack is built rather than posting dataPack, so subscribers see
                        // the code without the flag, and the stat field is not carried over. For
                        // example, a code of 0x80000005 is posted as 5. Frames without the flag
                        // bit are read and dropped.
                        EventBus.getDefault().post(ProtoData.DataPack.newBuilder()
                            .setCode(respCode & 0x7fffffff)
                            .putAllData(dataPack.getDataMap())
                            .build());
                    }
                }

            }
            catch (Exception e) {
                // A peer close, a read error or a frame that fails to parse all land here. Stream
                // and socket are closed before the reconnect so that each restart leaves no open
                // connection behind.
                e.printStackTrace();
                if (this.mReadInput != null) {
                    try {
                        this.mReadInput.close();
                    }
                    catch (IOException ignore) {
                    }
                }

                if (this.mReadSocket != null) {
                    try {
                        this.mReadSocket.close();
                    }
                    catch (IOException ignore) {
                    }
                }
                try {
                    // The 5-second pause keeps an absent server from causing a tight reconnect
                    // loop; an interrupt only shortens the wait.
                    sleep(5*1000);
                } catch (InterruptedException ignore) {
                }

                Log.i("mReadSocket", "mReadThread restart");

                // A finished thread cannot be started again, so a fresh reader is created
                Messager.this.mReadThread = new ReadThread("read-thread");
                Messager.this.mReadThread.start();
            }
        }
    }

    /**
     * Runs one request off the caller's thread. sendMessage reads getStat and getData after the
     * latch opens or after its own wait times out.
     */
    private class MessageTask extends Thread {
        private final int msgId;
        private final Map<Integer, ProtoData.Value> data;
        private final CountDownLatch countDownLatch;

        private Socket msgSocket;
        private Map mData = null;
        /**
         * Starts at 1, so a reader that finds both attempts failed, or no reply yet, gets 1, the
         * same value sendMessage returns from its own catch.
         */
        private int mStat = 1;

        public MessageTask(int msgId,
                           Map<Integer, ProtoData.Value> data,
                           CountDownLatch countDownLatch) {
            this.msgId = msgId;
            this.data = data;
            this.countDownLatch = countDownLatch;
        }

        public int getStat() {
            return this.mStat;
        }

        public Map getData() {
            return this.mData;
        }

        @Override
        public void run() {
            // Two attempts in total: the post-decrement tests 2 and then 1, and the third test
            // sees 0.
            int nTimes = 2;

            while ((nTimes--) > 0) {
                try {
                    this.msgSocket = new Socket();
                    // Sets a 1.5 s read timeout per attempt, so two timed-out reads take about 3
                    // s, inside the caller's 4 s wait. connect itself is given no timeout here.
                    this.msgSocket.setSoTimeout(1500);
                    this.msgSocket.connect(Messager.this.mAddress);
                    OutputStream mOutput = this.msgSocket.getOutputStream();
                    DataInputStream mInput = new DataInputStream(this.msgSocket.getInputStream());

                    ProtoData.DataPack.Builder req_builder = ProtoData.DataPack.newBuilder()
                        .setCode(msgId);
                    if (this.data != null) {
                        for (Map.Entry<Integer, ProtoData.Value> entry : this.data.entrySet()) {
                            req_builder.putData(entry.getKey(), entry.getValue());
                        }
                    }

                    // The request goes out without a length prefix, unlike the reply, which is
                    // read with one.
                    mOutput.write(req_builder
                        .build()
                        .toByteArray());
                    mOutput.flush();

                    byte[] bizs = new byte[4];
                    mInput.readFully(bizs);
                    int size = bytes2Int(bizs);
                    byte[] respBytes = new byte[size];
                    mInput.readFully(respBytes);

                    ProtoData.DataPack dataPack = ProtoData.DataPack.parseFrom(respBytes);

                    this.mStat = dataPack.getStat();
                    this.mData = dataPack.getDataMap();
                    this.msgSocket.close();

                    // break still runs the finally block, which closes the already-closed socket
                    // again without effect and clears the field.
                    break;
                }
                catch (Exception e) {
                    // A failed attempt is only logged and stores nothing; the loop then tries
                    // again on a new socket.
                    LogUtils.e("MessageTask error:" + e.getMessage());
                }
                finally {
                    if (this.msgSocket != null) {
                        try {
                            this.msgSocket.close();
                        }
                        catch (IOException ignore) {
                            ignore.printStackTrace();
                        }
                        this.msgSocket = null;
                    }
                }
            }
            // The latch opens once the attempts end, so a retry's reply reaches the caller.
            this.countDownLatch.countDown();
        }
    }

    /**
     * Only the sign bit: 0x80000000 is Integer.MIN_VALUE, so a code matches the mask exactly when
     * it is negative.
     */
    private final static int NOTIFY_MESSAGE_MASK = 0x80000000;

    private final static int BUFFER_SIZE = 4096;

    /**
     * Decodes 4 bytes as a little-endian int: {0x10, 0x01, 0x00, 0x00} gives 0x10 + (0x01 << 8) =
     * 272. A last byte of 0x80 or above yields a negative length. The following new byte[size]
     * then throws NegativeArraySizeException, which lands in the caller's catch.
     */
    private static int bytes2Int(byte[] bytes) {
        return  (bytes[0] & 0xFF) |
            (bytes[1] & 0xFF) << 8 |
            (bytes[2] & 0xFF) << 16 |
            (bytes[3] & 0xFF) << 24;
    }

    Socket mSocket = null;

    /**
     * Request endpoint, set once in the constructor and used by every MessageTask and
     * sendAsyncMessage connection.
     */
    SocketAddress mAddress = null;

    Object mLock = new Object();

    Map mData = null;

    int mStat = 0;

    Thread mReadThread = null;

    HandlerThread mWriteThread = null;

    Handler mHandler = null;

    public void connect() {

    }

    /**
     * Runs once, from Inner's static initializer, and starts the reader at once. The write thread
     * must be started before getLooper, which waits for the looper to be ready, so the Handler can
     * be bound to it.
     */
    private Messager() {
            mAddress = new InetSocketAddress(SERVER_ADDR, SERVER_PORT);

            mReadThread = new ReadThread("read-thread");
            mReadThread.start();

            mWriteThread = new HandlerThread("write-thread");
            mWriteThread.start();
            mHandler = new Handler(mWriteThread.getLooper());
    }

    /**
     * The JVM initializes Inner on first access and only once, so the instance is built lazily
     * without explicit locking.
     */
    private static class Inner {
        private static final Messager instance = new Messager();
    }

    public static Messager getSingleton() {
        return Inner.instance;
    }

    /**
     * Invoked on the worker thread that sendAsyncMessage creates, not on the caller's thread, and
     * only when a reply was parsed.
     */
    public interface AsyncMessageCallback {
        void onReceive(int stat, Map<Integer, ProtoData.Value> data);
    }

    /**
     * Makes one attempt with a 5 s read timeout and no retry. Any error is printed and the
     * callback is skipped, so a failure produces no call at all.
     */
    public void sendAsyncMessage(int msgId, Map<Integer, ProtoData.Value> data, AsyncMessageCallback cb) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket cmdSocket = new Socket();

                try {
                    cmdSocket.setSoTimeout(5000);
                    cmdSocket.connect(mAddress);
                    OutputStream mOutput = cmdSocket.getOutputStream();
                    DataInputStream mInput = new DataInputStream(cmdSocket.getInputStream());

                    ProtoData.DataPack.Builder req_builder = ProtoData.DataPack.newBuilder()
                        .setCode(msgId);
                    if (data != null) {
                        for (Map.Entry<Integer, ProtoData.Value> entry : data.entrySet()) {
                            req_builder.putData(entry.getKey(), entry.getValue());
                        }
                    }

                    mOutput.write(req_builder
                        .build()
                        .toByteArray());
                    mOutput.flush();

                    byte[] bizsBuff = new byte[4];
                    mInput.readFully(bizsBuff);
                    int size = bytes2Int(bizsBuff);
                    byte[] respBytes = new byte[size];
                    mInput.readFully(respBytes);

                    ProtoData.DataPack dataPack = ProtoData.DataPack.parseFrom(respBytes);
                    if (cb != null) {
                        cb.onReceive(dataPack.getStat(), dataPack.getDataMap());
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                finally {
                    try {
                        cmdSocket.close();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns the reply data in a new map and drops the status; on timeout or failure the map
     * comes back empty.
     */
    public Map<Integer, ProtoData.Value> sendMessage(int msgId, Map<Integer, ProtoData.Value> data) {

        Map<Integer, ProtoData.Value> retMap = new HashMap<>();

        sendMessage(msgId, data, retMap);

        return retMap;
    }

    /**
     * synchronized on this instance, so callers of this method wait for one another, each holding
     * the lock for up to about 4 s.
     */
    public synchronized int sendMessage(int msgId,
                                        Map<Integer, ProtoData.Value> data,
                                        Map<Integer, ProtoData.Value> ret) {

        try {
            final CountDownLatch mCountDownLatch = new CountDownLatch(1);
            MessageTask task = new MessageTask(msgId, data, mCountDownLatch);
            task.start();
            try {
                // The result of await is ignored. After a timeout or an interrupt the task's
                // fields are still read, and at that point they are usually the initial 1 and
                // null. A reply that arrives later is never copied into ret.
                mCountDownLatch.await(4000L, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e) {
                LogUtils.e("线程任务释放异常:" + e.getMessage());
            }

            Map data_ret = task.getData();
            int stat = task.getStat();

            // ret is only merged into, never cleared, so its existing entries survive unless the
            // reply has the same key.
            if (ret != null && data_ret != null) {
                ret.putAll(data_ret);
            }

            return stat;
        }
        catch (Exception e) {

            LogUtils.e("sendMessage:" + e.getMessage());
            return 1;
        }
    }

    /**
     * Sends only the code, with no data entries.
     */
    public Map<Integer, ProtoData.Value> sendMessage(int msgId) {

        return sendMessage(msgId, null);

    }


}

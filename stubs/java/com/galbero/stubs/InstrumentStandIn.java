package com.galbero.stubs;

import com.galbero.protodata.ProtoData;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;

/**
 * A stand-in for the instrument's measurement service, used by the tests and the start (the real
 * service runs on the instrument and is not available here).
 *
 * It speaks the app's loopback protocol (cil/Messager.java): one request per connection on
 * 127.0.0.1:9999 (raw DataPack in, uint32 little-endian length + DataPack{stat, data} out) and
 * one long-lived event connection on 127.0.0.1:9998 (frames of uint32 LE length +
 * DataPack{code = 0x80000000 | event, data}). Settings live in {@link DeviceState}, files in
 * {@link DeviceFiles} under the folder given to the constructor (the app's "C:\" =
 * /data/UserData).
 *
 * For tests: {@link #start()}/{@link #stop()}, {@link #pushEvent}, the request record
 * ({@link #requests()}, {@link #awaitRequest}, {@link #clearRequests()}) and
 * {@link #answerWith} to make a code fail. Run on its own with {@link #main}.
 */
public final class InstrumentStandIn implements AutoCloseable {

    public static final int REQUEST_PORT = 9999, EVENT_PORT = 9998;

    /** Bit 31 of an event frame's code; Messager drops frames without it. */
    private static final int EVENT_FLAG = 0x80000000;
    /** A request is complete when the peer has been idle this long (no length prefix, no EOF). */
    private static final int IDLE_MS = 30;
    /** Messager gives up after 1.5 s per read, so a request that is not complete by then is lost. */
    private static final int REQUEST_DEADLINE_MS = 1000;
    private static final int READING_PERIOD_MS = 200;
    private static final int MAX_RECORDED = 10000;

    /** One request as received: its code and payload (Value kinds as the app sent them). */
    public record Request(int code, Map<Integer, ProtoData.Value> data, long timeMillis) {
        @Override
        public String toString() {
            return "Request{code=" + code + " (0x" + Integer.toHexString(code) + "), data=" + data + "}";
        }
    }

    /** The answer to one request. */
    record Reply(int stat, Map<Integer, ProtoData.Value> data) {
        static Reply stat(int stat) {
            return new Reply(stat, Collections.emptyMap());
        }

        static Reply of(int key, ProtoData.Value value) {
            return new Reply(0, Collections.singletonMap(key, value));
        }
    }

    private final Path storageRoot;
    private final int requestPort;
    private final int eventPort;

    private final DeviceState state;
    private final DeviceFiles files;

    private final List<Request> requests = new ArrayList<>();
    private final Map<Integer, Integer> forcedStats = new ConcurrentHashMap<>();

    private final Object eventLock = new Object();
    private Socket eventSocket = null;
    private OutputStream eventOut = null;

    private volatile boolean running = false;
    private ServerSocket requestServer = null;
    private ServerSocket eventServer = null;
    private ExecutorService requestPool = null;
    private ExecutorService fileWorker = null;
    private ScheduledExecutorService ticker = null;

    public InstrumentStandIn(Path storageRoot) {
        this(storageRoot, REQUEST_PORT, EVENT_PORT);
    }

    public InstrumentStandIn(Path storageRoot, int requestPort, int eventPort) {
        this.storageRoot = storageRoot.toAbsolutePath().normalize();
        this.requestPort = requestPort;
        this.eventPort = eventPort;
        this.state = new DeviceState(this::pushEvent);
        this.files = new DeviceFiles(this.storageRoot, state, this::pushEvent, this::runFileJob);
    }

    /**
     * Binds both loopback ports (SO_REUSEADDR, so a test can start a new instance right after the
     * previous one stopped) and starts the reading ticker. Creates the storage folder.
     */
    public synchronized void start() throws IOException {
        if (running) {
            return;
        }
        Files.createDirectories(storageRoot);
        requestServer = bind(requestPort);
        try {
            eventServer = bind(eventPort);
        }
        catch (IOException e) {
            closeQuietly(requestServer);
            throw e;
        }
        running = true;
        requestPool = Executors.newCachedThreadPool(daemon("standin-request"));
        fileWorker = Executors.newSingleThreadExecutor(daemon("standin-files"));
        ticker = Executors.newSingleThreadScheduledExecutor(daemon("standin-readings"));
        ticker.scheduleAtFixedRate(this::tick, READING_PERIOD_MS, READING_PERIOD_MS, TimeUnit.MILLISECONDS);
        requestPool.execute(this::acceptRequests);
        requestPool.execute(this::acceptEventClients);
    }

    /** Closes both ports, the event connection and every thread; start() may be called again. */
    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        closeQuietly(requestServer);
        closeQuietly(eventServer);
        synchronized (eventLock) {
            closeQuietly(eventSocket);
            eventSocket = null;
            eventOut = null;
        }
        try {
            for (ExecutorService pool : List.of(ticker, fileWorker, requestPool)) {
                pool.shutdownNow();
                pool.awaitTermination(2, TimeUnit.SECONDS);
            }
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        stop();
    }

    public Path storageRoot() {
        return storageRoot;
    }

    /** Folder that stands for the USB disk (/storage/udiskh, "D:\"); null = no disk (default). */
    public void setUsbDisk(Path folder) {
        files.setUsb(folder == null ? null : folder.toAbsolutePath().normalize());
    }

    /** Model reported in ProtoProductInfo (default "DM858", the one SystemUtil.isDM858 accepts). */
    public void setModel(String model) {
        state.setModel(model);
    }

    /** The value the service keeps under a setting key (the payload key of its set), or null. */
    public ProtoData.Value setting(int key) {
        return state.setting(key);
    }

    // ---------------------------------------------------------------------------------------------
    // Events

    /**
     * Sends one event frame (code without bit 31; it is added here) to the connected app.
     * Returns false when no app is connected or the write failed.
     */
    public boolean pushEvent(int code, Map<Integer, ProtoData.Value> data) {
        byte[] frame = frame(ProtoData.DataPack.newBuilder().setCode(EVENT_FLAG | code).putAllData(data).build());
        synchronized (eventLock) {
            if (eventOut == null) {
                return false;
            }
            try {
                eventOut.write(frame);
                eventOut.flush();
                return true;
            }
            catch (IOException e) {
                closeQuietly(eventSocket);
                eventSocket = null;
                eventOut = null;
                return false;
            }
        }
    }

    /** Waits until the app's event reader is connected (it reconnects every 5 s); 0 = just look. */
    public boolean awaitEventClient(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (eventLock) {
            while (eventOut == null) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                eventLock.wait(left);
            }
            return true;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Request record

    /** Every request received since start or the last {@link #clearRequests()}, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public List<Request> requests(int code) {
        return requests().stream().filter(r -> r.code() == code).collect(Collectors.toList());
    }

    /**
     * Returns the first recorded request with this code (received since the last clear), waiting
     * up to timeoutMs for one to arrive; null on timeout. Clear first to wait for a new one.
     */
    public Request awaitRequest(int code, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (requests) {
            while (true) {
                for (Request r : requests) {
                    if (r.code() == code) {
                        return r;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                requests.wait(left);
            }
        }
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    /** From now on answer this request code with this stat (RetState index) and do nothing else. */
    public void answerWith(int code, int stat) {
        forcedStats.put(code, stat);
    }

    public void clearAnswers() {
        forcedStats.clear();
    }

    // ---------------------------------------------------------------------------------------------
    // Value helpers (the Value kinds the app reads: see App.kt and cil/API.kt)

    public static ProtoData.Value str(String v) { return ProtoData.Value.newBuilder().setStrVal(v).build(); }
    public static ProtoData.Value s32(int v) { return ProtoData.Value.newBuilder().setS32Val(v).build(); }
    public static ProtoData.Value u32(int v) { return ProtoData.Value.newBuilder().setU32Val(v).build(); }
    public static ProtoData.Value u64(long v) { return ProtoData.Value.newBuilder().setU64Val(v).build(); }
    public static ProtoData.Value b(boolean v) { return ProtoData.Value.newBuilder().setBVal(v).build(); }
    public static ProtoData.Value f32(float v) { return ProtoData.Value.newBuilder().setF32Val(v).build(); }
    public static ProtoData.Value f64(double v) { return ProtoData.Value.newBuilder().setF64Val(v).build(); }

    /** A nested message (ProtoSystemInfo, FileInfos, ...) as the app reads it: rawVal bytes. */
    public static ProtoData.Value raw(MessageLite message) {
        return ProtoData.Value.newBuilder().setRawVal(message.toByteString()).build();
    }

    // ---------------------------------------------------------------------------------------------
    // Sockets

    private void acceptRequests() {
        while (running) {
            try {
                Socket socket = requestServer.accept();
                requestPool.execute(() -> serveRequest(socket));
            }
            catch (IOException e) {
                // closed by stop(), or a failed accept: loop ends when not running
            }
            catch (RuntimeException e) {
                // pool shut down while accepting
            }
        }
    }

    /**
     * Reads one request. The client writes the raw DataPack and waits, so the end of the request
     * is when the peer goes idle (or closes); then the reply is written and the socket closed.
     */
    private void serveRequest(Socket s) {
        try (Socket socket = s) {
            socket.setSoTimeout(IDLE_MS);
            socket.setTcpNoDelay(true);
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[65536];
            long deadline = System.currentTimeMillis() + REQUEST_DEADLINE_MS;
            ProtoData.DataPack request = null;
            while (request == null && running && System.currentTimeMillis() < deadline) {
                int n;
                try {
                    n = in.read(chunk);
                }
                catch (SocketTimeoutException idle) {
                    request = parse(buffer);
                    continue;
                }
                if (n < 0) {
                    request = parse(buffer);
                    break;
                }
                buffer.write(chunk, 0, n);
            }
            if (request == null) {
                return;
            }
            Reply reply = handle(request.getCode(), request.getDataMap());
            OutputStream out = socket.getOutputStream();
            out.write(frame(ProtoData.DataPack.newBuilder().setStat(reply.stat()).putAllData(reply.data()).build()));
            out.flush();
        }
        catch (IOException e) {
            // the app gave up on this request (it retries once on its own)
        }
    }

    /** A complete request has a non-zero code (every app request has one). */
    private static ProtoData.DataPack parse(ByteArrayOutputStream buffer) {
        if (buffer.size() == 0) {
            return null;
        }
        try {
            ProtoData.DataPack pack = ProtoData.DataPack.parseFrom(buffer.toByteArray());
            return pack.getCode() != 0 ? pack : null;
        }
        catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    private Reply handle(int code, Map<Integer, ProtoData.Value> data) {
        synchronized (requests) {
            if (requests.size() >= MAX_RECORDED) {
                requests.remove(0);
            }
            requests.add(new Request(code, Collections.unmodifiableMap(new LinkedHashMap<>(data)),
                System.currentTimeMillis()));
            requests.notifyAll();
        }
        Integer forced = forcedStats.get(code);
        if (forced != null) {
            return Reply.stat(forced);
        }
        try {
            Reply reply = files.handle(code, data);
            return reply != null ? reply : state.handle(code, data);
        }
        catch (RuntimeException e) {
            e.printStackTrace();
            return Reply.stat(DeviceState.E_EXECUTION);
        }
    }

    private void acceptEventClients() {
        while (running) {
            Socket socket;
            try {
                socket = eventServer.accept();
                socket.setTcpNoDelay(true);
            }
            catch (IOException e) {
                continue;
            }
            synchronized (eventLock) {
                // The app keeps one reader; a new connection means the old one is gone.
                closeQuietly(eventSocket);
                try {
                    eventSocket = socket;
                    eventOut = socket.getOutputStream();
                }
                catch (IOException e) {
                    closeQuietly(socket);
                    eventSocket = null;
                    eventOut = null;
                    continue;
                }
                eventLock.notifyAll();
            }
            state.pushSnapshot();
        }
    }

    private void tick() {
        try {
            state.tick();
        }
        catch (RuntimeException e) {
            // a scheduled task that throws is never run again
            e.printStackTrace();
        }
    }

    private void runFileJob(Runnable job) {
        ExecutorService worker = fileWorker;
        if (worker != null && !worker.isShutdown()) {
            worker.execute(job);
        }
    }

    private static ServerSocket bind(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        return server;
    }

    /** uint32 little-endian length followed by the message. */
    private static byte[] frame(ProtoData.DataPack pack) {
        byte[] body = pack.toByteArray();
        return ByteBuffer.allocate(4 + body.length).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).put(body).array();
    }

    private static ThreadFactory daemon(String name) {
        return runnable -> {
            Thread t = new Thread(runnable, name);
            t.setDaemon(true);
            return t;
        };
    }

    private static void closeQuietly(AutoCloseable c) {
        if (c != null) {
            try {
                c.close();
            }
            catch (Exception ignore) {
            }
        }
    }

    /**
     * Runs the stand-in until the process is stopped.
     * Arguments: [storage folder, default target/instrument-data] [request port] [event port].
     */
    public static void main(String[] args) throws Exception {
        Path root = Paths.get(args.length > 0 ? args[0] : "target/instrument-data");
        int requestPort = args.length > 1 ? Integer.parseInt(args[1]) : REQUEST_PORT;
        int eventPort = args.length > 2 ? Integer.parseInt(args[2]) : EVENT_PORT;
        InstrumentStandIn standIn = new InstrumentStandIn(root, requestPort, eventPort);
        standIn.start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println("Instrument service stand-in: requests on 127.0.0.1:" + requestPort
            + ", events on 127.0.0.1:" + eventPort + ", C:\\ = " + standIn.storageRoot());
        Thread.currentThread().join();
    }
}

package com.galbero.stubs.panel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A stand-in for the front panel's microcontroller (a device on the instrument's UART, not
 * available here), used by the tests.
 *
 * It makes a pseudo-terminal pair (through Python's pty module, python3 being on every machine
 * of this project) whose terminal end, {@link #portPath()}, the app opens as its serial port
 * (system property com.galbero.keyboard.port). The microcontroller's end sends key frames
 * FA group code event crc7 AF ({@link #sendKey}, {@link #sendFrame}) and keeps every 6-byte
 * frame the app writes (LED and power commands) in {@link #received()}.
 */
public final class PanelMcuStandIn implements AutoCloseable {

    /** Key events as the panel sends them: any value but RELEASE is a press. */
    public static final int PRESS = 0x0A, RELEASE = 0x0B;
    private static final int GROUP_KEYCODE = 1;

    /** Makes the pair, prints the terminal's path, then relays master <-> stdin/stdout. */
    private static final String BRIDGE = String.join("\n",
            "import os, select, sys, tty",
            "master, slave = os.openpty()",
            "tty.setraw(slave)",
            "print(os.ttyname(slave), flush=True)",
            "while True:",
            "    ready = select.select([master, 0], [], [])[0]",
            "    if master in ready:",
            "        sys.stdout.buffer.write(os.read(master, 4096))",
            "        sys.stdout.buffer.flush()",
            "    if 0 in ready:",
            "        data = os.read(0, 4096)",
            "        if not data:",
            "            break",
            "        os.write(master, data)");

    private final Process bridge;
    private final OutputStream toPanelPort;
    private final String portPath;
    private final List<byte[]> received = new ArrayList<>();
    private final Thread reader;

    public PanelMcuStandIn() throws IOException {
        bridge = new ProcessBuilder("python3", "-c", BRIDGE).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        toPanelPort = bridge.getOutputStream();
        InputStream fromPanelPort = bridge.getInputStream();
        portPath = readLine(fromPanelPort);
        reader = new Thread(() -> readFrames(fromPanelPort), "PanelMcuStandIn");
        reader.setDaemon(true);
        reader.start();
    }

    /** The terminal the app opens as its serial port. */
    public String portPath() {
        return portPath;
    }

    /** Sends a key frame: group 1, the key code, PRESS or RELEASE. */
    public void sendKey(int code, int event) throws IOException {
        sendFrame(frame(GROUP_KEYCODE, code, event));
    }

    /** Sends the bytes as they are, e.g. a frame with a bad CRC. */
    public void sendFrame(byte[] frame) throws IOException {
        toPanelPort.write(frame);
        toPanelPort.flush();
    }

    /** FA group code event crc7 AF, the CRC as the app computes it. */
    public static byte[] frame(int group, int code, int event) {
        byte[] payload = {(byte) group, (byte) code, (byte) event};
        return new byte[]{(byte) 0xFA, payload[0], payload[1], payload[2], crc7(payload), (byte) 0xAF};
    }

    /** The frames the app has written, in order. */
    public List<byte[]> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Waits up to timeoutMs for the app to write the frame; returns whether it did. */
    public boolean awaitFrame(byte[] expected, long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        synchronized (received) {
            while (true) {
                for (byte[] frame : received)
                    if (java.util.Arrays.equals(frame, expected))
                        return true;
                long left = TimeUnit.NANOSECONDS.toMillis(end - System.nanoTime());
                if (left <= 0)
                    return false;
                received.wait(left);
            }
        }
    }

    @Override
    public void close() throws IOException {
        toPanelPort.close();
        bridge.destroy();
    }

    /** Cuts what the app writes into 6-byte frames starting at FA. */
    private void readFrames(InputStream in) {
        byte[] frame = new byte[6];
        int filled = 0;
        try {
            int b;
            while ((b = in.read()) >= 0) {
                if (filled == 0 && b != 0xFA)
                    continue;
                frame[filled++] = (byte) b;
                if (filled == frame.length) {
                    synchronized (received) {
                        received.add(frame.clone());
                        received.notifyAll();
                    }
                    filled = 0;
                }
            }
        } catch (IOException e) {
            // the bridge has ended
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) >= 0 && b != '\n')
            line.append((char) b);
        if (line.length() == 0)
            throw new IOException("python3 made no pseudo-terminal");
        return line.toString();
    }

    /** CRC-7 as the panel protocol uses it: polynomial 0x09, start 0, MSB first. */
    private static byte crc7(byte[] data) {
        int crc = 0;
        for (byte d : data) {
            crc ^= d & 0xFF;
            for (int j = 0; j < 8; j++)
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ (0x09 << 1)) & 0xFF : (crc << 1) & 0xFF;
        }
        return (byte) ((crc >> 1) & 0x7F);
    }
}

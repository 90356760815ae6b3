package com.galbero.keyboard;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The serial port to the panel microcontroller. The device is opened as a file: a reader thread
 * hands every read to the listener's readData, and send writes frames given as hex text. Baud
 * rate, data bits, stop bits and parity are kept as set by the system for the port.
 */
public class UartHandle {
    private static final String TAG = "UartHandle";
    private UartInterface uartInterface;
    private String path;
    private FileInputStream input;
    private FileOutputStream output;
    private Thread readThread;

    public void addUartInter(UartInterface uartInterface) {
        this.uartInterface = uartInterface;
    }

    /**
     * Opens the port, closing it first when it is already open. Returns whether it is open.
     */
    public synchronized boolean open(String path, int baudRate, int dataBits, int stopBits, int parity) {
        close();
        this.path = path;
        try {
            input = new FileInputStream(path);
            output = new FileOutputStream(path);
        } catch (IOException e) {
            Log.e(TAG, "open " + path + " failed: " + e.getMessage());
            close();
            return false;
        }
        final FileInputStream in = input;
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[64];
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (uartInterface != null)
                            uartInterface.readData(path, buffer, n);
                    }
                } catch (IOException e) {
                    Log.d(TAG, "read " + path + " ended: " + e.getMessage());
                }
            }
        }, "UartHandle " + path);
        readThread.setDaemon(true);
        readThread.start();
        if (uartInterface != null)
            uartInterface.connectMsg(path, true);
        return true;
    }

    /**
     * Writes a frame given as hex text, two characters a byte, e.g. "FA03000071AF".
     */
    public synchronized void send(String hex) {
        if (output == null)
            return;
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        try {
            output.write(data);
            output.flush();
        } catch (IOException e) {
            Log.e(TAG, "send " + hex + " failed: " + e.getMessage());
        }
    }

    public synchronized void close() {
        boolean wasOpen = input != null;
        try {
            if (input != null)
                input.close();
            if (output != null)
                output.close();
        } catch (IOException e) {
            Log.e(TAG, "close " + path + " failed: " + e.getMessage());
        }
        input = null;
        output = null;
        if (readThread != null)
            readThread.interrupt();
        readThread = null;
        if (wasOpen && uartInterface != null)
            uartInterface.connectMsg(path, false);
    }
}

package com.galbero.keyboard;

/**
 * Listener of a UartHandle. The key names the port the data or state comes from.
 */
public interface UartInterface {
    /**
     * The bytes just read from the port; only the first recvNum of u8Code are data.
     */
    void readData(String key, byte[] u8Code, int recvNum);

    /**
     * Whether the port is open.
     */
    void connectMsg(String key, boolean connected);
}

package com.galbero.keyboard.bean;

/**
 * One panel message: group, code and event, the three payload bytes of a UART frame. A code made
 * with no data has group -1, which the synchronous calls read as "no reply".
 */
public class KeyboardCode {
    private int group = -1;
    private int code;
    private int event;
    private boolean sync;

    public KeyboardCode() {
    }

    public KeyboardCode(int group, int code, int event) {
        setKeyboardData(group, code, event);
    }

    public void setKeyboardData(int group, int code, int event) {
        this.group = group;
        this.code = code;
        this.event = event;
    }

    /**
     * The payload as sent: {group, code, event}, each cut to one byte.
     */
    public byte[] getKeyboardData() {
        return new byte[]{(byte) group, (byte) code, (byte) event};
    }

    public int getGroup() {
        return group;
    }

    public int getCode() {
        return code;
    }

    public int getEvent() {
        return event;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    @Override
    public String toString() {
        return "KeyboardCode{group=" + group + ", code=" + code + ", event=" + event + ", sync=" + sync + "}";
    }
}

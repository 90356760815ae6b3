/*
 * Drives a serial-port link to a panel keyboard as a process-wide singleton. Incoming bytes reach
 * readData, which keeps only 6-byte frames with head 0xFA, tail 0xAF and a matching CRC-7. It
 * appends each frame's payload values to mUartCodeQueue, which KeyCodeHandle drains every 30 ms.
 * Commands go the other way: the Api methods build KeyboardCode records and queue them, and a 10
 * ms task frames one per tick as hex text for UartHandle. The two queries that need an answer
 * block on mLock for up to 300 ms until KeyCodeHandle hands a system reply to mKeyCodeCallback.
 * init must run before anything is transmitted.
 */
package com.galbero.keyboard;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.galbero.keyboard.bean.KeyboardCode;
import com.galbero.pinyinkeyboard.PinyinIme;

import java.util.Arrays;
import java.util.Objects;
import java.util.Queue;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class KeyboardManage {
    /**
     * 类标签
     */
    private static final String TAG = "KeyboardManage Class";
    private UartHandle uartHandle;
    private KeyCodeHandle keyCodeHandle;
    private static KeyboardManage instance;
    private final Queue<Byte> queueByte = new ConcurrentLinkedQueue<>();
    /**
     * Outgoing commands; the 10 ms send task takes at most one per tick.
     */
    private final Queue<KeyboardCode> mQueueKeyboardCode = new ConcurrentLinkedQueue<>();
    private ScheduledFuture sendStrTask;
    /**
     * Set by open; the send task transmits nothing while it is false.
     */
    private boolean isConnect = false;
    private boolean mValid = false;
    private ScheduledExecutorService scheduledExecutor;
    private boolean mShowKeyboardWindow = false;
    private OnShowPinyinLetterListener mOnShowPinyinLetterListener;

    /**
     * Told whether the pinyin letter window of the panel keyboard is shown.
     */
    public interface OnShowPinyinLetterListener {
        void onShowPinyinLetter(boolean show);
    }

    /**
     * Shared with KeyCodeHandle, which schedules its parsing task here.
     */
    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    /**
     * Pairs a synchronous request with its reply: sendKeyboardDataSync waits on it and onReplay
     * notifies it.
     */
    Object mLock = new Object();
    //串口接收到的按键数据队列
    public Vector<Integer> mUartCodeQueue = new Vector<Integer>();
    private int[] mReplayData = new int[3];//存储返回键盘值
    /**
     * Latest reply to a synchronous request; reset to group -1 before each request, so a timeout
     * shows up as group -1.
     */
    private KeyboardCode mReplayKeyCode = new KeyboardCode();


    public final KeyCodeCallback mKeyCodeCallback = new KeyCodeCallback() {
        // Called from KeyCodeHandle's task with mLock held. It stores the reply before waking the
        // thread waiting in sendKeyboardDataSync.
        public void onReplay(KeyboardCode keyboardCode) {
            mReplayKeyCode = ((KeyboardCode) keyboardCode);
            mLock.notify();
            Log.e(TAG, "onReplay notified " + mReplayKeyCode.toString());
        }
    };


    private final UartInterface uartInterface = new UartInterface() {
        @Override
        public void readData(String key, byte[] u8Code, int recvNum) {
            byte[] uartCode = new byte[6];
            byte u8Crc7;
            int i, uartCodeCount = 0;
            Log.d(TAG, "readData: " + Arrays.toString(u8Code));
            // recvNum counts the bytes not yet examined, and uartCodeCount is the read position. A
            // byte other than 0xFA skips one byte, while a frame with a bad tail or CRC skips all
            // six. For 7 bytes whose first is noise, one skip leaves 6 and the frame is read.
            // Fewer than 6 trailing bytes are dropped, not kept for the next call.
            for (; recvNum >= 6; ) {
                if (u8Code[uartCodeCount] != (byte) 0xFA) {
                    recvNum--;
                    uartCodeCount++;
                    Log.d(TAG, "Frame Head error ");
                    continue;
                }
                for (i = 0; i < 6; i++) {
                    uartCode[i] = u8Code[uartCodeCount + i];
                }
                if (uartCode[PanelKeyCodeParam.UartCodePackageIndex.Uart_CODE_TAIL_INDEX.getValue()] != (byte) 0xAF) {
                    recvNum -= 6;
                    uartCodeCount += 6;
                    Log.d(TAG, "Frame Tail error ");
                    continue;
                }
                // The CRC covers the three bytes from the group index; the result is always in
                // 0..0x7F.
                u8Crc7 = crc7_mmc(uartCode, PanelKeyCodeParam.UartCodePackageIndex.Uart_CODE_GROUP_INDEX.getValue(), 3);
                if (u8Crc7 != uartCode[PanelKeyCodeParam.UartCodePackageIndex.Uart_CODE_CRC_INDEX.getValue()]) {
                    recvNum -= 6;
                    uartCodeCount += 6;
                    Log.d(TAG, "CRC Check error ");
                    continue;
                }
                recvNum -= 6;
                uartCodeCount += 6;
                Log.e("tag","u8code:"+ Arrays.toString(uartCode));
                // Appends the frame's payload, starting at the group index, to the queue that
                // KeyCodeHandle drains.
                appendCodeQueue(uartCode, PanelKeyCodeParam.UartCodePackageIndex.Uart_CODE_GROUP_INDEX.getValue(), PanelKeyCodeParam.UartCodePackageIndex.Uart_CODE_EVENT_INDEX.getValue());
            }
        }

        @Override
        public void connectMsg(String key, boolean connected) {
        }
    };
    Handler mSendDataHandler;

    //单例
    public static KeyboardManage getInstance() {
        // Double-checked: the class lock is taken only while no instance exists.
        if (instance == null) {
            synchronized (KeyboardManage.class) {
                if (instance == null) {
                    instance = new KeyboardManage();
                }
            }
        }
        return instance;
    }

    private KeyboardManage() {
        // new Handler() binds to the calling thread's Looper and throws if it has none, so the
        // first getInstance call must come from a Looper thread.
        mSendDataHandler = new Handler();
        // Eight threads shared by the send task here and KeyCodeHandle's parsing task.
        scheduledExecutor = Executors.newScheduledThreadPool(8);
    }

    /**
     * On a repeated call, the null checks keep the existing UartHandle and KeyCodeHandle. The port
     * is opened again, and the send task is replaced, which sleeps 100 ms. The power-on notice is
     * queued last and goes out on a send tick once the port is connected.
     */
    public void init() {

        if (uartHandle == null) {
            uartHandle = new UartHandle();
            uartHandle.addUartInter(uartInterface);
        }
        if (keyCodeHandle == null)
            //提示键盘线程 建立
            keyCodeHandle = new KeyCodeHandle(mKeyCodeCallback, mLock);
        //串口连接传递
        open();
        startSendTask();

        ApiKeyboard_SendMachineOn();
    }

    /**
     * init() followed by opening the pinyin dictionary of the letter input.
     */
    public void init(Context context) {
        init();
        // Loads the pinyin dictionary from the app assets after the serial setup.
        PinyinIme.openDecoderFromAssets("raw/dict_pinyin.dat", context);
    }

    public void showKeyboardWindow(boolean show) {
        // Stores the flag and passes it on to the listener, if one is set.
        mShowKeyboardWindow = show;
        if (mOnShowPinyinLetterListener != null)
            mOnShowPinyinLetterListener.onShowPinyinLetter(mShowKeyboardWindow);
    }

    public void setOnShowPinyinLetterListener(OnShowPinyinLetterListener listener) {
        mOnShowPinyinLetterListener = listener;
    }

    //打开串口并返回连接状态
    private boolean open() {
        // The port is the system property com.galbero.keyboard.port, /dev/ttyS3 when unset.
        isConnect = uartHandle.open(System.getProperty("com.galbero.keyboard.port", "/dev/ttyS3"), 1500000, 8, 1, 0);
        return isConnect;
    }

    /**
     * 加入发送队列
     *
     * @param keyboardCode :发送数据
     */
    //队列里添加数据
    public void send(KeyboardCode keyboardCode) {
        // Never blocks; the queue is unbounded, and each record leaves on a later send tick, only
        // while connected.
        mQueueKeyboardCode.offer(keyboardCode);
    }

    /*
     * MODE2 functions
     *
     * 设置单个LED */
    public void SetLEDEnableByMode2(PanelKeyCodeParam.PanelLedEnum index, int value) {
        KeyboardCode keyboardCode = new KeyboardCode();
        keyboardCode.setKeyboardData(PanelKeyCodeParam.UartSendCodeGroupEnum.GROUP_LED_MODE2.getValue(), index.value, value);
        send(keyboardCode);
    }

    /*
     * MODE1 functions
     *
     * 按模式设置LED */
    public void SetLEDEnableByMode1(byte mode, byte onoff) {
        KeyboardCode keyboardCode = new KeyboardCode();
        keyboardCode.setKeyboardData(PanelKeyCodeParam.UartSendCodeGroupEnum.GROUP_LED_MODE1.getValue(), mode, onoff);
        send(keyboardCode);
    }

    /*
     * 设置电源状态
     */
    public void ApiKeyboard_SetPowerStatus(PanelKeyCodeParam.PowerManageEnum Event) {
        KeyboardCode keyboardCode = new KeyboardCode(PanelKeyCodeParam.UartSendCodeGroupEnum.GROUP_POWER_CMD.getValue(), Event.getValue(), 0);
        send(keyboardCode);
    }

    public void ApiKeyboard_SetUpgrade() {
    }


    /*
     * 获取版本号 */
    public int ApiKeyboard_GetVersion() {
        // Returns -1 if no reply comes within 300 ms (the group stays -1) or if the reply's code
        // is not the version request; otherwise returns the reply's event field.
        int re = -1;
        KeyboardCode keyboardCode = new KeyboardCode();
        keyboardCode.setKeyboardData(PanelKeyCodeParam.UartSendCodeGroupEnum.GROUP_SYSTEM_CMD.getValue(), PanelKeyCodeParam.SystemManageEnum.SYSTEM_GET_VERSION.getValue(), 0);
        KeyboardCode rtn = sendKeyboardDataSync(keyboardCode);
        if (rtn.getGroup() < 0)
            return re;
        if (rtn.getCode() == PanelKeyCodeParam.SystemManageEnum.SYSTEM_GET_VERSION.getValue())
            re = rtn.getEvent();

        return re;
    }

    /*
     * 设置电源模式 */
    public void ApiKeyboard_SetPowerMode(boolean mode) {
        KeyboardCode keyboardCode = new KeyboardCode();
        if (mode)
            keyboardCode.setKeyboardData(PanelKeyCodeParam.UartSendCodeGroupEnum.GROUP_SYSTEM_CMD.getValue(), PanelKeyCodeParam.SystemManageEnum.SYSTEM_SET_POWERMODE_ON.getValue(), 0);
        else
            keyboardCode.setKeyboardData(PanelKeyCodeParam.UartSendCodeGroupEnum.GROUP_SYSTEM_CMD.getValue(), PanelKeyCodeParam.SystemManageEnum.SYSTEM_SET_POWERMODE_OFF.getValue(), 0);
        send(keyboardCode);

    }

    /**
     * 开机通知
     */
    public void ApiKeyboard_SendMachineOn() {
        KeyboardCode keyboardCode = new KeyboardCode();
        keyboardCode.setKeyboardData(PanelKeyCodeParam.UartSendCodeGroupEnum.GROUP_POWER_CMD.getValue(), PanelKeyCodeParam.PowerManageEnum.POWER_INFORM.getValue(), 0);
        send(keyboardCode);
    }

    //关机
    public void ApiKeyboard_SetShutDown() {
        KeyboardCode keyboardCode = new KeyboardCode();
        keyboardCode.setKeyboardData(PanelKeyCodeParam.UartSendCodeGroupEnum.GROUP_POWER_CMD.getValue(), PanelKeyCodeParam.PowerManageEnum.POWER_DOWN.getValue(), 0);
        send(keyboardCode);
    }

    /**
     * @Description: 取消关机
     */
    public void ApiKeyboard_SetCancelShutDown() {
        KeyboardCode keyboardCode = new KeyboardCode();
        keyboardCode.setKeyboardData(PanelKeyCodeParam.UartSendCodeGroupEnum.GROUP_POWER_CMD.getValue(), PanelKeyCodeParam.PowerManageEnum.POWER_CANCEL.getValue(), 0);
        send(keyboardCode);
    }

    public void ApiKeyboard_GetUpgradeStatus() {
    }

    /**
     * 重新启动
     */
    public void ApiKeyboard_SetReboot() {
        KeyboardCode keyboardCode = new KeyboardCode();
        keyboardCode.setKeyboardData(PanelKeyCodeParam.UartSendCodeGroupEnum.GROUP_POWER_CMD.getValue(), PanelKeyCodeParam.PowerManageEnum.POWER_RESTART.getValue(), 0);
        send(keyboardCode);
    }

    /**
     * 获取PD电源功率
     *
     * @return 返回电源功率大小
     */
    public double ApiKeyboard_GetPDPower() {
        double re = -1;
        KeyboardCode keyboardCode = new KeyboardCode();
        keyboardCode.setKeyboardData(PanelKeyCodeParam.UartSendCodeGroupEnum.GROUP_SYSTEM_CMD.getValue(), PanelKeyCodeParam.SystemManageEnum.SYSTEM_GET_PDSTATUS.getValue(), 0);
        KeyboardCode rtn = sendKeyboardDataSync(keyboardCode);
        if (rtn.getGroup() < 0)
            return re;
        if (rtn.getCode() == PanelKeyCodeParam.SystemManageEnum.SYSTEM_GET_PDSTATUS.getValue()) {
            // The event packs two selectors: the high nibble for voltage and the low nibble for
            // current. Power is volt times amp, e.g. selectors that map to 20 V and 3 A give 60.0.
            // A nibble that matches no enum constant makes requireNonNull throw
            // NullPointerException, so no value is returned.
            double volt = HUSB238_GetVOLTAGE((rtn.getEvent() & 0xF0) >> 4);
            double amp = HUSB238_GetCURRENT(rtn.getEvent() & 0x0F);

            re = volt * amp;
        }
        return re;
    }

    /**
     * 设置电源状态为正常
     */
    public void ApiKeyboard_SetPowerNormal() {
        KeyboardCode keyboardCode = new KeyboardCode(PanelKeyCodeParam.UartSendCodeGroupEnum.GROUP_SYSTEM_CMD.value, PanelKeyCodeParam.SystemManageEnum.SYSTEM_SET_POWERNORMAL.getValue(), 0);
        send(keyboardCode);
    }

    //电源条件判断
    private static double HUSB238_GetCURRENT(int i) {
        double re = 0;
        switch (Objects.requireNonNull(PanelKeyCodeParam.TCURREnum.getByValue(i))) {
            case CURRENT_05A:
                re = 0.5;
                break;
            case CURRENT_07A:
                re = 0.7;
                break;
            case CURRENT_1_25A:
                re = 1.25;
                break;
            case CURRENT_1_5A:
                re = 1.5;
                break;
            case CURRENT_1_75A:
                re = 1.75;
                break;
            case CURRENT_2A:
                re = 2;
                break;
            case CURRENT_2_25A:
                re = 2.25;
                break;
            case CURRENT_2_5A:
                re = 2.5;
                break;
            case CURRENT_2_75A:
                re = 2.75;
                break;
            case CURRENT_3A:
                re = 3;
                break;
            case CURRENT_3_25A:
                re = 3.25;
                break;
            case CURRENT_3_5A:
                re = 3.5;
                break;
            case CURRENT_4A:
                re = 4;
                break;
            case CURRENT_4_5A:
                re = 4.5;
                break;
            case CURRENT_5A:
                re = 5;
                break;
        }
        return re;
    }

    private static int HUSB238_GetVOLTAGE(int i) {
        int re = 0;
        switch (Objects.requireNonNull(PanelKeyCodeParam.TVoltEnum.getByValue(i))) {
            case PDO_SELECT_20V:
                re = 20;
                break;
            case PDO_SELECT_18V:
                re = 18;
                break;
            case PDO_SELECT_15V:
                re = 15;
                break;
            case PDO_SELECT_12V:
                re = 12;
                break;
            case PDO_SELECT_9V:
                re = 9;
                break;
            case PDO_SELECT_5V:
                re = 5;
                break;
        }
        if (re == 0)
            re = 0;
        return re;
    }

    private KeyboardCode sendKeyboardDataSync(KeyboardCode keyboardCode) {
        keyboardCode.setSync(true);
        // Group -1 marks that no reply arrived: if the wait times out, this object is returned
        // unchanged.
        mReplayKeyCode = new KeyboardCode(-1, 0, 0);

        // The request is queued while mLock is held. onReplay delivers a reply only under mLock,
        // so it cannot notify before wait releases the lock. Otherwise the notify could come first
        // and be lost, and the call would wait the full 300 ms.
        synchronized (mLock) {
            send(keyboardCode);

            try {
                // waiting for return
                mLock.wait(300);
            } catch (InterruptedException e) {
                Log.e(TAG, "ApiKeyboard_GetVersion error");
            }
        }
        return mReplayKeyCode;

    }
    //Byte 转换为2位十六进制字符
    private static String byte2String(byte b) {
        // Two upper-case hex digits, e.g. (byte) 0xFA gives FA and 0x05 gives 05.
        return String.format("%02X", b & 0xFF);
    }

    public Vector<Integer> getUartCodeQueue() {
        return mUartCodeQueue;
    }

    /**
     * 添加数据到队列   UartHandle
     * 收到数据保存到队列中
     *
     * @param src         源数据
     * @param offset      偏移量
     * @param uartCodeLen 数据长度
     */
    private boolean appendCodeQueue(byte[] src, int offset, int uartCodeLen) {
        boolean re = true;
        // Each byte is masked to 0..255. getCodeQueue takes the same class lock, so a frame's
        // values are added as a group and never interleave with a read.
        synchronized (KeyboardManage.class) {
            for (int i = 0; i < uartCodeLen; i++) {
                if (!mUartCodeQueue.add(src[offset + i]&0xFF)) {
                    re = false;
                    break;
                }
            }
        }
        return re;
    }

    //取出队列数据
    public int[] getCodeQueue(int len) {
        int[] out = new int[len];
        // Precondition: the queue holds at least len values, because firstElement throws
        // NoSuchElementException on an empty Vector. Values come out in arrival order, and each
        // removal shifts the rest down.
        synchronized (KeyboardManage.class) {
            for (int i = 0; i < len; i++) {
                out[i] = mUartCodeQueue.firstElement().intValue();
                mUartCodeQueue.removeElementAt(0);
            }
        }

        return out;

    }

    //关闭串口
    public void colse() {
        // Requires init to have run; otherwise keyCodeHandle is null and this throws. Parsing
        // stops first, then the port closes, then the executor shuts down, which also ends the
        // send task. Scheduling in a later init would then be rejected.
        keyCodeHandle.keyDestroy();
        uartHandle.close();
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
        }
    }


    /**
     * @Description: 启动定时任务，发送队列的里的消息
     * @Param: []
     * @return: void
     */
    private void startSendTask() {

        // Replaces any earlier send task, so only one sends at a time.
        cancelSendTask();

        // If a run throws, the executor suppresses all later runs, so an exception from
        // uartHandle.send ends all sending.
        sendStrTask = scheduledExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                // Each tick sends at most one queued command; these checks leave the queue
                // untouched while the port is not connected.
                if (!isConnect) {
                    return;
                }
                if (uartHandle == null) {
                    return;
                }
                if (mQueueKeyboardCode.isEmpty()) {
                    return;
                }

                KeyboardCode keyboardCode = mQueueKeyboardCode.poll();
                if (keyboardCode == null)
                    return;

                // Builds the frame as hex text: FA, the data bytes, the CRC of the first three
                // data bytes, then AF. For data 01 02 03 the text is FA010203, two CRC digits,
                // then AF.
                StringBuilder sendStr = new StringBuilder();
                byte u8Crc7;
                //决定发送前缀
                sendStr.append(byte2String((byte) 0xFA));
                //决定发送中间的内容
                byte[] data = keyboardCode.getKeyboardData();
                for (byte b : data
                ) {
                    sendStr.append(byte2String(b));

                }
                u8Crc7 = crc7_mmc(keyboardCode.getKeyboardData(), 0, 3);
                sendStr.append(byte2String(u8Crc7));
                sendStr.append(byte2String((byte) 0xAF));

                uartHandle.send(String.valueOf(sendStr));
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    //取消发送
    private void cancelSendTask() {
        if (sendStrTask == null) {
            return;
        }
        // true also interrupts a pass already running.
        sendStrTask.cancel(true);
        //cancel / interrupted　只是发出一个停止信号，没有绝对的停止，所以这里给这个线程停100毫秒去停止
        //通知超时任务关闭
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sendStrTask = null;
    }

    //crc数据校验
    private static byte crc7_mmc(byte[] crc, int offset, int length) {
        // CRC-7 with polynomial 0x09 (x^7 + x^3 + 1), kept in the top seven bits of the byte. For
        // that reason the polynomial is shifted left once and the result right once. For the
        // single byte 0x80, the eight shifts leave 0x82, and the result is 0x41.
        byte crc7_poly = 0x09;
        byte crc7 = 0x00;/* starting value */
        for (int i = offset; i < length + offset; i++) {
            crc7 = (byte) (crc7 ^ (crc[i] & 0xFF));
            for (int j = 0; j < 8; j++) {
                if ((crc7 & 0x80) != 0) {
                    crc7 = (byte) ((crc7 << 1) ^ (crc7_poly << 1));
                } else {
                    crc7 = (byte) (crc7 << 1);
                }
            }
        }
        // The mask clears the bits that the arithmetic shift of a negative byte would set, keeping
        // the result in 0..0x7F.
        return (byte)((crc7 >> 1) & 0x7F);
    }

    public static int getPanelKey(int VirCode) {
        // Undoes KeyCodeHandle's encoding for codes up to 0xFFFF, e.g. 0x40000041 gives 0x41.
        return VirCode - 0x40000000;
    }

}

/*
 * Turns key records queued by KeyboardManage into Android key events. The constructor starts a 30
 * ms periodic task on KeyboardManage's shared executor. Each pass drains the shared integer queue
 * three values at a time. It hands system-group records to the callback under the shared lock. It
 * merges consecutive identical key-group records into one injected KeyEvent whose repeat count is
 * the run length. keyDestroy cancels the task, and only its first call has any effect.
 */
package com.galbero.keyboard;

import android.app.Instrumentation;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.galbero.keyboard.bean.KeyboardCode;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// 解析队列中的串口数据，并发送按键事件。
public class KeyCodeHandle {

    KeyCodeCallback mKeyCodeCallback;
    /**
     * Cleared by the first keyDestroy, so later calls do nothing.
     */
    private boolean mFlag;
    /**
     * Lock shared with KeyboardManage; it must be held while calling the callback, because that
     * callback calls notify on it.
     */
    Object mLock;
    private ScheduledFuture analysisTask;

    public KeyCodeHandle(KeyCodeCallback listener, Object Lock) {
        mKeyCodeCallback =listener;
        mLock = Lock;
        mFlag = true;
        // Runs analysisThread every 30 ms on the shared executor from KeyboardManage, starting at
        // once. The returned future is cancelled in keyDestroy.
        analysisTask = KeyboardManage.getInstance().getScheduledExecutor().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                analysisThread();
            }
        }, 0, 30, TimeUnit.MILLISECONDS);

    }
    private short  KEY_STATUS (short i){
        return (short)((i) & 0xFF00);
    }

    /**
     * Keeps the low 16 bits and sets bit 30, e.g. 0x12345 becomes 0x40002345;
     * KeyboardManage.getPanelKey reverses this for codes up to 0xFFFF.
     */
    private int Encode_ScanCode (int a)
    {
        return (( (a) & 0xFFFF ) | 0x40000000);
    }

    //解析线程
    private void analysisThread() {
        int[] uartCode = new int[3];
        int[] uartCodes = new int[3];

            int cnt = 0;
            // Loops until the queue is empty, taking one three-value record per turn; each pass of
            // the task starts with no pending run.
            while (!KeyboardManage.getInstance().getUartCodeQueue().isEmpty()) {
                uartCode = KeyboardManage.getInstance().getCodeQueue(3);
                Log.e("tag","uartCode:"+ Arrays.toString(uartCode));

                // A record whose group value matches no enum constant is skipped.
                PanelKeyCodeParam.UartGetCodeGroupEnum group = PanelKeyCodeParam.UartGetCodeGroupEnum.getByValue(uartCode[PanelKeyCodeParam.KeyCodePackageIndex.KEYBOARD_CODE_GROUP_INDEX.value]);
                if (group == null) {
                    continue;
                }
                switch (group) {
                    case GROUP_SYSTEM:
                        //系统按键处理
                        KeyboardCode keyboardCode = new KeyboardCode();
                        keyboardCode.setKeyboardData(uartCode[0], uartCode[1], uartCode[2]);
                        // notify inside the callback throws IllegalMonitorStateException unless
                        // this thread holds mLock, so the call stays inside this block.
                        synchronized (mLock) {
                            mKeyCodeCallback.onReplay(keyboardCode);


                        }
                        break;
                    case GROUP_KEYCODE:
                        if (cnt == 0) uartCodes[1]=(short)0xFE;//类型
                        // A record with the same code and event as the pending run extends it.
                        // Any other record flushes the pending run and starts a new run of 1.
                        if (cnt != 0 && uartCode[1] == uartCodes[1] && uartCode[2] == uartCodes[2]) {
                            cnt++;
                        } else {
                            //组合键和普通按键处理
                            if (cnt != 0)
                                postKey(uartCodes, cnt, 0);
                            uartCodes = uartCode;
                            cnt = 1;
                        }

                        break;
                    default:
                        break;
                }
            }
            // Flushes the last pending run. For records A, A, B, the run A is posted with count 2
            // when B arrives, and B is posted here with count 1. Records of other groups between
            // two A records leave cnt alone, so they do not break the run.
            if (cnt > 0){
                postKey(uartCodes, cnt, 0);
            }
    }

    private void postKey(int[] codeTmp, int cnt, int meta) {
        int action;
        // Event value 0x0B gives ACTION_UP; any other value gives ACTION_DOWN.
        if (codeTmp[PanelKeyCodeParam.KeyCodePackageIndex.KEYBOARD_CODE_EVENT_INDEX.value] ==  0x0B) {
            action = KeyEvent.ACTION_UP;
        } else {
            action = KeyEvent.ACTION_DOWN;
        }

        Log.d("postKey", "cnt = " + cnt + ", keyCode = " + codeTmp[PanelKeyCodeParam.KeyCodePackageIndex.KEYBOARD_CODE_CODE_INDEX.value] + ", action = " + action);
        long now = System.currentTimeMillis();
        int source = getSource(0, InputDevice.SOURCE_KEYBOARD);
        Instrumentation inst = new Instrumentation();
        int scancode = Encode_ScanCode(codeTmp[PanelKeyCodeParam.KeyCodePackageIndex.KEYBOARD_CODE_CODE_INDEX.value]);
        // Arguments in order: down and event time both now, the encoded value as the key code, the
        // run length as the repeat count, meta state 0, device id -1, scan code 0, meta in the
        // flags slot, and the keyboard source.
        KeyEvent event = new KeyEvent(now, now, action, scancode, cnt, 0, -1, 0, meta, source);
        try {
            // Blocks until the event is handled; this runs on an executor thread, not the main
            // thread. A failure is only logged, and the pass goes on.
            inst.sendKeySync(event);
        } catch (Exception e) {
            Log.e("sendKeySync error", e.getMessage());
        }
    }


    public void keyDestroy() {
        if (mFlag) {
            mFlag = false;
            if (analysisTask != null) {
                // false lets a pass already running finish its drain.
                analysisTask.cancel(false);
            }
        }
    }

    /**
     * Returns def for device id 0, otherwise the id; postKey passes 0, so the source is always
     * SOURCE_KEYBOARD.
     */
    private static final int getSource(int device_id, int def) {
        if (device_id == 0)
            return def;
        return device_id;
    }
}

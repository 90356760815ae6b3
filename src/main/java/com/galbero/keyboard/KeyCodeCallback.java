package com.galbero.keyboard;

import com.galbero.keyboard.bean.KeyboardCode;

/**
 * Told of each reply of the panel to a system request (group 4 frames).
 */
public interface KeyCodeCallback {
    void onReplay(KeyboardCode keyboardCode);
}

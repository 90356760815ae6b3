/*
 * Holds the keyboard's composable pieces in one object so each lambda is created once and reused.
 * Five hold the key labels and icon defined beside it; the others are a pass-through or empty.
 */
package com.galbero.bluedamsel.dialog.keyboard

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Shared key contents of the on-screen keyboard, created once and reused.
object ComposableSingletonsComposeKeyBoardKt {

    /**
     * Decoration slot that only calls the inner text field, adding no border, hint or padding.
     */
    internal var lambda_1: @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
        innerTextField()
    }

    /**
     * Empty content that draws nothing.
     */
    internal var lambda_2: @Composable () -> Unit = {}

    internal var lambda_3: @Composable BoxScope.() -> Unit = {}

    internal var lambda_4: @Composable BoxScope.() -> Unit = {}

    /**
     * chOrEnKeyContent reads chOrEn with !!, so composing this key throws while chOrEn is null.
     */
    internal var lambda_5: @Composable BoxScope.() -> Unit = chOrEnKeyContent

    /**
     * All entries are var, so code in the module can swap them at runtime.
     */
    internal var lambda_6: @Composable BoxScope.() -> Unit = numberSwitchKeyContent

    internal var lambda_7: @Composable BoxScope.() -> Unit = spaceKeyContent

    internal var lambda_8: @Composable BoxScope.() -> Unit = dotKeyContent

    internal var lambda_9: @Composable BoxScope.() -> Unit = okKeyContent
}

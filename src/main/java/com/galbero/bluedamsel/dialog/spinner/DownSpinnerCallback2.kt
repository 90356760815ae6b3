/*
 * No-op index callback; invoking it has no effect.
 */
package com.galbero.bluedamsel.dialog.spinner

val DOWN_SPINNER_CALLBACK2: (Int) -> Unit = { }

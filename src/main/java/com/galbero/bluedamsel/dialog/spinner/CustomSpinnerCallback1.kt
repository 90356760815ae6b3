/*
 * Empty (Int) -> Unit callback; calling it with any index does nothing.
 */
package com.galbero.bluedamsel.dialog.spinner

val CS_CALLBACK1: (Int) -> Unit = { }

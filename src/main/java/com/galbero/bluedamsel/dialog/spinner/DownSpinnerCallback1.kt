/*
 * Empty (Int) -> Unit callback for the down spinner; the index is ignored.
 */
package com.galbero.bluedamsel.dialog.spinner

val DOWN_SPINNER_CALLBACK1: (Int) -> Unit = { }

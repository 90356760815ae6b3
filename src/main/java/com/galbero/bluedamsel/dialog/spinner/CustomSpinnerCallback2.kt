/*
 * No-op (Int) -> Unit callback that ignores the index it receives.
 */
package com.galbero.bluedamsel.dialog.spinner

val CS_CALLBACK2: (Int) -> Unit = { }

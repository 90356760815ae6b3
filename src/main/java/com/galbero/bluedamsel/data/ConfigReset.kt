/*
 * Holds a single on/off flag, off unless set otherwise.
 */
package com.galbero.bluedamsel.data

data class ConfigReset(var bOn: Boolean= false) {
}

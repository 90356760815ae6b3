/*
 * Holds a mutable integer language selection, zero when constructed without arguments.
 */
package com.galbero.bluedamsel.data

data class LanguageSet(var language: Int = 0)

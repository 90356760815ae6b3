/*
 * Declares an empty class with no fields, constructor parameters or methods.
 */
package com.galbero.bluedamsel.data

class LxiReset

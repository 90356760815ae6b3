/*
 * Shared no-argument lambda that does nothing and returns Unit.
 */
package com.galbero.bluedamsel.view

internal val EmptyAction = {}

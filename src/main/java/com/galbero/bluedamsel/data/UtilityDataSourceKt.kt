/*
 * Exposes the update package file name to Java as UtilityDataSourceKt.
 */
@file:JvmName("UtilityDataSourceKt")

package com.galbero.bluedamsel.data

const val UPDATE_PACKAGE_NAME = "update.zip"

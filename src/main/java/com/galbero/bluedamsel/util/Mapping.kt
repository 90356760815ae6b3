/*
 * Holds a string key and integer value plus icon and app-name resource names. The body fields stay
 * outside equals.
 */
package com.galbero.bluedamsel.util

import android.graphics.drawable.Drawable

data class Mapping(
    var str: String = "",
    var value: Int = -1,
    var pi: String = "ic_galbero",//图标
    var si: String = "app_name"//app名称
){
    var picResId: Int = -1
    var strResId: Int = -1
    var pic: Drawable? = null
}

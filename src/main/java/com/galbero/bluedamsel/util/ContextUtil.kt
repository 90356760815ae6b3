/*
 * Resolves Android resources either by compiled id or by a name looked up at runtime, with every
 * Context parameter defaulting to the application from Utils.getApp(). The by-name helpers all go
 * through getIdentifier and turn a miss into a fallback instead of an exception: null for strings,
 * transparent for colors, ic_galbero for drawables. The by-id overloads call Context or
 * AppCompatResources directly and add no fallback.
 */
package com.galbero.bluedamsel.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.appcompat.content.res.AppCompatResources
import com.blankj.utilcode.util.Utils
import com.galbero.bluedamsel.R

object ContextUtil {

    /**
     * Resources.getIdentifier returns 0 when nothing matches, and 0 is never a real resource id,
     * so this one value marks both an empty name and a failed lookup.
     */
    private const val NOT_A_VALID_RESOURCE_ID = 0

    /**
     * Lookups always use the package com.galbero.bluedamsel. A null or empty name returns 0 without
     * querying resources.
     */
    fun getIdentifier(
        context: Context = Utils.getApp(),
        name: String?,
        defType: String?
    ): Int {
        return if (TextUtils.isEmpty(name)) {
            NOT_A_VALID_RESOURCE_ID
        } else {
            val resId = context.resources.getIdentifier(
                name,
                defType,
                "com.galbero.bluedamsel"
            )
            resId
        }
    }

    fun getString(context: Context = Utils.getApp(), name: String?): String? {
        val valueId = getIdentifier(context, name, "string")
        // Returning null instead of throwing lets callers tell a missing name apart from a string
        // resource that is empty.
        return if (valueId == NOT_A_VALID_RESOURCE_ID) null else context.resources.getString(
            valueId
        )
    }

    fun getColor(context: Context = Utils.getApp(), name: String?): Int {
        val colorId = getIdentifier(context, name, "color")
        return if (colorId == NOT_A_VALID_RESOURCE_ID) {
            // An unknown color name falls back to the system transparent color, so it draws
            // nothing.
            context.getColor(android.R.color.transparent)
        } else getColor(context, colorId)

    }

    /**
     * A drawable name that doesn't resolve falls back to R.drawable.ic_galbero, so callers always
     * get a usable id.
     */
    fun getDrawableResourceId(context: Context = Utils.getApp(), name: String?): Int {
        val resourceId = getIdentifier(context, name, "drawable")
        return if (resourceId == NOT_A_VALID_RESOURCE_ID) R.drawable.ic_galbero else resourceId
    }

    @JvmStatic
    fun getColor(context: Context = Utils.getApp(), res: Int): Int {
        return context.getColor(res)

    }

    @JvmStatic
    fun getDrawable(context: Context = Utils.getApp(), res: Int): Drawable? {
        return AppCompatResources.getDrawable(context, res)
    }

    @JvmStatic
    fun getString(context: Context = Utils.getApp(), res: Int): String {
        return context.getString(res)
    }

    @JvmStatic
    fun getStringArray(context: Context = Utils.getApp(), res: Int): Array<String>{
        return context.resources.getStringArray(res)
    }

    /**
     * Gives Java callers a form without the context argument, since they can't use the Kotlin
     * default of the overload above.
     */
    @JvmStatic
    fun getStringArray(res: Int): Array<String> {
        return getStringArray(Utils.getApp(), res)
    }
}

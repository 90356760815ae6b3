/*
 * Reads string-array resources whose items are JSON objects, decodes each item into a Mapping, and
 * resolves the Mapping's string and drawable names into resource ids and a Drawable. Two caches,
 * keyed by the array resource id, hold the same data in two shapes. One is a sparse array keyed by
 * each Mapping's value, used for direct lookup. The other is an ordered list, used to step to the
 * next or previous entry. Each shape is built on its first request and kept until reload rebuilds
 * every cached entry.
 */
package com.galbero.bluedamsel.util

import android.content.Context
import android.text.TextUtils
import androidx.collection.SparseArrayCompat
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils

/**
 * 解析资源中的JSON映射数据，实现用户想要的
 *  1. 得到指定类型（TYPE）的数据；
 *  2. 通过列表，实现上一个、下一个属性；
 *  3. 通过映射器解析指定类型的指定数据；
 *  4. 通过Context解析字符串和图片；
 *
 */
object MappingHelper {

    /** 缓存 */
    private val arrayCache = SparseArrayCompat<SparseArrayCompat<Mapping>>()
    /**
     * Keeps the resource's item order, which next/previous navigation relies on; the sparse-array
     * cache keeps only one item per value.
     */
    private val listCache = SparseArrayCompat<List<Mapping>>()


    /** 外部调用 */

    /**
     * 重载缓存
     */
    fun reload(context: Context) {
        var key: Int
        var value: SparseArrayCompat<Mapping>

        // Only resource ids already cached are rebuilt, and nothing new is loaded. Each put
        // replaces an existing key, so the cache size and index positions stay stable during the
        // loop.
        for (i in 0 until arrayCache.size()) {
            key = arrayCache.keyAt(i)
            value = arrayCache.valueAt(i)
            value = convertToArray(context, key)
            arrayCache.put(key, value)
        }

        var key1: Int
        var value1: List<Mapping>
        for (i in 0 until listCache.size()) {
            key1 = listCache.keyAt(i)
            value1 = listCache.valueAt(i)
            value1 = convertToList(context, key1)
            listCache.put(key1, value1)
        }
    }

    /**
     * 转换到列表
     */
    private fun convertToList(context: Context, resourceId: Int): List<Mapping> {
        // Items are parsed one by one. An item that fails to decode or resolve is logged and
        // dropped, so the list can be shorter than the resource array, and an array with no usable
        // items gives an empty list.
        val json = ContextUtil.getStringArray(context, resourceId)

        val list = mutableListOf<Mapping>()
        json.forEach {
            try {
                val mapping = GsonUtils.fromJson(it, Mapping::class.java)
                // Names are resolved against the application context from Utils; the context
                // argument is only used to read the array.
                val application = Utils.getApp()
                parse(application, mapping)
                list.add(mapping)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * 通过SparseArray得到数据
     */
    private fun convertToArray(context: Context, resourceId: Int): SparseArrayCompat<Mapping> {
        val json = ContextUtil.getStringArray(context, resourceId)

        val array = SparseArrayCompat<Mapping>()
        json.forEach {
            try {
                val mapping = GsonUtils.fromJson(it, Mapping::class.java)
                val application = Utils.getApp()
                parse(application, mapping)
                // Keyed by mapping.value, so a later item with the same value replaces the earlier
                // one.
                array.put(mapping.value, mapping)
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return array
    }

    /**
     * 解析内容
     */
    private fun parse(context: Context, mapping: Mapping) {
        // An empty or null name leaves the matching id field untouched, and a drawable id of 0 is
        // treated as not found, so no drawable is loaded.
        if (!TextUtils.isEmpty(mapping.si)) {
            mapping.strResId = ContextUtil.getIdentifier(context, mapping.si, "string")
        }
        if (!TextUtils.isEmpty(mapping.pi)) {
            try {
                mapping.picResId = ContextUtil.getIdentifier(context, mapping.pi, "drawable")
                if (mapping.picResId != 0) {
                    mapping.pic = ContextCompat.getDrawable(context, mapping.picResId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                println(toString())
            }
        }
    }

    private fun getArray(context: Context, resourceId: Int): SparseArrayCompat<Mapping> {
        if (!arrayCache.containsKey(resourceId)) {
            arrayCache.put(resourceId, convertToArray(context, resourceId))
        }
        // The check above guarantees an entry exists; the fallback only covers a stored null.
        return arrayCache[resourceId] ?: SparseArrayCompat()
    }

    fun getList(context: Context, resourceId: Int): List<Mapping> {
        if (!listCache.containsKey(resourceId)) {
            listCache.put(resourceId, convertToList(context, resourceId))
        }
        return listCache[resourceId] ?: emptyList()
    }

    /**
     * 通过类型和值，找到正确的数据
     */
    fun getMapping(context: Context, resourceId: Int, value: Int): Mapping {
        // A value not in the array gives a new default Mapping instead of null, so callers always
        // receive an object.
        val array = getArray(context, resourceId)
        if (array.containsKey(value)) {
            return array[value] ?: Mapping()
        }
        return Mapping()
    }

    /**
     * 通过当前的值，得到模式的下一个值
     */
    fun getNextMapping(context: Context, resourceId: Int, currentValue: Int): Mapping {
        // Navigation stops at the end instead of wrapping. With values [1,2,3], current 2 gives 3,
        // current 3 stays 3, and an unknown value gives the first item. An empty list makes
        // list[0] throw, so the resource needs at least one parsable item.
        val list = getList(context, resourceId)
        val index = getCurrentValueIndex(list, currentValue)
        return when (index) {
            -1 -> {
                list[0]
            }
            list.size - 1 -> {
                list[index]
            }
            else -> {
                list[index + 1]
            }
        }
    }

    /**
     * 通过当前的值，得到模式的上一个值
     */
    fun getPreviousMapping(context: Context, resourceId: Int, currentValue: Int): Mapping {
        // With values [1,2,3], current 2 gives 1, current 1 stays 1, and an unknown value gives
        // the first item; as with next, an empty list throws.
        val list = getList(context, resourceId)
        val index = getCurrentValueIndex(list, currentValue)
        return when (index) {
            -1 -> {
                list[0]
            }
            0 -> {
                list[index]
            }
            else -> {
                list[index - 1]
            }
        }
    }

    /**
     * 获取当前值的索引
     */
    private fun getCurrentValueIndex(list: List<Mapping>, currentValue: Int): Int {
        // Returns the first match, so with repeated values the earliest index wins. The return
        // inside the inline lambda exits this function.
        list.forEachIndexed { index, it ->
            if (it.value == currentValue) {
                return index
            }
        }
        return -1
    }

}

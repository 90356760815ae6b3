package com.galbero.bluedamsel.util

import android.app.Dialog
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.hardware.input.InputManager
import android.os.IBinder
import android.os.SystemClock
import android.view.InputDevice
import android.view.InputEvent
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.HashMap

/**
 * Reflection helpers reaching framework members that are not public API. Each helper either logs
 * and swallows failures or declares what it throws.
 */
object ReflectionUtil {

    /**
     * 获取所有内部枚举类的枚举实例
     * @return Map<String, Any> 枚举类名.枚举名，枚举实例
     */
    fun getEnumMap(clazz: Class<*>): Map<String, Any> {
        // Keys are "<nested class simple name>.<constant toString>", e.g. "Mode.AUTO". Only
        // classes declared directly in clazz are scanned, not deeper nesting.
        val enumMap: MutableMap<String, Any> = HashMap()
        // 获取枚举类数组
        val enumClasses = clazz.declaredClasses
        // 遍历枚举类
        for (enumClass in enumClasses) {
            // 获取枚举实例数组
            val objects = enumClass.enumConstants
            // Nested classes that are not enums have null enumConstants and are skipped.
            if (objects != null) {
                for (obj in objects) {
                    val key = enumClass.simpleName + "." + obj
                    enumMap[key] = obj
                }
            }
        }
        return enumMap
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun getInputManager(): InputManager {
        // getInstance is static, so invoke receives a null target.
        val method = InputManager::class.java.getDeclaredMethod("getInstance")
        return method.invoke(null) as InputManager
    }

    /**
     *
     * @return injectInputEvent
     */
    @Throws(NoSuchMethodException::class)
    fun getInjectInputEventMethod(): Method {
        // The second parameter is an int injection mode. Every caller here passes 0.
        return InputManager::class.java.getMethod(
            "injectInputEvent",
            InputEvent::class.java,
            Int::class.java
        )
    }

    /**
     * All moves of one gesture should share the downTime of its ACTION_DOWN. Injection failures
     * are logged, not thrown.
     */
    fun sendMotionEvent(
        im: InputManager, injectInputEventMethod: Method, actionCode: Int,
        downTime: Long, eventTime: Long, clientX: Float, clientY: Float
    ) {
        LogUtils.d("downTime:$downTime ,eventTime:$eventTime")
        try {
            injectMotionEvent(
                im, injectInputEventMethod,
                InputDevice.SOURCE_TOUCHSCREEN,
                actionCode,
                downTime,
                eventTime,
                clientX,
                clientY,
                1.0f
            )
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    @Throws(InvocationTargetException::class, IllegalAccessException::class)
    private fun injectMotionEvent(
        im: InputManager, injectInputEventMethod: Method,
        inputSource: Int,
        action: Int,
        downTime: Long,
        eventTime: Long,
        x: Float,
        y: Float,
        pressure: Float
    ) {
        // Arguments after y: pressure, size 1.0, metaState 0, x/y precision 1.0, deviceId 0,
        // edgeFlags 0.
        val event =
            MotionEvent.obtain(downTime, eventTime, action, x, y, pressure, 1.0f, 0, 1.0f, 1.0f, 0, 0)
        // Marks the event as touchscreen input so it is handled as a touch, not a generic pointer.
        event.source = inputSource
        injectInputEventMethod.invoke(im, event, 0)
    }

    /**
     * Sends a full press, down then up, without shift. Failures are logged only.
     */
    fun sendKeyEvent(im: InputManager, injectInputEventMethod: Method, keyCode: Int) {
        try {
            sendKeyEvent(im, injectInputEventMethod, InputDevice.SOURCE_KEYBOARD, keyCode, false)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    @Throws(InvocationTargetException::class, IllegalAccessException::class)
    private fun sendKeyEvent(
        im: InputManager, injectInputEventMethod: Method, inputSource: Int, keyCode: Int,
        shift: Boolean
    ) {
        // Down and up share one timestamp, so the press has zero duration.
        val now = SystemClock.uptimeMillis()
        // ACTION_DOWN must go first. An up with no preceding down is an unmatched release.
        injectKeyEvent(
            im,injectInputEventMethod,
            KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0, if (shift) KeyEvent.META_SHIFT_ON else 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, inputSource)
        )
        injectKeyEvent(
            im,injectInputEventMethod,
            KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0, if (shift) KeyEvent.META_SHIFT_ON else 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, inputSource)
        )
    }

    @Throws(InvocationTargetException::class, IllegalAccessException::class)
    private fun injectKeyEvent(im: InputManager, injectInputEventMethod: Method, event: KeyEvent) {
        injectInputEventMethod.invoke(im, event, 0)
    }

    /**
     * Reads the current rotation from the window manager service. Any reflective failure is logged
     * and yields 0, the same as ROTATION_0.
     */
    fun getRotation(): Int {
        return try {
            val ServiceManager = Class.forName("android.os.ServiceManager")
            val getService = ServiceManager.getDeclaredMethod("getService", String::class.java)
            val service = getService.invoke(null, "window")
            val IWindowManager = Class.forName("android.view.IWindowManager\$Stub")
            val asInterface = IWindowManager.getMethod("asInterface", IBinder::class.java)
            val windowManager = asInterface.invoke(null, service)
            val getRotation =
                windowManager.javaClass.getMethod("getRotation")
            val rotationInt = getRotation.invoke(windowManager)
            this.getRotation(rotationInt as Int)
        } catch (e: java.lang.Exception) {
            LogUtils.w(e)
            0
        }
    }

    /**
     * 根据屏幕纬度获取角度
     * @param rotation Int
     * @return Int
     */
    fun getRotation(rotation: Int): Int {
        // The result is not the Surface constant. ROTATION_90 gives 3 and ROTATION_270 gives 1, so
        // 90 and 270 swap. Unknown values give 0.
        return when (rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 3
            Surface.ROTATION_180 -> 2
            Surface.ROTATION_270 -> 1
            else -> 0
        }
    }

    /**
     * 通过一个静态常量的值获取变量的名字
     *
     * @param mClass Class<*>
     * @param value  Any
     * @return String
     */
    fun getVariableNameByValue(mClass: Class<*>, value: Any): String? {
        // Returns the first static final field whose value equals value, in declaredFields order.
        // Matching uses equals, so a boxed 3 matches an int field holding 3. Returns null when
        // nothing matches.
        val fields = mClass.declaredFields
        for (field in fields) {
            if (field.modifiers and (Modifier.STATIC or Modifier.FINAL) == (Modifier.STATIC or Modifier.FINAL)) {
                try {
                    // The receiver is ignored for static fields. Inaccessible fields throw, are
                    // logged, and the search continues.
                    val data = field[mClass]
                    if (data == value) {
                        return field.name
                    }
                } catch (e: java.lang.IllegalAccessException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * 设置滚动条后台
     * @param recyclerView RecyclerView
     * @param drawable Drawable
     */
    fun setVerticalThumbDrawable(recyclerView: RecyclerView?, drawable: Drawable?) {
        // Walks View.mScrollCache, then scrollBar, then setVerticalThumbDrawable. A missing
        // member, or a cache not yet created (null), lands in the catch and leaves the thumb
        // unchanged.
        try {
            val mScrollCache = View::class.java.getDeclaredField("mScrollCache")
            mScrollCache.isAccessible = true
            val scrollCache = mScrollCache[recyclerView]
            val scrollCacheClazz: Class<*> = scrollCache.javaClass
            val scrollBar = scrollCacheClazz.getDeclaredField("scrollBar")
            scrollBar.isAccessible = true
            val scrollBarDrawable = scrollBar[scrollCache]
            val scrollBarDrawableClazz: Class<*> = scrollBarDrawable.javaClass
            val setVerticalThumbDrawable = scrollBarDrawableClazz.getDeclaredMethod(
                "setVerticalThumbDrawable",
                Drawable::class.java
            )
            setVerticalThumbDrawable.isAccessible = true
            setVerticalThumbDrawable.invoke(scrollBarDrawable, drawable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 设置文本选中后左右的手柄
     * @param textView TextView
     * @param res Int
     */
    fun setTextViewHandlesDrawable(textView: TextView, res: Int) {
        // The same resource is written to the left, right and insertion handles. If a later field
        // is missing, the earlier writes stay applied.
        try {
            val mTextSelectHandleLeftRes =
                TextView::class.java.getDeclaredField("mTextSelectHandleLeftRes")
            mTextSelectHandleLeftRes.isAccessible = true
            mTextSelectHandleLeftRes[textView] = res
            val mTextSelectHandleRightRes =
                TextView::class.java.getDeclaredField("mTextSelectHandleRightRes")
            mTextSelectHandleRightRes.isAccessible = true
            mTextSelectHandleRightRes[textView] = res
            val mTextSelectHandleRes =
                TextView::class.java.getDeclaredField("mTextSelectHandleRes")
            mTextSelectHandleRes.isAccessible = true
            mTextSelectHandleRes[textView] = res
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dismisses the popups of the selection start/end handles, then the insertion handle. If the
     * editor or a controller is still null, the catch ends the method and the remaining handles
     * are left as they are.
     */
    fun hideTextViewHandles(textView: TextView) {
        try {
            val mEditor = TextView::class.java.getDeclaredField("mEditor")
            mEditor.isAccessible = true
            val o = mEditor[textView]
            var mSelectionModifierCursorController =
                o.javaClass.getDeclaredField("mSelectionModifierCursorController")
            mSelectionModifierCursorController.isAccessible = true
            val selectionModifierCursorController = mSelectionModifierCursorController[o]
            mSelectionModifierCursorController =
                selectionModifierCursorController.javaClass.getDeclaredField("mStartHandle")
            mSelectionModifierCursorController.isAccessible = true
            val mStartHandle = mSelectionModifierCursorController[selectionModifierCursorController]
            var mContainer =
                mStartHandle.javaClass.superclass.getDeclaredField("mContainer")
            mContainer.isAccessible = true
            val container10 = mContainer[mStartHandle]
            // Only a PopupWindow container is dismissed. Any other type is ignored.
            if (container10 is PopupWindow) {
                container10.dismiss()
            }
            mSelectionModifierCursorController =
                selectionModifierCursorController.javaClass.getDeclaredField("mEndHandle")
            mSelectionModifierCursorController.isAccessible = true
            val mEndHandle = mSelectionModifierCursorController[selectionModifierCursorController]
            mContainer = mEndHandle.javaClass.superclass.getDeclaredField("mContainer")
            mContainer.isAccessible = true
            val container11 = mContainer[mEndHandle]
            if (container11 is PopupWindow) {
                container11.dismiss()
            }
            var mInsertionPointCursorController =
                o.javaClass.getDeclaredField("mInsertionPointCursorController")
            mInsertionPointCursorController.isAccessible = true
            val insertionPointCursorController = mInsertionPointCursorController[o]
            mInsertionPointCursorController =
                insertionPointCursorController.javaClass.getDeclaredField("mHandle")
            mInsertionPointCursorController.isAccessible = true
            val mStartHandle1 =
                mInsertionPointCursorController[insertionPointCursorController]
            mContainer = mStartHandle1.javaClass.superclass.getDeclaredField("mContainer")
            mContainer.isAccessible = true
            val container2 = mContainer[mStartHandle1]
            if (container2 is PopupWindow) {
                container2.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads Dialog.mCancelable directly. IllegalAccessException propagates to the caller.
     */
    @Throws(IllegalAccessException::class)
    fun isCancelable(dialog:Dialog): Boolean {
        val mCancelable: Field? = try {
            Dialog::class.java.getDeclaredField("mCancelable")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            null
        }
        mCancelable!!.isAccessible = true
        return mCancelable.getBoolean(dialog)
    }

    fun initializeScrollbars(recyclerView: RecyclerView?) {
        try {
            // Re-runs the View scrollbar setup, for example so mScrollCache exists before
            // setVerticalThumbDrawable.
            val initializeScrollbars = View::class.java.getDeclaredMethod("initializeScrollbars", TypedArray::class.java)
            try {
                initializeScrollbars.isAccessible = true
                // Passes a single null TypedArray argument.
                initializeScrollbars.invoke(recyclerView, arrayOfNulls<TypedArray>(1)[0])
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
    }

}

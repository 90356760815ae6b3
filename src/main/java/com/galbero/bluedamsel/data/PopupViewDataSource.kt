/*
 * Holds one observable flag per popup screen, plus progress text and the title, message and
 * handlers of a shared confirm dialog, so views can observe which popup is visible. Most toggles
 * go through toggleState, which clears every Boolean flag before turning one on, so at most one of
 * those popups is open at a time. closeAllPopupView and hasShowPopupView find the flags by
 * reflection over this class's fields, so a new Boolean MutableLiveData field is closed and
 * counted by both with no other change. Writes use LiveData.value, so callers must be on the main
 * thread.
 */
package com.galbero.bluedamsel.data

import androidx.lifecycle.MutableLiveData
import com.galbero.bluedamsel.dialog.PopupTypeEnum
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PopupViewDataSource @Inject constructor() {
    // 开始菜单
    val startMenuState = MutableLiveData(false)

    // 其他界面显示
    val fileDisplayDataState = MutableLiveData(false)

    // 测量界面显示
    val measureState = MutableLiveData(false)

    // 自定义传感器界面显示
    val customizeSensorState = MutableLiveData(false)

    // 自定义传感器编辑界面显示
    val customizeSensorEditState = MutableLiveData(false)

    // 测量显示
    val secondMeasureState = MutableLiveData(false)

    // 显示
    val displayState = MutableLiveData(false)

    // 数学
    val mathState = MutableLiveData(false)

    // 保存
    val saveState = MutableLiveData(false)

    // 保存 - 文件系统
    val saveDiskState = MutableLiveData(false)

    // 升级
    val updateState = MutableLiveData(false)

    // 升级进度
    val updateSchedule = MutableLiveData("")

    // 系统升级
    val sysTemUpdateState = MutableLiveData(false)

    // 系统升级进度
    val sysTemUpdateSchedule = MutableLiveData("")
    /**
     * This holds a String, so closeAllPopupView leaves it unchanged, as it does the progress
     * texts, popTitle and popMessage.
     */
    val systemUpdateFile = MutableLiveData("")

    // 文件操作
    val fileOperateState = MutableLiveData(false)

    // 全局的loading
    val commonLoading = MutableLiveData(false)

    // 系统文件操作
    val isSystemFileOperateState = MutableLiveData(false)

    // 预设
    val presetState = MutableLiveData(false)

    // 实用
    val utilityState = MutableLiveData(false)

    // 实用键盘显示
    val utilityKeyboardDisplayState = MutableLiveData(false)

    // 实用触屏
    val utilityTouchScreenState = MutableLiveData(false)

    // 实用屏幕测试
    val utilityScreenTestState = MutableLiveData(false)

    // 触发
    val triggerState = MutableLiveData(false)

    // 测量类型界面显示
    val measureTypeState = MutableLiveData(false)

    // 测量量程/范围 界面显示
    val measureRangeState = MutableLiveData(false)

    // 采样率显示
    val measureRateState = MutableLiveData(false)

    // 自定义菜单
    val customMenuState = MutableLiveData(false)

    // confirm popupView
    val confirmState = MutableLiveData(false)


    // 系统升级
    val systemUpdateState = MutableLiveData(false)

    // help
    val helpState = MutableLiveData(false)

    // 开源
    val openSourceState = MutableLiveData(false)

    /**
     * popView 弹窗的 消息 & 标题 & type
     * 弹窗的title & messages
     */
    val popTitle = MutableLiveData("")
    val popMessage = MutableLiveData("")
    val popType = MutableLiveData(PopupTypeEnum.NORMAL.type)

    /**
     * 弹窗按钮的响应事件： “OK”
     */
    var onOKHandler: () -> Unit = {}

    /**
     * 弹窗按钮的响应事件： “Cancel”
     */
    var onCancelHandler: () -> Unit = {}

    /**
     * Opening the start menu first closes every other Boolean-flagged popup; closing it only
     * clears its own flag.
     */
    fun toggleStartMenuState() {
        toggleState(startMenuState)
    }

    fun toggleMeasureState() {
        toggleState(measureState)
    }

    fun toggleCustomizeSensorState() {
        // This flips the flag directly instead of through toggleState, so opening it does not
        // close other popups and it can stack on one already shown; a null value counts as false.
        this.customizeSensorState.value = !(this.customizeSensorState.value ?: false)
    }

    fun toggleCustomizeSensorEditState() {
        this.customizeSensorEditState.value = !(this.customizeSensorEditState.value ?: false)
    }

    fun toggleSecondMeasureState() {
        toggleState(secondMeasureState)
    }

    fun toggleDisplayState() {
        toggleState(displayState)
    }

    fun toggleMathState() {
        toggleState(mathState)
    }

    fun toggleSaveState() {
        toggleState(saveState)
    }

    fun toggleFileDisPlayState() {
        this.fileDisplayDataState.value = !(this.fileDisplayDataState.value ?: false)
    }

    /**
     * This always hides the file display, while the toggle above shows it again if it was hidden.
     */
    fun closeFileDisPlay() {
        this.fileDisplayDataState.value = false
    }

    fun toggleSaveDiskState() {
        this.saveDiskState.value = !(this.saveDiskState.value ?: false)
    }

    fun toggleUpdateState() {
        this.updateState.value = !(this.updateState.value ?: false)
    }

    fun togglePresetState() {
        this.presetState.value = !(this.presetState.value ?: false)
    }

    fun toggleUtilityState() {
        toggleState(this.utilityState)
    }

    fun toggleUtilityKeyboardDisplayState() {
        toggleState(this.utilityKeyboardDisplayState)
    }

    fun toggleUtilityTouchScreenState() {
        toggleState(this.utilityTouchScreenState)
    }

    fun toggleUtilityScreenTestState() {
        toggleState(this.utilityScreenTestState)
    }

    fun toggleTriggerState() {
        toggleState(this.triggerState)
    }

    fun toggleMeasureTypeState() {
        toggleState(this.measureTypeState)
    }

    fun toggleMeasureRangeState() {
        toggleState(this.measureRangeState)
    }

    fun toggleMeasureRateState() {
        toggleState(this.measureRateState)
    }

    fun toggleCustomMenuState() {
        toggleState(this.customMenuState)
    }

    fun toggleHelpState() {
        toggleState(this.helpState)
    }

    fun toggleOpenSourceStateState() {
        toggleState(this.openSourceState)
    }

    /**
     * show confirm view
     *
     */
    fun toggleConfirmState() {
        // Like the other direct flips, opening the confirm view leaves any popup that is already
        // open still showing.
        this.confirmState.value = !(this.confirmState.value ?: false)
    }

    /**
     * The inverted value is computed first. For example, false gives nextValue true, so every flag
     * is cleared, this one included, and then this one is set to true; true simply becomes false
     * and no other flag changes.
     */
    private fun toggleState(liveData: MutableLiveData<Boolean>) {
        liveData.run {
            val nextValue = !(value ?: false)
            if (nextValue) {
                // This must run before the assignment below, because closeAllPopupView also resets
                // the flag being toggled and would undo the new true value.
                closeAllPopupView()
            }
            value = nextValue
        }

    }

    /**
     * 关闭所有的 PopupView
     */
    fun closeAllPopupView() {
        // getDeclaredFields returns only the fields declared in this class, including the private
        // backing fields of the properties above; the handler lambdas fail the MutableLiveData
        // check and are skipped.
        this::class.java.declaredFields.forEach {
            // Kotlin backing fields are private, so access must be enabled before get can read
            // them.
            it.isAccessible = true
            val theValue = it.get(this)
            if (theValue is MutableLiveData<*>) {
                val liveData = theValue as MutableLiveData<Any>
                // Only flags that currently hold a Boolean are reset; String fields keep their
                // text, and a flag whose value is null is skipped.
                if (liveData.value is Boolean) {
                    liveData.value = false
                }
            }
        }
    }

    /**
     * 是否有弹出窗口
     */
    fun hasShowPopupView(): Boolean {
        // This scans the same fields as closeAllPopupView, so every Boolean flag counts, including
        // commonLoading and isSystemFileOperateState.
        var hasShow = false
        this::class.java.declaredFields.forEach {
            it.isAccessible = true
            val theValue = it.get(this)
            if (theValue is MutableLiveData<*>) {
                val liveData = theValue as MutableLiveData<Any>
                if (liveData.value is Boolean) {
                    if (liveData.value as Boolean) {
                        hasShow = true
                    }
                }
            }
        }
        // The scan continues past the first true flag; the result is false only when no Boolean
        // LiveData holds true.
        return hasShow
    }
}

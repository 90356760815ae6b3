/*
 * Drives an on-screen number keyboard and a pinyin soft keyboard from a single view model. A
 * showNumberKeyboard variant opens the number keyboard: it sets the title, picks the key columns
 * and default unit through toggleInputType, loads the starting text fully selected, and stores the
 * caller's callback. keyPressed then edits the text at the cursor. ENTER or a unit key closes the
 * keyboard and hands the result back. inputEnum, currentUnit and fourthList are shared state that
 * keyPressed and inputCheck read, so a show call must come before any key press. Each show call
 * installs one callback and resets the other to a no-op.
 */
package com.galbero.bluedamsel.dialog.keyboard

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.KeyboardInputTypeEnum
import com.galbero.bluedamsel.cil.MeasureTypeEnum
import com.galbero.bluedamsel.cil.NumberKeyboardKeyEnum
import com.galbero.bluedamsel.cil.getMeasureTypeEnumFromValue1
import com.galbero.bluedamsel.data.PinyinDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import timber.log.Timber

/**
 * Holds both keyboards' state: LiveData for the visibility flag, text mirror and key columns, and
 * Compose state for titles and pinyin fields; pinyinDataSource is used only by search.
 */
@HiltViewModel
class KeyboardViewModel @Inject constructor(
    val pinyinDataSource: PinyinDataSource
) : ViewModel() {
    /**
     * Set to true by every number show call; toggleNumberKeyboardState flips it back when ENTER or
     * a unit key is pressed.
     */
    val numberKeyboardState = MutableLiveData<Boolean>(false)
    /**
     * Stays app_name until a show call supplies a title.
     */
    val numberTitleResId = mutableStateOf<Int>(R.string.app_name)
    /**
     * Only toggleInputType changes it; keyPressed and inputCheck read it to decide whether point,
     * sign and length rules apply.
     */
    private val inputEnum = mutableStateOf(KeyboardInputTypeEnum.NUMBER)
    /**
     * Plain string copy of the text in numInput; toggleNumInputValue and toggleNumInputValue1
     * always update both together.
     */
    val numberInputValue = MutableLiveData<String>(numInput.value.text)
    private val defaultUnit = ""
    private val voltageDefaultUnit = "V"
    private val currentDefaultUnit = "A"
    private val ohmDefaultUnit = "\u03a9"
    private val capDefaultUnit = "F"
    /**
     * Empty default unit used by the NUMBER_NO_POINT, NUMBER_NO_POS_NAV and IP layouts, so ENTER
     * appends nothing for them.
     */
    private val ipDefaultUnit = ""
    /**
     * Four blank keys fill the unit column for unitless types; keyPressed returns early on an
     * empty key, so these keys do nothing.
     */
    private val defaultUnitList =  arrayListOf(
        "",
        "",
        "",
        ""
    )
    /**
     * Unit column for voltage; the trailing blank keeps four rows, and the default V is the middle
     * entry.
     */
    private val voltageUnitList = arrayListOf(
        "mV",
        "V",
        "kV",
        "",
    )
    private val currentUnitList = arrayListOf(
        "\u03bcA",
        "mA",
        "A",
        "",
    )
    private val capUnitList = arrayListOf(
        "nF",
        "\u03bcF",
        "mF",
        "",
    )
    /**
     * The first entry equals ohmDefaultUnit, so the default unit appears in the column.
     */
    private val ohmUnitList = arrayListOf(
        "\u03a9",
        "k\u03a9",
        "M\u03a9",
        ""
    )
    /**
     * FREQ takes index 0, Hz, as its default.
     */
    private val freqUnitList = arrayListOf(
        "Hz",
        "kHz",
        "MHz",
        ""
    )
    //周期的单位
    private val periodUnitList = arrayListOf(
        "ms",
        "s",
        ""
    )

    /**
     * Left key column: 1, 4, 7 and the decimal point; firstArrayRemovePoint swaps the point for a
     * blank key.
     */
    val firstArray = arrayListOf(
        NumberKeyboardKeyEnum.NUM_1.value2,
        NumberKeyboardKeyEnum.NUM_4.value2,
        NumberKeyboardKeyEnum.NUM_7.value2,
        NumberKeyboardKeyEnum.POINT.value2,
    )
    val firstArrayRemovePoint = arrayListOf(
        NumberKeyboardKeyEnum.NUM_1.value2,
        NumberKeyboardKeyEnum.NUM_4.value2,
        NumberKeyboardKeyEnum.NUM_7.value2,
        "",
    )
    /**
     * The middle column is never swapped, whatever the input type.
     */
    val secondArray = arrayListOf(
        NumberKeyboardKeyEnum.NUM_2.value2,
        NumberKeyboardKeyEnum.NUM_5.value2,
        NumberKeyboardKeyEnum.NUM_8.value2,
        NumberKeyboardKeyEnum.NUM_0.value2,
    )
    /**
     * Right column ending in the sign-toggle key; thirdArrayRemovePosNAV replaces it with a blank
     * for types where the sign is disabled.
     */
    var thirdArray = arrayListOf(
        NumberKeyboardKeyEnum.NUM_3.value2,
        NumberKeyboardKeyEnum.NUM_6.value2,
        NumberKeyboardKeyEnum.NUM_9.value2,
        NumberKeyboardKeyEnum.POS_NAV.value2,
    )
    private var thirdArrayRemovePosNAV = arrayListOf(
        NumberKeyboardKeyEnum.NUM_3.value2,
        NumberKeyboardKeyEnum.NUM_6.value2,
        NumberKeyboardKeyEnum.NUM_9.value2,
        "",
    )
    /**
     * The UI observes these columns; they start in the NUMBER layout with blank units until
     * toggleInputType runs.
     */
    val firstList = MutableLiveData(firstArray)
    val thirdList = MutableLiveData(thirdArray)
    val fourthList = MutableLiveData(defaultUnitList)
    /**
     * Unit appended on ENTER when the text has no suffix; toggleInputType sets it for each type.
     */
    private val currentUnit = MutableLiveData<String>("")
    /**
     * Pinyin keyboard state; only showSoftwareKeyboard writes it here.
     */
    val pyKeyboardState = mutableStateOf(false)
    val pyTitle = mutableStateOf("")
    val pyInputName = mutableStateOf("")
    val pyInputValue = mutableStateOf("")
    /**
     * Holds the value passed to showNumberKeyboard2; the unit is stored in numberKeyboardUnit, and
     * neither is read back in this class.
     */
    val numberKeyboardInputValue = mutableStateOf(0.0)
    val numberKeyboardUnit = mutableStateOf("")
    /**
     * Starts at 15; showSoftwareKeyboard overwrites it with its own default of 8 when no length is
     * given.
     */
    val keyboardMaxLength = mutableStateOf(15)

    /**
     * Sets the type, then chooses the unit column and default unit. The left and right columns are
     * reassigned after the when for every type, so the branch assignments to them are overridden.
     * For example, going from IP to Voltage restores thirdArray with its sign key.
     */
    private fun toggleInputType(inputTypeEnum: KeyboardInputTypeEnum) {
        inputEnum.value = inputTypeEnum
        when (inputEnum.value) {
            KeyboardInputTypeEnum.NUMBER_NO_POINT -> {
                firstList.value = firstArrayRemovePoint
                fourthList.value = defaultUnitList
                currentUnit.value = ipDefaultUnit
            }
            KeyboardInputTypeEnum.NUMBER_NO_POS_NAV -> {
                thirdList.value = thirdArrayRemovePosNAV
                fourthList.value = defaultUnitList
                currentUnit.value = ipDefaultUnit
            }
            KeyboardInputTypeEnum.IP -> {
                thirdList.value = thirdArrayRemovePosNAV
                fourthList.value = defaultUnitList
                currentUnit.value = ipDefaultUnit
            }
            KeyboardInputTypeEnum.Voltage -> {
                fourthList.value = voltageUnitList
                currentUnit.value = voltageDefaultUnit
            }
            KeyboardInputTypeEnum.CURRENT -> {
                fourthList.value = currentUnitList
                currentUnit.value = currentDefaultUnit
            }
            KeyboardInputTypeEnum.CAP -> {
                fourthList.value = capUnitList
                currentUnit.value = capDefaultUnit
            }
            KeyboardInputTypeEnum.OHM ->{
                fourthList.value = ohmUnitList
                currentUnit.value = ohmDefaultUnit
            }
            KeyboardInputTypeEnum.FREQ ->{
                fourthList.value = freqUnitList
                currentUnit.value = freqUnitList[0]
            }
            KeyboardInputTypeEnum.CYCLE ->{
                fourthList.value = periodUnitList
                // The period list has only three entries, so index 1 is s.
                currentUnit.value = periodUnitList[1]
            }
            else -> {
                fourthList.value = defaultUnitList
                currentUnit.value = defaultUnit
            }
        }
        // Assigned unconditionally so that a layout left over from a previous type does not
        // persist.
        firstList.value =
            if (inputTypeEnum == KeyboardInputTypeEnum.NUMBER_NO_POINT) firstArrayRemovePoint else firstArray
        thirdList.value =
            if (inputTypeEnum == KeyboardInputTypeEnum.NUMBER_NO_POS_NAV || inputTypeEnum == KeyboardInputTypeEnum.IP) thirdArrayRemovePosNAV else thirdArray
    }

    /**
     * Same as the one-argument version, except that showpoint = true forces the left column
     * without the point for any type; Voltage would keep its V units but lose the point key.
     */
    private fun toggleInputType(inputTypeEnum: KeyboardInputTypeEnum,showpoint: Boolean) {
        inputEnum.value = inputTypeEnum
        when (inputEnum.value) {
            KeyboardInputTypeEnum.NUMBER_NO_POINT -> {
                firstList.value = firstArrayRemovePoint
                fourthList.value = defaultUnitList
                currentUnit.value = ipDefaultUnit
            }
            KeyboardInputTypeEnum.NUMBER_NO_POS_NAV -> {
                thirdList.value = thirdArrayRemovePosNAV
                fourthList.value = defaultUnitList
                currentUnit.value = ipDefaultUnit
            }
            KeyboardInputTypeEnum.IP -> {
                thirdList.value = thirdArrayRemovePosNAV
                fourthList.value = defaultUnitList
                currentUnit.value = ipDefaultUnit
            }
            KeyboardInputTypeEnum.Voltage -> {
                fourthList.value = voltageUnitList
                currentUnit.value = voltageDefaultUnit
            }
            KeyboardInputTypeEnum.CURRENT -> {
                fourthList.value = currentUnitList
                currentUnit.value = currentDefaultUnit
            }
            KeyboardInputTypeEnum.CAP -> {
                fourthList.value = capUnitList
                currentUnit.value = capDefaultUnit
            }
            KeyboardInputTypeEnum.OHM ->{
                fourthList.value = ohmUnitList
                currentUnit.value = ohmDefaultUnit
            }
            KeyboardInputTypeEnum.FREQ ->{
                fourthList.value = freqUnitList
                currentUnit.value = freqUnitList[0]
            }
            KeyboardInputTypeEnum.CYCLE ->{
                fourthList.value = periodUnitList
                currentUnit.value = periodUnitList[1]
            }
            else -> {
                fourthList.value = defaultUnitList
                currentUnit.value = defaultUnit
            }
        }
        firstList.value =
            if (inputTypeEnum == KeyboardInputTypeEnum.NUMBER_NO_POINT) firstArrayRemovePoint else firstArray
        thirdList.value =
            if (inputTypeEnum == KeyboardInputTypeEnum.NUMBER_NO_POS_NAV || inputTypeEnum == KeyboardInputTypeEnum.IP) thirdArrayRemovePosNAV else thirdArray
        if (showpoint){
            firstList.value=firstArrayRemovePoint
        }
    }

    /**
     * 切换开关
     */
    private fun toggleNumberKeyboardState() {
        // The flag starts as false, so let runs and flips it; a null value would leave it
        // unchanged.
        numberKeyboardState.value?.let {
            Timber.d("numberKeyboardState:${!it}")
            numberKeyboardState.value = !it
        }
    }

    /**
     * 改变输入框的值
     */
    private fun toggleNumInputValue(inputValue: String) {
        Timber.d("numberInputValue:${inputValue}")
        numberInputValue.value = inputValue
        // Selecting the whole text means the first digit typed replaces it, because inputCheck
        // passes and the text before and after the cursor are both empty.
        val l = TextRange(0, inputValue.length)
        numInput.value = TextFieldValue(inputValue, l)
    }

    /**
     * Takes an explicit selection and composition so keyPressed can place the cursor after an
     * edit.
     */
    private fun toggleNumInputValue1(inputValue: String, selection: TextRange,composition: TextRange) {
        Timber.d("numberInputValue:${inputValue}")
        numberInputValue.value = inputValue
        numInput.value = TextFieldValue(inputValue, selection,composition)
    }
    /**
     * Result callbacks; every show method sets one and blanks the other, so a stale caller from a
     * previous dialog is not notified.
     */
    var numberKeyBoardCallBack: (String) -> Unit = {}
    var numberKeyBoardCallBack2: (Double,String) -> Unit = {inputvalue,unit->}
    /**
     * 显示数字键盘
     * titleResId 标题的文字id
     */
    fun showNumberKeyboard(
        titleResId: Int,
        type: KeyboardInputTypeEnum,
        value: String,
        callBack: (String) -> Unit = {}
    ) {
        numberKeyboardState.value = true
        numberTitleResId.value = titleResId
        // The layout is chosen before the text is loaded; the text arrives fully selected.
        toggleInputType(type)
        toggleNumInputValue(value)
        numberKeyBoardCallBack = callBack
        // ENTER always calls enterCallBack2 as well, so clearing this keeps an earlier
        // showNumberKeyboard2 caller from being notified.
        numberKeyBoardCallBack2 = { _, _ -> }
    }

    /**
     * 显示数字键盘
     * titleResId 标题的文字id
     * textpoit 强制不显示小数点
     */
    fun showNumberKeyboard(
        titleResId: Int,
        type: KeyboardInputTypeEnum,
        value: String,
        textpoit: Boolean,
        callBack: (String) -> Unit = {}
    ) {
        numberKeyboardState.value = true
        numberTitleResId.value = titleResId
        // textpoit is passed as showpoint and hides the point key.
        toggleInputType(type,textpoit)
        toggleNumInputValue(value)
        numberKeyBoardCallBack = callBack
        numberKeyBoardCallBack2 = { _, _ -> }
    }


    /**
     * 一次性需要输入数值和单位 调用会触发 numberKeyBoardCallBack2
     */

    fun showNumberKeyboard2(
        titleResId: Int,
        type: KeyboardInputTypeEnum,
        inputValue: Double,
        unit: String,
        callBack: (Double,String) -> Unit = {inputvalue,unit->},
    ) {
        numberKeyboardState.value = true
        numberTitleResId.value = titleResId
        toggleInputType(type)
        numberKeyboardInputValue.value = inputValue
        numberKeyboardUnit.value = unit
        // Double.toString is used for display, so 5.0 with "V" shows as "5.0V". The editable
        // numInput is set to the same text.
        toggleNumInputValue(inputValue.toString()+unit)
        numberKeyBoardCallBack2 = callBack
        numberKeyBoardCallBack = {}
    }

    /**
     * 点击按钮事件
     */
    fun keyPressed(keyText: String) {
        // Blank placeholder keys arrive as empty text and are ignored.
        LogUtils.d("keyPressed " + " keyText.isEmpty=" + keyText.isEmpty() + "  keyText=${keyText}}")
        if (keyText.isEmpty()) return
        // selection.min and max give the cursor span; with "12|3" and the cursor collapsed at 2,
        // the text before is "12" and the text after is "3".
        var inputValue = numInput.value.text
        var mincursor = numInput.value.selection.min
        var maxcursor = numInput.value.selection.max
        var textBeforeCursor = inputValue.substring(0, mincursor)  //光标位置前面的内容
        var textAfterCursor = inputValue.substring(maxcursor)  //光标位置后面的内容
        val current = currentUnit
        // Falls back to four blanks if the column is null.
        val unitColumn = fourthList.value ?: arrayListOf("", "", "", "")
        // A digit replaces the selection, subject to the length limit, and the cursor moves to the
        // end. With "5.0V" fully selected, pressing 3 gives "3".
        if (inputCheck() && "1234567890".contains(keyText)) {
                var value2 =  textBeforeCursor+keyText+textAfterCursor
                toggleNumInputValue1(value2,TextRange(value2.length),TextRange(value2.length))
            } else if (keyText == NumberKeyboardKeyEnum.BACKSPACE.value2) {  //字节删除
            LogUtils.d("backspace  after change: " + inputValue)
            if(numInput.value.selection.length>0){
                    var value1 = inputValue.removeRange(
                        numInput.value.selection.min,
                        numInput.value.selection.max
                    ).toString()
                    // The cursor lands where the deleted range began.
                    toggleNumInputValue1(value1,TextRange(textBeforeCursor.length),TextRange((textBeforeCursor+textAfterCursor).length))
                } else if(numInput.value.selection.length==0 && numInput.value.selection.start>0){
                var value1 = inputValue.removeRange(
                    numInput.value.selection.min-1,
                    numInput.value.selection.min
                ).toString()
                toggleNumInputValue1(value1,TextRange(textBeforeCursor.length - 1),TextRange((textBeforeCursor+textAfterCursor).length))
                }
            } else if (keyText == NumberKeyboardKeyEnum.CLEAR.value2) { //清除
                // Resets the text to "0" with it selected, so the next digit replaces it.
                toggleNumInputValue1("0",TextRange(0, 1),TextRange((textBeforeCursor+textAfterCursor).length))
            } else if (keyText == NumberKeyboardKeyEnum.POINT.value2) {
                // Types other than NUMBER_NO_POS_NAV and IP reject a second point; those two types
                // accept several points, as dotted IP text needs.
                if (!(inputEnum.value == KeyboardInputTypeEnum.NUMBER_NO_POS_NAV ||inputEnum.value == KeyboardInputTypeEnum.IP)) {
                    if (inputValue.contains(".")&&inputEnum.value != KeyboardInputTypeEnum.IP) {
                        return
                    }
                }
                    // A point still counts toward the length check like a digit does.
                    if (inputCheck()) {
                        var value2 =  textBeforeCursor+keyText+textAfterCursor
                        toggleNumInputValue1(value2,TextRange(value2.length),TextRange(value2.length))
                    }
            } else if (keyText == NumberKeyboardKeyEnum.ENTER.value2) {
                // When the text has no suffix, the current unit is appended for display, so "5"
                // under Voltage shows "5V".
                if (numberFormat.getSuffix(inputValue) == "") {
                    var valueWithUnit = "$inputValue${current.value ?: ""}"
                    toggleNumInputValue(valueWithUnit)
                } else {
                    toggleNumInputValue(inputValue)
                }
                toggleNumberKeyboardState()
                // inputValue was read before the unit was appended, so this callback receives "5",
                // not "5V".
                enterCallBack(inputValue)
                //把数值和单位分离出来
                val result = extractNumberAndUnit(inputValue)
                val value = result.first
                val unit = result.second
                Timber.d("keyboard  text=${inputValue} value=${value} unit=${unit}")
                enterCallBack2(value?: 0.0, unit?:"")
            } else if(keyText == NumberKeyboardKeyEnum.POS_NAV.value2){
                // The sign key is inert for NUMBER_NO_POS_NAV and IP.
                if ((inputEnum.value == KeyboardInputTypeEnum.NUMBER_NO_POS_NAV ||inputEnum.value == KeyboardInputTypeEnum.IP)) {
                    return
                }
                // Removes every '-' or prepends one: "-5" becomes "5" and "5" becomes "-5", with
                // the cursor at the end.
                if (inputValue.contains("-")){
                    var signToggledValue = inputValue.replace("-","")
                    toggleNumInputValue1(signToggledValue,TextRange(signToggledValue.length),TextRange(signToggledValue.length))
                }else{
                    var signToggledValue = "-"+inputValue
                    toggleNumInputValue1(signToggledValue,TextRange(signToggledValue.length),TextRange(signToggledValue.length))
                }
            }
            else {
                // 改变单位
            Timber.d("单位 list=${unitColumn}  boolean=" + (keyText in unitColumn))
            // Any other key counts as a unit only if it is in the current unit column. It replaces
            // the existing suffix, or is appended when there is none, then the text callback fires
            // and the keyboard closes; enterCallBack2 is not called on this path.
            if (unitColumn.contains(keyText)) {
                var oldUnit = numberFormat.getSuffix(inputValue)
                var value2 = inputValue.replace(oldUnit, keyText)
                Timber.d("单位  oldUnit.isNotEmpty=${oldUnit.isNotEmpty()}  oldUnit=${oldUnit}  inputValue=${value2}")
                if (oldUnit.isNotEmpty()) {
                    toggleNumInputValue(value2)
                } else {
                    toggleNumInputValue(inputValue + keyText)
                }
                enterCallBack(numberInputValue.value ?: "")
                toggleNumberKeyboardState()
            }
        }
    }

    /**
     * Returns true when the whole text is selected, because the new key replaces it. Otherwise it
     * counts characters without '-', and also without '.' for types other than IP and
     * NUMBER_NO_POS_NAV. IP allows up to 15 characters and every other type up to 5. For example,
     * "-12.34" counts as 4 and passes, while "123456" fails. Empty text with a cursor at 0 counts
     * as fully selected.
     */
    private fun inputCheck(): Boolean {
        Timber.d(
            "inputCheck  max=${numInput.value.selection.max}  min=${numInput.value.selection.min}  len=${numInput.value.text.length}   boolean=${numInput.value.selection.max - numInput.value.selection.min == numInput.value.text.length}"
        )
        val length: String
        // 全部选中时直接允许输入
        if (numInput.value.selection.max - numInput.value.selection.min != numInput.value.text.length) {
            length = if (inputEnum.value == KeyboardInputTypeEnum.IP||inputEnum.value == KeyboardInputTypeEnum.NUMBER_NO_POS_NAV){
                numInput.value.text.replace("-", "")
            }else{
                numInput.value.text.replace(".", "").replace("-", "")
            }
        } else {
            return true
        }
        // Every type other than IP uses the same limit of 5.
        when (inputEnum.value) {
            KeyboardInputTypeEnum.IP -> {
                if (length.length < 16) return true
            }
            KeyboardInputTypeEnum.NUMBER -> {
                if (length.length < 6) return true
            }
            KeyboardInputTypeEnum.NUMBER_NO_POINT -> {
                if (length.length < 6) return true
            }
            KeyboardInputTypeEnum.NUMBER_NO_POS_NAV -> {
                if (length.length < 6) return true
            }
            else -> {
                if (length.length < 6) return true
            }
        }
        return false
    }

    /*****************************************************************
     * 下面是软键盘逻辑
     */
    fun showSoftwareKeyboard(
        titleName: String,
        paramName: String,
        paramValue: String,
        maxLength: Int=8,
        callBack: (String) -> Unit = {}
    ) {
        // Opens only the pinyin keyboard and shares numberKeyBoardCallBack with the number
        // keyboard; it leaves the number keyboard state untouched.
        pyTitle.value = titleName
        pyInputName.value = paramName
        pyInputValue.value = paramValue
        pyKeyboardState.value = true
        // Stored for the UI; this class never enforces it.
        keyboardMaxLength.value = maxLength
        numberKeyBoardCallBack = callBack
        numberKeyBoardCallBack2 = { _, _ -> }
    }

    /**
     * Maps a measurement type value to a keyboard layout. AC and DC share voltage and current
     * units, continuity uses ohm units, and any other type falls back to NUMBER.
     */
    fun getMeasureType(enumValue: Int): KeyboardInputTypeEnum {
        return when (getMeasureTypeEnumFromValue1(enumValue)) {
            MeasureTypeEnum.TYPE_DCV,
            MeasureTypeEnum.TYPE_ACV -> {
                KeyboardInputTypeEnum.Voltage
            }
            MeasureTypeEnum.TYPE_DCI,
            MeasureTypeEnum.TYPE_ACI -> {
                KeyboardInputTypeEnum.CURRENT
            }
            MeasureTypeEnum.TYPE_OHM2,
            MeasureTypeEnum.TYPE_OHM4
            -> KeyboardInputTypeEnum.OHM
            MeasureTypeEnum.TYPE_CAP -> KeyboardInputTypeEnum.CAP
            MeasureTypeEnum.TYPE_FREQ ->KeyboardInputTypeEnum.FREQ
            MeasureTypeEnum.TYPE_PERIOD ->KeyboardInputTypeEnum.CYCLE
            MeasureTypeEnum.TYPE_CONT ->KeyboardInputTypeEnum.OHM
            else-> KeyboardInputTypeEnum.NUMBER
        }
    }

    fun enterCallBack(text:String){
        // Both branches pass the text on, so empty input reaches the callback as "".
        if (text.isNotEmpty()){
            numberKeyBoardCallBack(text)
        }else{
            numberKeyBoardCallBack("")
        }

    }
    //下面方式调用的时候就不用分离输入值和单位
    fun enterCallBack2(inputvalue:Double,unit: String){
        // After showNumberKeyboard or showSoftwareKeyboard, this calls a no-op.
        numberKeyBoardCallBack2(inputvalue,unit)
    }

    fun search(pinyin:String):Array<String>?{
        LogUtils.d(pinyin)
        // Returns whatever pinyinDataSource finds, which may be null.
        return pinyinDataSource.search(pinyin)
    }
}

/** The model of the number keyboard last composed (ComposeNumberKeyboard), null before that. */
fun getKeyboardViewModel(): KeyboardViewModel? = keyboardViewModel

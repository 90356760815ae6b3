/*
 * Draws a draggable on-screen keyboard popup in Jetpack Compose and turns its key presses into
 * edits of one shared text field. It has an English mode, a caps mode, a number-and-symbol mode
 * and a Chinese mode that collects pinyin letters and offers candidate characters from
 * PinyinDataSource. ComposeKeyboard reads file-level snapshot state (input, the three key rows,
 * the mode flags, chPinyin and chList) and sends every key tap to keyPressEvent, which edits that
 * state so the popup recomposes. Edits split the text around the current selection into
 * beforeSelection and afterSelection, then rebuild the TextFieldValue around the new character. OK
 * checks the length against keyboardViewModel's limit, then hands the text, plus a number and unit
 * parsed by extractNumberAndUnit, to that view model's callbacks.
 */
package com.galbero.bluedamsel.dialog.keyboard

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.util.ToastUtil
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * Keyboard state lives at file level, so every ComposeKeyboard shares one input field, one set of
 * key rows and one set of mode flags. context is reassigned on each composition and must be set
 * before keyPressEvent shows its length toast.
 */
lateinit var context: Context
/**
 * Text to the left of the selection start, set by updateSelection and at the top of keyPressEvent
 * outside Chinese mode; it stays null until the first split.
 */
var beforeSelection: String? = null
/**
 * Text to the right of the selection end, always refreshed together with beforeSelection. For
 * "hello" with selection 1..3 the pair is "h" and "lo".
 */
var afterSelection: String? = null
/**
 * Candidate characters for chPinyin, at most 100, refilled by keyPressEvent on each pinyin change
 * and emptied when a candidate is picked or the mode changes.
 */
var chList: SnapshotStateList<String>? = null
/**
 * The three letter rows are snapshot lists, so replacing their contents in keyPressEvent relabels
 * the keys on screen. Each label is also the key string passed to keyPressEvent.
 */
val rowFirst = mutableStateListOf<String>()
val rowSecond = mutableStateListOf<String>()
val rowThird = mutableStateListOf<String>()
/**
 * Toggled only by the Caps key; when true the rows hold uppercase letters.
 */
val capsLock = mutableStateOf(false)
/**
 * True while the rows show digits and symbols instead of letters.
 */
val numberLock = mutableStateOf(false)
/**
 * True in Chinese mode, where letter keys extend chPinyin instead of editing input and
 * keyPressEvent skips its opening selection split.
 */
val chEnLock = mutableStateOf(false)
/**
 * Pinyin letters typed so far in Chinese mode, shown before the candidate row and searched on each
 * change.
 */
var chPinyin: MutableState<String>? = mutableStateOf("")
/**
 * Label of the language key: "En/中" while chEnLock is false and "中/En" while it is true.
 */
var chOrEn: MutableState<String>? = mutableStateOf("En/中")
/**
 * Single source of text and selection for both the BasicTextField and every key handler. Taps in
 * the field move the selection here, and keyPressEvent reads that selection to decide where to
 * insert or delete.
 */
val input = mutableStateOf(TextFieldValue("", TextRange(0)))

@Composable
fun ComposeKeyboard(model: KeyboardViewModel = viewModel()) {
    context = LocalContext.current
    // Popup offset in pixels. It starts at zero, so the keyboard first appears centred, and
    // dragging accumulates into it.
    val offset = remember {
        mutableStateOf(IntOffset.Zero)
    }
    // remember keeps the same list across recompositions, and the global copy lets keyPressEvent
    // fill it. Until the first composition chList is null, so the !! uses below need this to have
    // run.
    chList = remember {
        mutableStateListOf<String>()
    }
    // Every pass of this composable rebuilds the rows as lowercase letters. capsLock and
    // numberLock are reset to match.
    capsLock.value = false
    numberLock.value = false
    rowFirst.clear()
    rowSecond.clear()
    rowThird.clear()
    rowFirst.addAll(listOf("q", "w", "e", "r", "t", "y", "u", "i", "o", "p"))
    rowSecond.addAll(listOf("a", "s", "d", "f", "g", "h", "j", "k", "l"))
    rowThird.addAll(listOf("z", "x", "c", "v", "b", "n", "m"))
    // Keyed on the open flag, so this runs on first composition and every time the keyboard opens
    // or closes. It loads pyInputValue with the cursor at the end; for "42" the field gets text
    // "42" and cursor 2.
    LaunchedEffect(model.pyKeyboardState.value) {
        input.value =
            TextFieldValue(
                model.pyInputValue.value,
                selection = TextRange(model.pyInputValue.value.length)
            )
    }
    val density = LocalDensity.current.density
    // The popup is composed only while pyKeyboardState is true. Setting it false, for example from
    // the close icon, removes the whole keyboard.
    if (model.pyKeyboardState.value) {
        // The dismiss handler does nothing, so outside taps or back presses never close the popup;
        // only pyKeyboardState going false does.
        Popup(
            alignment = Alignment.Center,
            offset = offset.value,
            onDismissRequest = { },
            content = {
                Box(contentAlignment = Alignment.TopStart) {
                    // Dragging the keyboard moves the popup
                    val dealGesture = remember<suspend PointerInputScope.() -> Unit>(offset, density) {
                        {
                            // Example: two drags of 2.6 px give dx 2.6, so 3 px are moved with a
                            // carry of -0.4; the next dx is 2.2, so 2 px are moved with a carry of
                            // 0.2. That makes 5 px in total for 5.2 px dragged.
                            var remainderX = 0f
                            var remainderY = 0f
                            detectDragGestures { change, dragAmount ->
                                change.consume()
                                // The offset accumulates per event, with each delta rounded to
                                // whole pixels and the remainder carried into the next event, and
                                // is fed back to the Popup as its offset.
                                val dx = dragAmount.x + remainderX
                                val dy = dragAmount.y + remainderY
                                remainderX = dx - dx.roundToInt()
                                remainderY = dy - dy.roundToInt()
                                offset.value = IntOffset(
                                    offset.value.x + dx.roundToInt(),
                                    offset.value.y + dy.roundToInt()
                                )
                            }
                        }
                    }
                    // pointerInput is keyed on Unit, so the drag handler starts once and is not
                    // restarted on recomposition. Because it sits on the outer column, a drag
                    // anywhere on the keyboard moves the popup.
                    Column(
                        modifier = Modifier
                            .size(752.dp, 366.dp)
                            .border(2.dp, colorResource(R.color.white), RoundedCornerShape(5.dp))
                            .background(colorResource(R.color.black), RoundedCornerShape(5.dp))
                            .pointerInput(Unit, dealGesture)
                            .alpha(0.9f)
                            .align(Alignment.Center),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Title bar: the title text on the left and the close icon on the right,
                        // pushed apart by SpaceBetween.
                        Row(
                            modifier = Modifier
                                .height(32.dp)
                                .fillMaxWidth()
                                .background(
                                    Color(0xFF464646),
                                    shape = RoundedCornerShape(
                                        topStart = 5.dp,
                                        topEnd = 5.dp
                                    )
                                ),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = model.pyTitle.value,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(start = 10.dp),
                                color = colorResource(id = R.color.white),
                                fontSize = 20.sp,
                                textAlign = TextAlign.Center,
                                maxLines = 1
                            )
                            // A null indication with a fresh interaction source means tapping the
                            // icon shows no ripple. The tap only clears pyKeyboardState, so the
                            // text is not copied back to the view model.
                            Image(
                                painter = painterResource(id = R.drawable.ic_pop_close),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(end = 10.dp)
                                    .clickable(
                                        interactionSource = MutableInteractionSource(),
                                        indication = null,
                                        onClick = { model.pyKeyboardState.value = false }
                                    ),
                            )
                        }
                        // Shows the field label followed by ":" and the live text field bound to
                        // input.
                        Row(
                            modifier = Modifier
                                .height(50.dp)
                                .fillMaxWidth()
                                .padding(top = 5.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = model.pyInputName.value + ":",
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(start = 15.dp),
                                color = colorResource(id = R.color.white),
                                fontSize = 18.sp,
                                textAlign = TextAlign.Start,
                                maxLines = 1
                            )
                            // A transparent handle colour hides the selection handles, while
                            // selected text is still highlighted with text_checked.
                            val customTextSelectionColors = TextSelectionColors(
                                handleColor = Color.Transparent,
                                backgroundColor = colorResource(id = R.color.text_checked)
                            )
                            CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
                                // Every change from the field, including cursor moves, is written
                                // back to input, so later key presses insert at the position the
                                // user tapped.
                                BasicTextField(
                                    value = input.value,
                                    onValueChange = { input.value = it },
                                    textStyle = TextStyle(color = Color.White, fontSize = 18.sp),
                                    singleLine = true
                                )
                            }
                        }
                        // Holds the pinyin row and the four key rows, spaced 8dp apart.
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 7.dp)
                                .size(740.dp, 277.dp)
                                .border(1.dp, Color(0xFFAFAFAF), RoundedCornerShape(5.dp)),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // With spacedBy(8.dp), this zero-height spacer still adds one 8dp gap
                            // above the pinyin row.
                            Spacer(modifier = Modifier.height(0.dp))

                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 8.dp)
                                    .width(724.dp)
                                    .height(35.dp)
                                    .background(
                                        Color(0xFF464646),
                                        shape = RoundedCornerShape(5.dp)
                                    ),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Shows the pinyin typed so far followed by ":". In English mode
                                // chPinyin is empty, so only ":" appears.
                                Text(
                                    text = chPinyin!!.value + ":",
                                    modifier = Modifier
                                        .align(Alignment.CenterVertically)
                                        .padding(start = 15.dp),
                                    color = colorResource(id = R.color.white),
                                    fontSize = 18.sp,
                                    textAlign = TextAlign.Start,
                                    maxLines = 1
                                )
                                // Candidate characters for the current pinyin; tapping one inserts it
                                val candidateItems = remember<LazyListScope.() -> Unit>(this) {
                                    {
                                        // chList is a snapshot list, so clearing or refilling it
                                        // from keyPressEvent recomposes this row.
                                        items(chList!!) { word ->
                                            Text(
                                                text = word,
                                                modifier = Modifier
                                                    .align(Alignment.CenterVertically)
                                                    .padding(horizontal = 8.dp)
                                                    .clickable {
                                                        // The split must be refreshed here because
                                                        // keyPressEvent skips it in Chinese mode. Example:
                                                        // before "ab", after "cd", word "好" gives "ab好cd"
                                                        // with the cursor at 3.
                                                        updateSelection()
                                                        input.value = TextFieldValue(
                                                            text = beforeSelection + word + afterSelection,
                                                            selection = TextRange((beforeSelection + word).length)
                                                        )
                                                        // Clearing the pinyin and candidates after a pick
                                                        // means the next letter starts a fresh search.
                                                        chPinyin!!.value = ""
                                                        chList!!.clear()
                                                    },
                                                color = Color.White,
                                                fontSize = 18.sp
                                            )
                                        }
                                    }
                                }
                                // Scrolls horizontally so all of up to 100 candidates can be
                                // reached.
                                LazyRow(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .align(Alignment.CenterVertically),
                                    content = candidateItems
                                )
                            }
                            // Row width: a 0dp spacer plus ten 65dp keys, with ten 8dp gaps
                            // between the eleven children, is 0 + 650 + 80 = 730dp, which exactly
                            // fills the row.
                            Row(
                                modifier = Modifier
                                    .size(730.dp, 48.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // The zero-width spacer gets an 8dp gap after it, so the first key
                                // starts 8dp in.
                                Spacer(modifier = Modifier.width(0.dp))
                                rowFirst.forEach {
                                    // The click lambda is remembered per label, so the same key
                                    // string keeps the same lambda across recompositions, and a
                                    // new one is made when Caps or number mode changes the label.
                                    val onButtonClick = remember(it) { { keyPressEvent(it) } }
                                    KeyButton(onClick = onButtonClick, content = {
                                        Text(
                                            text = it,
                                            modifier = Modifier.align(Alignment.Center),
                                            color = Color.White,
                                            fontSize = 20.sp
                                        )
                                    })
                                }
                            }

                            Row(
                                modifier = Modifier
                                    .size(730.dp, 48.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // The 37dp spacer plus its 8dp gap starts this row's first key
                                // 45dp in, offset from the ten-key row above.
                                Spacer(modifier = Modifier.width(37.dp))
                                rowSecond.forEach {
                                    val onButtonClick = remember(it) { { keyPressEvent(it) } }
                                    KeyButton(onClick = onButtonClick, content = {
                                        Text(
                                            text = it,
                                            modifier = Modifier.align(Alignment.Center),
                                            color = Color.White,
                                            fontSize = 20.sp
                                        )
                                    })
                                }
                            }

                            Row(
                                modifier = Modifier
                                    .size(730.dp, 48.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                Spacer(modifier = Modifier.width(0.dp))
                                // Caps is a fixed key whose label does not change with capsLock;
                                // keyPressEvent rewrites only the row lists.
                                KeyButton(
                                    width = 102.dp,
                                    onClick = { keyPressEvent("Caps") },
                                    content = {
                                        Text(
                                            text = "Caps",
                                            modifier = Modifier.align(Alignment.Center),
                                            color = Color.White,
                                            fontSize = 20.sp
                                        )
                                    }
                                )
                                // In number mode this row holds seven keys with no label, which
                                // keep the row's key slots.
                                rowThird.forEach {
                                    val onButtonClick = remember(it) { { keyPressEvent(it) } }
                                    KeyButton(onClick = onButtonClick, content = {
                                        Text(
                                            text = it,
                                            modifier = Modifier.align(Alignment.Center),
                                            color = Color.White,
                                            fontSize = 20.sp
                                        )
                                    })
                                }
                                // The key string "backspace" matches no substring of validChars,
                                // so keyPressEvent handles it only in its backspace branch.
                                KeyButton(
                                    width = 102.dp,
                                    onClick = { keyPressEvent("backspace") },
                                    content = {
                                        Text(
                                            text = "backspace",
                                            modifier = Modifier.align(Alignment.Center),
                                            color = Color.White,
                                            fontSize = 20.sp
                                        )
                                    }
                                )
                            }
                            Row(
                                modifier = Modifier
                                    .size(730.dp, 48.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                Spacer(modifier = Modifier.width(0.dp))
                                // Toggles number mode; the label stays "?123" in both states.
                                KeyButton(
                                    width = 102.dp,
                                    onClick = { keyPressEvent("?123") },
                                    content = {
                                        Text(
                                            text = "?123",
                                            modifier = Modifier.align(Alignment.Center),
                                            color = Color.White,
                                            fontSize = 20.sp
                                        )
                                    }
                                )
                                // Always sends the fixed key "中/En"; only the label follows
                                // chOrEn, showing the current mode.
                                KeyButton(onClick = { keyPressEvent("中/En") }, content = {
                                    Text(
                                        text = chOrEn!!.value,
                                        modifier = Modifier.align(Alignment.Center),
                                        color = Color.White,
                                        fontSize = 16.sp
                                    )
                                })
                                // The wide 357dp key inserts a single space through keyPressEvent.
                                KeyButton(
                                    width = 357.dp,
                                    onClick = { keyPressEvent("space") },
                                    content = {
                                        Text(
                                            text = "space",
                                            modifier = Modifier.align(Alignment.Center),
                                            color = Color.White,
                                            fontSize = 20.sp
                                        )
                                    }
                                )
                                KeyButton(onClick = { keyPressEvent(".") }, content = {
                                    Text(
                                        text = ".",
                                        modifier = Modifier.align(Alignment.Center),
                                        color = Color.White,
                                        fontSize = 20.sp
                                    )
                                })
                                // OK is forwarded only while this model still marks the keyboard
                                // as open, so a tap after closing does nothing.
                                KeyButton(
                                    width = 102.dp,
                                    onClick = {
                                        if (model.pyKeyboardState.value) {
                                            keyPressEvent("OK")
                                        }
                                    },
                                    content = {
                                        Text(
                                            text = "OK",
                                            modifier = Modifier.align(Alignment.Center),
                                            color = Color.White,
                                            fontSize = 20.sp
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
            }
        )
    }

}

/**
 * One key: a 48dp-high rounded box, 65dp wide unless a width is passed. It switches to a lighter
 * background while pressed and shows no ripple.
 */
@Composable
fun KeyButton(
    width: Dp = 65.dp,
    onClick: () -> Unit,
    content: @Composable (BoxScope.() -> Unit)
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The interaction source is remembered, so the pressed state survives recomposition and can
    // drive the background colour below.
    val isPressed = interactionSource.collectIsPressedAsState()
    Box(
        modifier = Modifier
            .height(48.dp)
            .width(width)
            .border(1.dp, colorResource(R.color.border_keyboard), RoundedCornerShape(7.dp))
            .background(
                if (isPressed.value) Color(0xFF464646) else Color(0xFF1C1C1C),
                RoundedCornerShape(7.dp)
            )
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        contentAlignment = Alignment.TopStart,
        content = content,
    )
}

/**
 * Applies one key press to the shared state. Each branch tests the key string on its own, and at
 * most one matches any key from the board.
 */
fun keyPressEvent(key: String) {
    // In Chinese mode the split is skipped here. The candidate tap and the branches that need it
    // call updateSelection themselves.
    if (!chEnLock.value) {
        beforeSelection = input.value.text.substring(0, input.value.selection.min)
        afterSelection = input.value.text.substring(input.value.selection.max)
    }

    // contains is a substring test. Each single-character letter, digit or symbol key passes, but
    // named keys such as "backspace", "Caps", "space", "OK", "?123" and "." do not appear in this
    // string and fall through to their own branches.
    val validChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!@#\'/[]_-"
    //普通按键处理
    if (validChars.contains(key)) {
        // Chinese mode: the key extends the pinyin and the candidates are rebuilt. For example "h"
        // then "a" makes chPinyin "ha" and searches "ha"; the text field itself is not touched.
        if (chEnLock.value) {
            chPinyin!!.value = chPinyin!!.value + key
            // A new PinyinDataSource is created and searched on every key press.
            val pinyinDataSource = PinyinDataSource()
            val result = pinyinDataSource.search(chPinyin!!.value)
            chList!!.clear()
            // Only the first 100 results are kept; a search returning 250 fills chList with
            // indices 0 to 99.
            for (i in 0..<result?.size!!) {
                if (i < 100) {
                    chList!!.add(result[i])
                }
            }

        } else {
            // Inserts the key at the cursor, replacing any selection. Example: "ab|cd" with key
            // "x" gives "abxcd" with the cursor and a collapsed composition at 3.
            updateSelection()
            input.value = TextFieldValue(
                text = beforeSelection + key + afterSelection,
                selection = TextRange((beforeSelection + key).length),
                composition = TextRange((beforeSelection + key).length)
            )
            // Re-splits at the new cursor so beforeSelection and afterSelection match the edited
            // text.
            updateSelection()
        }
    }
    // 回删按键处理
    if (key == "backspace") {
        LogUtils.e("backspace", "backspace")
        // The split is refreshed first because in Chinese mode it was not taken at the top of this
        // method.
        updateSelection()
        // In Chinese mode with pinyin typed, backspace removes the last pinyin letter and
        // re-searches, so "hao" becomes "ha". With empty pinyin it falls through and deletes text
        // as in English mode.
        if (chEnLock.value && chPinyin!!.value.isNotEmpty()) {
            chPinyin!!.value = chPinyin!!.value.substring(0, chPinyin!!.value.length - 1)
            val pinyinDataSource = PinyinDataSource()
            val result = pinyinDataSource.search(chPinyin!!.value)
            chList!!.clear()
            for (i in 0..<result?.size!!) {
                if (i < 100) {
                    chList!!.add(result[i])
                }
            }

        } else {// 英文
            // A selection is deleted as a whole, and the cursor lands at its start. Example:
            // "hello" with selection 1..3 becomes "hlo" with the cursor at 1.
            if (input.value.selection.length > 0) {
                LogUtils.d(
                    "remove string:" + input.value.text.substring(
                        input.value.selection.min,
                        input.value.selection.max
                    )
                )

                if (beforeSelection != null) {
                    input.value = TextFieldValue(
                        input.value.text.removeRange(
                            input.value.selection.min,
                            input.value.selection.max
                        ),
                        TextRange(beforeSelection!!.length),
                        TextRange((beforeSelection + afterSelection).length)
                    )

                }
            } else if (input.value.selection.length == 0 && input.value.selection.start > 0) {
                // A collapsed cursor past position 0 deletes one character before it. Example:
                // "abc|d" becomes "abd" with the cursor at 2; at position 0 nothing is removed.
                LogUtils.d(
                    "remove string:" + input.value.text.substring(
                        input.value.selection.min - 1,
                        input.value.selection.min
                    )
                )
                if (beforeSelection != null) {
                    if (beforeSelection!!.isNotEmpty()) {
                        input.value = TextFieldValue(
                            input.value.text.removeRange(
                                input.value.selection.min - 1,
                                input.value.selection.min
                            ),
                            TextRange(beforeSelection!!.length - 1),
                            TextRange((beforeSelection + afterSelection).length)
                        )
                    }
                }
            } else if (input.value.text.isNotEmpty() && input.value.selection.start > 0) {
                input.value = TextFieldValue(
                    input.value.text.removeRange(
                        input.value.text.length - 1,
                        input.value.text.length
                    ),
                    TextRange(input.value.text.length - 1),
                    TextRange((beforeSelection + afterSelection).length)
                )
            }
        }
        // Re-split after the deletion so the next key inserts at the moved cursor.
        updateSelection()
    }

    /**
     * Caps键切换大小写
     */
    if (key == "Caps") {
        // Each press flips the case and rewrites all three rows. In Chinese mode the uppercase
        // letters are still appended to chPinyin as typed.
        capsLock.value = !capsLock.value
        if (capsLock.value) {
            rowFirst.clear()
            rowFirst.addAll(listOf("Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"))
            rowSecond.clear()
            rowSecond.addAll(listOf("A", "S", "D", "F", "G", "H", "J", "K", "L"))
            rowThird.clear()
            rowThird.addAll(listOf("Z", "X", "C", "V", "B", "N", "M"))
        } else {
            rowFirst.clear();
            rowSecond.clear();
            rowThird.clear();
            rowFirst.addAll(listOf("q", "w", "e", "r", "t", "y", "u", "i", "o", "p"))
            rowSecond.addAll(listOf("a", "s", "d", "f", "g", "h", "j", "k", "l"))
            rowThird.addAll(listOf("z", "x", "c", "v", "b", "n", "m"))
        }
    }
    /**
     * 切换安数字键盘
     */
    if (key == "?123") {
        // Entering number mode leaves Chinese mode first and then shows the digits and symbols.
        // Leaving it restores lowercase letters, whatever capsLock holds.
        numberLock.value = !numberLock.value
        if (numberLock.value) {// 切换按数字
            turnEnOrNumber()
            showNumberRows()
        } else {//切换到英文中文
            turnEnOrChinese()
        }
    }
    /**
     * 键盘空格
     */
    if (key == "space") {
        // A space is inserted at the cursor like a letter, replacing any selection. In Chinese
        // mode it goes into the text, not the pinyin.
        LogUtils.d(key)
        updateSelection()
        input.value = TextFieldValue(
            text = beforeSelection + " " + afterSelection,
            selection = TextRange((beforeSelection + " ").length),
            composition = TextRange((beforeSelection + " ").length)
        )
        updateSelection()
    }
    /**
     * 切换中英文
     */
    if (key == "中/En") {
        // Switching language resets the rows to lowercase letters and discards any pinyin and
        // candidates in progress, in both directions.
        turnEnOrChinese()
        chEnLock.value = !chEnLock.value
        chList!!.clear()
        chPinyin!!.value = ""
        if (chEnLock.value) {
            chOrEn!!.value = "中/En"
        } else {
            chOrEn!!.value = "En/中"
        }
    }
    /**
     * .点击处理
     */
    if (key == ".") {
        // "." is not in validChars, so it is inserted here with the same split-and-rebuild steps
        // as a letter.
        updateSelection()
        LogUtils.d(key)
        input.value = TextFieldValue(
            text = beforeSelection + key + afterSelection,
            selection = TextRange((beforeSelection + key).length),
            composition = TextRange((beforeSelection + key).length)
        )
        updateSelection()
    }
    /**
     * 点击OK
     */
    if (key == "OK") {
        LogUtils.d(key)
        // Returns 0 when the text fits the length limit and -1 when it is too long.
        val ret: Int = validation()
        if (ret == 0) {
            // The text is stored and the keyboard is marked closed before the callbacks run, so
            // they see the final value.
            keyboardViewModel?.pyInputValue?.value = input.value.text
            keyboardViewModel?.pyKeyboardState?.value = false
            //回调数值
            keyboardViewModel?.let {
                val keyboardContent = keyboardViewModel?.pyInputValue?.value ?: ""
                it.enterCallBack(keyboardContent)
            }
            // Example: "12.5kg" gives 12.5 and "kg". Text with no digits gives nulls, which reach
            // enterCallBack2 as 0.0 and "".
            val (value, unit) = extractNumberAndUnit(input.value.text)
            Timber.d("keyboard  text=${input.value.text}" + " value=$value  unit=$unit")
            keyboardViewModel?.enterCallBack2(
                value ?: 0.0,
                unit ?: ""
            )

        } else if (ret == -1) {// 不合法
            // Too long: the keyboard stays open and a toast shows the warning text followed by the
            // limit.
            val maxLength = keyboardViewModel?.keyboardMaxLength?.value.toString()
            ToastUtil.showLong(context.getString(R.string.warn_illegal_length) + maxLength, "")
        }
    }

}

/**
 * Leaves Chinese mode, if it is on, by dropping the pinyin and candidates and resetting the
 * language key label; it does nothing in English mode.
 */
private fun turnEnOrNumber() {
    if (chEnLock.value) {
        chList!!.clear()
        chPinyin!!.value = ""
        chEnLock.value = false
        chOrEn!!.value = "En/中"
    }
}

/**
 * Replaces all three rows with the lowercase letter layout. It is used when leaving number mode
 * and on every language switch.
 */
private fun turnEnOrChinese() {
    rowFirst.clear()
    rowSecond.clear()
    rowThird.clear()
    rowFirst.addAll(listOf("q", "w", "e", "r", "t", "y", "u", "i", "o", "p"))
    rowSecond.addAll(listOf("a", "s", "d", "f", "g", "h", "j", "k", "l"))
    rowThird.addAll(listOf("z", "x", "c", "v", "b", "n", "m"))
}

//数字
private fun showNumberRows() {
    // Fills the rows with ten digits, then nine symbols, all of which are in validChars, so they
    // insert like letters.
    rowFirst.clear()
    rowFirst.addAll(listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0"))
    rowSecond.clear()
    rowSecond.addAll(listOf("!", "@", "#", "\'", "[", "]", "/", "_", "-"))
    rowThird.clear()
    rowThird.addAll(listOf("", "", "", "", "", "", ""))
}

/**
 * Parses the first run of digits, optionally with a decimal part, and everything after it up to
 * the next digit. "x5 m" gives 5.0 and " m", and "10kg5" gives 10.0 and "kg".
 */
fun extractNumberAndUnit(input: String): Pair<Double?, String?> {
    // Group 1 is digits with an optional dot and more digits; group 2 is any non-digit characters,
    // spaces included, and may be empty.
    val regex = Regex("(\\d+\\.?\\d*)(\\D*)")
    val matchResult = regex.find(input)

    val number = matchResult?.groupValues?.getOrNull(1)?.toDoubleOrNull()
    val unit = matchResult?.groupValues?.getOrNull(2)

    return Pair(number, unit)
}

/**
 * The limit comes from keyboardViewModel and falls back to 15 when it is missing. With a limit of
 * 15, 16 characters return -1 and exactly 15 return 0.
 */
private fun validation(): Int {
    if (input.value.text.length > (keyboardViewModel?.keyboardMaxLength?.value ?: 15)) {
        return -1
    }
    return 0
}

/**
 * Splits the text at the selection's min and max, so the result is the same whichever way the
 * selection was made.
 */
fun updateSelection() {
    beforeSelection = input.value.text.substring(0, input.value.selection.min)
    afterSelection = input.value.text.substring(input.value.selection.max)
}

@Preview
@Composable
fun KeyboardPreview() {

}

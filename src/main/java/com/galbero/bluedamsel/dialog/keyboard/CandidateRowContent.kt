/*
 * Fills a lazy row with one white, single-line text item for each entry in chList, and draws
 * nothing while chList is empty. Tapping an item puts that candidate between beforeSelection and
 * afterSelection, writes the result to input, then clears chList and resets chPinyin's value to an
 * empty string. The RowScope passed in is used only to centre each item vertically in the row.
 */
package com.galbero.bluedamsel.dialog.keyboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbero.bluedamsel.R

/**
 * 筛选中文候选栏 内容
 */
private class CandidateRowContent(private val rowScope: RowScope) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // chList and chPinyin are asserted non-null here, so they must be set before the row is
        // composed.
        if (chList!!.size > 0) {
            lazyRow.items(chList!!.size) { i ->
                Text(
                    text = "${chList!![i]}",
                    modifier = with(rowScope) {
                        Modifier
                            .align(Alignment.CenterVertically)
                            .padding(start = 15.dp)
                    }.clickable {
                        // updateSelection runs before beforeSelection and afterSelection are read,
                        // and runs again once input has been replaced.
                        updateSelection()
                        val tmp = beforeSelection + chList!![i] + afterSelection

                        // The cursor is collapsed at the end of the inserted candidate. For
                        // example, before "ab", candidate "你" and after "c" give the text "ab你c"
                        // with the cursor at 3.
                        val newCursorPosition = TextRange((beforeSelection + chList!![i]).length)
                        input.value = TextFieldValue(tmp, newCursorPosition, newCursorPosition)

                        updateSelection()
                        chList!!.clear()
                        chPinyin!!.value = ""
                    },
                    color = colorResource(R.color.white),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Start,
                    maxLines = 1
                )
            }
        }
    }
}

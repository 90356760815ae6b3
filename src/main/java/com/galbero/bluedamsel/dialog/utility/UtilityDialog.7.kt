package com.galbero.bluedamsel.dialog.utility

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.view.ComposeText
import com.galbero.bluedamsel.view.ComposeTextField2
import kotlin.Pair

@Composable
fun Options(){
    // remember keeps each field's state across recompositions. Without it, every recomposition
    // would reset the field to an empty TextFieldValue.
    val optionsField1=remember {
        mutableStateOf(TextFieldValue(""))
    }

    val optionsField2=remember {
        mutableStateOf(TextFieldValue(""))
    }
    // This list is not remembered, so it is rebuilt on every recomposition. It has three entries,
    // so the LazyColumn below shows three rows.
    val listData=ArrayList<Pair<String,String>>()
    listData.add(Pair("XXXXXXXXXXXX","Limit"))
    listData.add(Pair("XXXXXXXXXXXX","Forever"))
    listData.add(Pair("XXXXXXXXXXXX","Limit"))
    // The panel has a fixed width and fills the available height. Children stack from the
    // top-left.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(377.816f.dp)
            .background(Color(0xFF232323)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(stringID = R.string.text_string_secret_install, text = "")
            ComposeTextField2(
                textFieldValue = optionsField1.value,
                textFiledWidth = 140.dp,
                textFiledHeight = 40.dp,
                fontSize = 16.sp,
                shape = RoundedCornerShape(5.dp),
                onValueChange = {},
                onClick = {},
            )
        }

        Row(
            modifier = Modifier.normalRowStyle(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ComposeText(stringID = R.string.text_string_usb_install, text = "")
            ComposeTextField2(
                textFieldValue = optionsField2.value,
                textFiledWidth = 140.dp,
                textFiledHeight = 40.dp,
                fontSize = 16.sp,
                shape = RoundedCornerShape(5.dp),
                onValueChange = {},
                onClick = {},
            )
        }

        LazyColumn{
            // Each row gets the whole list plus its index (0 until listData.size), so
            // OptionsItemContent reads its own entry by position.
            items(listData.size){
                OptionsItemContent(listData,it)
            }
        }
    }

}

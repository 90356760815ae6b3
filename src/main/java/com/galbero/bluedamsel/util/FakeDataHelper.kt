/*
 * Builds view models backed by fresh data-source instances for the design environment. Factories
 * whose view model needs an application get one from ReflectUtil.getFakeApplication(context), and
 * the rest take data sources only. Only fakeMeasureViewModel also passes that application to
 * Utils.init, so later Utils.getApp() calls, such as ContextUtil's default arguments, return it.
 * The other factories leave Utils as it is.
 */
package com.galbero.bluedamsel.util

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.galbero.bluedamsel.PanelKeyViewModel
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.PanelKeyDataSource
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.graphDisplay.GraphDisplayViewModel
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.dialog.trigger.TriggerViewModel
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel

/**
 * 用于设计环境,伪造数据源
 */
fun fakeMeasureViewModel(context: Context): MeasureViewModel {
    // The same object goes to Utils.init and to the view model, so lookups through Utils.getApp()
    // and the view model's own application point at one instance.
    val fakeApplication = ReflectUtil.getFakeApplication(context)
    Utils.init(fakeApplication)
    return MeasureViewModel(fakeApplication,MeasureDataSource())
}

/**
 * No Context is taken here because this constructor needs only a data source.
 */
fun fakePopupViewViewModel(): PopupViewViewModel{
    return PopupViewViewModel(PopupViewDataSource())
}

fun fakeMenuViewModel(): MenuViewModel{
    return MenuViewModel(MenuDataSource(),GraphDisplayDataSource())
}

fun fakeTriggerViewModel(context: Context): TriggerViewModel{
    return TriggerViewModel(ReflectUtil.getFakeApplication(context),UtilityDataSource())
}

fun fakeUtilityViewModel(context: Context): UtilityViewModel{
    return UtilityViewModel(ReflectUtil.getFakeApplication(context), UtilityDataSource())
}

fun fakePanelKeyViewModel(context: Context): PanelKeyViewModel{
    // Every call creates six new data sources that are shared with no other fake, so state changed
    // through one view model doesn't appear in another.
    return PanelKeyViewModel(
        ReflectUtil.getFakeApplication(context),
        MenuDataSource(),
        GraphDisplayDataSource(),
        MeasureDataSource(),
        PanelKeyDataSource(),
        PopupViewDataSource(),
        UtilityDataSource()
    )
}

fun fakeKeyboardViewModel(): KeyboardViewModel{
    return KeyboardViewModel(PinyinDataSource())
}

fun fakeGraphDisplayViewModel(context: Context): GraphDisplayViewModel{
    return GraphDisplayViewModel(ReflectUtil.getFakeApplication(context)
        ,GraphDisplayDataSource()
        ,MeasureDataSource()
        ,UtilityDataSource())
}

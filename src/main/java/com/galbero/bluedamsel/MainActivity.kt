/*
 * Hosts the Compose UI and connects three event sources to its view models: typed messages from
 * MessageManager, Ethernet connectivity changes, and hardware panel keys and touches. onCreate
 * registers the message and network callbacks, connects Messager and sets the content. It then
 * runs a short loop that flips cacheViewFlag and finally clears both it and the splash flag, which
 * is when Crossfade swaps SplashScreen for BlueDamselApp. Every message callback except the system
 * time one is re-posted to the main dispatcher and handed to a handler function that receives this
 * activity. Key-up and touch events pass through a chain of state checks that can swallow them
 * before panelKeyViewModel sees them, and onDestroy undoes the registrations made in onCreate.
 */
package com.galbero.bluedamsel

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Trace
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.cil.LanStatusEnum
import com.galbero.bluedamsel.cil.Messager
import com.galbero.bluedamsel.data.AutoIpStatus
import com.galbero.bluedamsel.data.ConfigReset
import com.galbero.bluedamsel.data.DhcpStatus
import com.galbero.bluedamsel.data.DnsAddr
import com.galbero.bluedamsel.data.Func2ConfigData
import com.galbero.bluedamsel.data.FuncConfigData
import com.galbero.bluedamsel.data.GatewayAddr
import com.galbero.bluedamsel.data.GraphDisplayDataSource
import com.galbero.bluedamsel.data.HostName
import com.galbero.bluedamsel.data.IpAddr
import com.galbero.bluedamsel.data.LanInfoApply
import com.galbero.bluedamsel.data.LanguageSet
import com.galbero.bluedamsel.data.LocalStateData
import com.galbero.bluedamsel.data.LxiReset
import com.galbero.bluedamsel.data.MaskAddr
import com.galbero.bluedamsel.data.MdnsStatus
import com.galbero.bluedamsel.data.MeasureData
import com.galbero.bluedamsel.data.MeasureData2
import com.galbero.bluedamsel.data.MeasureDataSource
import com.galbero.bluedamsel.data.MenuDataSource
import com.galbero.bluedamsel.data.OrderSet
import com.galbero.bluedamsel.data.PinyinDataSource
import com.galbero.bluedamsel.data.SensorInitData
import com.galbero.bluedamsel.data.ServiceName
import com.galbero.bluedamsel.data.StaticIpStatus
import com.galbero.bluedamsel.data.SysTimeInfo
import com.galbero.bluedamsel.data.TriggerConfigData
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.data.math.MathConfigData
import com.galbero.bluedamsel.dialog.PopupViewViewModel
import com.galbero.bluedamsel.dialog.graphDisplay.GraphDisplayViewModel
import com.galbero.bluedamsel.dialog.keyboard.KeyboardViewModel
import com.galbero.bluedamsel.dialog.save.SaveViewModel
import com.galbero.bluedamsel.dialog.trigger.TriggerViewModel
import com.galbero.bluedamsel.dialog.utility.UtilityViewModel
import com.galbero.bluedamsel.main.menu.MenuViewModel
import com.galbero.bluedamsel.main.menu.measure.MeasureViewModel
import com.galbero.bluedamsel.main.theme.BlueDamselTheme
import com.galbero.bluedamsel.util.EthernetUtil
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.MappingHelper
import com.galbero.bluedamsel.util.SystemUtil
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.keyboard.KeyboardManage
import com.galbero.protodata.ProtoData
import com.galbero.util.DiskUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {


    /**
     * Injected fields are filled inside super.onCreate by the Hilt base class. pinyinDataSource is
     * therefore usable from that point on, and the network callback only touches utilityDataSource
     * after it has been registered later in onCreate.
     */
    @Inject
    lateinit var pinyinDataSource: PinyinDataSource

    @Inject
    lateinit var graphDisplayDataSource: GraphDisplayDataSource

    @Inject
    lateinit var utilityDataSource: UtilityDataSource

    @Inject
    lateinit var menuDataSource: MenuDataSource

    @Inject
    lateinit var measureDataSource: MeasureDataSource

    /**
     * Assigned in onCreate and used again in onDestroy to unregister the same networkCallback
     * instance.
     */
    private lateinit var connectivityManager: ConnectivityManager
    /**
     * These view models are activity-scoped and created lazily on first access. Being internal
     * lets the handler functions that are passed this@MainActivity, such as applyMeasureData,
     * reach them.
     */
    internal val panelKeyViewModel by viewModels<PanelKeyViewModel>()
    internal val triggerViewModel by viewModels<TriggerViewModel>()
    internal val saveViewModel by viewModels<SaveViewModel>()
    internal val measureViewModel by viewModels<MeasureViewModel>()
    internal val keyboardViewModel: KeyboardViewModel by viewModels()
    internal val menuViewModel by viewModels<MenuViewModel>()
    internal val graphDisplayViewModel: GraphDisplayViewModel by viewModels()
    internal val utilityViewModel by viewModels<UtilityViewModel>()
    internal val popupViewViewModel by viewModels<PopupViewViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace section covers only super.onCreate, the window lock and the message callback
        // registration. The pinyin init, network setup and composition that follow fall outside
        // it.
        Trace.beginSection("BlueDamsel MainActivity Create")
        super.onCreate(savedInstanceState)
        SystemUtil.lock(window, true)
        // dispatchNotifyMessage and networkCallback are property initializers, so they already
        // exist here even though they are declared below onCreate.
        MessageManager.addMessageCallbackList(dispatchNotifyMessage)
        Trace.endSection()
        pinyinDataSource.init(applicationContext)
        Messager.getSingleton().connect()
        connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val request: NetworkRequest =
            NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET).build()
        // The request is limited to the Ethernet transport, so only a connect or loss of the wired
        // network toggles the LAN status.
        connectivityManager.registerNetworkCallback(request, networkCallback)
        setContent {
            // The splash is shown while either flag is true. Both !! operators assume the LiveData
            // values are non-null; cacheViewFlag starts as true, so the first frame is always the
            // splash.
            val cacheViewFlag by cacheViewFlag.observeAsState()
            val splashFlag by panelKeyViewModel.splashFlag.observeAsState()
            BlueDamselTheme {
                Crossfade(
                    targetState = cacheViewFlag!! || splashFlag!!,
                    label = "splashAnimatedVisibility"
                ) {
                    if (it) {
                        SplashScreen()
                    } else {
                        BlueDamselApp(this@MainActivity)
                    }
                }
            }
        }
        // Reads the addresses once at startup; networkCallback repeats this on every Ethernet
        // connect or loss.
        getSystemIOInfo()
        API.storageLastConfigLoad()

        // lifecycleScope cancels this loop if the activity is destroyed first, leaving both flags
        // as they were. For i from 0 to 11, even i sets true and odd i sets false, so the last
        // write in the loop is false at i = 11. That gives a wait of at least 12 × 10 = 120 ms
        // before the splash flag is cleared.
        lifecycleScope.launch {
            val startTime = System.currentTimeMillis()
            Log.d("MainActivity", "start cache views...")
            for (i in 0 until 12) {
                // Alternate the flag so both screens get composed and cached
                cacheViewFlag.value = i % 2 == 0
                delay(10)
            }

            // Clearing both flags turns the Crossfade target false, and only then does the content
            // switch from SplashScreen to BlueDamselApp.
            cacheViewFlag.value = false
            panelKeyViewModel.splashFlag.value = false
            val spendTime = System.currentTimeMillis() - startTime
            Log.d("MainActivity", "end cache views..., spendTime: $spendTime")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes exactly the objects registered in onCreate, so later network and message events
        // no longer reach this destroyed activity.
        connectivityManager.unregisterNetworkCallback(networkCallback)
        MessageManager.removeMessageCallbackList(dispatchNotifyMessage)
        EventBus.getDefault().unregister(this)
    }

    /**
     * ConnectivityManager invokes these callbacks on its own thread rather than the main thread,
     * hence the runOnUiThread before utilityDataSource is updated and getSystemIOInfo is started.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // 网络已连接
            runOnUiThread {
                utilityDataSource.toggleLanStatus(LanStatusEnum.LAN_CONNECTED.value1)
                // Re-reads mask, gateway, IP and DNS because they follow the state of the wired
                // link. Both connect and loss trigger the refresh.
                getSystemIOInfo()
            }
        }

        override fun onLost(network: Network) {
            // 网络已断开
            runOnUiThread {
                utilityDataSource.toggleLanStatus(LanStatusEnum.LAN_DISCONNECTED.value1)
                getSystemIOInfo()
            }
        }
    }

    /**
     * Init and showing the keyboard window run on Dispatchers.IO. The pinyin listener may fire off
     * the main thread, so it posts to the UI thread, because LiveData.value may only be set on the
     * main thread.
     */
    internal fun initKeyboardManager() {
        val keyboardManage = com.galbero.keyboard.KeyboardManage.getInstance()
        lifecycleScope.launch(Dispatchers.IO) {
            keyboardManage.init(this@MainActivity)
            keyboardManage.showKeyboardWindow(true)
            keyboardManage.setOnShowPinyinLetterListener {
                runOnUiThread {
                    menuViewModel.dataSource.shiftButtonState.value = it
                }
            }
        }
    }

    /**
     * The four values are read on Dispatchers.IO and then passed to API.updateSystemIOInfo on
     * Dispatchers.Main. Each call makes its own scope, so overlapping calls (startup plus a quick
     * connect/loss pair) each push a result, and the last one to reach the main thread is what
     * remains.
     */
    internal fun getSystemIOInfo() {
        CoroutineScope(Dispatchers.IO).launch {
            val mEthernetUtil = EthernetUtil.NetworkInfoFetcher(this@MainActivity)
            val mask = mEthernetUtil.getSubnetMask()
            val defaultGateway = mEthernetUtil.getDefaultGatewayFirstStr()
            val ipAddress = mEthernetUtil.getIPV4AddressFirstStr()
            val dns = mEthernetUtil.getDNSStr()
            Timber.d("getSystemIOInfo    mask=$mask  defaultGateway=$defaultGateway  ipAddress=$ipAddress   dns=$dns")
            CoroutineScope(Dispatchers.Main).launch {
                Timber.d("getSystemIOInfo==    mask= $mask  defaultGateway= $defaultGateway  ipAddress= $ipAddress   dns= $dns")
                API.updateSystemIOInfo(ipAddress, mask, defaultGateway, dns)
            }
        }

    }

    @Composable
    internal fun SplashScreen() {
        ConstraintLayout(
            // Consume clicks while the splash screen is shown
            modifier = with(SystemUtil) {
                Modifier
                    .background(Color.Black)
                    .noRippleClickable {}
            }
        ) {
            Image(
                modifier = Modifier.wrapContentSize(),
                painter = painterResource(id = getLogoRId()),
                contentDescription = "Vendor Logo",
                contentScale = ContentScale.Fit
            )
        }
    }

    /**
     * Starts as true so the first composition shows the splash; the startup loop in onCreate
     * alternates it and then clears it.
     */
    internal var cacheViewFlag = MutableLiveData(true)

    /**
     * With no removable disk, nothing changes and the USB status and fileDirArray keep their
     * earlier values. With one, the clear-then-add keeps the list at exactly two entries however
     * often this runs: the save file path first, then disDir.
     */
    internal fun queryExternalStorage() {
        if (DiskUtil.hasRemovableDisk()) {
            LogUtils.d("queryExternalStorage find USB devices")
            utilityViewModel.utilityDataSource.toggleUsbStatus(true)
            utilityViewModel.fileDirArray.clear()
            utilityViewModel.fileDirArray.add(Mapping(saveViewModel.filePath.value.toString(), 2))
            utilityViewModel.fileDirArray.add(Mapping(saveViewModel.disDir, 1))
        } else {
            LogUtils.d("queryExternalStorage not find USB devices")
        }
    }

    /**
     * Each callback below except onSysTimeInfoCallBack hops to Dispatchers.Main in a fresh scope,
     * because the handlers write view-model and LiveData state. The payload is forwarded
     * unchanged, or reduced to a single field where only one is needed.
     */
    private val dispatchNotifyMessage =
        object : MessageManager.DispatchNotifyMessage {
            override fun onMeasureDataCallBack(measureData: MeasureData) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyMeasureData(this@MainActivity, measureData)
                }
            }

            override fun onProtoSystemInfoCallBack(protoSystemInfo: ProtoData.ProtoSystemInfo) {
                CoroutineScope(Dispatchers.Main).launch {
                    ProtoSystemInfoCallBack(this@MainActivity, protoSystemInfo).run()
                }
            }

            override fun onFuncConfigDataCallBack(funcConfigData: FuncConfigData) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyFuncConfigData(funcConfigData)
                }
            }

            override fun onMeasureData2CallBack(measureData2: MeasureData2) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyMeasureData2(this@MainActivity, measureData2)
                }
            }

            override fun onFunc2ConfigDataCallBack(func2ConfigData: Func2ConfigData) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyFunc2ConfigData(func2ConfigData)
                }
            }

            override fun onMathConfigDataCallBack(mathConfigData: MathConfigData) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyMathConfigData(this@MainActivity, mathConfigData)
                }
            }

            override fun onProtoUtilityIOInfoCallBack(protoUtilityIOInfo: ProtoData.ProtoUtilityIOInfo) {
                CoroutineScope(Dispatchers.Main).launch {
                    ProtoUtilityIOInfoCallBack(this@MainActivity, protoUtilityIOInfo).run()
                }
            }

            override fun onProtoImageInfoCallBack(protoImageInfo: ProtoData.ProtoImageInfo) {
                CoroutineScope(Dispatchers.Main).launch {
                    ProtoImageInfoCallBack(protoImageInfo, this@MainActivity).run()
                }
            }

            override fun onProtoProductInfoCallBack(protoProductInfo: ProtoData.ProtoProductInfo) {
                CoroutineScope(Dispatchers.Main).launch {
                    ProtoProductInfoCallBack(this@MainActivity, protoProductInfo).run()
                }
            }

            // Only logs; the system time is not applied to any state here.
            override fun onSysTimeInfoCallBack(sysTimeInfo: SysTimeInfo) {
                Timber.d("onSysTimeInfoCallBack it=" + sysTimeInfo.strSysTimeInfo)
            }

            override fun onLocalStateDataCallBack(localStateData: LocalStateData) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyLocalStateData(localStateData)
                }
            }

            override fun onTriggerConfigDataCallBack(triggerConfigData: TriggerConfigData) {
                // Logged before the hop, so the log line reflects arrival on the calling thread
                // rather than when the handler runs.
                Timber.d("triggerConfig :  $triggerConfigData")
                CoroutineScope(Dispatchers.Main).launch {
                    // The trailing () calls the object's invoke operator right after constructing
                    // it, so the handler runs as part of the same main-thread task.
                    MainActivityDispatchNotifyMessageTriggerConfigDataCallBack(this@MainActivity, triggerConfigData)()
                }
            }

            override fun onSensorInitDataCallBack(data: SensorInitData) {
                CoroutineScope(Dispatchers.Main).launch {
                    MainActivityDispatchNotifyMessageSensorInitDataCallBack(data, this@MainActivity)()
                }
            }

            override fun onOrderSetCallBack(orderSet: OrderSet) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyOrderSet(orderSet, this@MainActivity)
                }
            }

            // DHCP, AutoIP and DNS updates go straight to utilityViewModel with just the on flag
            // or address string extracted.
            override fun onDhcpStatusCallBack(dhcpStatus: DhcpStatus) {
                CoroutineScope(Dispatchers.Main).launch {
                    utilityViewModel.scpiDynamicIPState(dhcpStatus.bOn)
                }
            }

            override fun onAutoIpStatusCallBack(autoIpStatus: AutoIpStatus) {
                CoroutineScope(Dispatchers.Main).launch {
                    utilityViewModel.scpiAutoIPState(autoIpStatus.bOn)
                }
            }

            override fun onStaticIpStatusCallBack(staticIpStatus: StaticIpStatus) {
                CoroutineScope(Dispatchers.Main).launch {
                    MainActivityDispatchNotifyMessageStaticIpStatusCallBack(staticIpStatus, this@MainActivity)()
                }
            }

            override fun onIpAddressCallBack(ipAddress: IpAddr) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyIpAddress(ipAddress)
                }
            }

            override fun onGatewayAddressCallBack(gatewayAddress: GatewayAddr) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyGatewayAddress(gatewayAddress)
                }
            }

            override fun onMaskAddressCallBack(maskAddress: MaskAddr) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyMaskAddress(maskAddress)
                }
            }

            override fun onDnsAddressCallBack(dnsAddress: DnsAddr) {
                CoroutineScope(Dispatchers.Main).launch {
                    utilityViewModel.toggleDNS(dnsAddress.strDnsAddr)
                }
            }

            // The LanInfoApply payload is not read; applyLanInfo takes no arguments. LxiReset and
            // ConfigReset below likewise ignore their payloads.
            override fun onLanInfoApplyCallBack(lanInfoApply: LanInfoApply) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyLanInfo()
                }
            }

            override fun onLxiResetCallBack(lxiReset: LxiReset) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyLxiReset()
                }
            }

            override fun onMdnsStatusCallBack(mdnsStatus: MdnsStatus) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyMdnsStatus(mdnsStatus, this@MainActivity)
                }
            }

            override fun onHostNameCallBack(hostName: HostName) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyHostName(hostName)
                }
            }

            override fun onServiceNameCallBack(serviceName: com.galbero.bluedamsel.data.ServiceName) {
                CoroutineScope(Dispatchers.Main).launch {
                    MainActivityDispatchNotifyMessageServiceNameCallBack(serviceName, this@MainActivity)()
                }
            }

            override fun onProtoDataInfoCallBack(protoDataInfo: ProtoData.ProtoDataInfo) {
                CoroutineScope(Dispatchers.Main).launch {
                    ProtoDataInfoCallBack(protoDataInfo, this@MainActivity).run()
                }
            }

            override fun onLanguageSetCallBack(languageSet: LanguageSet) {
                CoroutineScope(Dispatchers.Main).launch {
                    applyLanguageSet(languageSet)
                }
            }

            override fun onProtoFileOperationInfoCallBack(protoFileOperationInfo: ProtoData.ProtoFileOperationInfo) {
                CoroutineScope(Dispatchers.Main).launch {
                    ProtoFileOperationInfoCallBack(protoFileOperationInfo, this@MainActivity).run()
                }
            }

            override fun onConfigReset(data: ConfigReset) {
                CoroutineScope(Dispatchers.Main).launch {
                    handleConfigReset(this@MainActivity)
                }
            }

        }

    /**
     * The checks run in order: upgrade lock, file operation, system update and splash each swallow
     * the release silently. Next, the touch/panel lock swallows it with a toast, then focus mode
     * and the back key are handled. Only a key that passes all of these reaches onPanelKeyUp.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val key = KeyboardManage.getPanelKey(keyCode)
        Timber.d("onKeyUp", "keyCode: $key")
        if (saveViewModel.isForbiddenByUpgrade.value == true) {
            return true
        }
        if (popupViewViewModel.dataSource.fileOperateState.value == true) {
            return true
        }
        if (popupViewViewModel.dataSource.sysTemUpdateState.value == true) {
            return true
        }
        if (panelKeyViewModel.splashFlag.value == true) {
            return true
        }

        // While the touch/panel state is false, key 20 is the only key that gets past this point.
        // Every other release shows the toast and is consumed; a null state lets keys through.
        if (key != 20 && panelKeyViewModel.touchScreenAndPanelKeyState.value == false) {
            ToastUtil.showShort(R.string.inf_local_rmt_touch_screen_disabled)
            return true
        }
        // Without an open popup, panel key 11 toggles focus mode
        if (key == 11 && !panelKeyViewModel.popupViewDataSource.hasShowPopupView()) {
            // The != true comparison treats null as false, so the first press from an unset state
            // turns focus mode on, and each later press flips it.
            panelKeyViewModel.isFocusMode.value = panelKeyViewModel.isFocusMode.value != true
            return true
        }
        // The system back key is rerouted to the panel key 11 handler. It reaches this point only
        // when the focus-mode check above did not consume it, that is, when a popup is open or the
        // mapped key is not 11.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            panelKeyViewModel.onPanelKeyUp(11)
            return true
        }
        // Ordinary keys are handled by the view model and then still passed to super, whose return
        // value becomes the result.
        panelKeyViewModel.onPanelKeyUp(key)

        return super.onKeyUp(keyCode, event)
    }

    /**
     * No gating here: down events reach onPanelKeyDown even during the splash, an upgrade or the
     * touch/panel lock, because only up events are filtered in onKeyUp.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val key = KeyboardManage.getPanelKey(keyCode)
        Timber.d("onKeyDown", "keyCode: $key")
        panelKeyViewModel.onPanelKeyDown(key)
        return super.onKeyDown(keyCode, event)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Timber.d("onConfigurationChanged   重新加载下拉资源列表")
        // Runs only for configuration changes the activity handles itself instead of being
        // recreated. The mappings are reloaded before super so that later code sees the resources
        // for the new configuration.
        MappingHelper.reload(this)
        super.onConfigurationChanged(newConfig)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only an explicit false blocks touches; a null state lets them through. While blocked,
        // every event of the gesture is consumed, and the toast fires once per lift instead of on
        // every move.
        if (panelKeyViewModel.touchScreenAndPanelKeyState.value == false) {
            // 处理触屏事件被禁用的情况
            if (ev?.action == MotionEvent.ACTION_UP) {
                // 当触摸事件从按下到抬起时触发Toast短暂显示
                ToastUtil.showShort(R.string.inf_local_rmt_touch_screen_disabled)
            }
            return true // 表示事件已处理，不再向下传递
        }
        // 调用父类方法继续事件分发
        return super.dispatchTouchEvent(ev)
    }
}

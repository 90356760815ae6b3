/*
 * Holds one shared set of LiveData values for the instrument's utility screens: LAN status and
 * addressing, USB, mDNS, language, display options and product information. Many fields are seeded
 * at construction from API getters, using a fixed default when a getter returns null. The init
 * block then fills the product fields and re-reads the three IP-mode flags. The toggle methods
 * update a LiveData value and, for the address fields, also send it to the device through API.
 * lxiIdentification reads the current values and hands them to NetworkUtil.identification.
 */
package com.galbero.bluedamsel.data

import androidx.compose.ui.graphics.Color
import androidx.lifecycle.MutableLiveData

import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.cil.LanStatusEnum
import com.galbero.bluedamsel.cil.getLanStatusEnumFromValue1
import com.galbero.bluedamsel.cil.SystemLanguage
import com.galbero.bluedamsel.cil.VisaType
import com.galbero.bluedamsel.util.NetworkUtil
import com.galbero.bluedamsel.util.SystemUtil

import java.util.ArrayList
import java.util.Calendar

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class UtilityDataSource @Inject constructor() {
    /**
     * Because the class is a singleton, every observer of these LiveData fields sees the same
     * values.
     */
    val selectedItem = MutableLiveData(0)
    val localState = MutableLiveData(true)

    val lanStatus = MutableLiveData(LanStatusEnum.LAN_DISCONNECTED.value1)
    val lanStatusText = MutableLiveData(LanStatusEnum.LAN_DISCONNECTED.value2)
    val lanStatusTextColor = MutableLiveData(Color.Red)
    /**
     * The API getters on these lines run once, while the singleton is being built, and a null
     * result becomes the default after the elvis operator.
     */
    val macAddress = MutableLiveData(API.systemLanMacGet() ?: "")
    val visaAddress = MutableLiveData(API.systemLanVisaAddressGet(VisaType.VISA_TYPE_SOCKET.value1) ?: "")
    val dynamicIPState = MutableLiveData(API.systemLanDhcpGet() ?: true)
    val autoIPState = MutableLiveData(API.systemLanAutoIpGet() ?: true)
    val staticIPState = MutableLiveData(API.systemLanStaticIpGet() ?: false)
    val ipAddress = MutableLiveData("")
    val mask = MutableLiveData("")
    val defaultGateway = MutableLiveData("")
    val dns = MutableLiveData("")
    val usbState = MutableLiveData(API.systemUsbtmcSwitchGet() ?: false)
    val mDNSState = MutableLiveData(API.systemLanMdnsGet() ?: false)
    val hostName = MutableLiveData(API.systemLanHostnameGet() ?: "")
    val serviceName = MutableLiveData(API.systemLanServiceNameGet() ?: "")

    var language = MutableLiveData(SystemLanguage.LANGUAGE_CHINESE.value1)

    val loadLastSettingState = MutableLiveData(false)
    val powerState = MutableLiveData(false)

    var decimal = MutableLiveData(1)
    var separate = MutableLiveData(0)

    val buzzerState = MutableLiveData(false)
    /**
     * This reads localState, which is declared above and so is already true, so the lock state
     * also starts as true.
     */
    val screenTouchLockState = MutableLiveData(localState.value)
    val intensityProgress = MutableLiveData(50)
    val displayTimeState = MutableLiveData(false)
    val currentDate = MutableLiveData(Calendar.getInstance())
    val currentTime = MutableLiveData(Calendar.getInstance())
    val usbStatus = MutableLiveData(false)
    val orderType  = MutableLiveData(0)
    val model = MutableLiveData("")
    val serialize = MutableLiveData("")
    val softwareVersion  = MutableLiveData("")
    val systemVersion  = MutableLiveData("")
    val buildDate = MutableLiveData("")
    val calTime = MutableLiveData("")
    val mhwVer = MutableLiveData("")


    /**
     * This has no initial value, so its value stays null until something sets it.
     */
    val touchScreenBoxAreas = MutableLiveData<ArrayList<Boolean>>()

    /**
     * Each current value is copied into a local with the same name, and a null value becomes an
     * empty string or false. The hostname is passed on but not logged, and dns and staticIPState
     * are not passed at all.
     */
    fun lxiIdentification() {
        val mode = model.value ?: ""
        val serialize = serialize.value ?: ""
        val versionName = softwareVersion.value ?: ""
        val ipAddress = ipAddress.value ?: ""
        val mask = mask.value ?: ""
        val macAddress = macAddress.value ?: ""
        val defaultGateway = defaultGateway.value ?: ""
        val dynamicIPState = dynamicIPState.value ?: false
        val autoIPState = autoIPState.value ?: false
        val hostName = hostName.value ?: ""

        Timber.d("lxiIdentification  mode=$mode serialize=$serialize versionName=$versionName ipAddress=$ipAddress mask=$mask macAddress=$macAddress defaultGateway=$defaultGateway dynamicIPState=$dynamicIPState autoIPState=$autoIPState" )
        NetworkUtil.identification("/mnt/tmp/identification", mode, serialize, versionName, ipAddress, mask, macAddress, defaultGateway, dynamicIPState, autoIPState, hostName)
    }


    /**
     * Kotlin runs property initializers and init blocks in source order, so every field above is
     * already set when this runs.
     */
    init {

        //主动获取产品信息
        val productInfo = API.productInfoGet()

        Timber.d("utilityDataSource init  主动获取产品信息, $productInfo")
        model.value = productInfo.mModel
        SystemUtil.setDeviceModel(productInfo.mModel)
        serialize.value = productInfo.mSerialNum
        systemVersion.value = productInfo.mSysVer
        softwareVersion.value = productInfo.mSwVer
        buildDate.value = productInfo.mBuildDate
        calTime.value = productInfo.mCalTime
        mhwVer.value = productInfo.mhwVer


        Timber.d("utility init, 动态IP=${API.systemLanDhcpGet() ?: false}  自动IP=${API.systemLanAutoIpGet() ?: false}  静态IP=${API.systemLanStaticIpGet() ?: false}")
        this.dynamicIPState.value = API.systemLanDhcpGet() ?: false
        this.autoIPState.value = API.systemLanAutoIpGet() ?: false
        this.staticIPState.value = API.systemLanStaticIpGet() ?: false
    }


    fun toggleUsbStatus(value: Boolean) {
        Timber.d("toggleUsbStatus  value=$value")
        usbStatus.value = value
    }


    /**
     * The raw code is always stored. Text and colour change only when the code maps to a known
     * enum, so an unknown code leaves the previous text and colour in place.
     */
    fun toggleLanStatus(lanStatus: Int) {
        Timber.d("toggleLanStatus  lanStatus:$lanStatus")
        this.lanStatus.value = lanStatus
        val lanStatusEnum = getLanStatusEnumFromValue1(lanStatus)
        if (lanStatusEnum != null) {
            this.lanStatusText.value = lanStatusEnum.value2
            // Only LAN_CONNECTED gives green, and every other status is red.
            this.lanStatusTextColor.value = when (lanStatusEnum.value1) {
                LanStatusEnum.LAN_CONNECTED.value1 -> Color.Green
                LanStatusEnum.LAN_DISCONNECTED.value1 -> Color.Red
                LanStatusEnum.LAN_IP_CONFLICT.value1 -> Color.Red
                LanStatusEnum.LAN_INVALID_IP.value1 -> Color.Red
                else -> Color.Red
            }
        }
    }

    fun toggleIpAddress(value:String) {
        Timber.d("toggleIpAddress  value:$value")
        // An empty string is ignored, so neither the LiveData nor the device changes. The three
        // setters below follow the same rule.
        if (value.isNotEmpty()) {
            this.ipAddress.value = value
            API.systemLanIpSet(value)
        }
    }

    fun toggleMask(value:String) {
        Timber.d("toggleMask  value:$value")
        if (value.isNotEmpty()) {
            this.mask.value = value
            API.systemLanMaskSet(value)
        }
    }

    fun toggleDefaultGateway(value:String) {
        Timber.d("toggleDefaultGateway  value:$value")
        if (value.isNotEmpty()) {
            this.defaultGateway.value = value
            API.systemLanGatewaySet(value)
        }
    }

    fun toggleDNS(value:String) {
        Timber.d("toggleDNS  value:$value")
        if (value.isNotEmpty()) {
            this.dns.value = value
            API.systemLanDnsSet(value)
        }
    }

    /**
     * Turning a switch on (value true) is always allowed. Turning index 2 off needs dynamic or
     * auto on. For any other index, turning it off is allowed when static is on or when dynamic
     * and auto are both on. Otherwise index 0 needs auto and index 1 needs dynamic. For example,
     * with dynamic=true, auto=false and static=false, index 0 gives false and index 1 gives true.
     */
    private fun isCanCancel(index: Int, value: Boolean): Boolean {
        //按键按下，肯定可以
        if (value) return true

        //获取当前值
        val dynamic = dynamicIPState.value
        val auto = autoIPState.value
        val static = staticIPState.value

        //取消按键，也可以
        return when (index) {
            2 -> (dynamic == true || auto == true)
            else -> {
                when {
                    static == true -> true  //静态ip按下
                    dynamic == true && auto == true -> true
                    else -> {
                        if (index == 0) auto ?: false
                        else if (index == 1) dynamic != null && dynamic == true
                        else false
                    }
                }
            }
        }
    }

    /**
     * This is an exact string match, so a null model gives false.
     */
    fun isModel858() = (model.value == "DM858")
}

/*
 * Starts the app process and turns device reports into typed objects for MessageManager. The
 * reports arrive as ProtoData.DataPack events on the default EventBus. onCreate publishes the
 * instance in mApp and then registers it with EventBus; only after that are packs decoded, and
 * mApp is what lets the static getStringById reach resources without a Context. Each pack's code
 * selects one branch. That branch reads the pack's field map, copies only the keys it knows onto a
 * fresh object and hands it to the matching MessageManager dispatch method. Codes 256, 257 and 258
 * also post the decoded object back on EventBus as its own type.
 */
package com.galbero.bluedamsel

import android.app.Application
import android.os.Trace
import android.util.Log
import com.galbero.bluedamsel.data.AutoIpStatus
import com.galbero.bluedamsel.data.ConfigReset
import com.galbero.bluedamsel.data.DhcpStatus
import com.galbero.bluedamsel.data.DnsAddr
import com.galbero.bluedamsel.data.Func2ConfigData
import com.galbero.bluedamsel.data.FuncConfigData
import com.galbero.bluedamsel.data.GatewayAddr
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
import com.galbero.bluedamsel.data.OrderSet
import com.galbero.bluedamsel.data.SensorInitData
import com.galbero.bluedamsel.data.ServiceName
import com.galbero.bluedamsel.data.StaticIpStatus
import com.galbero.bluedamsel.data.SysTimeInfo
import com.galbero.bluedamsel.data.TriggerConfigData
import com.galbero.bluedamsel.data.math.MathConfigData
import com.galbero.protodata.ProtoData
import dagger.hilt.android.HiltAndroidApp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

@HiltAndroidApp(Application::class)
class App : Hilt_App() {
    override fun onCreate() {
        // The trace section spans the whole startup, including super.onCreate, so it shows up as
        // one labelled block in a system trace. beginSection and endSection must run in pairs on
        // the same thread, which holds because both calls are in this method.
        Trace.beginSection("BlueDamsel Application Create")
        super.onCreate()

        // DebugTree is planted with no condition, so the Timber.e calls in the dispatcher below
        // reach Logcat in every build.
        Timber.plant(Timber.DebugTree())

        // This is set before EventBus registration, so any pack handler can already use
        // getStringById when it runs.
        mApp = this

        // Registration finds dispatcherNotifyMessage through its Subscribe annotation. With
        // BACKGROUND mode, EventBus runs it on the posting thread when that isn't the main thread;
        // otherwise it runs on EventBus's background thread.
        EventBus.getDefault().register(this)

        Trace.endSection()
    }

    // 按消息码分发设备上报的数据，key为各字段的编号
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun dispatcherNotifyMessage(pack: ProtoData.DataPack) {
        val code: Int = pack.code
        // Code 256 carries a full reading. Any key missing from the pack leaves that MeasureData
        // field at whatever its constructor set.
        if (256 == code) {
            val data = MeasureData()
            // Map order doesn't matter because each key writes a different field. Keys not listed
            // fall into the empty else and are dropped.
            for ((key, value) in pack.dataMap) {
                when (key) {
                    1024 -> data.value = value.strVal
                    1025 -> data.unit = value.strVal
                    1026 -> data.range = value.s32Val
                    1027 -> data.rangeVal = value.s32Val

                    1793 -> data.max = value.strVal
                    1794 -> data.min = value.strVal
                    1795 -> data.avg = value.strVal
                    1797 -> data.std = value.strVal
                    // The counter arrives through u32Val and is widened with toLong to fit the
                    // Long field.
                    1798 -> data.count = value.u32Val.toLong()

                    // Key 1030 holds a nested DataBuffer message as raw bytes, decoded here in one
                    // step. If parseFrom throws on a malformed payload, the loop stops and this
                    // pack is never dispatched.
                    1030 -> data.buffer = ProtoData.DataBuffer.parseFrom(value.rawVal)
                    1031 -> data.bufferCount = value.u32Val

                    // Start and current times are copied as raw u64 values; no unit conversion
                    // happens here.
                    1032 -> data.startTime = value.u64Val
                    1033 -> data.currentTime = value.u64Val

                    2050 -> data.dbVal = value.strVal
                    2053 -> data.dbmVal = value.strVal

                    2057 -> data.pfVal = value.u32Val
                    2058 -> data.pfPass = value.u32Val
                    2059 -> data.pfHiFail = value.u32Val
                    2060 -> data.pfLoFail = value.u32Val

                    // state is an int code and holdState a flag; both are passed on as received.
                    1029 -> data.state = value.s32Val
                    1035 -> data.holdState = value.bVal

                    else -> {}
                }
            }
            // MessageManager gets the object first, then the same instance is posted on EventBus.
            // App subscribes only to DataPack, so reposting a MeasureData doesn't loop back into
            // this method.
            MessageManager.dispatchMeasureData(data)
            // TestConnectActivity takes the decoded readings from EventBus.
            EventBus.getDefault().post(data)
        } else if (257 == code) {
            // Code 257 is a reduced reading holding only value, unit and range. It follows the
            // same two-step hand-off as 256.
            val data = MeasureData2()
            for ((key, value) in pack.dataMap) {
                when (key) {
                    1024 -> data.value = value.strVal
                    1025 -> data.unit = value.strVal
                    1026 -> data.range = value.s32Val

                    else -> {}
                }
            }
            MessageManager.dispatchMeasureData2(data)
            EventBus.getDefault().post(data)
        } else if (258 == code) {
            // Code 258 reports function settings. Keys are numbered per field, so 1608 is the
            // range index both here and in 259.
            val data = FuncConfigData()
            for ((key, value) in pack.dataMap) {
                when (key) {
                    1036 -> {
                        data.funcIdx = value.s32Val
                    }
                    1608 -> {
                        data.rangeIdx = value.s32Val
                    }
                    1630 -> {
                        data.rateIdx = value.s32Val
                    }
                    1642 -> {
                        data.dcFilter = value.bVal
                    }
                    1646 -> {
                        data.dcvImpe = value.s32Val
                    }
                    1603 -> {
                        data.contResi = value.s32Val
                    }
                    1647 -> {
                        data.show5 = value.bVal
                    }
                    else -> {}
                }
            }
            MessageManager.dispatchFuncConfigData(data)
            EventBus.getDefault().post(data)
        } else if (259 == code) {
            // From 259 onward, results go only to MessageManager; nothing further is reposted on
            // EventBus.
            val data = Func2ConfigData()
            for ((key, value) in pack.dataMap) {
                when (key) {
                    1602 -> data.funcState = value.bVal
                    1589 -> data.funcIdx = value.s32Val
                    1608 -> data.rangeIdx = value.s32Val

                    else -> {}
                }
            }
            MessageManager.dispatchFunc2ConfigData(data)
        } else if (260 == code) {
            // Code 260 carries math settings as numbers. Code 256, by contrast, reports dB, dBm
            // and pass/fail results as strings and counters.
            val data = MathConfigData()
            for ((key, value) in pack.dataMap) {
                when (key) {
                    // mathSwitch is true only for exactly 1. A pack with 1 turns it on, while 0, 2
                    // or -1 all give false.
                    2063 -> data.mathSwitch = value.s32Val == 1
                    2064 -> data.mathFunc = value.s32Val
                    2048 -> data.db = value.f64Val
                    2051 -> data.dbm = value.f64Val
                    2062 -> data.relState = value.bVal
                    2061 -> data.relOffset = value.f64Val
                    2054 -> data.pfLow = value.f64Val
                    2055 -> data.pfHigh = value.f64Val

                    else -> {}
                }
            }
            MessageManager.dispatchMathConfigData(data)
        } else if (2306 == code) {
            Timber.e("====== ON_SYSTEM_IO_INFO_CHANGED  code=$code")
            // For codes 2306, 2307, 2310, 2311, 2312 and 2327, the payload is the field whose key
            // equals the message code itself. That field holds a serialized message that parseFrom
            // decodes in a single call.
            val d = pack.dataMap[2306]
            val info = ProtoData.ProtoUtilityIOInfo.parseFrom(d?.rawVal)
            MessageManager.dispatchProtoUtilityIOInfo(info)
        } else if (2307 == code) {
            Timber.e("====== ON_SYSTEM_INFO_CHANGED  code=$code")
            val d = pack.dataMap[2307]
            val info = ProtoData.ProtoSystemInfo.parseFrom(d?.rawVal)
            MessageManager.dispatchProtoSystemInfo(info)
        } else if (2311 == code) {
            Timber.e("====== ON_STORAGE_IMAGE_INFO_CHANGED  code=$code")
            val d = pack.dataMap[2311]
            val info = ProtoData.ProtoImageInfo.parseFrom(d?.rawVal)
            MessageManager.dispatchProtoImageInfo(info)
        } else if (2310 == code) {
            Timber.e("====== ON_PRODUCT_INFO_CHANGED  code=$code")
            val d = pack.dataMap[2310]
            val info = ProtoData.ProtoProductInfo.parseFrom(d?.rawVal)
            MessageManager.dispatchProtoProductInfo(info)
        } else if (2308 == code) {
            Timber.e("====== ON_SYSTEM_TIME_CHANGED  code=$code")
            // 2308 carries the system time as one string. Only the entry keyed 2308 is copied;
            // others are ignored.
            val data = SysTimeInfo()
            for ((key, value) in pack.dataMap) {
                when (key) {
                    2308 -> data.strSysTimeInfo = value.strVal
                    else -> {}
                }
            }
            MessageManager.dispatchSysTimeInfo(data)
        } else if (2312 == code) {
            Timber.e("====== ON_STORAGE_DATA_INFO_CHANGED  code=$code")
            val d = pack.dataMap[2312]
            val info = ProtoData.ProtoDataInfo.parseFrom(d?.rawVal)
            MessageManager.dispatchProtoDataInfo(info)
        } else if (2313 == code) {
            val data = LocalStateData()
            for ((key, value) in pack.dataMap) {
                // A when with no else is allowed here because it is used as a statement, so any
                // other key is skipped.
                when (key) { 2313 -> data.local = value.bVal }
            }
            MessageManager.dispatchLocalStateData(data)
        } else if (261 == code) {
            // Code 261 fills trigger settings. autoHold and vmcStat are flags, and the remaining
            // fields are int selections.
            val data = TriggerConfigData()
            for ((key, value) in pack.dataMap) {
                when (key) {
                    4352 -> data.autoHold = value.bVal
                    4353 -> data.holdSens = value.s32Val
                    4354 -> data.autoInte = value.s32Val
                    4355 -> data.extEdge = value.s32Val
                    4356 -> data.singleSample = value.s32Val
                    4358 -> data.trigSrc = value.s32Val

                    4359 -> data.vmcStat = value.bVal
                    4360 -> data.vmcPolar = value.s32Val
                    4361 -> data.vmcPlusWidth = value.s32Val

                    else -> {}
                }
            }
            MessageManager.dispatchTriggerConfigData(data)
        } else if (262 == code) {
            // Code 262 mixes flags, int selections, strings and floats. Each field is read with
            // the accessor matching its type, and every other key is ignored.
            val data = SensorInitData()
            for ((key, value) in pack.dataMap) {
                when (key) {
                    5895 -> data.sensorTempOrCustom = value.bVal
                    5893 -> data.sensorCustomFunc = value.s32Val
                    5906 -> data.sensorCustomUnit = value.strVal
                    5900 -> data.sensorCustomUnitSwitch = value.bVal
                    5901 -> data.sensorDisplayValue = value.bVal
                    5894 -> data.sensorName = value.strVal
                    5892 -> data.sensorTempFunc = value.s32Val
                    5902 -> data.sensorTempType = value.s32Val
                    5905 -> data.sensorTempUnit = value.strVal
                    5891 -> data.sensorType = value.s32Val
                    // codeTerminalUser and rtdR0 are the only values in this method read through
                    // f32Val.
                    5898 -> data.codeTerminalUser = value.f32Val
                    5899 -> data.rtdR0 = value.f32Val

                    else ->{}
                }
            }
            MessageManager.dispatchSensorInitData(data)
        } else if (2314 == code) {
            Timber.e("====== ON_SCPI_CMD_SET_CHANGED  code=$code")
            val data = OrderSet()
            for ((key, value) in pack.dataMap) {
                when (key) { 2314 -> data.orderType = value.s32Val }
            }
            MessageManager.dispatchOrderSet(data)
        } else if (2315 == code) {
            // Branches 2315 to 2321 and 2323 to 2325 share one shape. A single field keyed by the
            // message code goes into a small holder, which is logged through its toString and then
            // dispatched.
            val data = DhcpStatus()
            for ((key, value) in pack.dataMap) {
                when (key) { 2315 -> data.bOn = value.bVal }
            }
            Timber.e("====== ON_LAN_DHCP_STATUS_CHANGED  data=$data")
            MessageManager.dispatchDhcpStatus(data)
        } else if (2316 == code) {
            val data = AutoIpStatus()
            for ((key, value) in pack.dataMap) {
                when (key) { 2316 -> data.bOn = value.bVal }
            }
            Timber.e("====== ON_LAN_AUTO_IP_STATUS_CHANGED  data=$data")
            MessageManager.dispatchAutoIpStatus(data)
        } else if (2317 == code) {
            val data = StaticIpStatus()
            for ((key, value) in pack.dataMap) {
                when (key) { 2317 -> data.bOn = value.bVal }
            }
            Timber.e("====== ON_LAN_STATIC_IP_STATUS_CHANGED  data=$data")
            MessageManager.dispatchStaticIpStatus(data)
        } else if (2318 == code) {
            val data = IpAddr()
            for ((key, value) in pack.dataMap) {
                when (key) { 2318 -> data.strIpAddr = value.strVal }
            }
            Timber.e("====== ON_LAN_IP_ADDR_CHANGED  data=$data")
            MessageManager.dispatchIpAddress(data)
        } else if (2320 == code) {
            val data = GatewayAddr()
            for ((key, value) in pack.dataMap) {
                when (key) { 2320 -> data.strGatewayAddr = value.strVal }
            }
            Timber.e("====== ON_LAN_GATEWAY_ADDR_CHANGED  data=$data")
            MessageManager.dispatchGatewayAddress(data)
        } else if (2319 == code) {
            val data = MaskAddr()
            for ((key, value) in pack.dataMap) {
                when (key) { 2319 -> data.strMaskAddr = value.strVal }
            }
            Timber.e("====== ON_LAN_MASK_ADDR_CHANGED  data=$data")
            MessageManager.dispatchMaskAddress(data)
        } else if (2321 == code) {
            val data = DnsAddr()
            for ((key, value) in pack.dataMap) {
                when (key) { 2321 -> data.strDnsAddr = value.strVal }
            }
            Timber.e("====== ON_LAN_DNS_ADDR_CHANGED  data=$data")
            MessageManager.dispatchDnsAddress(data)
        } else if (2322 == code) {
            Timber.e("====== ON_LAN_INFO_APPLIED  code=$code")
            // 2322 reads nothing from dataMap. The empty LanInfoApply object only signals that the
            // event occurred.
            val data = LanInfoApply()
            MessageManager.dispatchLanInfoApply(data)
        } else if (2326 == code) {
            Timber.e("====== ON_LXI_RESET  code=$code")
            // As with 2322, no fields are read; the empty LxiReset is dispatched as a signal.
            val data = LxiReset()
            MessageManager.dispatchLxiReset(data)
        } else if (2323 == code) {
            val data = MdnsStatus()
            for ((key, value) in pack.dataMap) {
                when (key) { 2323 -> data.bOn = value.bVal }
            }
            Timber.e("====== ON_LAN_MDNS_STATUS_CHANGED  data=$data")
            MessageManager.dispatchMdnsStatus(data)
        } else if (2324 == code) {
            val data = HostName()
            for ((key, value) in pack.dataMap) {
                when (key) { 2324 -> data.strHostName = value.strVal }
            }
            Timber.e("====== ON_LAN_HOST_NAME_CHANGED  data=$data")
            MessageManager.dispatchHostName(data)
        } else if (2325 == code) {
            // The fully qualified name and the imported ServiceName refer to the same class.
            val data = com.galbero.bluedamsel.data.ServiceName()
            for ((key, value) in pack.dataMap) {
                when (key) { 2325 -> data.strServiceName = value.strVal }
            }
            Timber.e("====== ON_LAN_SERVICE_NAME_CHANGED  data=$data")
            MessageManager.dispatchServiceName(data)
        } else if (2309 == code) {
            val data = LanguageSet()
            for ((key, value) in pack.dataMap) {
                // The language arrives as an int and is passed on with no mapping here.
                when (key) { 2309 -> data.language = value.s32Val }
            }
            Timber.e("====== ON_SYSTEM_LANGUAGE_CHANGED  data=$data")
            MessageManager.dispatchLanguageSet(data)
        } else if (2327 == code) {
            val d = pack.dataMap[2327]
            val info = ProtoData.ProtoFileOperationInfo.parseFrom(d?.rawVal)
            MessageManager.dispatchProtoFileOperationInfo(info)
        } else if (2328 == code) {
            // ConfigReset carries a single flag taken from key 2328.
            val data = ConfigReset()
            for ((key, value) in pack.dataMap) {
                when (key) { 2328 -> data.bOn = value.bVal }
            }
            Timber.e("====== ON_CONFIG_RESET  data=$data")
            MessageManager.dispatchConfigReset(data)
        } else {
            // Unhandled codes are only logged, in hex. For example, code 263 logs "not handle
            // code=0x107", and nothing is dispatched.
            Log.i(TAG, "not handle code=0x" + Integer.toHexString(code))
        }
    }

    companion object {
        private const val TAG = "BlueDamselApp"
        /**
         * Holds the App set in onCreate. Because it is lateinit, any read before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mApp: App

        /**
         * 通过string id获取字符串
         * 用于非View层获取string id
         * @return String 通过string id从string.xml资源文件中
         */
        @JvmStatic
        fun getStringById(id: Int): String {
            // Resolves through the application context, so it works from code that holds no
            // Activity or View. It fails if called before onCreate has set mApp.
            return mApp.applicationContext.getString(id)
        }
    }
}

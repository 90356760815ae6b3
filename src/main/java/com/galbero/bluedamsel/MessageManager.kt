/*
 * Fans out device messages (measurements, configuration, network settings and protobuf info
 * records) to every registered listener. The singleton holds a copy-on-write list of
 * DispatchNotifyMessage listeners. Registration skips a listener that is already present. Each
 * dispatch method walks the list in registration order and calls its matching callback
 * synchronously on the calling thread. Calls need no particular order, but a message dispatched
 * while no listener is registered is simply dropped.
 */
package com.galbero.bluedamsel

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
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Being an object, the listener list is one shared instance for the whole process, so every sender
 * and every listener meet here.
 */
object MessageManager {

    /**
     * Listeners in registration order. Copy-on-write copies the array on each add or remove, while
     * iteration reads a fixed snapshot, so dispatch needs no lock. A callback that adds or removes
     * a listener does not disturb the loop in progress: a listener removed mid-dispatch may still
     * get that message, and one added mid-dispatch waits for the next.
     */
    private val messageCallbackList: CopyOnWriteArrayList<DispatchNotifyMessage> =
        CopyOnWriteArrayList()

    /**
     * Registration goes by equals, so passing the same listener twice leaves one entry and it is
     * notified once per message. The list holds a strong reference until removeMessageCallbackList
     * is called with it.
     */
    fun addMessageCallbackList(callBack: DispatchNotifyMessage) {
        if (!messageCallbackList.contains(callBack))
            messageCallbackList.add(callBack)
    }

    /**
     * Removes the entry equal to the argument. Passing a listener that was never registered
     * changes nothing and raises no error.
     */
    fun removeMessageCallbackList(callBack: DispatchNotifyMessage) {
        messageCallbackList.remove(callBack)
    }

    /**
     * Every dispatch method has this shape: listeners run one after another on the caller's
     * thread, and the method returns only after all of them have returned. An exception thrown by
     * one listener leaves forEach, so later listeners miss that message and the caller receives
     * the exception.
     */
    fun dispatchMeasureData(data: MeasureData) {
        messageCallbackList.forEach {
            it.onMeasureDataCallBack(data)
        }
    }

    /**
     * The ProtoData record is passed through unchanged, and the same instance is handed to each
     * listener in turn.
     */
    fun dispatchProtoSystemInfo(data: ProtoData.ProtoSystemInfo) {
        messageCallbackList.forEach {
            it.onProtoSystemInfoCallBack(data)
        }
    }

    fun dispatchMeasureData2(data: MeasureData2) {
        messageCallbackList.forEach {
            it.onMeasureData2CallBack(data)
        }
    }

    fun dispatchFuncConfigData(data: FuncConfigData) {
        messageCallbackList.forEach {
            it.onFuncConfigDataCallBack(data)
        }
    }

    fun dispatchFunc2ConfigData(data: Func2ConfigData) {
        messageCallbackList.forEach {
            it.onFunc2ConfigDataCallBack(data)
        }
    }

    fun dispatchMathConfigData(data: MathConfigData) {
        messageCallbackList.forEach {
            it.onMathConfigDataCallBack(data)
        }
    }

    fun dispatchProtoUtilityIOInfo(data: ProtoData.ProtoUtilityIOInfo) {
        messageCallbackList.forEach {
            it.onProtoUtilityIOInfoCallBack(data)
        }
    }

    fun dispatchProtoImageInfo(data: ProtoData.ProtoImageInfo) {
        messageCallbackList.forEach {
            it.onProtoImageInfoCallBack(data)
        }
    }

    fun dispatchProtoProductInfo(data: ProtoData.ProtoProductInfo) {
        messageCallbackList.forEach {
            it.onProtoProductInfoCallBack(data)
        }
    }

    fun dispatchSysTimeInfo(data: SysTimeInfo) {
        messageCallbackList.forEach {
            it.onSysTimeInfoCallBack(data)
        }
    }

    fun dispatchLocalStateData(data: LocalStateData) {
        messageCallbackList.forEach {
            it.onLocalStateDataCallBack(data)
        }
    }

    fun dispatchTriggerConfigData(data: TriggerConfigData) {
        messageCallbackList.forEach {
            it.onTriggerConfigDataCallBack(data)
        }
    }

    fun dispatchSensorInitData(data: SensorInitData) {
        messageCallbackList.forEach {
            it.onSensorInitDataCallBack(data)
        }
    }

    fun dispatchOrderSet(data: OrderSet) {
        messageCallbackList.forEach {
            it.onOrderSetCallBack(data)
        }
    }

    /**
     * The network setting messages, from this one through dispatchServiceName, each map to a
     * single callback of the same stem. There is no combined network event, so a listener that
     * needs several of these values must collect them across separate calls.
     */
    fun dispatchDhcpStatus(data: DhcpStatus) {
        messageCallbackList.forEach {
            it.onDhcpStatusCallBack(data)
        }
    }

    fun dispatchAutoIpStatus(data: AutoIpStatus) {
        messageCallbackList.forEach {
            it.onAutoIpStatusCallBack(data)
        }
    }

    fun dispatchStaticIpStatus(data: StaticIpStatus) {
        messageCallbackList.forEach {
            it.onStaticIpStatusCallBack(data)
        }
    }

    fun dispatchIpAddress(data: IpAddr) {
        messageCallbackList.forEach {
            it.onIpAddressCallBack(data)
        }
    }

    fun dispatchGatewayAddress(data: GatewayAddr) {
        messageCallbackList.forEach {
            it.onGatewayAddressCallBack(data)
        }
    }

    fun dispatchMaskAddress(data: MaskAddr) {
        messageCallbackList.forEach {
            it.onMaskAddressCallBack(data)
        }
    }

    fun dispatchDnsAddress(data: DnsAddr) {
        messageCallbackList.forEach {
            it.onDnsAddressCallBack(data)
        }
    }

    fun dispatchLanInfoApply(data: LanInfoApply) {
        messageCallbackList.forEach {
            it.onLanInfoApplyCallBack(data)
        }
    }

    fun dispatchLxiReset(data: LxiReset) {
        messageCallbackList.forEach {
            it.onLxiResetCallBack(data)
        }
    }

    fun dispatchMdnsStatus(data: MdnsStatus) {
        messageCallbackList.forEach {
            it.onMdnsStatusCallBack(data)
        }
    }

    fun dispatchHostName(data: HostName) {
        messageCallbackList.forEach {
            it.onHostNameCallBack(data)
        }
    }

    fun dispatchServiceName(data: ServiceName) {
        messageCallbackList.forEach {
            it.onServiceNameCallBack(data)
        }
    }

    /**
     * Generic protobuf data records take the same path as the typed messages; no filtering or
     * conversion happens here.
     */
    fun dispatchProtoDataInfo(data: ProtoData.ProtoDataInfo) {
        messageCallbackList.forEach {
            it.onProtoDataInfoCallBack(data)
        }
    }

    fun dispatchLanguageSet(data: LanguageSet) {
        messageCallbackList.forEach {
            it.onLanguageSetCallBack(data)
        }
    }

    fun dispatchProtoFileOperationInfo(data: ProtoData.ProtoFileOperationInfo) {
        messageCallbackList.forEach {
            it.onProtoFileOperationInfoCallBack(data)
        }
    }

    /**
     * Unlike its siblings, the target callback lacks the CallBack suffix. Renaming either side
     * must keep the interface method and this call in step.
     */
    fun dispatchConfigReset(data: ConfigReset) {
        messageCallbackList.forEach {
            it.onConfigReset(data)
        }
    }

    /**
     * Listener contract for all dispatch methods. Only the first three callbacks have empty
     * default bodies. Every other callback is abstract, so each implementer, anonymous objects
     * included, must override all of them even when it ignores that message.
     */
    interface DispatchNotifyMessage {
        /**
         * A listener that does not care about measurement data inherits this no-op, so the
         * dispatch for it does nothing for that listener.
         */
        fun onMeasureDataCallBack(measureData: MeasureData) {

        }

        fun onProtoSystemInfoCallBack(protoSystemInfo: ProtoData.ProtoSystemInfo) {

        }

        fun onMeasureData2CallBack(measureData2: MeasureData2) {

        }

        /**
         * From here on there is no default body. A new callback added without a body breaks every
         * existing implementer at compile time, while one given an empty body keeps them building.
         */
        fun onFuncConfigDataCallBack(funcConfigData: FuncConfigData)

        fun onFunc2ConfigDataCallBack(func2ConfigData: Func2ConfigData)

        fun onMathConfigDataCallBack(mathConfigData: MathConfigData)

        fun onProtoUtilityIOInfoCallBack(protoUtilityIOInfo: ProtoData.ProtoUtilityIOInfo)

        fun onProtoImageInfoCallBack(protoImageInfo: ProtoData.ProtoImageInfo)

        fun onProtoProductInfoCallBack(protoProductInfo: ProtoData.ProtoProductInfo)

        fun onSysTimeInfoCallBack(sysTimeInfo: SysTimeInfo)

        fun onLocalStateDataCallBack(localStateData: LocalStateData)

        fun onTriggerConfigDataCallBack(triggerConfigData: TriggerConfigData)

        fun onSensorInitDataCallBack(sensorInitData: SensorInitData)

        fun onOrderSetCallBack(orderSet: OrderSet)

        fun onDhcpStatusCallBack(dhcpStatus: DhcpStatus)

        fun onAutoIpStatusCallBack(autoIpStatus: AutoIpStatus)

        fun onStaticIpStatusCallBack(staticIpStatus: StaticIpStatus)

        fun onIpAddressCallBack(ipAddress: IpAddr)

        fun onGatewayAddressCallBack(gatewayAddress: GatewayAddr)

        fun onMaskAddressCallBack(maskAddress: MaskAddr)

        fun onDnsAddressCallBack(dnsAddress: DnsAddr)

        fun onLanInfoApplyCallBack(lanInfoApply: LanInfoApply)

        fun onLxiResetCallBack(lxiReset: LxiReset)

        fun onMdnsStatusCallBack(mdnsStatus: MdnsStatus)

        fun onHostNameCallBack(hostName: HostName)

        fun onServiceNameCallBack(serviceName: ServiceName)

        fun onProtoDataInfoCallBack(protoDataInfo: ProtoData.ProtoDataInfo)

        fun onLanguageSetCallBack(languageSet: LanguageSet)

        fun onProtoFileOperationInfoCallBack(protoFileOperationInfo: ProtoData.ProtoFileOperationInfo)

        /**
         * This is the last callback; dispatchConfigReset reaches it with the ConfigReset passed to
         * it, unchanged.
         */
        fun onConfigReset(data: ConfigReset)
    }
}

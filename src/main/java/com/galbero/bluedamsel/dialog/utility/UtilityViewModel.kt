/*
 * Backs the utility dialog by exposing UtilityDataSource's stored settings as LiveData and turning
 * user toggles into API calls, Ethernet reconfiguration through EthernetUtil, mDNS registration
 * through DnsSdManager, locale changes and a factory-mode switch. Network edits first change the
 * three IP-mode flags and address fields. toggleApply or toggleReset then dispatch to the dynamic,
 * auto or static routine, which runs on IO, brackets the work with the shared loading popup and
 * ends by re-reading the address and re-registering the mDNS host. Forever-observers are recorded
 * in clearedActions and removed in onCleared. Coroutines are started in fresh CoroutineScopes, so
 * their lifetime does not depend on the ViewModel.
 */
package com.galbero.bluedamsel.dialog.utility

import android.app.Application
import android.content.Context
import android.net.nsd.NsdServiceInfo
import android.text.TextUtils
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.protobuf.InvalidProtocolBufferException
import com.galbero.bluedamsel.R
import com.galbero.bluedamsel.cil.API
import com.galbero.bluedamsel.cil.LanStatusEnum
import com.galbero.bluedamsel.cil.getSystemLanguageFromValue1
import com.galbero.bluedamsel.data.PopupViewDataSource
import com.galbero.bluedamsel.data.UtilityDataSource
import com.galbero.bluedamsel.util.EthernetUtil
import com.galbero.bluedamsel.util.Mapping
import com.galbero.bluedamsel.util.NetworkUtil
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.keyboard.KeyboardManage
import com.galbero.stubs.dnssd.*
import java.net.InetAddress
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Hilt builds this ViewModel with the Application and the shared UtilityDataSource. Most public
 * LiveData here are the data source's own objects, so writes made by this class are seen by every
 * other holder of that source.
 */
@HiltViewModel
class UtilityViewModel @Inject constructor(
    
    context: Application,
    val utilityDataSource: UtilityDataSource,
    val popupViewDataSource: PopupViewDataSource = PopupViewDataSource(),

    ) : AndroidViewModel(context) {
    /**
     * Holds the Application. EthernetUtil.NetworkInfoFetcher is built from it each time an address
     * is read.
     */
    var context = context

    /**
     * The data source's own LiveData, not a copy. clickLeftAboutCount treats index 4 as the item
     * whose clicks it counts.
     */
    val selectedItem = utilityDataSource.selectedItem
    // The left menu of the utility dialog: the same index as selectedItem, as a flow.
    val dialogMenuState = selectedItem.asFlow()

    /**
     * Uses LiveData.setValue, so it must be called on the main thread.
     */
    fun setMenuIndex(index: Int) {
        selectedItem.value = index
    }
    /**
     * Passed straight through from the data source for the UI to observe.
     */
    val localState = utilityDataSource.localState
    /**
     * Obtained once at construction and reused by every setStaticIp, setDynamicIp and setAutoIp
     * call below.
     */
    val ethManager= EthernetUtil.getEthernetManager(context)

    // --------------------------------- mDNS ---------------------------------

    private val serviceInfo = NsdServiceInfo().apply {
        serviceName = "GALBERO BLUEDAMSEL"
        serviceType = "_http._tcp."

        // InetAddress.getLocalHost may do a name lookup, which Android does not allow on the main
        // thread, so it runs on a plain background thread. host stays unset until that thread
        // finishes.
        thread(block = {
            try {
                host = InetAddress.getLocalHost()
            } catch (e: UnknownHostException) {
                
                // A lookup failure is only logged, and host keeps no value.
                Timber.e(e)
            }
        })

        port = 80  //80端口
    }

    /**
     * Undo actions for observers registered with observeForever. They have no lifecycle owner, so
     * nothing else detaches them.
     */
    private val clearedActions = mutableListOf<() -> Unit>()

    /**
     * Registers the observer at once and queues its removal. Call this only from initialisers or
     * code that runs before onCleared, since actions added later are never run.
     */
    private fun <T> observeUntilCleared(source: LiveData<T>, observer: Observer<in T>) {
        source.observeForever(observer)
        clearedActions.add { source.removeObserver(observer) }
    }

    /**
     * Detaches every recorded observer before the base class clears. This stops the data source
     * from holding this ViewModel after it is gone.
     */
    override fun onCleared() {
        clearedActions.forEach { it() }
        clearedActions.clear()
        super.onCleared()
    }

    // Every change of the stored mDNS switch turns the service on or off
    val mDNSState: MutableLiveData<Boolean> = MediatorLiveData<Boolean>().also {
        // The observer is attached to utilityDataSource.mDNSState with observeForever, not as a
        // mediator source. It therefore reacts even while nothing observes mDNSState, until
        // onCleared.
        observeUntilCleared(utilityDataSource.mDNSState, ObserverAdapter(MDNSStateObserver(it, this)))
    }

    /**
     * true leads to turnMDNSOn and false to turnMDNSOff. Both only launch background work, and the
     * method returns the same value it was given.
     */
    internal fun applyMdnsSwitch(value: Boolean): Boolean {
        if (value) {
            turnMDNSOn()
        } else {
            turnMDNSOff()
        }
        return value
    }

    /**
     * Cancels a still-running start job first, so only the most recent start proceeds. If the IP,
     * host name or service name is empty, it returns without launching; a job cancelled just
     * before then stays cancelled and nothing is started.
     */
    private fun turnMDNSOn() {
        if (turnOnDNSJob?.isActive == true) {
            turnOnDNSJob?.cancel()
            Timber.d("utilityModel  turnOnDNSJob is cancel")
        }
        var ip = utilityDataSource.ipAddress.value ?: ""
        var hostName = utilityDataSource.hostName.value ?: ""
        var serviceName = utilityDataSource.serviceName.value ?: ""
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(hostName)
            || TextUtils.isEmpty(serviceName)) {
            return
        }

        // The manager is fetched from the current top activity. A null manager makes each ?. call
        // a no-op. Only the three DnsSd exception types are caught and logged; any other exception
        // ends the coroutine.
        turnOnDNSJob = CoroutineScope(Dispatchers.IO).launch {
            Timber.i("turnOnDNS() called")
            try {
                var dnsSdManager =
                    ActivityUtils.getTopActivity().getSystemService(DnsSdManager.DNS_SD_SERVICE) as DnsSdManager?
                dnsSdManager?.setHostname(ip, hostName, hostName)
                // Order matters: the host name is set and the service flagged as started before
                // addServices registers the service.
                dnsSdManager?.isServiceStarted = true

                // The host gets a trailing dot, e.g. "scope1" becomes "scope1.".
                dnsSdManager?.addServices(serviceName ,ip , (hostName + "."))
            } catch (dto: DnsSdTimeoutException) {
                Timber.i("turnOnDNS: dto: $dto")
            } catch (dne: DnsSdServiceNotEnabledException) {
                Timber.i("turnOnDNS: dne: $dne")
            } catch (dae: DnsSdAlreadyClosedException) {
                Timber.i("turnOnDNS: dae: $dae")
            }
        }
    }

    /**
     * Handle to the latest start coroutine, kept so the next turnMDNSOn can cancel it.
     */
    private var turnOnDNSJob : Job? = null

    /**
     * Handle to the latest stop coroutine. turnMDNSOff cancels only this one, not turnOnDNSJob.
     */
    private var turnOffDNSJob : Job? = null

    /**
     * Needs no address or names. It marks the service as stopped and then closes the manager, in
     * that order, inside an IO coroutine.
     */
    private fun turnMDNSOff() {
        if (turnOffDNSJob?.isActive == true) {
            turnOffDNSJob?.cancel()
            Timber.d("utilityModel  turnOffDNSJob is cancel")
        }
        turnOffDNSJob = CoroutineScope(Dispatchers.IO).launch {
            Timber.i("turnOffDNS() called")
            try {
                var dnsSdManager =
                    (ActivityUtils.getTopActivity().getSystemService(DnsSdManager.DNS_SD_SERVICE) as DnsSdManager?)
                dnsSdManager?.isServiceStarted = false
                dnsSdManager?.close()
            } catch (dto: DnsSdTimeoutException) {
                Timber.i("turnOffDNS: dto: $dto")
            } catch (dne: DnsSdServiceNotEnabledException) {
                Timber.i("turnOffDNS: dne: $dne")
            } catch (dae: DnsSdAlreadyClosedException) {
                Timber.i("turnOffDNS: dae: $dae")
            }
        }
    }

    // A changed host name restarts the mDNS service
    val hostName: LiveData<String> = MediatorLiveData<String>().also {
        // Each host-name change calls hostName(), which re-registers the host with the stored IP
        // through restartDNS. This mediator's own value is never set.
        observeUntilCleared(utilityDataSource.hostName) { _ ->
            hostName()
        }
    }


    val isEnableDNS = MutableLiveData(true)

    /**
     * Shared by every apply path. applyLanInfo, toggleReset and toggleApply overwrite it, so the
     * last caller decides whether showCommonLoading shows the popup.
     */
    private var isShowLoading = true
    /* --------------------------------- Settings --------------------------------- */
    // --------------------------------- Network Setting ---------------------------------

    fun applyLanInfo(showLoading: Boolean = true) {
        isShowLoading = showLoading
        // These values are read on the caller's thread before the coroutine starts. Edits made
        // after the call do not affect this run.
        val newIpAddress = utilityDataSource.ipAddress.value ?: ""
        val newMask = utilityDataSource.mask.value ?: ""
        val newDefaultGateway = utilityDataSource.defaultGateway.value ?: ""
        val newDns = utilityDataSource.dns.value ?: ""
        val newHostName = utilityDataSource.hostName.value

        val dynamicIpState = utilityDataSource.dynamicIPState.value
        if (dynamicIpState == true) {
            dynamicIpSetting()
            return
        }
        val autoIpState = utilityDataSource.autoIPState.value
        if (autoIpState == true) {
            autoIpSetting()
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            showCommonLoading()

            val nowIp = getNowIpAddress()
            Timber.d("nowIpAddress = $nowIp newIpAddress=$newIpAddress")
            // When the new address equals the current one, the conflict check is skipped and
            // LAN_CONNECTED is reported. The static settings are still validated and applied
            // below.
            if (newIpAddress == nowIp) {
                ThreadUtils.runOnUiThread {
                    utilityDataSource.toggleLanStatus(LanStatusEnum.LAN_CONNECTED.value1)
                }
            }else{
                // A conflict reports LAN_IP_CONFLICT, hides the popup and ends the run before
                // anything is applied.
                if ( ! NetworkUtil.checkIpConflict(newIpAddress)) {

                }else{
                    Timber.d("applyLanInfo IP冲突")
                    ThreadUtils.runOnUiThread {
                        utilityDataSource.toggleLanStatus(LanStatusEnum.LAN_IP_CONFLICT.value1)
                    }
                    hideCommonLoading()
                    return@launch
                }
            }

            // The format check comes after the conflict check. An invalid address reports
            // LAN_INVALID_IP and stops the run.
            if ( ! EthernetUtil.isCorrectIp(newIpAddress)) {
                Timber.d("applyLanInfo 无效IP")
                ThreadUtils.runOnUiThread {
                    utilityDataSource.toggleLanStatus(LanStatusEnum.LAN_INVALID_IP.value1)
                }
                hideCommonLoading()
                return@launch
            }
            val result = EthernetUtil.setStaticIp(ethManager
                ,newIpAddress ,newMask ,newDefaultGateway ,newDns)
            Timber.d("applyLanInfo  staticIpSetting  result=$result  staticIPState:${utilityDataSource.staticIPState.value.toString()} ")

            // Only a successful set reports the API result and, after 2 s, re-reads the interface.
            // getIpAddress also re-registers the mDNS host.
            if (result) {
                
                ToastUtil.getErrorMsg(
                    API.systemLanStaticIpSet(
                        utilityDataSource.staticIPState.value ?: false
                    )
                )
                kotlinx.coroutines.delay(2000)
                getIpAddress()
            }
            
            // The popup stays up 3 s more whether or not the set succeeded, so a successful run
            // keeps it up for at least 5 s.
            kotlinx.coroutines.delay(3000)
            hideCommonLoading()
        }
    }

    private var unregisteredCallback: UnregisteredCallback? = null

    interface UnregisteredCallback {
        fun callback()
    }

    /**
     * Reads mask, gateway, IPv4 address and DNS on IO, then stores them on Main because
     * LiveData.setValue needs the main thread. Empty results are stored too.
     */
    private fun getSystemIOInfo() {
        CoroutineScope(Dispatchers.IO).launch {
            // IP地址
            val ipAddressInfoFetcher =
                                EthernetUtil.NetworkInfoFetcher(context)
            val mask = ipAddressInfoFetcher.getSubMaskFirstStr()
            val defaultGateway = ipAddressInfoFetcher.getDefaultGatewayFirstStr()
            val ipAddress = ipAddressInfoFetcher.getIPV4AddressFirstStr()
            val dns = ipAddressInfoFetcher.getDNSStr()
            Timber.d("getSystemIOInfo    mask=$mask  defaultGateway=$defaultGateway  ipAddress=$ipAddress   dns=$dns")
            CoroutineScope(Dispatchers.Main).launch {
                utilityDataSource.ipAddress.value = ipAddress
                utilityDataSource.mask.value = mask
                utilityDataSource.defaultGateway.value = defaultGateway
                utilityDataSource.dns.value = dns
            }
        }
    }

    /**
     * Only non-empty results overwrite the stored IP or gateway. If the interface has no address
     * yet, the fetcher returns "" and the old value is kept.
     */
    private fun getIpAddress() {
        CoroutineScope(Dispatchers.IO).launch {
            // IP地址
            val ipAddressInfoFetcher =
                                EthernetUtil.NetworkInfoFetcher(context)
            val ipAddress = ipAddressInfoFetcher.getIPV4AddressFirstStr()
            val defaultGateway = ipAddressInfoFetcher.getDefaultGatewayFirstStr()
            Timber.d("getIpAddress  ipAddress=$ipAddress ")
            if(ipAddress.length > 0) {
                CoroutineScope(Dispatchers.Main).launch {
                    utilityDataSource.ipAddress.value = ipAddress
                }
            }
            if(defaultGateway.length > 0) {
                CoroutineScope(Dispatchers.Main).launch {
                    utilityDataSource.defaultGateway.value = defaultGateway
                }
            }
            // restartDNS gets the freshly fetched address, not the stored one. It does nothing
            // when that address is empty or mDNS is off.
            val hostName = utilityDataSource.hostName.value ?: ""
            restartDNS(ipAddress,hostName)
        }
    }

    /**
     * Blocking read of the interface's current IPv4 address. Callers invoke it only from IO
     * coroutines.
     */
    private fun getNowIpAddress(): String {
        val ipAddressInfoFetcher =
            EthernetUtil.NetworkInfoFetcher(context)
        return ipAddressInfoFetcher.getIPV4AddressFirstStr()
    }

    /**
     * Same dynamic, auto, static precedence as applyLanInfo. The static branch reads every field
     * inside its coroutine, at run time.
     */
    private fun setIpCheckedFun() {
        val dynamicIpState = utilityDataSource.dynamicIPState.value
        if (dynamicIpState == true) {
            dynamicIpSetting()
            return
        }
        val autoIpState = utilityDataSource.autoIPState.value
        if (autoIpState == true) {
            autoIpSetting()
            return
        }
        staticIpSetting()
    }

    /**
     * Indexes are 0 for dynamic, 1 for auto and 2 for static. Switching a mode on is always
     * allowed. Switching it off is allowed only while another mode stays on: static needs dynamic
     * or auto, dynamic needs static or auto, and auto needs static or dynamic. For example, with
     * only dynamic on, switching dynamic off returns false. Any other index returns false when
     * newState is false.
     */
    private fun isCanCancel(index : Int, newState : Boolean) : Boolean{
        if (newState) {
            return true
        }
        val dynamicIpState = utilityDataSource.dynamicIPState.value
        val autoIpState = utilityDataSource.autoIPState.value
        val staticIpState = utilityDataSource.staticIPState.value
        if (index == 2) {
            if (dynamicIpState == true || autoIpState == true) {
                return true
            }
            return false
        }
        if ( staticIpState == true ) {
            return true
        }
        else if ( dynamicIpState == true && autoIpState == true ) {
            return true
        }
        when(index){
            0 -> {
                if (autoIpState == true) {
                    return true
                }
                return false
            }
            1 -> {
                if (dynamicIpState == true) {
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * A null flag means nothing is loaded yet, so the toggle is ignored. Only the flag and the API
     * setting change; the network is reconfigured later by toggleApply.
     */
    fun toggleDynamicIPState() {
        var dynamicIPState = utilityDataSource.dynamicIPState.value
        if (dynamicIPState == null) {
            return
        }

        val dynamicIPStatue = !dynamicIPState

        if (!isCanCancel(0,dynamicIPStatue)){
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            utilityDataSource.dynamicIPState.value = dynamicIPStatue
            // Unlike most API calls in this class, its result is not passed to
            // ToastUtil.getErrorMsg.
            API.systemLanDhcpSet(dynamicIPStatue)
        }

    }

    /**
     * Same pattern for auto IP: flip, check with index 1, then store and send on Main. The API
     * result is not passed to ToastUtil.getErrorMsg.
     */
    fun toggleAutoIPState() {
        val autoIPState = utilityDataSource.autoIPState.value ?: return

        val autoIPStatue = !autoIPState
        if (!isCanCancel(1,autoIPStatue)){
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            utilityDataSource.autoIPState.value = autoIPStatue
            API.systemLanAutoIpSet(autoIPStatue)
        }

    }

    /**
     * Same pattern for static IP with index 2. Switching it off is refused unless dynamic or auto
     * is on.
     */
    fun toggleStaticIPState() {
        val staticIPState = utilityDataSource.staticIPState.value ?: return
        val staticIPStatue = !staticIPState
        if (!isCanCancel(2,staticIPStatue)){
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            utilityDataSource.staticIPState.value = staticIPStatue
            API.systemLanStaticIpSet(staticIPStatue)
        }
    }

    /**
     * The flag is re-checked inside the coroutine. On success, after 2 s, getIpAddress and
     * getSystemIOInfo each launch their own read. The latter also overwrites mask, gateway and
     * DNS, empty values included.
     */
    private fun dynamicIpSetting() {
        CoroutineScope(Dispatchers.IO).launch {
            val dynamicIPState = utilityDataSource.dynamicIPState.value ?: return@launch

            if (!isCanCancel(0,dynamicIPState)){
                return@launch
            }
            showCommonLoading()
            val result = EthernetUtil.setDynamicIp(ethManager)
            Timber.d("dynamicIpSetting  result=$result  dynamicIPState:$dynamicIPState ")
            if (result) {
                ToastUtil.getErrorMsg(
                    API.systemLanDhcpSet(dynamicIPState)
                )
                kotlinx.coroutines.delay(2000)
                getIpAddress()
                CoroutineScope(Dispatchers.Main).launch {
                    getSystemIOInfo()
                }
            }

            kotlinx.coroutines.delay(3000)
            hideCommonLoading()

        }
    }

    /**
     * The stored DNS value is what gets passed to setAutoIp. An empty result means nothing is
     * stored and the API is not told. restartDNS runs either way and returns early when the
     * address is empty.
     */
    private fun autoIpSetting() {
        CoroutineScope(Dispatchers.IO).launch {
            val autoIPState = utilityDataSource.autoIPState.value ?: return@launch
            if (!isCanCancel(1,autoIPState)){
                return@launch
            }
            showCommonLoading()
            var defaultGateway = utilityDataSource.dns.value ?: ""
            val autoIp = EthernetUtil.setAutoIp(ethManager ,defaultGateway)
            Timber.d("autoIpSetting  autoIp=$autoIp  autoIPState:$autoIPState")
            if (autoIp.length > 0) {
                CoroutineScope(Dispatchers.Main).launch {
                    utilityDataSource.ipAddress.value = autoIp
                }
                ToastUtil.getErrorMsg(
                    API.systemLanAutoIpSet(autoIPState)
                )
            }
            val hostName = utilityDataSource.hostName.value ?: ""
            restartDNS(autoIp,hostName)
            // Unlike the static and dynamic routines, there is no extra 3 s wait before hiding the
            // popup.
            hideCommonLoading()
        }
    }

    /**
     * Same conflict and format checks as the static branch of applyLanInfo. The IP, mask, gateway
     * and DNS are re-read from the data source when setStaticIp is called, not taken from the
     * earlier local copy.
     */
    private fun staticIpSetting() {
        CoroutineScope(Dispatchers.IO).launch {
            val staticIPState = utilityDataSource.staticIPState.value ?: return@launch
            if (!isCanCancel(2,staticIPState)){
                return@launch
            }
            showCommonLoading()

            val newIpAddress = utilityDataSource.ipAddress.value ?: ""
            val nowIp = getNowIpAddress()
            if (newIpAddress == nowIp) {
                ThreadUtils.runOnUiThread {
                    utilityDataSource.toggleLanStatus(LanStatusEnum.LAN_CONNECTED.value1)
                }
            }else{
                if ( NetworkUtil.checkIpConflict(newIpAddress)) {
                    Timber.d("applyLanInfo IP冲突")
                    ThreadUtils.runOnUiThread {
                        utilityDataSource.toggleLanStatus(LanStatusEnum.LAN_IP_CONFLICT.value1)
                    }
                    hideCommonLoading()
                    return@launch
                }
            }

            if ( ! EthernetUtil.isCorrectIp(newIpAddress)) {
                Timber.d("applyLanInfo 无效IP")
                ThreadUtils.runOnUiThread {
                    utilityDataSource.toggleLanStatus(LanStatusEnum.LAN_INVALID_IP.value1)
                }
                hideCommonLoading()
                return@launch
            }



            val result = EthernetUtil.setStaticIp(ethManager
                ,utilityDataSource.ipAddress.value ?: ""
                , utilityDataSource.mask.value ?: ""
                , utilityDataSource.defaultGateway.value ?: ""
                , utilityDataSource.dns.value ?: "")
            Timber.d("staticIpSetting  result=$result  staticIPState:$staticIPState ")

            if (result) {
                
                ToastUtil.getErrorMsg(
                    API.systemLanStaticIpSet(staticIPState)
                )
                kotlinx.coroutines.delay(2000)
                getIpAddress()
            }
            
            kotlinx.coroutines.delay(3000)
            hideCommonLoading()
        }
    }

    /**
     * Honours isShowLoading and posts the change to the UI thread, so it can be called from IO
     * coroutines.
     */
    private fun showCommonLoading(){
        if (isShowLoading) {
            ThreadUtils.runOnUiThread {
                popupViewDataSource.commonLoading.value = true
            }
        }
    }

    /**
     * Always posts false, whatever isShowLoading is, so a run started with showLoading false still
     * hides the popup.
     */
    private fun hideCommonLoading(){
        ThreadUtils.runOnUiThread {
            popupViewDataSource.commonLoading.value = false
        }
    }


    /**
     * Ignored while dynamic or auto IP is on. Otherwise only the stored field changes, posted to
     * the UI thread so any thread may call it, and nothing is applied until toggleApply.
     */
    fun toggleIpAddress(ipAddress: String) {
        var dynamicIPState = utilityDataSource.dynamicIPState.value
        if (dynamicIPState == true) {
            return
        }
        var autoIPState = utilityDataSource.autoIPState.value
        if (autoIPState == true) {
            return
        }
        Timber.d("ipAddress:${ipAddress}")
        ThreadUtils.runOnUiThread {
            utilityDataSource.ipAddress.value = ipAddress
        }
    }

    /**
     * Same rule as toggleIpAddress: ignored while dynamic or auto is on, otherwise only the stored
     * mask changes.
     */
    fun toggleMask(mask: String) {
        var dynamicIPState = utilityDataSource.dynamicIPState.value
        if (dynamicIPState == true) {
            return
        }
        var autoIPState = utilityDataSource.autoIPState.value
        if (autoIPState == true) {
            return
        }
        Timber.d("mask:${mask}")
        ThreadUtils.runOnUiThread {
            utilityDataSource.mask.value = mask
        }
    }

    /**
     * Same rule: the gateway is stored only while neither dynamic nor auto is on.
     */
    fun toggleDefaultGateway(gateway: String) {
        var dynamicIPState = utilityDataSource.dynamicIPState.value
        if (dynamicIPState == true) {
            return
        }
        var autoIPState = utilityDataSource.autoIPState.value
        if (autoIPState == true) {
            return
        }
        Timber.d("gateway:${gateway}")
        ThreadUtils.runOnUiThread {
            utilityDataSource.defaultGateway.value = gateway
        }
    }

    /**
     * Same rule: the DNS value is stored only while neither dynamic nor auto is on.
     */
    fun toggleDNS(dns: String) {
        var dynamicIPState = utilityDataSource.dynamicIPState.value
        if (dynamicIPState == true) {
            return
        }
        var autoIPState = utilityDataSource.autoIPState.value
        if (autoIPState == true) {
            return
        }
        Timber.d("dns:${dns}")
        ThreadUtils.runOnUiThread {
            utilityDataSource.dns.value = dns
        }
    }


    /**
     * The API is told first, then the flipped value is stored whatever the API returned. A null
     * state ignores the call. Uses setValue, so call it on the main thread.
     */
    fun toggleUSBState() {
        var usbState = utilityDataSource.usbState.value ?: return
        Timber.d("usbState:${!usbState}")
        ToastUtil.getErrorMsg(API.systemUsbtmcSwitchSet(!usbState))
        utilityDataSource.usbState.value = !usbState
    }

    fun toggleMDNSState() {
        var mDNSState = utilityDataSource.mDNSState.value ?: return
        Timber.d("mDNSState:${!mDNSState}")
        // Storing the new value below is what the forever-observer behind mDNSState reacts to.
        ToastUtil.getErrorMsg(API.systemLanMdnsSet(!mDNSState))
        utilityDataSource.mDNSState.value = !mDNSState
    }

    /**
     * Dispatchers.Main posts the block, so when called on the main thread the four API calls below
     * run first. The flags are then set to dynamic and auto on with static off, and applyLanInfo
     * runs, which takes the dynamic path.
     */
    fun toggleReset(showLoading: Boolean = true) {
        isShowLoading = showLoading
        //1.IP地址自动（Dynamic IP勾选）
        //2.DNS自动获取（AutoIP勾选）
        //3.按钮执行设置处理，调用API.systemLanApply（）激活
        Timber.d("toggleReset")
        CoroutineScope(Dispatchers.Main).launch {
            utilityDataSource.dynamicIPState.value = true
            utilityDataSource.autoIPState.value = true
            utilityDataSource.staticIPState.value = false
            applyLanInfo(showLoading)
        }

        ToastUtil.getErrorMsg(API.systemLanDhcpSet(true))
        ToastUtil.getErrorMsg(API.systemLanAutoIpSet(true))
        ToastUtil.getErrorMsg(API.systemLanStaticIpSet(false))
        ToastUtil.getErrorMsg(API.systemLanApply())
    }

    /**
     * Missing flags default to static mode: false, false, true. The flags are pushed,
     * setIpCheckedFun starts the background apply, and systemLanApply is sent at once without
     * waiting for it.
     */
    fun toggleApply(showLoading: Boolean = true) {
        isShowLoading = showLoading
        val dynamicIPState = utilityDataSource.dynamicIPState.value ?: false
        val autoIPState = utilityDataSource.autoIPState.value ?: false
        val staticIPState = utilityDataSource.staticIPState.value ?: true
        Timber.d("toggleApply  dynamicIPState=$dynamicIPState  autoIPState=$autoIPState  staticIPState=$staticIPState")
        ToastUtil.getErrorMsg(API.systemLanDhcpSet(dynamicIPState))
        ToastUtil.getErrorMsg(API.systemLanAutoIpSet(autoIPState))
        ToastUtil.getErrorMsg(API.systemLanStaticIpSet(staticIPState))
        setIpCheckedFun()
        ToastUtil.getErrorMsg(API.systemLanApply())
    }

    /* --------------------------------- Assist --------------------------------- */
    // --------------------------------- Display Setting ---------------------------------

    val language = utilityDataSource.language

    /**
     * Each language change re-applies the top activity's current locale, not the new one. The
     * mediator's value is set only once, at construction, to the language code read then.
     */
    val localLanguage: LiveData<String> = MediatorLiveData<String>().also {
        it.addSource(utilityDataSource.language) {
            updateLocale(Locale(getCurrentLocale()))
        }
        updateLocale(Locale(getCurrentLocale()))
        Timber.d("localLanguage=" + getCurrentLocale())
        it.value = getCurrentLocale()
    }

    /**
     * An unknown value sends 0 to the API and falls back to locale "en".
     */
    fun toggleLanguage(value: Int) {
        val systemLanguage = getSystemLanguageFromValue1(value)
        Timber.d("systemLanguage:$systemLanguage" + "  value1=${systemLanguage?.value1}  value2=${systemLanguage?.value2} ")
        
        ToastUtil.getErrorMsg(API.systemLanguageSet(systemLanguage?.value1 ?: 0))

        val value2 = systemLanguage?.value2 ?: "en"
        // The two Chinese tags are mapped to Locale constants because Locale("zh_CN") would treat
        // the whole string as a language. Any other tag is used as a plain language, e.g. "de"
        // becomes Locale("de").
        val locale: Locale = when (value2) {
            "zh_CN" -> {
                Locale.SIMPLIFIED_CHINESE
            }
            "zh_TW" -> {
                Locale.TRADITIONAL_CHINESE
            }
            else -> {
                Locale(value2)
            }
        }
        updateLocale(locale)
        Timber.d("localLanguage=" + getCurrentLocale())
    }

    /**
     * Returns at once. An IO coroutine then changes the locale on the top activity's Resources
     * configuration in place and pushes it back with updateConfiguration.
     */
    fun updateLocale(locale:Locale) {
        Timber.d("updateLocale  locale=$locale")
        CoroutineScope(Dispatchers.IO).launch {
            val resources = ActivityUtils.getTopActivity().resources
            val config = resources.configuration
            config.setLocale(locale)
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }

    /**
     * Returns only the language code of the top activity's primary locale. Both Chinese locales
     * therefore give "zh".
     */
    fun getCurrentLocale(): String {
        val config = ActivityUtils.getTopActivity().resources.configuration
        return config.locale.language
    }

    val loadLastSettingState = utilityDataSource.loadLastSettingState

    /**
     * Only the API is told. Unlike toggleUSBState, the stored value is not flipped here, and a
     * null value ignores the call.
     */
    fun toggleLoadLastSettingState() {
        var loadLastSettingState = utilityDataSource.loadLastSettingState.value ?: return
        Timber.d("loadLastSettingState:${!loadLastSettingState}")
        ToastUtil.getErrorMsg(API.systemLastLoadSet(!loadLastSettingState))
    }

    val powerState = utilityDataSource.powerState

    /**
     * Sends the flipped state to the API and to the keyboard manager. The stored value is not
     * changed here.
     */
    fun togglePowerState() {
        var powerState = utilityDataSource.powerState.value ?: return
        Timber.d("powerState:${!powerState}")
        ToastUtil.getErrorMsg(API.systemPowerStatusSet(!powerState))
        KeyboardManage.getInstance().ApiKeyboard_SetPowerMode(!powerState)
    }

    val decimalState = utilityDataSource.decimal

    /**
     * 0 becomes 1, and any other value, such as 2, becomes 0. The API gets the same number before
     * it is stored.
     */
    fun toggleDecimalState() {
        var decimalState = utilityDataSource.decimal.value ?: return
        if (decimalState == 0) {
            API.formatNumberDot(1)
            utilityDataSource.decimal.value = 1
        }
        else{
            API.formatNumberDot(0)
            utilityDataSource.decimal.value = 0
        }
    }

    val buzzerState: LiveData<Boolean> = utilityDataSource.buzzerState

    /**
     * Sends only the flipped state to the API. refreshBuzzerState is what writes the stored value.
     */
    fun toggleBuzzerState() {
        var buzzerState = utilityDataSource.buzzerState.value ?: return
        Timber.d("buzzerState:${!buzzerState}")
        ToastUtil.getErrorMsg(API.systemBeeperStateSet(!buzzerState))
    }

    val screenTouchLockState = utilityDataSource.screenTouchLockState

    /**
     * Sends only the flipped lock state to the API. The stored value is not changed here.
     */
    fun toggleScreenTouchLockState() {
        var screenTouchLockState = utilityDataSource.screenTouchLockState.value ?: return
        Timber.d("screenTouchLockState:${!screenTouchLockState}")
        ToastUtil.getErrorMsg(API.systemTouchEnableSet(!screenTouchLockState))
    }

    val intensityProgress = utilityDataSource.intensityProgress

    /**
     * The value goes to the API unchanged and is not stored here.
     */
    fun toggleIntensityProgress(changeValue: Int) {
        Timber.d("intensityProgress:${changeValue}")
        
        ToastUtil.getErrorMsg(API.brightnessSet(changeValue))


    }

    val displayTimeState = utilityDataSource.displayTimeState

    /**
     * Sends only the flipped state to the API. The stored value is not changed here.
     */
    fun toggleDisplayTimeState() {
        var displayTimeState = utilityDataSource.displayTimeState.value ?: return
        Timber.d("displayTimeState:${!displayTimeState}")
        ToastUtil.getErrorMsg(API.systemIsDisplayTimeSet(!displayTimeState))
    }

    // --------------------------------- Network Setting ---------------------------------

    fun toggleHostName(hostName: String) {
        // Storing the name first fires the hostName observer above, which calls restartDNS with
        // the stored IP before the API is told.
        utilityDataSource.hostName.value = hostName
        Timber.d("hostName:${hostName}")
        ToastUtil.getErrorMsg(API.systemLanHostnameSet(hostName))
    }

    /**
     * Stored and sent only. The new name is used the next time turnMDNSOn registers the service.
     */
    fun toggleServiceName(serviceName: String) {
        utilityDataSource.serviceName.value = serviceName
        Timber.d("serviceName:${serviceName}")
        ToastUtil.getErrorMsg(API.systemLanServiceNameSet(serviceName))
    }

    // --------------------------------- Date and Time ---------------------------------

    private val isAllSoft: MutableLiveData<Boolean?> = MutableLiveData(null)

    /**
     * Same LiveData as the data source's. dateAndTime below also uses it.
     */
    val currentDate = utilityDataSource.currentDate

    val currentTime = utilityDataSource.currentTime

    /**
     * Both sources must hold values at construction, because the initial value comes from
     * getDateAndTime_2, which dereferences both with !!.
     */
    val dateAndTime: LiveData<Pair<String, String>> = MediatorLiveData<Pair<String, String>>().also {
        it.addSource(utilityDataSource.currentDate, ObserverAdapter(DateAndTimeObserver1(it, this)))
        it.addSource(utilityDataSource.currentTime, ObserverAdapter(DateAndTimeObserver2(it, this)))
        it.value = getDateAndTime_2()
    }

    /**
     * Formats the date part of currentDate and the time part of currentTime separately with the
     * default locale, using the patterns yyyy-MM-dd and HH:mm:ss, and returns them as a (date,
     * time) pair.
     */
    internal fun getDateAndTime_2(): Pair<String, String> {
        var sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = sdf.format(currentDate.value!!.time)
        sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val time = sdf.format(currentTime.value!!.time)
        return Pair(date, time)
    }

    // --------------------------------- About ---------------------------------

    val usbStatus = utilityDataSource.usbStatus

    val model = utilityDataSource.model

    val serialize = utilityDataSource.serialize

    val softwareVersion = utilityDataSource.softwareVersion

    val systemVersion = utilityDataSource.systemVersion

    val buildDate = utilityDataSource.buildDate

    /**
     * Counts clicks on menu item 4. softMedia resets it to 0 once it reaches 3.
     */
    var clickAboutCount = MutableLiveData(0)

    /**
     * A click while item 4 is selected adds one. A click on anything else resets the count to 0,
     * so only consecutive clicks count.
     */
    fun clickLeftAboutCount() {
        val isItem4 = selectedItem.value?.let {
            it == 4
        } ?: false
        if (isItem4) {
            clickAboutCount.value = clickAboutCount.value?.plus(1)
        } else {
            clickAboutCount.value = 0
        }
        Timber.d("clickLeftAboutCount   utilityDataSource._clickAboutCount.value=${clickAboutCount.value.toString()}")
    }

    /**
     * Clears the count. An emission of 0 is below the threshold, so it has no other effect.
     */
    fun clearLeftAboutCount() {
        clickAboutCount.value = 0
    }

    // Three clicks on the About item toggle factory mode
    val softMedia:MediatorLiveData<String> = MediatorLiveData<String>().also {
        // These sources fire only while softMedia has an active observer. At 3 or more, isAllSoft
        // flips: null becomes false, false becomes true, and true becomes false. The count then
        // resets to 0.
        it.addSource(clickAboutCount) { integer ->
            if ( integer >= 3 ) {
                isAllSoft.value = !(isAllSoft.value ?: true)
                clickAboutCount.value = 0
            }
        }

        // Passes softwareVersion's value at the moment of emission. A later change to the version
        // alone does not update softMedia.
        it.addSource(isAllSoft) { isShowFullSoftVersion ->
            showSoftVersion(it ,isShowFullSoftVersion ,softwareVersion.value)
        }
    }

    /**
     * null shows the full version and makes no API call. true leaves factory mode and shows the
     * full version. false enters factory mode and keeps the first three dot-separated parts, e.g.
     * "1.2.3.4567" shows "1.2.3", while "1.2" stays "1.2".
     */
    private fun showSoftVersion(
        mediator: MediatorLiveData<String>,
        isShowFullSoftVersion: Boolean?,
        softVersion: String?,
    ) {
        if (isShowFullSoftVersion == null) {
            mediator.setValue(softVersion)
        } else if (isShowFullSoftVersion) {
            ToastUtil.showShort(R.string.inf_exit_factory)
            API.sysFactoryModeUpdate(false)
            mediator.setValue(softVersion)
        } else {
            ToastUtil.showShort(R.string.inf_utility_enter_factory)
            API.sysFactoryModeUpdate(true)
            val versionArr = softVersion?.split(".")
            var version : String?
            if ( ( versionArr?.size ?: 0 ) > 2 ) {
                version = versionArr?.get(0) + "." + versionArr?.get(1) + "." + versionArr?.get(2)
            } else {
                version = softVersion
            }
            mediator.setValue(version)
        }
    }

    /**
     * The value goes straight to scpiCmdSet, and only its result is reported.
     */
    fun toggleOrderType(value: Int) {
        Timber.d("toggleOrderType:$value")
        ToastUtil.getErrorMsg(API.scpiCmdSet(value))
    }

    /**
     * Overwrites the stored flag with the value read back from the API. Uses setValue, so call it
     * on the main thread.
     */
    private fun refreshDynamicIPState() {
        utilityDataSource.dynamicIPState.value = API.systemLanDhcpGet()
    }

    /**
     * Same as above, for the auto IP flag.
     */
    private fun refreshAutoIPState() {
        utilityDataSource.autoIPState.value = API.systemLanAutoIpGet()
    }

    /**
     * Same as above, for the static IP flag.
     */
    private fun refreshStaticIPState() {
        utilityDataSource.staticIPState.value = API.systemLanStaticIpGet()
    }

    /**
     * The getter can throw InvalidProtocolBufferException, which is not caught here.
     */
    @Throws(InvalidProtocolBufferException::class)
    private fun refreshBuzzerState() {
        utilityDataSource.buzzerState.value = API.systemBeeperStateGet()
    }

    /**
     * Applies the same guard as the toggles, but stores the given value directly and makes no API
     * call. For example, false is ignored unless static or auto is on.
     */
    fun scpiDynamicIPState(value: Boolean) {
        if (isCanCancel(0, value)) {
            CoroutineScope(Dispatchers.Main).launch {
                utilityDataSource.dynamicIPState.value = value
            }
        }
    }

    /**
     * Same rule for the auto flag: switching it off needs static or dynamic to be on.
     */
    fun scpiAutoIPState(value: Boolean) {
        if (isCanCancel(1, value)) {
            CoroutineScope(Dispatchers.Main).launch {
                utilityDataSource.autoIPState.value = value
            }
        }
    }

    /**
     * Same rule for the static flag: switching it off needs dynamic or auto to be on.
     */
    fun scpiStaticIPState(value: Boolean) {
        if (isCanCancel(2, value)) {
            CoroutineScope(Dispatchers.Main).launch {
                utilityDataSource.staticIPState.value = value
            }
        }
    }

    /* --------------------------------- Touch Screen --------------------------------- */

    val touchScreenBoxAreas = utilityDataSource.touchScreenBoxAreas


    /**
     * Does nothing unless mDNS is on. A pending restart is cancelled before the empty check, so a
     * call with an empty IP or host cancels it without starting a new one. Only the host name is
     * re-set; services are not re-added.
     */
    private fun restartDNS(ipAddr :String ,hostName :String){
        if (utilityDataSource.mDNSState.value == true){
            if (restartDNSJob?.isActive == true){
                restartDNSJob?.cancel()
                Timber.d("utilityModel  restartDNSJob is cancel")
            }
            if (TextUtils.isEmpty(ipAddr) || TextUtils.isEmpty(hostName)) {
                return
            }
            restartDNSJob = CoroutineScope(Dispatchers.IO).launch {
                Timber.i("restartDNS() called")
                try {
                    var dnsSdManager =
                        ActivityUtils.getTopActivity().getSystemService(DnsSdManager.DNS_SD_SERVICE) as DnsSdManager?
                    dnsSdManager?.setHostname(ipAddr, hostName, hostName)
                } catch (dto: DnsSdTimeoutException) {
                    Timber.i("restartDNS: dto: $dto")
                } catch (dne: DnsSdServiceNotEnabledException) {
                    Timber.i("restartDNS: dne: $dne")
                } catch (dae: DnsSdAlreadyClosedException) {
                    Timber.i("restartDNS: dae: $dae")
                }
            }
        }
    }
    /**
     * Handle to the latest restart coroutine, kept so the next restartDNS can cancel it.
     */
    private var restartDNSJob : Job? = null

    /**
     * Reads both values from the data source. An empty one makes restartDNS return early.
     */
    private fun hostName() {
        val ipAddr = utilityDataSource.ipAddress.value ?: ""
        val hostName = utilityDataSource.hostName.value ?: ""
        restartDNS(ipAddr ,hostName)
    }

    /**
     * A Compose snapshot list, so composables that read it recompose when entries change. It
     * starts empty.
     */
    val fileDirArray: SnapshotStateList<Mapping> = mutableStateListOf()


}

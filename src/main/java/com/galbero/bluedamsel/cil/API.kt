/*
 * Exposes the instrument's beeper, measurement, sensor, calculation, file, network, system,
 * storage and trigger operations as stateless static calls, each sending one message through the
 * Messager singleton. A setter packs its argument into a ProtoData.Value under an integer key and
 * wraps the Int returned by the three-argument sendMessage in a RetState. A getter reads one key
 * from the reply map and yields null, false, -1 or an empty protobuf when that key is missing.
 * Many ids are SERVICE_SET or SERVICE_GET plus a code, often the same code used as the value key.
 */
package com.galbero.bluedamsel.cil

import com.blankj.utilcode.util.LogUtils
import com.galbero.bluedamsel.util.PathUtil
import com.galbero.bluedamsel.util.ToastUtil
import com.galbero.protodata.ProtoData
import kotlin.jvm.JvmStatic
import timber.log.Timber

object API {

    /**
     * Flag added to a code to form a query id, equal to 2^29. For example, 536872515 in
     * measureContResiGet is 536870912 + 1603, and 1603 is also the key that getter reads.
     */
    const val SERVICE_GET = 536870912
    /**
     * Flag added to a code to form a change id, equal to 2^28. utilRangeSet ORs it with funcCode,
     * and many fixed ids follow the same form: in measureRangeSet, 268437064 = 268435456 + 1608,
     * and 1608 is also that setter's value key.
     */
    const val SERVICE_SET = 268435456

    /**
     * system beeper
     */
    @JvmStatic
    fun systemBeeperStateSet(on: Boolean): RetState {
        // Sends id 1792 with the flag under the same key 1792 and no output map. The id carries
        // neither SERVICE_SET nor SERVICE_GET, as with the other beeper calls.
        return RetState(
            Messager.getSingleton().sendMessage(1792,
                hashMapOf(1792 to
                        ProtoData.Value.newBuilder().setBVal(on).build()), null))
    }

    /**
     * Queries id 1793 through the one-argument sendMessage, which returns the reply map. An empty
     * reply gives false, and a non-empty reply without key 1793 gives null. So false can mean
     * either "off" or "no reply at all".
     */
    @JvmStatic
    @Throws(com.google.protobuf.InvalidProtocolBufferException::class)
    fun systemBeeperStateGet(): Boolean? {
        val map = Messager.getSingleton().sendMessage(1793)
        if (map.isEmpty())
            return false
        val value = map[1793] ?: return null
        return value.bVal
    }

    /**
     * Sends id 1794 with no values and discards the reply map, so the caller learns nothing about
     * the outcome.
     */
    @JvmStatic
    fun systemBeeperTest() {
        Messager.getSingleton().sendMessage(1794)
    }

    /**
     * measurement
     */
    @JvmStatic
    fun measureFuncSet(func: Int): RetState {
        // The function code travels under key 0, not under the id's code 1036 (268436492 −
        // 268435456).
        return RetState(
            Messager.getSingleton().sendMessage(268436492,
                hashMapOf(0 to ProtoData.Value.newBuilder().setS32Val(func).build()), null))
    }

    @JvmStatic
    fun measureRangeSet(range: Int): RetState {
        // Key 1608 equals the id's code, so utilRangeSet(range, 1608) sends exactly this message.
        return RetState(
            Messager.getSingleton().sendMessage(268437064,
                hashMapOf(1608 to ProtoData.Value.newBuilder().setS32Val(range).build()), null))
    }


    /**
     * common
     */
    @JvmStatic
    fun measureRateSet(rate: Int): RetState {
        // The rate goes under key 0, while the id's code is 1630.
        return RetState(
            Messager.getSingleton().sendMessage(268437086,
                hashMapOf(0 to ProtoData.Value.newBuilder().setS32Val(rate).build()), null))
    }

    @JvmStatic
    fun measureAutoZSet(on: Int): RetState {
        // Despite the name, the argument is an Int and goes out as a signed 32-bit value under key
        // 0, not as a bool.
        return RetState(
            Messager.getSingleton().sendMessage(268437097,
                hashMapOf(0 to ProtoData.Value.newBuilder().setS32Val(on).build()), null))
    }

    /**
     * Cont&res
     */
    @JvmStatic
    fun measureContResiSet(value: Int): RetState {
        // Writes key 1603, the same key that measureContResiGet reads back from query 536872515.
        return RetState(
            Messager.getSingleton().sendMessage(268437059,
                hashMapOf(1603 to ProtoData.Value.newBuilder().setS32Val(value).build()), null))
    }

    @JvmStatic
    fun measureContResiGet(): Int? {
        // Returns null both for an empty reply and for a reply without key 1603.
        val map = Messager.getSingleton().sendMessage(536872515)
        val value = map[1603] ?: return null
        return value.s32Val
    }

    /**
     * DCV
     */
    @JvmStatic
    fun measureDcvImpeSet(value: Int): RetState {
        // Setter and getter share code 1646 (268437102 and 536872558), but the value travels under
        // key 0 in both directions.
        return RetState(
            Messager.getSingleton().sendMessage(268437102,
                hashMapOf(0 to ProtoData.Value.newBuilder().setS32Val(value).build()), null))
    }

    @JvmStatic
    fun measureDcvImpeGet(): Int? {
        // A reply lacking key 0 gives null rather than a default impedance.
        val map = Messager.getSingleton().sendMessage(536872558)
        val value = map[0] ?: return null
        return value.s32Val
    }

    @JvmStatic
    fun measureDcFilterSet(value: Boolean): RetState {
        // Setter and getter share code 1642 (268437098 and 536872554), and the flag uses key 0
        // both ways.
        return RetState(
            Messager.getSingleton().sendMessage(268437098,
                hashMapOf(0 to ProtoData.Value.newBuilder().setBVal(value).build()), null))
    }

    @JvmStatic
    fun measureDcFilterGet(): Boolean? {
        val map = Messager.getSingleton().sendMessage(536872554)
        val value = map[0] ?: return null
        return value.bVal
    }

    /**
     * measure func2, 二次绘图
     */
    @JvmStatic
    fun measureFunc2Set(func: Int): RetState {
        // The secondary function index goes under key 0. measureFunc2Clean routes through here
        // with -1.
        return RetState(
            Messager.getSingleton().sendMessage(268437045,
                hashMapOf(0 to ProtoData.Value.newBuilder().setS32Val(func).build()), null))
    }

    /**
     * 清除二次绘图
     */
    @JvmStatic
    fun measureFunc2Clean(): RetState {
        // -1 is the value sent to clear the secondary plot. measureFunc2Get also returns -1 when
        // the reply lacks key 0, so a cleared plot and a missing reply read the same.
        return measureFunc2Set(-1)
    }

    @JvmStatic
    fun measureFunc2Get(func: Int): Int {
        // Queries code 1589, the same code as the setter's id 268437045, and reads the result from
        // key 0, falling back to -1.
        val map = Messager.getSingleton().sendMessage(536872501)
        val value = map[0] ?: return -1
        return value.s32Val
    }

    /**
     * measure buffer clean
     */
    @JvmStatic
    fun measureBufferClean(): RetState {
        // Sends id code 1034 with null for both maps, so no values go out and only the status
        // comes back.
        return RetState(
            Messager.getSingleton().sendMessage(268436490, null, null))
    }


    /****************************************************************************************************************
     *  cnb
     *  */
    @JvmStatic
    fun sensTempOrCustom(type: Boolean): RetState {
        // Key 5895 is the id minus SERVICE_SET. Every single-value sensor setter from here through
        // sensDisplayValueSwitch follows that rule, e.g. sensNameSet's 268441350 gives key 5894.
        return RetState(
            Messager.getSingleton().sendMessage(268441351,
                hashMapOf(5895 to ProtoData.Value.newBuilder().setBVal(type).build()), null))
    }

    @JvmStatic
    fun sensNewId(type: Int): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268441358,
                hashMapOf(5902 to ProtoData.Value.newBuilder().setS32Val(type).build()), null))
    }

    @JvmStatic
    fun sensNameSet(name: String): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268441350,
                hashMapOf(5894 to ProtoData.Value.newBuilder().setStrVal(name).build()), null))
    }

    @JvmStatic
    fun sensTypeSet(subtype: Int): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268441347,
                hashMapOf(5891 to ProtoData.Value.newBuilder().setS32Val(subtype).build()), null))
    }

    @JvmStatic
    fun sensTempFuncSet(func: Int): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268441348,
                hashMapOf(5892 to ProtoData.Value.newBuilder().setS32Val(func).build()), null))
    }

    @JvmStatic
    fun sensCustomFuncSet(func: Int): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268441349,
                hashMapOf(5893 to ProtoData.Value.newBuilder().setS32Val(func).build()), null))
    }

    @JvmStatic
    fun sensTempUnitSet(unit: String): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268441361,
                hashMapOf(5905 to ProtoData.Value.newBuilder().setStrVal(unit).build()), null))
    }

    @JvmStatic
    fun sensCustomUnitSet(unit: String): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268441362,
                hashMapOf(5906 to ProtoData.Value.newBuilder().setStrVal(unit).build()), null))
    }

    @JvmStatic
    fun sensCustomUnitSwitch(on: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268441356,
                hashMapOf(5900 to ProtoData.Value.newBuilder().setBVal(on).build()), null))
    }

    @JvmStatic
    fun sensDisplayValueSwitch(on: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268441357,
                hashMapOf(5901 to ProtoData.Value.newBuilder().setBVal(on).build()), null))
    }

    @JvmStatic
    fun sensRefDataEdit(
        idx: Int,
        measData: Double,
        mapperData: Double,
        segSign: Boolean,
        mathSign: Int,
    ): RetState {
        // Sends one reference point as five values under positional keys 0 to 4. These are the
        // index (s32), the measured and mapped values (f64), the segment flag (bool) and the math
        // sign (s32).
        return RetState(
            Messager.getSingleton().sendMessage(
                268441345,
                hashMapOf(0 to ProtoData.Value.newBuilder().setS32Val(idx).build(),
                    1 to ProtoData.Value.newBuilder().setF64Val(measData).build(),
                    2 to ProtoData.Value.newBuilder().setF64Val(mapperData).build(),
                    3 to ProtoData.Value.newBuilder().setBVal(segSign).build(),
                    4 to ProtoData.Value.newBuilder().setS32Val(mathSign).build()), null))
    }

    @JvmStatic
    fun sensRefDataDel(idx: Int): RetState {
        // Deletes by index under key 0, the same key sensRefDataEdit uses for the index.
        return RetState(
            Messager.getSingleton().sendMessage(268441346,
                hashMapOf(0 to ProtoData.Value.newBuilder().setS32Val(idx).build()), null))
    }

    @JvmStatic
    fun sensRefDataGet(): ProtoData.SensRefs {
        // The reply is collected into this fresh map through the third argument rather than
        // returned, and the status that sendMessage returns is ignored.
        val map = HashMap<Int, ProtoData.Value>()
        Messager.getSingleton().sendMessage(536876801, null, map)
        // An empty reply, or one without key 0, yields an empty SensRefs instead of null, so
        // callers can iterate without a null check.
        if (map.isEmpty()) return ProtoData.SensRefs.newBuilder().build()
        val value = map[0] ?: return ProtoData.SensRefs.newBuilder().build()
        // rawVal holds a serialized SensRefs. parseFrom throws InvalidProtocolBufferException if
        // those bytes are not a valid message, and nothing here catches it.
        val ret = ProtoData.SensRefs.parseFrom(value.rawVal)
        // Prints the whole parsed list to standard output on every call.
        println("sensRefDataGet ret=$ret")
        return ret
    }

    @JvmStatic
    fun sensDataGet(): ProtoData.SensList {
        // Same decoding as sensRefDataGet, but uses the one-argument sendMessage that returns the
        // reply map directly.
        val map = Messager.getSingleton().sendMessage(536876800)
        // A missing key 0 gives an empty SensList. Otherwise its raw bytes are parsed, and
        // parseFrom may throw on malformed data.
        val value = map[0] ?: return ProtoData.SensList.newBuilder().build()
        return ProtoData.SensList.parseFrom(value.rawVal)
    }

    @JvmStatic
    fun sensConfigSave(name: String): RetState {
        // Uses the same id and keys as storageConfigDataSave with the file type fixed at 2. So
        // sensConfigSave(name) sends what storageConfigDataSave(2, name) sends, but shows no
        // toast.
        return RetState(
            Messager.getSingleton().sendMessage(268439314,
                hashMapOf(3858 to ProtoData.Value.newBuilder().setS32Val(2).build(),
                    3852 to ProtoData.Value.newBuilder().setStrVal(name).build()), null))
    }

    @JvmStatic
    fun sensConfigLoad(name: String): RetState {
        // Equivalent to storageConfigDataLoad(2, name): id code 3859, type 2 under 3859, name
        // under 3852.
        return RetState(
            Messager.getSingleton().sendMessage(268439315,
                hashMapOf(3859 to ProtoData.Value.newBuilder().setS32Val(2).build(),
                    3852 to ProtoData.Value.newBuilder().setStrVal(name).build()), null))
    }

    @JvmStatic
    fun sensDataApply(): RetState {
        // Carries no values, only the id, so just the status comes back.
        return RetState(
            Messager.getSingleton().sendMessage(268441352, null, null))
    }

    @JvmStatic
    fun sensInnerColdSet(inner: Boolean): RetState {
        // Setter and getter share code 5897 (268441353 and 536876809) but use key 0, unlike the
        // user cold-junction and R0 pairs below, which use their code as the key.
        return RetState(
            Messager.getSingleton().sendMessage(268441353,
                hashMapOf(0 to ProtoData.Value.newBuilder().setBVal(inner).build()), null))
    }

    @JvmStatic
    fun sensInnerColdGet(): Boolean? {
        // Returns null when the reply has no key 0.
        val map = Messager.getSingleton().sendMessage(536876809)
        val value = map[0] ?: return null
        return value.bVal
    }

    /* 冷端补偿值*/
    @JvmStatic
    fun sensUserColdSet(value: Float): RetState {
        // Key 5898 is both this id's code and the key that sensUserColdGet reads back.
        return RetState(
            Messager.getSingleton().sendMessage(268441354,
                hashMapOf(5898 to ProtoData.Value.newBuilder().setF32Val(value).build()), null))
    }

    @JvmStatic
    fun sensUserColdGet(): Float? {
        val map = Messager.getSingleton().sendMessage(536876810)
        val value = map[5898] ?: return null
        return value.f32Val
    }

    /* RTD R0*/
    @JvmStatic
    fun sensRtdR0Set(value: Float): RetState {
        // Key 5899 is both this id's code and the key that sensRtdR0Get reads back.
        return RetState(
            Messager.getSingleton().sendMessage(268441355,
                hashMapOf(5899 to ProtoData.Value.newBuilder().setF32Val(value).build()), null))
    }

    @JvmStatic
    fun sensRtdR0Get(): Float? {
        val map = Messager.getSingleton().sendMessage(536876811)
        val value = map[5899] ?: return null
        return value.f32Val
    }

    /**
     * base_calc
     */
    @JvmStatic
    fun calculateStatSet(value: Boolean): RetState {
        // Code 8192 is used as both the id's code and the value key.
        return RetState(
            Messager.getSingleton().sendMessage(268443648,
                hashMapOf(8192 to ProtoData.Value.newBuilder().setBVal(value).build()), null))
    }

    @JvmStatic
    fun calculateTypeSet(value: Int): RetState {
        // Code 2064 sits beside the dB group's keys, but this id carries SERVICE_SET while the dB
        // calls below use bare ids.
        return RetState(
            Messager.getSingleton().sendMessage(268437520,
                hashMapOf(2064 to ProtoData.Value.newBuilder().setS32Val(value).build()), null))
    }

    @JvmStatic
    fun calculateDBStateSet(value: Boolean): RetState {
        // From here through calculatePFUpperGet, except the pass/fail state pair, ids are bare
        // numbers from 768 to 788 and values travel under keys 2048 to 2062. A setting's set and
        // get use different ids but one key, e.g. 771 and 772 both on key 2049.
        return RetState(
            Messager.getSingleton().sendMessage(771,
                hashMapOf(2049 to ProtoData.Value.newBuilder().setBVal(value).build()), null))
    }

    @JvmStatic
    fun calculateDBStateGet(): Boolean? {
        val map = Messager.getSingleton().sendMessage(772)
        val value = map[2049] ?: return null
        return value.bVal
    }

    @JvmStatic
    fun calculateDBDataGet(): Double? {
        // Reads the computed dB value from key 2050. No setter in this object writes that key.
        val map = Messager.getSingleton().sendMessage(768)
        val value = map[2050] ?: return null
        return value.f64Val
    }

    @JvmStatic
    fun calculateDBReferenceSet(range: Double): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(769,
                hashMapOf(2048 to ProtoData.Value.newBuilder().setF64Val(range).build()), null))
    }

    @JvmStatic
    fun calculateDBReferenceGet(): Double? {
        val map = Messager.getSingleton().sendMessage(770)
        val value = map[2048] ?: return null
        return value.f64Val
    }

    @JvmStatic
    fun calculateDBMStateSet(value: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(776,
                hashMapOf(2052 to ProtoData.Value.newBuilder().setBVal(value).build()), null))
    }

    @JvmStatic
    fun calculateDBMStateGet(): Boolean? {
        val map = Messager.getSingleton().sendMessage(777)
        val value = map[2052] ?: return null
        return value.bVal
    }

    @JvmStatic
    fun calculateDBMDataGet(): Double? {
        // Reads the computed dBm value from key 2053 via bare id 773. Like the dB result, it has
        // no setter here.
        val map = Messager.getSingleton().sendMessage(773)
        val value = map[2053] ?: return null
        return value.f64Val
    }

    @JvmStatic
    fun calculateDBMReferenceSet(range: Int): RetState {
        // The reference travels in protobuf's unsigned 32-bit field but is held in a Kotlin Int.
        // Values above Int.MAX_VALUE therefore appear negative here and in
        // calculateDBMReferenceGet.
        return RetState(
            Messager.getSingleton().sendMessage(774,
                hashMapOf(2051 to ProtoData.Value.newBuilder().setU32Val(range).build()), null))
    }

    @JvmStatic
    fun calculateDBMReferenceGet(): Int? {
        val map = Messager.getSingleton().sendMessage(775)
        val value = map[2051] ?: return null
        return value.u32Val
    }

    @JvmStatic
    fun calculateRelStateSet(value: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(787,
                hashMapOf(2062 to ProtoData.Value.newBuilder().setBVal(value).build()), null))
    }

    @JvmStatic
    fun calculateRelStateGet(): Boolean? {
        val map = Messager.getSingleton().sendMessage(788)
        val value = map[2062] ?: return null
        return value.bVal
    }

    @JvmStatic
    fun calculateRelOffsetSet(range: Double): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(785,
                hashMapOf(2061 to ProtoData.Value.newBuilder().setF64Val(range).build()), null))
    }

    @JvmStatic
    fun calculateRelOffsetGet(): Double? {
        val map = Messager.getSingleton().sendMessage(786)
        val value = map[2061] ?: return null
        return value.f64Val
    }

    @JvmStatic
    fun calculatePFStateSet(value: Boolean): RetState {
        // Unlike the rest of the pass/fail calls, the state uses flagged ids with code 8197
        // (268443653 and 536879109), and key 8197 both ways.
        return RetState(
            Messager.getSingleton().sendMessage(268443653,
                hashMapOf(8197 to ProtoData.Value.newBuilder().setBVal(value).build()), null))
    }

    @JvmStatic
    fun calculatePFStateGet(): Boolean? {
        val map = Messager.getSingleton().sendMessage(536879109)
        val value = map[8197] ?: return null
        return value.bVal
    }

    @JvmStatic
    fun calculatePFDataGet(): Int? {
        // Reads the pass/fail result as a signed int from key 2057 via bare id 778, and returns
        // null if it is absent.
        val map = Messager.getSingleton().sendMessage(778)
        val value = map[2057] ?: return null
        return value.s32Val
    }

    @JvmStatic
    fun calculatePFLowerSet(range: Double): RetState {
        // The lower limit is set with id 779 and read with 780, both on key 2054. The upper limit
        // uses 783 and 784 on key 2055.
        return RetState(
            Messager.getSingleton().sendMessage(779,
                hashMapOf(2054 to ProtoData.Value.newBuilder().setF64Val(range).build()), null))
    }

    @JvmStatic
    fun calculatePFLowerGet(): Double? {
        val map = Messager.getSingleton().sendMessage(780)
        val value = map[2054] ?: return null
        return value.f64Val
    }

    @JvmStatic
    fun calculatePFUpperSet(range: Double): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(783,
                hashMapOf(2055 to ProtoData.Value.newBuilder().setF64Val(range).build()), null))
    }

    @JvmStatic
    fun calculateReset(): RetState {
        // Sends code 8199 with no values. Only the status tells the caller whether the reset was
        // accepted.
        return RetState(Messager.getSingleton().sendMessage(268443655, null, null))
    }

    @JvmStatic
    fun calculatePFUpperGet(): Double? {
        val map = Messager.getSingleton().sendMessage(784)
        val value = map[2055] ?: return null
        return value.f64Val
    }


    /****************************************************************************************************************
     * file common
     *  */
    @JvmStatic
    fun createDirectory(path: String): RetState {
        // The path goes under key 3840, the id's code. Any directory creation on the receiving
        // side is not confirmed beyond the returned status.
        return RetState(
            Messager.getSingleton().sendMessage(268439296,
                hashMapOf(3840 to ProtoData.Value.newBuilder().setStrVal(path).build()), null))
    }

    @JvmStatic
    fun fileSize(path: String): Long? {
        // Uses the two-argument sendMessage, which sends the path and returns the reply map. The
        // id carries SERVICE_SET even though this is a query.
        val map = Messager.getSingleton().sendMessage(268439300,
            hashMapOf(3844 to ProtoData.Value.newBuilder().setStrVal(path).build()))
        // An empty reply gives null, as does a reply lacking key 3844, through the safe call
        // below.
        if (map.isEmpty()) return null
        val value = map[3844]
        // The size comes back from key 3844, the key the path went out under. u64Val is a signed
        // Long in Kotlin.
        return value?.u64Val
    }

    @JvmStatic
    fun fileList(path: String): ProtoData.FileInfos {
        // Sends the directory path under key 3843 and reads the listing back as raw bytes under
        // that same key.
        val map = Messager.getSingleton().sendMessage(268439299,
            hashMapOf(3843 to ProtoData.Value.newBuilder().setStrVal(path).build()))
        // An empty reply or a missing key yields an empty FileInfos, never null. Malformed bytes
        // make parseFrom throw.
        if (map.isEmpty()) return ProtoData.FileInfos.newBuilder().build()
        val value = map[3843] ?: return ProtoData.FileInfos.newBuilder().build()
        return ProtoData.FileInfos.parseFrom(value.rawVal)
    }

    @JvmStatic
    fun deleteFile(path: String): RetState {
        // The path goes under key 3841, the id's code.
        return RetState(
            Messager.getSingleton().sendMessage(268439297,
                hashMapOf(3841 to ProtoData.Value.newBuilder().setStrVal(path).build()), null))
    }

    @JvmStatic
    fun copyFile(pathSrc: String, pathDst: String): RetState {
        // Source and destination always use keys 3856 and 3857. copyFileList, moveFile and
        // renameFile reuse this pair and differ only in the id (codes 3847, 3848, 3849; this one
        // is 3846).
        return RetState(
            Messager.getSingleton().sendMessage(268439302,
                hashMapOf(3856 to ProtoData.Value.newBuilder().setStrVal(pathSrc).build(),
                    3857 to ProtoData.Value.newBuilder().setStrVal(pathDst).build()), null))
    }

    @JvmStatic
    fun copyFileList(pathSrcList: ProtoData.FilePathList, pathDst: String): RetState {
        // The source list is serialized into raw bytes under 3856. The same key holds a plain
        // string in copyFile, moveFile and renameFile.
        return RetState(
            Messager.getSingleton().sendMessage(268439303,
                hashMapOf(
                    3856 to ProtoData.Value.newBuilder().setRawVal(pathSrcList.toByteString())
                        .build(),
                    3857 to ProtoData.Value.newBuilder().setStrVal(pathDst).build()), null))
    }

    @JvmStatic
    fun moveFile(pathSrc: String, pathDst: String): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439304,
                hashMapOf(3856 to ProtoData.Value.newBuilder().setStrVal(pathSrc).build(),
                    3857 to ProtoData.Value.newBuilder().setStrVal(pathDst).build()), null))
    }

    @JvmStatic
    fun renameFile(pathSrc: String, pathDst: String): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439305,
                hashMapOf(3856 to ProtoData.Value.newBuilder().setStrVal(pathSrc).build(),
                    3857 to ProtoData.Value.newBuilder().setStrVal(pathDst).build()), null))
    }

    @JvmStatic
    fun saveFile(file: String, data: String): RetState {
        // The file name uses key 3852, the same path key as the storage config calls, and the
        // whole content goes out as one string under 3853.
        return RetState(
            Messager.getSingleton().sendMessage(268439306,
                hashMapOf(3852 to ProtoData.Value.newBuilder().setStrVal(file).build(),
                    3853 to ProtoData.Value.newBuilder().setStrVal(data).build()), null))
    }

    @JvmStatic
    fun loadFile(file: String, offset: Int, length: Int): String? {
        // Sends the name, offset and length under 3852, 3854 and 3855, then reads the text from
        // key 3851, the code of id 268439307. A null result means the reply carried no text.
        val map = Messager.getSingleton().sendMessage(268439307,
            hashMapOf(3852 to ProtoData.Value.newBuilder().setStrVal(file).build(),
                3854 to ProtoData.Value.newBuilder().setS32Val(offset).build(),
                3855 to ProtoData.Value.newBuilder().setS32Val(length).build()))
        val value = map[3851]
        return value?.strVal
    }

    @JvmStatic
    fun fileOperationCancel(type: Int): RetState {
        // Code 3871 is both the id's code and the key for the type argument.
        return RetState(
            Messager.getSingleton().sendMessage(268439327,
                hashMapOf(3871 to ProtoData.Value.newBuilder().setS32Val(type).build()), null))
    }


    /****************************************************************************************************************
     * system common
     *  */
    @JvmStatic
    fun brightnessSet(value: Int): RetState {
        // Brightness travels as a signed int under key 4608, the id's code, with no range check
        // here.
        return RetState(
            Messager.getSingleton().sendMessage(268440064,
                hashMapOf(4608 to ProtoData.Value.newBuilder().setS32Val(value).build()), null))
    }


    /****************************************************************************************************************
     * format  （数据格式）
     *  */
    @JvmStatic
    fun formatNumberSep(sep: Int): RetState {
        // The number format setters use codes 4096 to 4098 as both id code and key. Separator and
        // decimal mark are Int codes, and the plus sign is a bool.
        return RetState(
            Messager.getSingleton().sendMessage(268439552,
                hashMapOf(4096 to ProtoData.Value.newBuilder().setS32Val(sep).build()), null))
    }

    @JvmStatic
    fun formatNumberDot(dot: Int): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439553,
                hashMapOf(4097 to ProtoData.Value.newBuilder().setS32Val(dot).build()), null))
    }

    @JvmStatic
    fun formatNumberPlusSign(plusSign: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439554,
                hashMapOf(4098 to ProtoData.Value.newBuilder().setBVal(plusSign).build()), null))
    }


    /****************************************************************************************************************
     * trigger
     *  */
    @JvmStatic
    fun triggerSource(value: Int): RetState {
        // Every trigger setter sends its value under its id minus SERVICE_SET; here 268439814 −
        // 268435456 = 4358. triggerSingleTriggered is the only one that sends no value.
        return RetState(
            Messager.getSingleton().sendMessage(268439814,
                hashMapOf(4358 to ProtoData.Value.newBuilder().setS32Val(value).build()), null))
    }

    @JvmStatic
    fun triggerAutoHold(value: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439808,
                hashMapOf(4352 to ProtoData.Value.newBuilder().setBVal(value).build()), null))
    }

    @JvmStatic
    fun triggerAutoHoldSensitivity(value: Int): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439809,
                hashMapOf(4353 to ProtoData.Value.newBuilder().setS32Val(value).build()), null))
    }

    @JvmStatic
    fun triggerAutoInterval(value: Int): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439810,
                hashMapOf(4354 to ProtoData.Value.newBuilder().setS32Val(value).build()), null))
    }

    @JvmStatic
    fun triggerExtEdge(value: Int): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439811,
                hashMapOf(4355 to ProtoData.Value.newBuilder().setS32Val(value).build()), null))
    }

    @JvmStatic
    fun triggerSingleSampleCount(value: Int): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439812,
                hashMapOf(4356 to ProtoData.Value.newBuilder().setS32Val(value).build()), null))
    }

    @JvmStatic
    fun triggerSingleTriggered(): RetState {
        // Sends code 4357 with no values, so only the status returns.
        return RetState(
            Messager.getSingleton().sendMessage(268439813, null, null))
    }

    @JvmStatic
    fun triggerVMCStateSet(value: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439815,
                hashMapOf(4359 to ProtoData.Value.newBuilder().setBVal(value).build()), null))
    }

    @JvmStatic
    fun triggerVMCPolar(value: Int): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439816,
                hashMapOf(4360 to ProtoData.Value.newBuilder().setS32Val(value).build()), null))
    }

    @JvmStatic
    fun triggerVMCPulseWidth(value: Int): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439817,
                hashMapOf(4361 to ProtoData.Value.newBuilder().setS32Val(value).build()), null))
    }

    /*******************************************
     * 网络相关设置
     */
    @JvmStatic
    fun systemLanApply(): RetState {
        // Carries no values, only code 4610, so the caller learns nothing but the status.
        return RetState(Messager.getSingleton().sendMessage(268440066, null, null))
    }

    @JvmStatic
    fun systemLanStatusGet(): Int? {
        // Reads key 4611, the id minus SERVICE_GET. Every LAN and system getter below reads the
        // key equal to its own id's code, and a missing key gives null through the safe call.
        return Messager.getSingleton().sendMessage(536875523)[4611]?.s32Val
    }

    @JvmStatic
    fun systemLanDhcpSet(on: Boolean): RetState {
        // The setter writes key 4612 while systemLanDhcpGet reads 4613. The same one-apart pairing
        // holds for auto IP (4614/4615), static IP, IP, gateway, mask, DNS and MAC.
        return RetState(
            Messager.getSingleton().sendMessage(268440068,
                hashMapOf(4612 to ProtoData.Value.newBuilder().setBVal(on).build()), null))
    }

    @JvmStatic
    fun systemLanDhcpGet(): Boolean? {
        return Messager.getSingleton().sendMessage(536875525)[4613]?.bVal
    }

    @JvmStatic
    fun systemLanAutoIpSet(on: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268440070,
                hashMapOf(4614 to ProtoData.Value.newBuilder().setBVal(on).build()), null))
    }

    @JvmStatic
    fun systemLanAutoIpGet(): Boolean? {
        return Messager.getSingleton().sendMessage(536875527)[4615]?.bVal
    }

    @JvmStatic
    fun systemLanStaticIpSet(on: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268440072,
                hashMapOf(4616 to ProtoData.Value.newBuilder().setBVal(on).build()), null))
    }

    @JvmStatic
    fun systemLanStaticIpGet(): Boolean? {
        return Messager.getSingleton().sendMessage(536875529)[4617]?.bVal
    }

    @JvmStatic
    fun systemLanIpSet(ip: String): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268440074,
                hashMapOf(4618 to ProtoData.Value.newBuilder().setStrVal(ip).build()), null))
    }

    @JvmStatic
    fun systemLanIpGet(): String? {
        return Messager.getSingleton().sendMessage(536875531)[4619]?.strVal
    }

    @JvmStatic
    fun systemLanGatewaySet(gateway: String): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268440076,
                hashMapOf(4620 to ProtoData.Value.newBuilder().setStrVal(gateway).build()), null))
    }

    @JvmStatic
    fun systemLanGatewayGet(): String? {
        return Messager.getSingleton().sendMessage(536875533)[4621]?.strVal
    }

    @JvmStatic
    fun systemLanMaskSet(mask: String): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268440078,
                hashMapOf(4622 to ProtoData.Value.newBuilder().setStrVal(mask).build()), null))
    }

    @JvmStatic
    fun systemLanMaskGet(): String? {
        return Messager.getSingleton().sendMessage(536875535)[4623]?.strVal
    }

    @JvmStatic
    fun systemLanDnsSet(dns: String): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268440080,
                hashMapOf(4624 to ProtoData.Value.newBuilder().setStrVal(dns).build()), null))
    }

    @JvmStatic
    fun systemLanDnsGet(): String? {
        return Messager.getSingleton().sendMessage(536875537)[4625]?.strVal
    }

    /**
     * Hands the interface's present IP, mask, gateway and DNS to the service, in that order. An
     * empty value is not sent.
     */
    @JvmStatic
    fun updateSystemIOInfo(ip: String, mask: String, gateway: String, dns: String) {
        // The RetState of each setter is dropped, so one failed set neither stops the later ones
        // nor reaches the caller.
        if (ip.isNotEmpty()) systemLanIpSet(ip)
        if (mask.isNotEmpty()) systemLanMaskSet(mask)
        if (gateway.isNotEmpty()) systemLanGatewaySet(gateway)
        if (dns.isNotEmpty()) systemLanDnsSet(dns)
    }

    @JvmStatic
    fun systemLanMacSet(mac: String): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268440082,
                hashMapOf(4626 to ProtoData.Value.newBuilder().setStrVal(mac).build()), null))
    }

    @JvmStatic
    fun systemLanMacGet(): String? {
        return Messager.getSingleton().sendMessage(536875539)[4627]?.strVal
    }

    @JvmStatic
    fun systemLanMdnsSync(mdns: Boolean): RetState {
        // Sync (code 4628) and set (code 4629) are separate messages on separate keys, and
        // systemLanMdnsGet reads a third key, 4630.
        return RetState(
            Messager.getSingleton().sendMessage(268440084,
                hashMapOf(4628 to ProtoData.Value.newBuilder().setBVal(mdns).build()), null))
    }

    @JvmStatic
    fun systemLanMdnsSet(mdns: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268440085,
                hashMapOf(4629 to ProtoData.Value.newBuilder().setBVal(mdns).build()), null))
    }

    @JvmStatic
    fun systemLanMdnsGet(): Boolean? {
        return Messager.getSingleton().sendMessage(536875542)[4630]?.bVal
    }

    @JvmStatic
    fun systemLanHostnameSet(hostname: String): RetState {
        // Writes key 4631.
        return RetState(
            Messager.getSingleton().sendMessage(268440087,
                hashMapOf(4631 to ProtoData.Value.newBuilder().setStrVal(hostname).build()), null))
    }

    @JvmStatic
    fun systemLanHostnameGet(): String? {
        // Reads key 4633, two above the 4631 that systemLanHostnameSet writes.
        return Messager.getSingleton().sendMessage(536875545)[4633]?.strVal
    }

    @JvmStatic
    fun systemLanServiceNameSet(servicename: String): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268440090,
                hashMapOf(4634 to ProtoData.Value.newBuilder().setStrVal(servicename).build()), null))
    }

    @JvmStatic
    fun systemLanServiceNameGet(): String? {
        return Messager.getSingleton().sendMessage(536875547)[4635]?.strVal
    }

    @JvmStatic
    fun systemLanVisaAddressGet(type: Int): String? {
        // The type goes out under key 4636 and the address comes back under the same key, through
        // the two-argument sendMessage that returns the reply map.
        return Messager.getSingleton().sendMessage(536875548,
            hashMapOf(4636 to ProtoData.Value.newBuilder().setS32Val(type).build()))[4636]?.strVal
    }

    @JvmStatic
    fun systemLanguageSet(language: Int): RetState {
        // Language is an Int code under key 4642. systemLanguageGet reads it back from 4643.
        return RetState(
            Messager.getSingleton().sendMessage(268440098,
                hashMapOf(4642 to ProtoData.Value.newBuilder().setS32Val(language).build()), null))
    }

    @JvmStatic
    fun systemLanguageGet(): Int? {
        return Messager.getSingleton().sendMessage(536875555)[4643]?.s32Val
    }

    // has load last out or not
    @JvmStatic
    fun systemLastLoadSet(lastLoad: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268440100,
                hashMapOf(4644 to ProtoData.Value.newBuilder().setBVal(lastLoad).build()), null))
    }

    @JvmStatic
    fun systemLastLoadGet(): Boolean? {
        return Messager.getSingleton().sendMessage(536875557)[4645]?.bVal
    }

    @JvmStatic
    fun systemPowerStatusSet(powereStatus: Boolean): RetState {
        // Writes key 4646. systemPowerStatusGet reads 4647.
        return RetState(
            Messager.getSingleton().sendMessage(268440102,
                hashMapOf(4646 to ProtoData.Value.newBuilder().setBVal(powereStatus).build()), null))
    }

    @JvmStatic
    fun systemPowerStatusGet(): Boolean? {
        return Messager.getSingleton().sendMessage(536875559)[4647]?.bVal
    }

    @JvmStatic
    fun systemTouchEnableSet(isTouchEnable: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268440104,
                hashMapOf(4648 to ProtoData.Value.newBuilder().setBVal(isTouchEnable).build()), null))
    }

    @JvmStatic
    fun systemTouchEnableGet(): Boolean? {
        return Messager.getSingleton().sendMessage(536875561)[4649]?.bVal
    }

    @JvmStatic
    fun systemIsDisplayTimeSet(isDisplayTime: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268440106,
                hashMapOf(4650 to ProtoData.Value.newBuilder().setBVal(isDisplayTime).build()), null))
    }

    @JvmStatic
    fun systemIsDisplayTimeGet(): Boolean? {
        return Messager.getSingleton().sendMessage(536875563)[4651]?.bVal
    }

    @JvmStatic
    fun systemUsbtmcSwitchSet(bOn: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268440108,
                hashMapOf(4652 to ProtoData.Value.newBuilder().setBVal(bOn).build()), null))
    }

    @JvmStatic
    fun systemTimeSet(timeStamp: String): RetState {
        // The timestamp is sent as a string under key 4655 with no format check here.
        // systemTimeGet reads the current time from key 4656.
        return RetState(
            Messager.getSingleton().sendMessage(268440111,
                hashMapOf(4655 to ProtoData.Value.newBuilder().setStrVal(timeStamp).build()), null))
    }

    @JvmStatic
    fun systemTimeGet(): String? {
        return Messager.getSingleton().sendMessage(536875568)[4656]?.strVal
    }

    @JvmStatic
    fun systemRebootCountGet(): Int? {
        // Read-only counter from key 4657. Nothing in this object writes or resets it.
        return Messager.getSingleton().sendMessage(536875569)[4657]?.s32Val
    }

    @JvmStatic
    fun systemUsbtmcSwitchGet(): Boolean? {
        return Messager.getSingleton().sendMessage(536875565)[4653]?.bVal
    }

    /**
     * 软件更新包路径
     */
    @JvmStatic
    fun systemUpdatePack(path: String): RetState {
        // The package path goes under key 0, not under its code 4662 (268440118 − 268435456).
        return RetState(
            Messager.getSingleton().sendMessage(268440118,
                hashMapOf(0 to ProtoData.Value.newBuilder()
                    .setStrVal(path).build()), null))
    }

    /**
     * 获取当前产品相关信息
     */
    @JvmStatic
    fun productInfoGet(): ProtoData.ProtoProductInfo {
        // Decodes a ProtoProductInfo from the raw bytes at key 4654. With no reply, or no such
        // key, it returns an empty instance, so its fields read as protobuf defaults rather than
        // null.
        val map = Messager.getSingleton().sendMessage(536875566)
        if (map.isEmpty()) return ProtoData.ProtoProductInfo.newBuilder().build()
        val value = map[4654] ?: return ProtoData.ProtoProductInfo.newBuilder().build()
        return ProtoData.ProtoProductInfo.parseFrom(value.rawVal)
    }


    /****************************************************************************************************************
     *  storage
     *  */
    @JvmStatic
    fun storageConfigDataSave(fileType: Int, filePath: String): RetState {
        // Logs the type, sends the save, then shows a long toast with either the path text from
        // PathUtil.getShowToastString or a save-failed text.
        Timber.d("storageConfigDataSave  fileType=$fileType")
        val ret = Messager.getSingleton().sendMessage(268439314,
            hashMapOf(3858 to ProtoData.Value.newBuilder().setS32Val(fileType).build(),
                3852 to ProtoData.Value.newBuilder().setStrVal(filePath).build()), null)
        // A result of 0 counts as success. Any other value shows the failure toast and is still
        // returned in the RetState.
        if (ret == 0) {
            ToastUtil.showLong(PathUtil.getShowToastString(filePath), "")
        } else {
            ToastUtil.showLong("保存失败", "")
        }
        return RetState(ret)
    }

    @JvmStatic
    fun storageConfigDataLoad(fileType: Int, filePath: String): RetState {
        // Uses the same path key 3852 as the save, with the type under 3859, the id's code. Unlike
        // the save, it shows no toast.
        return RetState(
            Messager.getSingleton().sendMessage(268439315,
                hashMapOf(3859 to ProtoData.Value.newBuilder().setS32Val(fileType).build(),
                    3852 to ProtoData.Value.newBuilder().setStrVal(filePath).build()), null))
    }

    @JvmStatic
    fun storageConfigDataDelete(fileType: Int, filePath: String): RetState {
        // The type goes under 3860, the id's code, and the path under 3852.
        return RetState(
            Messager.getSingleton().sendMessage(268439316,
                hashMapOf(3860 to ProtoData.Value.newBuilder().setS32Val(fileType).build(),
                    3852 to ProtoData.Value.newBuilder().setStrVal(filePath).build()), null))
    }

    @JvmStatic
    fun storageDefaultConfigLoad(): RetState {
        // Carries no values. The caller only sees whether the default configuration load was
        // accepted.
        return RetState(
            Messager.getSingleton().sendMessage(268439317,
                null, null))
    }

    @JvmStatic
    fun storageLastConfigLoad(): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439318,
                null, null))
    }

    @JvmStatic
    fun storageImageColorSet(on: Boolean): RetState {
        // The image options (color, invert, header) and file overwrite each use their id's code as
        // key, from 3864 to 3867.
        return RetState(
            Messager.getSingleton().sendMessage(268439320,
                hashMapOf(3864 to ProtoData.Value.newBuilder().setBVal(on).build()), null))
    }

    @JvmStatic
    fun storageImageInvertSet(on: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439321,
                hashMapOf(3865 to ProtoData.Value.newBuilder().setBVal(on).build()), null))
    }

    @JvmStatic
    fun storageImageHeaderSet(on: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439322,
                hashMapOf(3866 to ProtoData.Value.newBuilder().setBVal(on).build()), null))
    }

    @JvmStatic
    fun storageFileOverwriteSet(on: Boolean): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439323,
                hashMapOf(3867 to ProtoData.Value.newBuilder().setBVal(on).build()), null))
    }

    @JvmStatic
    fun storageDefaultFilePathSet(filePath: String): RetState {
        return RetState(
            Messager.getSingleton().sendMessage(268439324,
                hashMapOf(3868 to ProtoData.Value.newBuilder().setStrVal(filePath).build()), null))
    }

    @JvmStatic
    fun storageDefaultFilePathGet(): String? {
        // Reads key 3869, the code of id 536874781, one above the 3868 that
        // storageDefaultFilePathSet writes.
        val ret = Messager.getSingleton()
            .sendMessage(536874781)[3869]
        return ret?.strVal
    }

    @JvmStatic
    fun storageConfigFileListGet(filePath: String, fileType: Int): ProtoData.FileInfos {
        // The reply is collected into this map through the third argument. The listing comes back
        // as raw bytes under 3870, the same key the type went out on.
        val map = HashMap<Int, ProtoData.Value>()
        Messager.getSingleton().sendMessage(536874782,
            hashMapOf(3870 to ProtoData.Value.newBuilder().setS32Val(fileType).build(),
                3852 to ProtoData.Value.newBuilder().setStrVal(filePath).build()),
            map)
        // Any miss here returns an empty FileInfos after a debug log, so callers never get null.
        if (map.isEmpty() || map[3870] == null || map[3870]?.rawVal == null) {
            LogUtils.d("storageConfigFileListGet : out isEmpty or rawVal is null")
            return ProtoData.FileInfos.newBuilder().build()
        }
        // Logs the current time in milliseconds right before parsing.
        LogUtils.d("storageConfigFileListGet : " + System.currentTimeMillis())
        return ProtoData.FileInfos.parseFrom(map[3870]?.rawVal)
    }

    /**
     * utli Function set
     * @param range : range_index.
     * @param funcCode : id of the function, also used as the value key.
     */
    @JvmStatic
    fun utilRangeSet(range: Int, funcCode: Int): RetState {
        // Builds the id from funcCode: for example, funcCode 1608 gives 268435456 or 1608 =
        // 268437064, the same message measureRangeSet sends. funcCode must stay below 2^28, or its
        // bits mix with the SERVICE_SET and SERVICE_GET flags.
        val message = Messager.getSingleton().sendMessage(SERVICE_SET or funcCode,
            hashMapOf(funcCode to ProtoData.Value.newBuilder().setS32Val(range).build()), null)
        // Logs funcCode, the returned status and the range at error level on every call.
        LogUtils.e("code", funcCode, message, range)
        return RetState(message)
    }

    /**
     * SCPI command set
     */
    @JvmStatic
    fun scpiCmdSet(cmd: Int): RetState {
        // The command goes out as a signed int under key 7168, the id's code.
        return RetState(
            Messager.getSingleton().sendMessage(268442624,
                hashMapOf(7168 to
                        ProtoData.Value.newBuilder().setS32Val(cmd).build()), null))
    }

    @JvmStatic
    fun ohmShow5Set(on: Boolean): RetState {
        // Setter and getter share code 1647 (268437103 and 536872559) and use it as the key in
        // both directions.
        return RetState(
            Messager.getSingleton().sendMessage(268437103,
                hashMapOf(1647 to ProtoData.Value.newBuilder().setBVal(on).build()), null))
    }

    @JvmStatic
    fun ohmShow5Get(): Boolean? {
        val map = Messager.getSingleton().sendMessage(536872559)
        val value = map[1647] ?: return null
        return value.bVal
    }

    /**
     * 工厂模式开关
     */
    fun sysFactoryModeUpdate(on: Boolean): RetState {
        // This has no @JvmStatic, so Java callers reach it through API.INSTANCE rather than as a
        // static method. It sends the flag under key 4675, the id's code.
        return RetState(
            Messager.getSingleton().sendMessage(268440131,
                hashMapOf(4675 to
                        ProtoData.Value.newBuilder().setBVal(on).build()), null))
    }


}

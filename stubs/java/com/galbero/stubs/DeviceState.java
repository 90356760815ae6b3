/*
 * Keeps the settings as Values in one store seeded from DEFAULTS and answers request codes. GET
 * ids read the store, with GETS remapping irregular reply and store keys. SET ids and plain codes
 * store each payload value after validate and push the affected configuration events through the
 * EventSink. Changing the function, range or math function resets the statistics, and a new
 * function also clears the buffer and returns to auto range. tick builds event 256 from drifting
 * simulated values, with statistics, pass/fail and dB/dBm keys while the shared math switch is on,
 * and event 257 for a secondary reading. The request, tick and file methods are synchronized, so
 * callers on different threads share one state.
 */
package com.galbero.stubs;

import static com.galbero.stubs.InstrumentStandIn.*;

import com.galbero.protodata.ProtoData;
import com.galbero.stubs.InstrumentStandIn.Reply;
import com.google.protobuf.InvalidProtocolBufferException;

import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;

/**
 * Part of the stand-in for the instrument's measurement service, used by the tests and the start:
 * the settings the service keeps (one value per set request, answered by the matching get), the
 * configuration events that show them in the app (the keys App.kt dispatcherNotifyMessage reads)
 * and the simulated readings (events 256 and 257).
 *
 * Store layout: a set's value is kept under its payload key, or
 * under its id (code without the SET bit) when the payload key is 0. The config events use the
 * same keys.
 */
final class DeviceState {

    /** Delivers one event to the app (InstrumentStandIn.pushEvent). */
    interface EventSink {
        boolean push(int code, Map<Integer, ProtoData.Value> data);
    }

    static final int SET = 0x10000000, GET = 0x20000000, ID_MASK = 0x0FFFFFFF;

    /** RetState indexes (cil/RetState.java): E200, E221, E222, E224, E256, E1001, E1004. */
    static final int OK = 0, E_EXECUTION = 44, E_CONFLICT = 55, E_OUT_OF_RANGE = 56, E_ILLEGAL_VALUE = 58,
        E_NOT_FOUND = 74, E_EXISTS = 129, E_SEGMENTS = 132;

    /** MeasureTypeEnum. */
    static final int DCV = 0, ACV = 1, DCI = 2, ACI = 3, OHM2 = 4, OHM4 = 5, CAP = 6, CONT = 7,
        DIODE = 8, PERIOD = 9, FREQ = 10, SENSOR = 11;
    static final String[] FUNCTION_NAMES =
        {"DCV", "ACV", "DCI", "ACI", "2WR", "4WR", "CAP", "CONT", "DIODE", "PERIOD", "FREQ", "SENSOR"};

    /** OperationTypeEnum values used by the math switch (event 260 key 2064). */
    private static final int MATH_DB = 2, MATH_DBM = 3, MATH_STATS = 7, MATH_LIMIT = 8;

    static final String OVER_LOAD = "OVER LOAD";

    /** Range tables: full scale in V, A, Ω or F, and the unit shown on that range (the enums' order). */
    private static final double[] VOLT_FS = {0.1, 1, 10, 100, 750, 1000};
    private static final String[] VOLT_UNIT = {"mV", "V", "V", "V", "V", "V"};
    private static final double[] CURR_FS = {100e-6, 1e-3, 10e-3, 100e-3, 1, 10};
    private static final String[] CURR_UNIT = {"μA", "mA", "mA", "mA", "A", "A"};
    private static final double[] OHM_FS = {100, 1e3, 10e3, 100e3, 1e6, 10e6, 100e6};
    private static final String[] OHM_UNIT = {"Ω", "kΩ", "kΩ", "kΩ", "MΩ", "MΩ", "MΩ"};
    private static final double[] CAP_FS = {1e-9, 10e-9, 100e-9, 1e-6, 10e-6, 100e-6, 1e-3, 10e-3};
    private static final String[] CAP_UNIT = {"nF", "nF", "nF", "μF", "μF", "μF", "mF", "mF"};

    /** What the simulated input carries for each function, in V, A, Ω, F, s or Hz. */
    private static final double[] NOMINAL =
        {1.2345, 0.70711, 12.345e-3, 7.0711e-3, 1234.5, 1234.2, 12.345e-9, 0.4321, 0.61234,
         1 / 1000.12, 1000.12, 0};

    private static final int[] SNAPSHOT = {258, 259, 260, 261, 262, 2306, 2307, 2310, 2311, 2314};

    /** Irregular gets: id -> {reply key, store key}. Every other get replies under its id. */
    private static final Map<Integer, int[]> GETS = new HashMap<>();

    /** Seeded values: the instrument's defaults. */
    private static final Map<Integer, ProtoData.Value> DEFAULTS = new HashMap<>();

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static {
        int[][] gets = {
            {1646, 0, 1646}, {1642, 0, 1642}, {1589, 0, 1589}, {5897, 0, 5897},
            {4613, 4613, 4612}, {4615, 4615, 4614}, {4617, 4617, 4616}, {4619, 4619, 4618},
            {4621, 4621, 4620}, {4623, 4623, 4622}, {4625, 4625, 4624}, {4627, 4627, 4626},
            {4630, 4630, 4629}, {4633, 4633, 4631}, {4635, 4635, 4634}, {4643, 4643, 4642},
            {4645, 4645, 4644}, {4647, 4647, 4646}, {4649, 4649, 4648}, {4651, 4651, 4650},
            {4653, 4653, 4652}, {3869, 3869, 3868},
            // plain codes (no SET/GET bit)
            {770, 2048, 2048}, {775, 2051, 2051}, {780, 2054, 2054}, {784, 2055, 2055},
            {786, 2061, 2061}, {788, 2062, 2062}, {1793, 1793, 1792},
        };
        for (int[] g : gets) {
            GETS.put(g[0], new int[] {g[1], g[2]});
        }
        // measurement (258, 259)
        def(1036, s32(DCV)); def(1608, s32(-1)); def(1630, s32(0)); def(1641, s32(1)); def(1603, s32(10));
        def(1646, s32(0)); def(1642, b(true)); def(1647, b(false)); def(1589, s32(-1));
        // math (260): 2063 on/off (1 = on), 2064 the function it applies to
        def(2063, s32(0)); def(2064, s32(MATH_STATS)); def(2048, f64(0.0)); def(2051, u32(600));
        def(2054, f64(0.0)); def(2055, f64(2.0)); def(2061, f64(0.0)); def(2062, b(false));
        // trigger (261)
        def(4358, s32(0)); def(4352, b(false)); def(4353, s32(0)); def(4354, s32(0)); def(4355, s32(0));
        def(4356, s32(1)); def(4359, b(false)); def(4360, s32(1)); def(4361, s32(100));
        // sensor (262)
        def(5895, b(true)); def(5893, s32(0)); def(5906, str("")); def(5900, b(true)); def(5901, b(true));
        def(5894, str("")); def(5892, s32(DCV)); def(5902, s32(0)); def(5905, str("℃")); def(5891, s32(0));
        def(5897, b(true)); def(5898, f32(10.0f)); def(5899, f32(100.0f));
        // system (2307) and storage (2311)
        def(1792, b(true)); def(4608, s32(50)); def(4096, s32(0)); def(4097, s32(1)); def(4098, b(false));
        def(4642, s32(0)); def(4644, b(false)); def(4646, b(false)); def(4648, b(true)); def(4650, b(false));
        def(4652, b(true)); def(4675, b(false)); def(7168, s32(0)); def(3864, b(true)); def(3865, b(false));
        def(3866, b(true)); def(3867, b(false)); def(3868, str("/data/UserData"));
        // LAN / LXI
        def(4612, b(true)); def(4614, b(true)); def(4616, b(false)); def(4618, str("192.168.1.10"));
        def(4620, str("192.168.1.1")); def(4622, str("255.255.255.0")); def(4624, str("192.168.1.2"));
        def(4626, str("02:00:00:00:08:58")); def(4629, b(false)); def(4631, str("bluedamsel"));
        def(4634, str("GALBERO BLUEDAMSEL"));
    }

    private static void def(int key, ProtoData.Value value) {
        DEFAULTS.put(key, value);
    }

    /** One reading, before formatting. */
    private static final class Reading {
        double shown;
        int decimals, range, rangeVal;
        String unit = "";
        boolean over;
    }

    private final EventSink sink;
    private final Map<Integer, ProtoData.Value> store = new HashMap<>(DEFAULTS);
    private final List<ProtoData.SensRefs.Item> sensRefs = new ArrayList<>();
    private final long startNanos = System.nanoTime();
    private volatile String model = "DM858";

    private Duration clockOffset = Duration.ZERO;
    private long frame = 0;
    private int pendingSingle = 0;
    private long bufferCount = 0;
    private long bufferStart = System.currentTimeMillis();
    private final ArrayDeque<Double> history = new ArrayDeque<>();
    private String historyHeader = "";

    private long statCount = 0;
    private double statSum = 0, statSumSq = 0, statMin = 0, statMax = 0;
    private final int[] pfCounts = new int[3]; // pass, high fail, low fail
    private int pfLast = 3;
    private double lastDb = 0, lastDbm = 0;

    DeviceState(EventSink sink) {
        this.sink = sink;
    }

    void setModel(String model) {
        this.model = model;
    }

    synchronized ProtoData.Value setting(int key) {
        return store.get(key);
    }

    // ---------------------------------------------------------------------------------------------
    // Requests

    synchronized Reply handle(int code, Map<Integer, ProtoData.Value> data) {
        if ((code & GET) != 0) {
            return get(code & ID_MASK, data);
        }
        if ((code & SET) != 0) {
            return set(code & ID_MASK, data);
        }
        // plain codes: calculate* (768..788) and the beeper (1792..1794)
        return switch (code) {
            case 768 -> Reply.of(2050, f64(lastDb));
            case 773 -> Reply.of(2053, f64(lastDbm));
            case 778 -> Reply.of(2057, s32(pfLast));
            case 771 -> mathSwitch(MATH_DB, flag(data));
            case 772 -> Reply.of(2049, b(mathOn(MATH_DB)));
            case 776 -> mathSwitch(MATH_DBM, flag(data));
            case 777 -> Reply.of(2052, b(mathOn(MATH_DBM)));
            case 1794 -> Reply.stat(OK);
            // the other plain sets carry their store key as payload key (769, 774, 779, ..., 1792)
            default -> GETS.containsKey(code) ? get(code, data) : storeAll(code, data);
        };
    }

    private Reply get(int id, Map<Integer, ProtoData.Value> data) {
        switch (id) {
            case 8197: return Reply.of(8197, b(mathOn(MATH_LIMIT)));
            case 4611: return Reply.of(4611, s32(0)); // LAN connected
            case 4636: return Reply.of(4636, str(visa((int) num(data.get(4636)))));
            case 4654: return Reply.of(4654, raw(product()));
            case 4656: return Reply.of(4656, str(LocalDateTime.now().plus(clockOffset).format(TIME)));
            case 4657: return Reply.of(4657, s32(1)); // reboot count
            case 5889: return Reply.of(0, raw(sensRefs()));
            case 5888: return Reply.of(0, raw(ProtoData.SensList.getDefaultInstance()));
            default:
                int[] keys = GETS.getOrDefault(id, new int[] {id, id});
                ProtoData.Value value = store.get(keys[1]);
                return value == null ? Reply.stat(OK) : Reply.of(keys[0], value);
        }
    }

    private Reply set(int id, Map<Integer, ProtoData.Value> data) {
        switch (id) {
            case 1034: // measureBufferClean
                bufferCount = 0;
                bufferStart = System.currentTimeMillis();
                history.clear();
                return Reply.stat(OK);
            case 4357: // triggerSingleTriggered
                pendingSingle = intOf(4358) == 1 ? Math.max(1, intOf(4356)) : 0;
                return Reply.stat(OK);
            case 8199: // calculateReset
                resetStatistics();
                return Reply.stat(OK);
            case 8192: return mathSwitch(MATH_STATS, flag(data));
            case 8197: return mathSwitch(MATH_LIMIT, flag(data));
            case 4655: return setClock(data.get(4655));
            case 5889: return editSensorRow(data);
            case 5890: return deleteSensorRow((int) num(data.get(0)));
            case 5896: // sensDataApply: a custom sensor needs at least two table points
                if (!isOn(5895) && sensRefs.size() < 2) {
                    return Reply.stat(E_SEGMENTS);
                }
                push(262);
                return Reply.stat(OK);
            case 3861: // storageDefaultConfigLoad
                DEFAULTS.forEach((key, value) -> {
                    if (inSetup(0, key)) {
                        store.put(key, value);
                    }
                });
                resetStatistics();
                pushSnapshot();
                return Reply.stat(OK);
            case 3862: // storageLastConfigLoad: the state in memory is the last one
                pushSnapshot();
                return Reply.stat(OK);
            default:
                return storeAll(id, data);
        }
    }

    /** The generic set: keep each value under its key (or the id for key 0), then echo. */
    private Reply storeAll(int id, Map<Integer, ProtoData.Value> data) {
        List<Integer> events = new ArrayList<>();
        for (Map.Entry<Integer, ProtoData.Value> e : data.entrySet()) {
            int key = e.getKey() != 0 ? e.getKey() : id;
            int stat = validate(key, e.getValue());
            if (stat != OK) {
                return Reply.stat(stat);
            }
            put(key, e.getValue());
            int event = eventFor(key);
            if (event != 0 && !events.contains(event)) {
                events.add(event);
            }
        }
        for (int event : events) {
            push(event);
        }
        return Reply.stat(OK);
    }

    private int validate(int key, ProtoData.Value value) {
        int v = (int) num(value);
        int func = intOf(1036);
        return switch (key) {
            case 1036 -> inside(v, 0, SENSOR);
            case 1608 -> func == CONT || func == DIODE || func == SENSOR
                ? (v == -1 ? OK : E_CONFLICT) : inside(v, -1, fullScales(func).length - 1);
            case 1630, 7168 -> inside(v, 0, 2);
            case 1603 -> inside(v, 1, 1000);
            case 1589 -> inside(v, -1, SENSOR);
            case 4608 -> inside(v, 0, 100);
            case 4356 -> inside(v, 1, 1000000);
            case 4642 -> inside(v, 0, 13);
            default -> OK;
        };
    }

    private static int inside(int v, int min, int max) {
        return v >= min && v <= max ? OK : E_OUT_OF_RANGE;
    }

    private void put(int key, ProtoData.Value value) {
        ProtoData.Value old = store.put(key, value);
        boolean changed = !value.equals(old);
        if (key == 1036 && changed) {
            // a new function starts on auto range with fresh statistics and buffer
            store.put(1608, s32(-1));
            resetStatistics();
            bufferCount = 0;
            bufferStart = System.currentTimeMillis();
            history.clear();
        }
        if ((key == 1608 || key == 2064) && changed) {
            resetStatistics();
        }
    }

    /** The config event whose handler in App.kt reads a setting's key again; 0 = none. */
    private static int eventFor(int key) {
        return switch (key) {
            case 1036, 1608, 1630, 1642, 1646, 1603, 1647 -> 258;
            case 1589 -> 259;
            case 1792, 4608, 4096, 4097, 4642, 4644, 4646, 4650 -> 2307;
            case 7168 -> 2314;
            case 4618, 4626 -> 2306; // MAC, and the VISA address carries the IP
            default -> key >= 2048 && key <= 2064 ? 260
                : key >= 4352 && key <= 4361 ? 261
                : key >= 5888 && key <= 5906 ? 262
                : key >= 3864 && key <= 3868 ? 2311 : 0;
        };
    }

    /** Statistics, limit, dB and dBm share one math switch; relative is separate (2062). */
    private Reply mathSwitch(int type, boolean on) {
        if (on) {
            if (!mathOn(type)) {
                resetStatistics();
            }
            store.put(2064, s32(type));
            store.put(2063, s32(1));
        }
        else if (intOf(2064) == type) {
            store.put(2063, s32(0));
        }
        push(260);
        return Reply.stat(OK);
    }

    private boolean mathOn(int type) {
        return intOf(2063) == 1 && intOf(2064) == type;
    }

    private Reply setClock(ProtoData.Value value) {
        String text = value == null ? "" : value.getStrVal();
        try {
            clockOffset = Duration.between(LocalDateTime.now(), LocalDateTime.parse(text, TIME));
        }
        catch (DateTimeParseException e) {
            return Reply.stat(E_ILLEGAL_VALUE);
        }
        store.put(4655, value);
        sink.push(2308, Map.of(2308, str(text)));
        return Reply.stat(OK);
    }

    /** Row idx is replaced; idx -1 or the row count appends a row (keys 0..4, API.sensRefDataEdit). */
    private Reply editSensorRow(Map<Integer, ProtoData.Value> data) {
        int idx = (int) num(data.get(0));
        ProtoData.SensRefs.Item item = ProtoData.SensRefs.Item.newBuilder()
            .setFirst(num(data.get(1)))
            .setSecond(num(data.get(2)))
            .setSegSign(flag(data.get(3)))
            .setMathSign((int) num(data.get(4)))
            .build();
        if (idx < 0 || idx == sensRefs.size()) {
            sensRefs.add(item);
        }
        else if (idx < sensRefs.size()) {
            sensRefs.set(idx, item);
        }
        else {
            return Reply.stat(E_OUT_OF_RANGE);
        }
        return Reply.stat(OK);
    }

    private Reply deleteSensorRow(int idx) {
        if (idx < 0 || idx >= sensRefs.size()) {
            return Reply.stat(E_OUT_OF_RANGE);
        }
        sensRefs.remove(idx);
        return Reply.stat(OK);
    }

    private ProtoData.SensRefs sensRefs() {
        return ProtoData.SensRefs.newBuilder().addAllItem(sensRefs).build();
    }

    // ---------------------------------------------------------------------------------------------
    // Events

    synchronized void pushSnapshot() {
        for (int code : SNAPSHOT) {
            push(code);
        }
    }

    private void push(int code) {
        sink.push(code, event(code));
    }

    /** The full configuration event with the keys and value kinds App.kt reads. */
    private Map<Integer, ProtoData.Value> event(int code) {
        Map<Integer, ProtoData.Value> d = new HashMap<>();
        switch (code) {
            case 258 -> {
                ints(d, 1036, 1608, 1630, 1646, 1603);
                flags(d, 1642, 1647);
            }
            case 259 -> {
                int func2 = intOf(1589);
                double[] fs = func2 >= 0 ? fullScales(func2) : null;
                d.put(1602, b(func2 != -1));
                d.put(1589, s32(func2));
                d.put(1608, s32(fs == null ? 0 : autoRange(fs, NOMINAL[func2])));
            }
            case 260 -> {
                ints(d, 2063, 2064);
                flags(d, 2062);
                for (int key : new int[] {2048, 2051, 2061, 2054, 2055}) {
                    d.put(key, f64(numOf(key))); // 2051 is set as u32 but read as f64 here
                }
            }
            case 261 -> {
                ints(d, 4353, 4354, 4355, 4356, 4358, 4360, 4361);
                flags(d, 4352, 4359);
            }
            case 262 -> {
                flags(d, 5895, 5900, 5901);
                ints(d, 5893, 5892, 5902, 5891);
                for (int key : new int[] {5906, 5894, 5905}) {
                    d.put(key, str(textOf(key)));
                }
                d.put(5898, f32((float) numOf(5898)));
                d.put(5899, f32((float) numOf(5899)));
            }
            case 2306 -> d.put(2306, raw(ProtoData.ProtoUtilityIOInfo.newBuilder()
                .setMStrMac(textOf(4626)).setMStrVisa(visa(2)).build()));
            case 2307 -> d.put(2307, raw(ProtoData.ProtoSystemInfo.newBuilder()
                .setMLanguage(intOf(4642)).setMLastLoad(isOn(4644)).setMPowerStatus(isOn(4646))
                .setMBeeper(isOn(1792)).setMBrightness(intOf(4608)).setMIsDisplayTime(isOn(4650))
                .setMProtoDataFormat(ProtoData.ProtoDataFormat.newBuilder()
                    .setMDotChar(intOf(4097)).setMSepChar(intOf(4096)))
                .build()));
            case 2310 -> d.put(2310, raw(product()));
            case 2311 -> d.put(2311, raw(ProtoData.ProtoImageInfo.newBuilder()
                .setMDefaultFilePath(textOf(3868)).setMbImageColor(isOn(3864)).setMbImageInvert(isOn(3865))
                .setMbImageHeader(isOn(3866)).setMbFileOverWrite(isOn(3867)).build()));
            case 2314 -> d.put(2314, s32(intOf(7168)));
            default -> { }
        }
        return d;
    }

    private void ints(Map<Integer, ProtoData.Value> d, int... keys) {
        for (int key : keys) {
            d.put(key, s32(intOf(key)));
        }
    }

    private void flags(Map<Integer, ProtoData.Value> d, int... keys) {
        for (int key : keys) {
            d.put(key, b(isOn(key)));
        }
    }

    /** Fixed device identity; the model selects the app's range tables (SystemUtil.isDM858). */
    private ProtoData.ProtoProductInfo product() {
        return ProtoData.ProtoProductInfo.newBuilder().setMModel(model).setMSerialNum("BD858A000001")
            .setMSysVer("1.0.0").setMSwVer("00.01.00.00").setMBuildDate("2025-01-01")
            .setMCalTime("2025-01-01").setMHWVer("1.0").build();
    }

    /** VisaType 0 USB, 1 LXI, 2 socket. */
    private String visa(int type) {
        return switch (type) {
            case 0 -> "USB0::0x6A8C::0x0858::BD858A000001::INSTR";
            case 1 -> "TCPIP0::" + textOf(4618) + "::INSTR";
            default -> "TCPIP0::" + textOf(4618) + "::5025::SOCKET";
        };
    }

    // ---------------------------------------------------------------------------------------------
    // Readings

    /**
     * One reading period: event 256 for the main function (with the statistics, limit, dB and
     * dBm keys while those are on) and 257 while a secondary function is on (or, for SENSOR with
     * "show measured value", the raw measurement). Nothing while the trigger waits.
     */
    synchronized void tick() {
        frame++;
        int source = intOf(4358);
        if (source == 2 || (source == 1 && pendingSingle <= 0)) {
            return; // external trigger never comes; single waits for triggerSingleTriggered
        }
        if (source == 1) {
            pendingSingle--;
        }
        double t = (System.nanoTime() - startNanos) / 1e9;
        int func = intOf(1036);
        Reading main;
        Reading second = null;
        if (func == SENSOR) {
            Reading[] pair = measureSensor(t);
            main = pair[0];
            second = isOn(5901) ? pair[1] : null;
        }
        else {
            main = measure(func, intOf(1608), t);
            int func2 = intOf(1589);
            if (func2 >= 0 && func2 != SENSOR) {
                second = measure(func2, -1, t);
            }
        }
        if (!main.over && isOn(2062)) {
            main.shown -= numOf(2061);
        }
        long now = System.currentTimeMillis();
        Map<Integer, ProtoData.Value> d = new HashMap<>();
        d.put(1024, str(main.over ? OVER_LOAD : format(main.shown, main.decimals)));
        d.put(1025, str(main.unit));
        d.put(1026, s32(main.range));
        d.put(1027, s32(main.rangeVal));
        d.put(1029, s32(source));
        if (isOn(4352)) {
            d.put(1035, b(frame % 15 != 0)); // probe hold: a new held value every 3 s
        }
        if (!main.over) {
            bufferCount++;
            history.addLast(main.shown);
            while (history.size() > 1000) {
                history.removeFirst();
            }
            historyHeader = FUNCTION_NAMES[func] + "," + main.rangeVal + main.unit + "," + main.unit + "," + intOf(1630);
            d.put(1030, raw(ProtoData.DataBuffer.newBuilder().addBuffer(main.shown).build()));
        }
        d.put(1031, u32((int) bufferCount));
        d.put(1032, u64(bufferStart));
        d.put(1033, u64(now));
        addMath(d, func, main);
        sink.push(256, d);
        if (second != null) {
            Map<Integer, ProtoData.Value> d2 = new HashMap<>();
            d2.put(1024, str(second.over ? OVER_LOAD : format(second.shown, second.decimals)));
            d2.put(1025, str(second.unit));
            d2.put(1026, s32(second.range));
            sink.push(257, d2);
        }
    }

    private void addMath(Map<Integer, ProtoData.Value> d, int func, Reading r) {
        double x = r.shown;
        if (mathOn(MATH_STATS) && !r.over) {
            statMin = statCount == 0 ? x : Math.min(statMin, x);
            statMax = statCount == 0 ? x : Math.max(statMax, x);
            statCount++;
            statSum += x;
            statSumSq += x * x;
            double avg = statSum / statCount;
            double var = statCount > 1 ? (statSumSq - statCount * avg * avg) / (statCount - 1) : 0;
            d.put(1793, str(format(statMax, r.decimals)));
            d.put(1794, str(format(statMin, r.decimals)));
            d.put(1795, str(format(avg, r.decimals)));
            d.put(1797, str(format(Math.sqrt(Math.max(0, var)), r.decimals + 1)));
            d.put(1798, u32((int) statCount));
        }
        pfLast = 3;
        if (mathOn(MATH_LIMIT)) {
            pfLast = r.over || x > numOf(2055) ? 1 : x < numOf(2054) ? 2 : 0; // CalculatePFEnum
            pfCounts[pfLast]++;
            d.put(2057, u32(pfLast));
            d.put(2058, u32(pfCounts[0]));
            d.put(2059, u32(pfCounts[1]));
            d.put(2060, u32(pfCounts[2]));
        }
        if ((func == DCV || func == ACV) && !r.over) {
            double volts = Math.max(1e-9, Math.abs(x * factor(r.unit)));
            double ohms = numOf(2051) > 0 ? numOf(2051) : 600;
            lastDbm = 10 * Math.log10(volts * volts / ohms / 1e-3);
            lastDb = lastDbm - numOf(2048);
            if (mathOn(MATH_DB)) {
                d.put(2050, str(format(lastDb, 3)));
            }
            if (mathOn(MATH_DBM)) {
                d.put(2053, str(format(lastDbm, 3)));
            }
        }
    }

    private void resetStatistics() {
        statCount = 0;
        statSum = 0;
        statSumSq = 0;
        Arrays.fill(pfCounts, 0);
    }

    /** Slow deterministic drift of the simulated input (±0.12 %). */
    private static double wave(double t) {
        return 1 + 0.001 * Math.sin(2 * Math.PI * t / 30) + 0.0002 * Math.sin(2 * Math.PI * t / 3.7);
    }

    /**
     * The simulated input for one function on one range (-1 = auto). On a fixed range that is
     * too small the reading is "OVER LOAD". Digits: 5½ (slow, medium) or 4½ (fast).
     */
    private Reading measure(int func, int range, double t) {
        Reading r = new Reading();
        double v = NOMINAL[func] * wave(t);
        int digits = intOf(1630) == 2 ? 5 : 6;
        if (func == FREQ || func == PERIOD) {
            // the range is the input voltage range; the value picks its own unit
            r.range = range >= 0 && range < VOLT_FS.length ? range : autoRange(VOLT_FS, NOMINAL[ACV]);
            r.rangeVal = (int) Math.round(VOLT_FS[r.range] / factor(VOLT_UNIT[r.range]));
            r.unit = func == FREQ ? (v >= 1e6 ? "MHz" : v >= 1e3 ? "kHz" : "Hz")
                : (v < 1e-3 ? "μs" : v < 1 ? "ms" : "s");
            r.shown = v / factor(r.unit);
            r.decimals = Math.max(0, digits - intDigits(r.shown));
            return r;
        }
        double[] fs = fullScales(func);
        String[] units = units(func);
        r.range = range >= 0 && range < fs.length ? range : autoRange(fs, v);
        r.unit = units[r.range];
        r.rangeVal = (int) Math.round(fs[r.range] / factor(r.unit)); // full scale in the shown unit
        r.over = Math.abs(v) > 1.2 * fs[r.range];
        r.shown = v / factor(r.unit);
        r.decimals = Math.max(0, digits - intDigits(r.rangeVal));
        return r;
    }

    /** {shown value, raw measurement}: a temperature sensor or the custom sensor's table. */
    private Reading[] measureSensor(double t) {
        Reading shown = new Reading();
        Reading raw = new Reading();
        double w = wave(t);
        if (isOn(5895)) {
            double celsius = 23.5 * w;
            int kind = intOf(5902); // SensorTempType: 0 thermocouple, 1 RTD, 2 thermistor (10 kΩ at 25 ℃)
            raw.unit = kind == 1 ? "Ω" : kind == 2 ? "kΩ" : "mV";
            raw.shown = kind == 1 ? numOf(5899) * (1 + 0.00385 * celsius)
                : kind == 2 ? 10 * Math.exp(3950 * (1 / (celsius + 273.15) - 1 / 298.15)) : 0.0405 * celsius;
            String unit = textOf(5905);
            shown.unit = unit;
            shown.shown = unit.contains("F") || unit.contains("℉") ? celsius * 9 / 5 + 32
                : unit.equals("K") ? celsius + 273.15 : celsius;
        }
        else {
            int kind = intOf(5893); // SensorMeasureTypeEnum: 0 DCV mV, 2 DCI μA, 4/5 Ω, 10 FREQ Hz
            boolean ohms = kind == 4 || kind == 5;
            raw.unit = kind == 2 ? "μA" : ohms ? "Ω" : kind == 10 ? "Hz" : "mV";
            raw.shown = w * (kind == 2 ? 456.78 : ohms ? 1234.5 : kind == 10 ? 1000.12 : 12.345);
            shown.unit = isOn(5900) && !textOf(5906).isEmpty() ? textOf(5906) : raw.unit;
            shown.shown = mapThroughTable(raw.shown);
        }
        raw.decimals = 4;
        shown.decimals = 3;
        return new Reading[] {shown, raw};
    }

    /** Piecewise-linear through the sensor table (measured -> mapped); raw value below 2 rows. */
    private double mapThroughTable(double x) {
        if (sensRefs.size() < 2) {
            return x;
        }
        List<ProtoData.SensRefs.Item> rows = new ArrayList<>(sensRefs);
        rows.sort(Comparator.comparingDouble(ProtoData.SensRefs.Item::getFirst));
        int i = 0;
        while (i < rows.size() - 2 && x > rows.get(i + 1).getFirst()) {
            i++;
        }
        ProtoData.SensRefs.Item a = rows.get(i);
        ProtoData.SensRefs.Item c = rows.get(i + 1);
        double span = c.getFirst() - a.getFirst();
        return span == 0 ? a.getSecond() : a.getSecond() + (x - a.getFirst()) * (c.getSecond() - a.getSecond()) / span;
    }

    private static double[] fullScales(int func) {
        return switch (func) {
            case DCV, ACV, PERIOD, FREQ -> VOLT_FS;
            case DCI, ACI -> CURR_FS;
            case OHM2, OHM4 -> OHM_FS;
            case CAP -> CAP_FS;
            case CONT -> new double[] {1000};
            case DIODE -> new double[] {2};
            default -> null;
        };
    }

    private static String[] units(int func) {
        return switch (func) {
            case DCI, ACI -> CURR_UNIT;
            case OHM2, OHM4 -> OHM_UNIT;
            case CAP -> CAP_UNIT;
            case CONT -> new String[] {"Ω"};
            case DIODE -> new String[] {"V"};
            default -> VOLT_UNIT;
        };
    }

    private static int autoRange(double[] fullScales, double v) {
        for (int i = 0; i < fullScales.length; i++) {
            if (Math.abs(v) <= fullScales[i]) {
                return i;
            }
        }
        return fullScales.length - 1;
    }

    /** Multiplier of a unit's SI prefix: "mV" 1e-3, "kΩ" 1e3, "μA" 1e-6, "V" 1. */
    private static double factor(String unit) {
        if (unit.length() < 2) {
            return 1;
        }
        return switch (unit.charAt(0)) {
            case 'n' -> 1e-9;
            case 'μ' -> 1e-6;
            case 'm' -> 1e-3;
            case 'k' -> 1e3;
            case 'M' -> 1e6;
            default -> 1;
        };
    }

    private static int intDigits(double x) {
        double a = Math.abs(x);
        return a < 1 ? 1 : (int) Math.floor(Math.log10(a) + 1e-9) + 1;
    }

    /** Fixed decimals, with the number format the user chose (4097: 0 comma, 1 point; 4098: plus sign). */
    private String format(double x, int decimals) {
        String text = String.format(Locale.ROOT, (isOn(4098) ? "%+." : "%.") + decimals + "f", x);
        return intOf(4097) == 0 ? text.replace('.', ',') : text;
    }

    // ---------------------------------------------------------------------------------------------
    // Setup and data files (the folder I/O is in DeviceFiles)

    /** Keys a setup file holds: measurement, math, trigger and sensor settings (not LAN/system). */
    private static boolean inSetup(int type, int key) {
        boolean sensor = key >= 5888 && key <= 5910;
        if (type == 4) {
            return sensor;
        }
        return sensor || (key >= 1024 && key <= 2100) || (key >= 4352 && key <= 4361) || (key >= 8192 && key <= 8199);
    }

    /** Bytes of a file of StorageFileType: 0 sta, 1 prf, 4 xsen = settings; 2 dat, 3 csv = readings. */
    synchronized byte[] exportFile(int type) {
        if (type == 2 || type == 3) {
            StringBuilder text = new StringBuilder("# function,range,unit,rate\n").append(historyHeader).append('\n');
            for (double v : history) {
                text.append(String.format(Locale.ROOT, "%.6f", v)).append('\n');
            }
            return text.toString().getBytes(StandardCharsets.UTF_8);
        }
        ProtoData.DataPack.Builder pack = ProtoData.DataPack.newBuilder().setCode(type);
        for (Map.Entry<Integer, ProtoData.Value> e : store.entrySet()) {
            if (inSetup(type, e.getKey())) {
                pack.putData(e.getKey(), e.getValue());
            }
        }
        pack.putData(0, raw(sensRefs()));
        return pack.build().toByteArray();
    }

    /** Loads a file written by exportFile: settings are applied and shown, readings go to 2312. */
    synchronized int importFile(int type, byte[] bytes) {
        if (type == 2 || type == 3) {
            return importReadings(new String(bytes, StandardCharsets.UTF_8));
        }
        ProtoData.DataPack pack;
        try {
            pack = ProtoData.DataPack.parseFrom(bytes);
            if (pack.getDataMap().containsKey(0)) {
                List<ProtoData.SensRefs.Item> rows = ProtoData.SensRefs.parseFrom(pack.getDataMap().get(0).getRawVal()).getItemList();
                sensRefs.clear();
                sensRefs.addAll(rows);
            }
        }
        catch (InvalidProtocolBufferException e) {
            return E_EXECUTION;
        }
        for (Map.Entry<Integer, ProtoData.Value> e : pack.getDataMap().entrySet()) {
            if (e.getKey() != 0 && inSetup(type, e.getKey())) {
                store.put(e.getKey(), e.getValue());
            }
        }
        resetStatistics();
        if (type == 4) {
            push(262);
        }
        else {
            for (int code : new int[] {258, 259, 260, 261, 262}) {
                push(code);
            }
        }
        return OK;
    }

    /** A data file: "function,range,unit,rate" then one reading per line; shown by the app via 2312. */
    private int importReadings(String text) {
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (!line.isBlank() && !line.startsWith("#")) {
                lines.add(line.trim());
            }
        }
        String[] meta = lines.isEmpty() ? new String[0] : lines.get(0).split(",", -1);
        if (meta.length < 4) {
            return E_EXECUTION;
        }
        ProtoData.ProtoDataInfo.Builder info = ProtoData.ProtoDataInfo.newBuilder()
            .setMstrFuncType(meta[0]).setMstrRange(meta[1]).setMstrUnit(meta[2]).setMs32Rate((int) num(str(meta[3])));
        try {
            for (String v : lines.subList(1, lines.size())) {
                info.addMDataBuffer(Double.parseDouble(v));
            }
        }
        catch (NumberFormatException e) {
            return E_EXECUTION;
        }
        DoubleSummaryStatistics range = info.getMDataBufferList().stream().mapToDouble(Double::doubleValue).summaryStatistics();
        info.setMf64DataMin(range.getCount() == 0 ? 0 : range.getMin()).setMf64DataMax(range.getCount() == 0 ? 0 : range.getMax());
        sink.push(2312, Map.of(2312, raw(info.build())));
        return OK;
    }

    // ---------------------------------------------------------------------------------------------
    // Typed reads of the store

    private ProtoData.Value value(int key) {
        return store.getOrDefault(key, ProtoData.Value.getDefaultInstance());
    }

    private int intOf(int key) { return (int) num(value(key)); }
    private boolean isOn(int key) { return flag(value(key)); }
    private double numOf(int key) { return num(value(key)); }
    private String textOf(int key) { return value(key).getStrVal(); }

    private static boolean flag(Map<Integer, ProtoData.Value> data) {
        return data.isEmpty() ? false : flag(data.values().iterator().next());
    }

    private static boolean flag(ProtoData.Value v) {
        return v != null && (v.getKindCase() == ProtoData.Value.KindCase.BVAL ? v.getBVal() : num(v) != 0);
    }

    /** The number in a Value whatever kind the app used; 0 for none. */
    static double num(ProtoData.Value v) {
        if (v == null) {
            return 0;
        }
        switch (v.getKindCase()) {
            case S32VAL: return v.getS32Val();
            case U32VAL: return Integer.toUnsignedLong(v.getU32Val());
            case U64VAL: return v.getU64Val();
            case BVAL: return v.getBVal() ? 1 : 0;
            case F32VAL: return v.getF32Val();
            case F64VAL: return v.getF64Val();
            case STRVAL:
                try {
                    return Double.parseDouble(v.getStrVal().trim());
                }
                catch (NumberFormatException e) {
                    return 0;
                }
            default: return 0;
        }
    }
}

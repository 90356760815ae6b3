/*
 * Defines the integer codes that name each request, update and notification kind in this package;
 * the class holds nothing but constants and has no methods. Each group keeps to its own hex block:
 * 0x1xx for the PRESENT updates, 0x2xx MEASURE, 0x3xx CALCULATE, 0x6xx STORAGE, 0x7xx SYSTEM,
 * 0x8xx CONFIGURE, and 0x9xx for calibration and the ON_ notifications. Every field is a static
 * final int set from a literal, so each is a compile-time constant: it is copied into the code
 * that uses it and may serve as a switch case label. After a renumbering, that code must be
 * recompiled to see the new value. All values in the class are distinct, which a switch over
 * several groups depends on.
 */
package com.galbero.bluedamsel.cil;

public class ServiceID {

    // CALCULATE
    public static final int CALCULATE_DB_GET = 0x300;
    /**
     * In this block a settable item takes two consecutive codes, _SET then _GET; for example
     * DB_REF is 0x301 and 0x302. A read with no setter, such as CALCULATE_DB_GET at 0x300, takes
     * one code.
     */
    public static final int CALCULATE_DB_REF_SET = 0x301;
    public static final int CALCULATE_DB_REF_GET = 0x302;
    public static final int CALCULATE_DB_STAT_SET = 0x303;
    public static final int CALCULATE_DB_STAT_GET = 0x304;
    public static final int CALCULATE_DBM_GET = 0x305;
    public static final int CALCULATE_DBM_REF_SET = 0x306;
    public static final int CALCULATE_DBM_REF_GET = 0x307;
    public static final int CALCULATE_DBM_STAT_SET = 0x308;
    public static final int CALCULATE_DBM_STAT_GET = 0x309;
    public static final int CALCULATE_PF_GET = 0x30A;
    public static final int CALCULATE_PF_LOWE_SET = 0x30B;
    public static final int CALCULATE_PF_LOWE_GET = 0x30C;
    public static final int CALCULATE_PF_STAT_SET = 0x30D;
    public static final int CALCULATE_PF_STAT_GET = 0x30E;
    public static final int CALCULATE_PF_UPPE_SET = 0x30F;
    public static final int CALCULATE_PF_UPPE_GET = 0x310;
    public static final int CALCULATE_REL_OFFS_SET = 0x311;
    public static final int CALCULATE_REL_OFFS_GET = 0x312;
    public static final int CALCULATE_REL_STAT_SET = 0x313;
    public static final int CALCULATE_REL_STAT_GET = 0x314;
    public static final int CALCULATE_FUNC_SET = 0x315;
    public static final int CALCULATE_FUNC_GET = 0x316;
    /**
     * The six statistic reads from 0x317 to 0x31C are single GET codes with no _SET partner.
     */
    public static final int CALCULATE_STAT_AVER_GET = 0x317;
    public static final int CALCULATE_STAT_COUN_GET = 0x318;
    public static final int CALCULATE_STAT_MAX_GET = 0x319;
    public static final int CALCULATE_STAT_MIN_GET = 0x31A;
    public static final int CALCULATE_STAT_STD_GET = 0x31B;
    public static final int CALCULATE_STAT_PTP_GET = 0x31C;
    public static final int CALCULATE_STAT_STAT_SET = 0x31D;
    public static final int CALCULATE_STAT_STAT_GET = 0x31E;
    public static final int CALCULATE_CURR_STATE_SET = 0x31F;
    public static final int CALCULATE_CURR_STATE_GET = 0x320;


    // MEASURE
    public static final int FUNCTION_MEASURE_SET = 0x200;
    /**
     * MEASURE and MEASURE2 follow the same SET-then-GET pairing, at 0x200/0x201 and 0x202/0x203.
     */
    public static final int FUNCTION_MEASURE_GET = 0x201;
    public static final int FUNCTION_MEASURE2_SET = 0x202;
    public static final int FUNCTION_MEASURE2_GET = 0x203;

    // PRESENT
    public static final int UPDATE_MEASURE_DATA = 0x100;
    /**
     * Update codes count up one by one from 0x100, with one code per kind and no SET/GET pairs.
     */
    public static final int UPDATE_MEASURE2_DATA = 0x101;
    public static final int UPDATE_FUNCTION_CONFIG = 0x102;
    public static final int UPDATE_FUNCTION2_CONFIG = 0x103;
    public static final int UPDATE_MATH_CONFIG = 0x104;
    public static final int UPDATE_TRIGGER_CONFIG = 0x105;
    public static final int UPDATE_SENSOR_CONFIG = 0x106;

    // STORAGE
    public static final int STORAGE_FILE_LIST = 0x600;
    public static final int STORAGE_FILE_SAVE = 0x601;
    public static final int STORAGE_FILE_COPY = 0x602;
    public static final int STORAGE_FILE_MOVE = 0x603;
    public static final int STORAGE_FILE_DEL = 0x604;
    public static final int STORAGE_DIR_CREATE = 0x605;

    // SYSTEM
    public static final int SYSTEM_BEEPER_STATE_SET = 0x700;
    /**
     * The beeper state uses the SET/GET pair 0x700/0x701, and the test takes the single code
     * 0x702.
     */
    public static final int SYSTEM_BEEPER_STATE_GET = 0x701;
    public static final int SYSTEM_BEEPER_TEST = 0x702;



    // CONFIGURE
    public static final int CONFIGURE_CURRENT_AC = 0x800;

    // CALIBRATION
    public static final int CALIBRATION_SET = 0x900;
    public static final int CALIBRATION_GET = 0x901;


    /**
     * The ON_ codes continue the 0x9xx numbering right after calibration at 0x900/0x901, so a
     * value in 0x900 to 0x918 does not by its high byte tell calibration apart from a
     * notification. Together the two runs cover 0x900 to 0x918 with no gap.
     */
    public static final int ON_SYSTEM_IO_INFO_CHANGED = 0x902;
    public static final int ON_SYSTEM_INFO_CHANGED = 0x903;
    public static final int ON_SYSTEM_TIME_CHANGED = 0x904;
    public static final int ON_SYSTEM_LANGUAGE_CHANGED = 0x905;
    public static final int ON_PRODUCT_INFO_CHANGED = 0x906;
    public static final int ON_STORAGE_IMAGE_INFO_CHANGED = 0x907;
    public static final int ON_STORAGE_DATA_INFO_CHANGED = 0x908;
    public static final int ON_LOCAL_STATE_CHANGE = 0x909;
    public static final int ON_SCPI_CMD_SET_CHANGED = 0x90A;
    public static final int ON_LAN_DHCP_STATUS_CHANGED = 0x90B;
    public static final int ON_LAN_AUTO_IP_STATUS_CHANGED = 0x90C;
    public static final int ON_LAN_STATIC_IP_STATUS_CHANGED = 0x90D;
    public static final int ON_LAN_IP_ADDR_CHANGED = 0x90E;
    public static final int ON_LAN_MASK_ADDR_CHANGED = 0x90F;
    public static final int ON_LAN_GATEWAY_ADDR_CHANGED = 0x910;
    public static final int ON_LAN_DNS_ADDR_CHANGED = 0x911;
    public static final int ON_LAN_INFO_APPLIED = 0x912;
    public static final int ON_LAN_MDNS_STATUS_CHANGED = 0x913;
    public static final int ON_LAN_HOST_NAME_CHANGED = 0x914;
    public static final int ON_LAN_SERVICE_NAME_CHANGED = 0x915;
    public static final int ON_LXI_RESET = 0x916;
    /**
     * ON_CONFIG_RESET holds 0x918 but is declared before the 0x917 code, so declaration order and
     * numeric order differ here. The next free value is 0x919, not one past the last line.
     */
    public static final int ON_CONFIG_RESET = 0x918;
    public static final int ON_FILE_OPERATION_STATUS_CHANGED = 0x917;
}

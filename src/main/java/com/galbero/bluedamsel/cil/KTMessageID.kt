/*
 * Defines named Int identifiers, all held in one companion object, whose names cover error codes,
 * instrument commands, measurement and storage settings, text entries, info and alert messages.
 * Nothing here runs: the class has no state or methods, and every member is a compile-time
 * constant read as KTMessageID.NAME. In most groups the high byte marks the group and the low byte
 * counts entries up from 0x00, so 0x0C03 is entry 3 of the group at 0x0C00. Declaration order
 * often differs from numeric order, so only the values matter when matching or extending an ID.
 */
package com.galbero.bluedamsel.cil

/**
 * Open and free of instance members; the IDs live only in the companion, so they are reached
 * through the class name and need no instance.
 */
open class KTMessageID {
    /**
     * const val values are inlined into calling code at compile time, so a changed number only
     * takes effect in code recompiled against it. Kotlin does not check that two constants differ,
     * so a new ID must be compared against the whole companion before use.
     */
    companion object {
        /**
         * Error IDs take high bytes 0x28 through 0x48 in declaration order, one high byte per
         * numeric name prefix, with low byte 0x00. The number inside the name is not the value: E0
         * is 0x2800, which is 10240.
         */
        const val E0_NO_ERROR_M = 0x2800

        /**
         * E100 takes the next high byte, 0x29, giving 0x2900 = 10496. The name prefixes skip
         * numbers (100, 101, 104) while the high bytes do not, so neither sequence can be computed
         * from the other.
         */
        const val E100_CMD_ERROR_M = 0x2900

        const val E101_INVALID_CHARACTER_M = 0x2A00

        const val E104_DATA_TYPE_ERROR_M = 0x2B00

        const val E105_GET_NOT_ALLOWED_M = 0x2C00

        const val E108_PARAMETER_NOT_ALLOWED_M = 0x2D00

        const val E109_MISSING_PARAMETER_M = 0x2E00

        const val E110_CMD_HEADER_ERROR_M = 0x2F00

        /**
         * The four E113 entries share high byte 0x30 and use low bytes 0x00 to 0x03 as variants.
         * For 0x3002, id shr 8 gives 0x30 (48) and id and 0xFF gives 2.
         */
        const val E113_UNDIFINED_HEADER_NOT_FOUND_KEYWORD_M = 0x3000

        const val E113_UNDIFINED_HEADER_NOT_FOUND_CMD_M = 0x3001

        const val E113_UNDIFINED_HEADER_TOO_MANY_KEYWORD_M = 0x3002

        const val E113_UNDIFINED_HEADER_TOO_FEW_KEYWORD_M = 0x3003

        /**
         * After the E113 variants the run resumes at the next high byte, 0x31, with low byte 0x00
         * again.
         */
        const val E130_SUFFIX_ERROR_M = 0x3100

        const val E144_CHARACTER_DATA_TOO_LONG_M = 0x3200

        const val E150_STRING_DATA_ERROR_M = 0x3300

        const val E200_EXECUTION_ERROR_M = 0x3400

        const val E220_PARAMETER_ERROR_M = 0x3500

        const val E221_SETTING_CONFLICT_M = 0x3600

        const val E222_DATA_OUT_OF_RANGE_M = 0x3700

        const val E223_TOO_MUCH_DATA_M = 0x3800

        const val E224_ILLEGAL_PARAMETER_VALUE_M = 0x3900

        const val E231_DATA_QUESTIONABLE_M = 0x3A00

        const val E256_FILE_NAME_NOT_FOUND_M = 0x3B00

        const val E257_FILE_NAME_ERROR_M = 0x3C00

        const val E284_PROGRAM_CURRENTLY_RUNNING_M = 0x3D00

        /**
         * E295 repeats the variant pattern with two entries, 0x3E00 and 0x3E01. Code comparing
         * only the high byte would treat both as one error.
         */
        const val E295_INVALID_MEMORY_ACCESS_NULL_PTR_M = 0x3E00

        const val E295_INVALID_MEMORY_ACCESS_INDEX_EXCEED_UPPER_LIMIT_M = 0x3E01

        /**
         * The run continues at high byte 0x3F; 0x3F00 is 16128.
         */
        const val E310_SYSTEM_ERROR_M = 0x3F00

        const val E350_QUEUE_OVERFLOW_M = 0x4000

        const val E365_TIME_OUT_ERROR_M = 0x4100

        const val E400_QUERY_ERROR_M = 0x4200

        const val E410_QUERY_INTERRUPTED_M = 0x4300

        /**
         * Four-digit prefixes continue the same high-byte run: E1000 is 0x4400, right after E410
         * at 0x4300, up to E1004 at 0x4800 = 18432. That is the largest value in the companion, so
         * every value here is below 0x8000 and fits a signed 16-bit Short.
         */
        const val E1000_SPACE_NOT_ENOUGH_M = 0x4400

        const val E1001_FILE_ALREADY_EXIST_M = 0x4500

        const val E1002_ABOVE_UPPER_LIMIT_M = 0x4600

        const val E1003_BELOW_LOWER_LIMIT_M = 0x4700

        const val E1004_SEG_CHECK_ERROR_M = 0x4800

        /**
         * The IEEE_488_ group uses high byte 0x1B with low bytes 0x00 to 0x0B in declaration
         * order. Its twelve entries run from 0x1B00 = 6912 to 0x1B0B = 6923.
         */
        const val IEEE_488_CLS = 0x1B00

        const val IEEE_488_ESE = 0x1B01

        const val IEEE_488_ESR = 0x1B02

        const val IEEE_488_IDN = 0x1B03

        const val IEEE_488_OPC = 0x1B04

        const val IEEE_488_PSC = 0x1B05

        const val IEEE_488_RST = 0x1B06

        const val IEEE_488_SRE = 0x1B07

        const val IEEE_488_STB = 0x1B08

        const val IEEE_488_TRG = 0x1B09

        const val IEEE_488_TST = 0x1B0A

        const val IEEE_488_WAI = 0x1B0B

        /**
         * Display entries sit at 0x0D00 through 0x0D04. DISPLAY_RULER_TYPE is entry 2 of the same
         * group.
         */
        const val DISPLAY_TYPE_CHART = 0x0D00

        const val DISPLAY_TYPE_SCALE = 0x0D01

        const val DISPLAY_RULER_TYPE = 0x0D02

        const val DISPLAY_TYPE_RECORD = 0x0D03

        const val DISPLAY_TYPE_BIN = 0x0D04

        /**
         * SETUP_FORMAT, IMAGE_FORMAT and LOAD_FORMAT each take a high byte of their own (0x15,
         * 0x13, 0x16) with low byte 0, and are declared out of numeric order. DATA_FORMAT at
         * 0x1400, declared much further down, fills the gap between 0x13 and 0x15.
         */
        const val SETUP_FORMAT = 0x1500

        const val IMAGE_FORMAT = 0x1300

        const val LOAD_FORMAT = 0x1600

        /**
         * These two entries, 0x0B00 and 0x0B01, form the whole 0x0B group.
         */
        const val CONFIGURE_CURRENT_AC_RANGE = 0x0B00

        const val CONFIGURE_CURRENT_AC_RESOL = 0x0B01

        /**
         * CALCULATE_ entries occupy 0x2000 to 0x2007. SCAL_STAT is declared first but holds
         * 0x2003, so a new entry's value cannot be inferred from its position in this list.
         */
        const val CALCULATE_SCAL_STAT = 0x2003

        const val CALCULATE_AVER_STAT = 0x2000

        const val CALCULATE_AVER_ALL = 0x2001

        const val CALCULATE_AVER_CLR = 0x2002

        const val CALCULATE_SCAL_FUNC = 0x2004

        const val CALCULATE_LIMIT_STAT = 0x2005

        const val CALCULATE_LIMIT_CLR = 0x2006

        const val CALCULATE_CLEAR = 0x2007

        /**
         * Statistic entries use high byte 0x07 with low bytes 0x00 to 0x06 in declaration order;
         * CAL_STATISTIC_DATA_COUNT is 0x0706 = 1798.
         */
        const val CAL_STATISTIC_STATE = 0x0700

        const val CAL_STATISTIC_DATA_MAX = 0x0701

        const val CAL_STATISTIC_DATA_MIN = 0x0702

        const val CAL_STATISTIC_DATA_AVG = 0x0703

        const val CAL_STATISTIC_DATA_PTP = 0x0704

        const val CAL_STATISTIC_DATA_STD = 0x0705

        const val CAL_STATISTIC_DATA_COUNT = 0x0706

        /**
         * The CALC_ group at 0x08 runs from 0x0800 to 0x0813: 20 values with no gaps.
         */
        const val CALC_DB_REFERENCE = 0x0800

        const val CALC_DB_STATE = 0x0801

        const val CALC_DB_DATA = 0x0802

        const val CALC_DBM_REFERENCE = 0x0803

        const val CALC_DBM_STATE = 0x0804

        const val CALC_DBM_DATA = 0x0805

        /**
         * UPPER is declared before LOWER yet takes the higher value, 0x0807 against 0x0806.
         */
        const val CALC_PF_UPPER = 0x0807

        const val CALC_PF_LOWER = 0x0806

        const val CALC_PF_STATE = 0x0808

        const val CALC_PF_DATA = 0x0809

        const val CALC_PF_PASS_COUNT = 0x080A

        const val CALC_PF_HIGH_COUNT = 0x080B

        const val CALC_PF_LOW_COUNT = 0x080C

        const val CALC_REL_OFFSET = 0x080D

        const val CALC_REL_STATE = 0x080E

        const val CALC_FUNC_SWITCH = 0x080F

        const val CALC_FUNC_TYPE = 0x0810

        const val CALC_STATISTIC = 0x0811

        const val CALC_STATISTIC_STATE = 0x0812

        const val CALC_CLEAN = 0x0813

        /**
         * Calibration entries run from 0x0C00 to 0x0C05 in declaration order.
         */
        const val CALI_DATA = 0x0C00

        const val CALI_SAVE = 0x0C01

        const val CALI_STATE = 0x0C02

        const val CALI_DELETE = 0x0C03

        const val CALI_ACC = 0x0C04

        const val CALI_ACC_SAVE = 0x0C05

        /**
         * MEASURE_ entries in the 0x04 group cover 0x0400 to 0x040C; 0x0400 is 1024.
         */
        const val MEASURE_DATA_VALUE = 0x0400

        const val MEASURE_DATA_UNIT = 0x0401

        const val MEASURE_DATA_RANGE = 0x0402

        const val MEASURE_DATA_RANGE_VALUE = 0x0403

        const val MEASURE_DATA_OVER_RANGE = 0x0404

        const val MEASURE_STATE = 0x0405

        /**
         * From here the 0x04 low bytes are declared in descending order, 0x0C down to 0x06.
         * Together with the ascending run above, this completes the group without gaps.
         */
        const val MEASURE_FUNCTION = 0x040C

        const val MEASURE_HOLD_STATE = 0x040B

        const val MEASURE_BUFFER_CLEAN = 0x040A

        const val MEASURE_BUFFER_CURRENT_TIME = 0x0409

        const val MEASURE_BUFFER_START_TIME = 0x0408

        const val MEASURE_BUFFER_DATA_COUNT = 0x0407

        const val MEASURE_BUFFER_DATA = 0x0406

        /**
         * The 0x06 group is the largest, running from 0x0600 upward. Values 0x0600 to 0x0651 are
         * declared ascending except in the auto-range run further down.
         */
        const val MEASURE_DATA_DCV = 0x0600

        const val MEASURE_DATA_ACV = 0x0601

        const val MEASURE_DATA_DCI = 0x0602

        const val MEASURE_DATA_ACI = 0x0603

        const val MEASURE_DATA_2WR = 0x0604

        const val MEASURE_DATA_4WR = 0x0605

        const val MEASURE_DATA_CAP = 0x0606

        const val MEASURE_DATA_CONT = 0x0607

        const val MEASURE_DATA_DIODE = 0x0608

        const val MEASURE_DATA_PERIOD = 0x0609

        const val MEASURE_DATA_FREQ = 0x060A

        const val MEASURE_DATA_SEN = 0x060B

        const val MEASURE_DATA_AVAILABLE = 0x060C

        const val MEASURE_DATA_FETCH = 0x060D

        const val MEASURE_DATA_INITIATE = 0x060E

        const val MEASURE_DATA_READ = 0x060F

        const val MEASURE_DATA_R = 0x0610

        /**
         * CONFIG entries continue the 0x06 count without a break, starting at 0x0611 right after
         * MEASURE_DATA_R at 0x0610.
         */
        const val MEASURE_CONFIG_DCV = 0x0611

        const val MEASURE_CONFIG_ACV = 0x0612

        const val MEASURE_CONFIG_DCI = 0x0613

        const val MEASURE_CONFIG_ACI = 0x0614

        const val MEASURE_CONFIG_2WR = 0x0615

        const val MEASURE_CONFIG_4WR = 0x0616

        const val MEASURE_CONFIG_CAP = 0x0617

        const val MEASURE_CONFIG_CONT = 0x0618

        const val MEASURE_CONFIG_DIODE = 0x0619

        const val MEASURE_CONFIG_PERIOD = 0x061A

        const val MEASURE_CONFIG_FREQ = 0x061B

        const val MEASURE_CONFIG_SEN = 0x061C

        /**
         * MEASURE_CONFIG_GET at 0x061D closes the CONFIG run, and RESOLUTION entries start at
         * 0x061E.
         */
        const val MEASURE_CONFIG_GET = 0x061D

        const val MEASURE_RESOLUTION_DCV = 0x061E

        const val MEASURE_RESOLUTION_ACV = 0x061F

        const val MEASURE_RESOLUTION_DCI = 0x0620

        const val MEASURE_RESOLUTION_ACI = 0x0621

        const val MEASURE_RESOLUTION_OHM2 = 0x0622

        const val MEASURE_RESOLUTION_OHM4 = 0x0623

        const val MEASURE_RESOLUTION_CAP = 0x0624

        const val MEASURE_RESOLUTION_CONT = 0x0625

        const val MEASURE_RESOLUTION_DIODE = 0x0626

        const val MEASURE_RESOLUTION_PERIOD = 0x0627

        const val MEASURE_RESOLUTION_FREQ = 0x0628

        /**
         * FUNCTION entries take 0x0629 to 0x0634 in the 0x06 group, a separate value from
         * MEASURE_FUNCTION at 0x040C in the 0x04 group.
         */
        const val MEASURE_FUNCTION_DCV = 0x0629

        const val MEASURE_FUNCTION_ACV = 0x062A

        const val MEASURE_FUNCTION_DCI = 0x062B

        const val MEASURE_FUNCTION_ACI = 0x062C

        const val MEASURE_FUNCTION_2WR = 0x062D

        const val MEASURE_FUNCTION_4WR = 0x062E

        const val MEASURE_FUNCTION_CAP = 0x062F

        const val MEASURE_FUNCTION_CONT = 0x0630

        const val MEASURE_FUNCTION_DIODE = 0x0631

        const val MEASURE_FUNCTION_PERIOD = 0x0632

        const val MEASURE_FUNCTION_FREQ = 0x0633

        const val MEASURE_FUNCTION_SEN = 0x0634

        /**
         * MEASURE_FUNCTION2 at 0x0635 is followed by its sub-entries, up to MEASURE_FUNCTION2_ON
         * at 0x0642.
         */
        const val MEASURE_FUNCTION2 = 0x0635

        const val MEASURE_FUNCTION2_CLEAN = 0x0636

        const val MEASURE_FUNCTION2_DCV = 0x0637

        const val MEASURE_FUNCTION2_ACV = 0x0638

        const val MEASURE_FUNCTION2_DCI = 0x0639

        const val MEASURE_FUNCTION2_ACI = 0x063A

        const val MEASURE_FUNCTION2_2WR = 0x063B

        const val MEASURE_FUNCTION2_4WR = 0x063C

        const val MEASURE_FUNCTION2_CAP = 0x063D

        const val MEASURE_FUNCTION2_PERIOD = 0x063E

        const val MEASURE_FUNCTION2_FREQ = 0x063F

        const val MEASURE_FUNCTION2_VALUE1 = 0x0640

        const val MEASURE_FUNCTION2_VALUE2 = 0x0641

        const val MEASURE_FUNCTION2_ON = 0x0642

        const val MEASURE_CONT_RESI = 0x0643

        /**
         * NPLC entries take 0x0644 to 0x0647; 0x0647 is 1607.
         */
        const val MEASURE_NPLC_DCV = 0x0644

        const val MEASURE_NPLC_DCI = 0x0645

        const val MEASURE_NPLC_OHM2 = 0x0646

        const val MEASURE_NPLC_OHM4 = 0x0647

        const val MEASURE_RANGE = 0x0648

        /**
         * Auto-range entries are 0x0649 to 0x0651, but the last three are declared in reverse: CAP
         * is 0x0651, PERI 0x0650 and FREQ 0x064F.
         */
        const val MEASURE_RANGE_DCV_AUTO = 0x0649

        const val MEASURE_RANGE_ACV_AUTO = 0x064A

        const val MEASURE_RANGE_DCI_AUTO = 0x064B

        const val MEASURE_RANGE_ACI_AUTO = 0x064C

        const val MEASURE_RANGE_OHM2_AUTO = 0x064D

        const val MEASURE_RANGE_OHM4_AUTO = 0x064E

        const val MEASURE_RANGE_CAP_AUTO = 0x0651

        const val MEASURE_RANGE_PERI_AUTO = 0x0650

        const val MEASURE_RANGE_FREQ_AUTO = 0x064F

        /**
         * The next declarations jump to 0x0669 through 0x066D. Values 0x0652 to 0x0668 are filled
         * by the impedance, rate and range entries below and by MEASURE_MODE further down.
         */
        const val MEASURE_AUTOZ = 0x0669

        const val MEASURE_DC_FILTER = 0x066A

        const val MEASURE_DCV_FILTER = 0x066B

        const val MEASURE_DCI_FILTER = 0x066C

        const val MEASURE_GATE_TIME = 0x066D

        /**
         * 0x0660, 0x065F and 0x065E are declared descending, then the per-function rate entries
         * resume ascending at 0x0662. The missing 0x0661 is MEASURE_MODE, declared after the MATH
         * entries.
         */
        const val MEASURE_IMPEDANCE_10M = 0x0660

        const val MEASURE_IMPEDANCE = 0x065F

        const val MEASURE_RATE = 0x065E

        const val MEASURE_RATE_DCV = 0x0662

        const val MEASURE_RATE_ACV = 0x0663

        const val MEASURE_RATE_DCI = 0x0664

        const val MEASURE_RATE_ACI = 0x0665

        const val MEASURE_RATE_OHM2 = 0x0666

        const val MEASURE_RATE_OHM4 = 0x0667

        const val MEASURE_RATE_SENSOR = 0x0668

        /**
         * Range entries take 0x0652 to 0x065D, between the auto-range entries ending at 0x0651 and
         * MEASURE_RATE at 0x065E. Each _E entry sits directly after its partner without the
         * suffix.
         */
        const val MEASURE_RANGE_DCV = 0x0652

        const val MEASURE_RANGE_ACV = 0x0653

        const val MEASURE_RANGE_DCI = 0x0654

        const val MEASURE_RANGE_DCI_E = 0x0655

        const val MEASURE_RANGE_ACI = 0x0656

        const val MEASURE_RANGE_ACI_E = 0x0657

        const val MEASURE_RANGE_OHM2 = 0x0658

        const val MEASURE_RANGE_OHM4 = 0x0659

        const val MEASURE_RANGE_CAP = 0x065A

        const val MEASURE_RANGE_CAP_E = 0x065B

        const val MEASURE_RANGE_PERI = 0x065C

        const val MEASURE_RANGE_FREQ = 0x065D

        /**
         * 0x066F is the highest 0x06 value, and 0x066E follows it in declaration.
         */
        const val MEASURE_OHM_SHOW5 = 0x066F

        const val MEASURE_DCV_IMPE = 0x066E

        /**
         * TEMP_ entries use high byte 0x27, from 0x2700 to 0x2702.
         */
        const val TEMP_PROBE_TYPE = 0x2700

        const val TEMP_TYPE = 0x2701

        const val TEMP_RESOLUTION = 0x2702

        /**
         * MATH entries use 0x0E00 and 0x0E01, the whole 0x0E group.
         */
        const val MATH_TYPE = 0x0E00

        const val MATH_TYPE_NOT_INCLUDED_DCV_ACV = 0x0E01

        /**
         * MEASURE_MODE belongs numerically to the 0x06 group, between MEASURE_IMPEDANCE_10M
         * (0x0660) and MEASURE_RATE_DCV (0x0662), though it is declared here.
         */
        const val MEASURE_MODE = 0x0661

        /**
         * Secondary-measure entries use high byte 0x05, from 0x0500 to 0x0508. ACV is declared
         * before DCI, but DCI holds 0x0501 and ACV 0x0502.
         */
        const val SECOND_MEASURE_FUNCTION_MAIN_DCV = 0x0500

        const val SECOND_MEASURE_FUNCTION_MAIN_ACV = 0x0502

        const val SECOND_MEASURE_FUNCTION_MAIN_DCI = 0x0501

        const val SECOND_MEASURE_FUNCTION_MAIN_ACI = 0x0503

        const val SECOND_MEASURE_FUNCTION_MAIN_FREQ = 0x0504

        const val SECOND_MEASURE_FUNCTION_MAIN_PERIOD = 0x0505

        const val SECOND_MEASURE_FUNCTION_MAIN_2WR = 0x0506

        const val SECOND_MEASURE_FUNCTION_MAIN_4WR = 0x0507

        const val SECOND_MEASURE_FUNCTION_MAIN_CAP = 0x0508

        /**
         * STORAGE_ entries in the 0x24 group run from 0x2400 to 0x2407. They are separate from the
         * STORAGE_ file entries in the 0x0F group.
         */
        const val STORAGE_LOAD_PREF = 0x2400

        const val STORAGE_LOAD_STA = 0x2401

        const val STORAGE_STORE_PREF = 0x2402

        const val STORAGE_STORE_STA = 0x2403

        const val STORAGE_STORE_DATA_CSV = 0x2404

        const val STORAGE_STA_RECALL_SEL = 0x2405

        const val STORAGE_STA_VALID = 0x2406

        const val STORAGE_FMT_READ_LIMIT = 0x2407

        /**
         * Navigation menu entries use high byte 0x09, from 0x0900 to 0x0911 in declaration order.
         */
        const val NAVIGATIONMENU_SECOND = 0x0900

        const val NAVIGATIONMENU_STORAGE = 0x0901

        const val NAVIGATIONMENU_HOLD = 0x0902

        const val NAVIGATIONMENU_AUTO = 0x0903

        const val NAVIGATIONMENU_SYSTEM = 0x0904

        const val NAVIGATIONMENU_PRINTSCREEN = 0x0905

        const val NAVIGATIONMENU_HELP = 0x0906

        const val NAVIGATIONMENU_UPDATE = 0x0907

        const val NAVIGATIONMENU_MENU = 0x0908

        const val NAVIGATIONMENU_REBOOT = 0x0909

        const val NAVIGATIONMENU_SHUTDOWN = 0x090A

        const val NAVIGATIONMENU_MEASURE = 0x090B

        const val NAVIGATIONMENU_DISPLAY = 0x090C

        const val NAVIGATIONMENU_MATH = 0x090D

        const val NAVIGATIONMENU_TRIGGER = 0x090E

        const val NAVIGATIONMENU_PRESET = 0x090F

        const val NAVIGATIONMENU_NULL = 0x0910

        /**
         * NAVIGATIONMENU_NULL_Str keeps its mixed-case suffix and takes 0x0911, the value after
         * NAVIGATIONMENU_NULL.
         */
        const val NAVIGATIONMENU_NULL_Str = 0x0911

        /**
         * SAMPLE_ entries run from 0x2500 to 0x2503.
         */
        const val SAMPLE_COUNT = 0x2500

        const val SAMPLE_PRETRIG_COUNT = 0x2501

        const val SAMPLE_SOURCE = 0x2502

        const val SAMPLE_TIMER = 0x2503

        /**
         * TRIG_ entries use high byte 0x11, ascending from 0x1100 to 0x110C.
         */
        const val TRIG_AUTO_HOLD = 0x1100

        const val TRIG_AUTO_HOLD_SENS = 0x1101

        const val TRIG_AUTO_INTERVAL = 0x1102

        const val TRIG_EXT_EDGE = 0x1103

        const val TRIG_SINGLE_COUNT = 0x1104

        const val TRIG_SINGLE_TRIGGERED = 0x1105

        const val TRIG_SOURCE = 0x1106

        const val TRIG_VMC_STATE = 0x1107

        const val TRIG_VMC_POLAR = 0x1108

        const val TRIG_VMC_PULSE_WIDTH = 0x1109

        const val TRIG_DELAY = 0x110A

        const val TRIG_DELAY_AUTO = 0x110B

        const val TRIG_LEVEL = 0x110C

        /**
         * SYSTEM_ entries use high byte 0x12 but start at 0x1221 here, which is 4641. The values
         * 0x1200 to 0x1220 are declared later, from SYSTEM_BRIGHTNESS_SET onward.
         */
        const val SYSTEM_GPIB_ADDRESS = 0x1221

        const val SYSTEM_LANGUAGE_SET = 0x1222

        const val SYSTEM_LANGUAGE_GET = 0x1223

        const val SYSTEM_LAST_LOAD_SET = 0x1224

        const val SYSTEM_LAST_LOAD_GET = 0x1225

        const val SYSTEM_POWER_STATUS_SET = 0x1226

        const val SYSTEM_POWER_STATUS_GET = 0x1227

        const val SYSTEM_TOUCH_ENABLE_SET = 0x1228

        const val SYSTEM_TOUCH_ENABLE_GET = 0x1229

        const val SYSTEM_IS_DISPLAY_TIME_SET = 0x122A

        const val SYSTEM_IS_DISPLAY_TIME_GET = 0x122B

        const val SYSTEM_USBTMC_SWITCH_SET = 0x122C

        const val SYSTEM_USBTMC_SWITCH_GET = 0x122D

        const val SYSTEM_PRODUCT_INFO_GET = 0x122E

        const val SYSTEM_TIME_SET = 0x122F

        const val SYSTEM_TIME_GET = 0x1230

        const val SYSTEM_REBOOT_COUNT_GET = 0x1231

        const val SYSTEM_LOCAL_STATE = 0x1232

        const val SYSTEM_SW_VER_GET = 0x1233

        const val SYSTEM_PRODUCT_MODEL = 0x1234

        const val SYSTEM_SERIAL_NUM = 0x1235

        const val SYSTEM_UPDATE_PACK = 0x1236

        const val SYSTEM_DATE = 0x1237

        const val SYSTEM_DATE_YEAR = 0x1238

        const val SYSTEM_DATE_MON = 0x1239

        const val SYSTEM_DATE_DAY = 0x123A

        const val SYSTEM_TIME = 0x123B

        const val SYSTEM_TIME_HOUR = 0x123C

        const val SYSTEM_TIME_MIN = 0x123D

        const val SYSTEM_TIME_SEC = 0x123E

        const val SYSTEM_PRESET = 0x123F

        const val SYSTEM_PWDCLEAR = 0x1240

        const val SYSTEM_CALTIME = 0x1241

        const val SYSTEM_HW_VER = 0x1242

        /**
         * SYSTEM_CONF_VER is 0x1244 and SYSTEM_FACTORY_MODE_UPDATE is 0x1243, so these two are
         * declared in reverse of their values.
         */
        const val SYSTEM_CONF_VER = 0x1244

        const val SYSTEM_FACTORY_MODE_UPDATE = 0x1243

        /**
         * The low half of the 0x12 group starts here at 0x1200 and runs ascending to
         * SYSTEM_LAN_PORT at 0x1220, meeting SYSTEM_GPIB_ADDRESS at 0x1221 above.
         */
        const val SYSTEM_BRIGHTNESS_SET = 0x1200

        const val SYSTEM_BRIGHTNESS_GET = 0x1201

        const val SYSTEM_LAN_APPLY = 0x1202

        const val SYSTEM_LAN_STATUS_GET = 0x1203

        const val SYSTEM_LAN_DHCP_SET = 0x1204

        const val SYSTEM_LAN_DHCP_GET = 0x1205

        const val SYSTEM_LAN_AUTO_IP_SET = 0x1206

        const val SYSTEM_LAN_AUTO_IP_GET = 0x1207

        const val SYSTEM_LAN_STATIC_IP_SET = 0x1208

        const val SYSTEM_LAN_STATIC_IP_GET = 0x1209

        const val SYSTEM_LAN_IP_SET = 0x120A

        const val SYSTEM_LAN_IP_GET = 0x120B

        const val SYSTEM_LAN_GATEWAY_SET = 0x120C

        const val SYSTEM_LAN_GATEWAY_GET = 0x120D

        const val SYSTEM_LAN_MASK_SET = 0x120E

        const val SYSTEM_LAN_MASK_GET = 0x120F

        const val SYSTEM_LAN_DNS_SET = 0x1210

        const val SYSTEM_LAN_DNS_GET = 0x1211

        const val SYSTEM_LAN_MAC_SET = 0x1212

        const val SYSTEM_LAN_MAC_GET = 0x1213

        const val SYSTEM_LAN_MDNS_SYNC = 0x1214

        const val SYSTEM_LAN_MDNS_SET = 0x1215

        const val SYSTEM_LAN_MDNS_GET = 0x1216

        const val SYSTEM_LAN_HOSTNAME_SET = 0x1217

        const val SYSTEM_LAN_HOSTNAME_GET = 0x1218

        const val SYSTEM_LAN_HOSTNAME_EFFECT = 0x1219

        const val SYSTEM_LAN_SNAME = 0x121A

        const val SYSTEM_LAN_SNAME_EFFECT = 0x121B

        const val SYSTEM_LAN_VISA_ADDR_GET = 0x121C

        const val SYSTEM_LAN_LINK_UPDATE = 0x121D

        const val SYSTEM_LAN_DESCRIPTION = 0x121E

        const val SYSTEM_LAN_DOMAIN = 0x121F

        const val SYSTEM_LAN_PORT = 0x1220

        /**
         * The two LXI entries take their own high byte, 0x23, rather than a slot in 0x12.
         */
        const val SYSTEM_LAN_LXI_RESET = 0x2300

        const val SYSTEM_LAN_LXI_RESTART = 0x2301

        /**
         * SCPI_CMD_ABORT (0x1C01) is declared before SCPI_COMMAND_SET (0x1C00); these two form the
         * 0x1C group.
         */
        const val SCPI_CMD_ABORT = 0x1C01

        const val SCPI_COMMAND_SET = 0x1C00

        /**
         * 0x1E00 and 0x1E01 form the 0x1E group.
         */
        const val SYSTEM_SCPI_ERROR = 0x1E00

        const val SYSTEM_SCPI_VERSION = 0x1E01

        /**
         * TEXT_STRING_ literals are written with five hex digits, but a leading zero does not
         * change a hex value. 0x00A00 equals 0x0A00, which is 2560, so these share high byte 0x0A
         * with entries written with four digits.
         */
        const val TEXT_STRING_FAST = 0x00A00

        /**
         * SLOW takes 0x00A02, while Medium, declared after it, takes 0x00A01.
         */
        const val TEXT_STRING_SLOW = 0x00A02

        const val TEXT_STRING_Medium = 0x00A01

        const val TEXT_STRING_MANUAL = 0x00A04

        const val TEXT_STRING_AUTO = 0x00A03

        const val TEXT_STRING_SINGLE = 0x00A05

        const val TEXT_STRING_ON = 0x00A06

        const val TEXT_STRING_OFF = 0x00A07

        const val TEXT_STRING_RESISTANCE = 0x00A08

        const val TEXT_STRING_CONDUCTIVITY = 0x00A09

        const val TEXT_STRING_FREQUENCY = 0x00A0A

        const val TEXT_STRING_PERIOD = 0x00A0B

        const val TEXT_STRING_DUTY_CYCLE = 0x00A0C

        const val TEXT_STRING_PULSE_WIDTH = 0x00A0D

        const val TEXT_STRING_RELATIVE_VALUE = 0x00A0E

        const val TEXT_STRING_MEASURED_VALUE = 0x00A0F

        const val TEXT_STRING_ALGORITHM = 0x00A11

        const val TEXT_STRING_SEGMENT = 0x00A12

        const val TEXT_STRING_TREND = 0x00A13

        const val TEXT_STRING_HISTOGRAM = 0x00A14

        const val TEXT_STRING_BAR_CHART = 0x00A15

        const val TEXT_STRING_DEFAULT = 0x00A16

        const val TEXT_STRING_CENTER_RANGE = 0x00A17

        const val TEXT_STRING_UPPER_LOWER = 0x00A18

        const val TEXT_STRING_LIMIT = 0x00A19

        const val TEXT_STRING_STATISTICS = 0x00A1A

        const val TEXT_STRING_RELATIVE_STATE = 0x00A1B

        const val TEXT_STRING_RELATIVE = 0x00A1C

        const val TEXT_STRING_DB = 0x00A1D

        const val TEXT_STRING_DBM = 0x00A1E

        const val TEXT_STRING_EXTERNAL = 0x00A1F

        const val TEXT_STRING_POSITIVE = 0x00A20

        const val TEXT_STRING_NEGATIVE = 0x00A21

        const val TEXT_STRING_IMAGE = 0x00A22

        const val TEXT_STRING_DATA = 0x00A23

        const val TEXT_STRING_SETTING = 0x00A24

        const val TEXT_STRING_OK = 0x00A25

        const val TEXT_STRING_CANCEL = 0x00A26

        const val TEXT_STRING_NEW = 0x00A27

        const val TEXT_STRING_DELETE = 0x00A28

        const val TEXT_STRING_ADD = 0x00A29

        const val TEXT_STRING_AUTO_SCALE = 0x00A2A

        const val TEXT_STRING_CLEAR = 0x00A2B

        const val TEXT_STRING_MEASUREMENTS = 0x00A2C

        const val TEXT_STRING_REMOVE_LAST = 0x00A2D

        const val TEXT_STRING_REMOVE_ALL = 0x00A2E

        const val TEXT_STRING_COPY = 0x00A32

        const val TEXT_STRING_SAFE_DELETE = 0x00A31

        const val TEXT_STRING_RENAME = 0x00A34

        const val TEXT_STRING_CUT = 0x00A33

        const val TEXT_STRING_PASTE = 0x00A37

        /**
         * Written with four digits, 0x0A35 is the same Int as 0x00A35, which is 2613. It fits
         * between RENAME (0x00A34) and RESET (0x00A36).
         */
        const val TEXT_STRING_APPLY = 0x0A35

        const val TEXT_STRING_RESET = 0x00A36

        const val TEXT_STRING_YES = 0x00A30

        const val TEXT_STRING_NEW_DIRECTORY = 0x00A2F

        /**
         * 0x0A10 fills the slot between MEASURED_VALUE (0x00A0F) and ALGORITHM (0x00A11).
         */
        const val TEXT_STRING_CUSTOMIZE = 0x0A10

        const val TEXT_STRING_RANGE = 0x00A3E

        const val TEXT_STRING_IMPEDANCE = 0x00A3F

        const val TEXT_STRING_RATE = 0x00A40

        const val TEXT_STRING_DIGIT = 0x00A41

        /**
         * 0x0A42 follows DIGIT at 0x00A41 and comes before DISPLAY_MODE at 0x00A43.
         */
        const val TEXT_STRING_AUTO_ZERO = 0x0A42

        const val TEXT_STRING_DEFAULT_SETTING = 0x00A38

        const val TEXT_STRING_LAST_SETTING = 0x00A39

        const val TEXT_STRING_DISPLAY_TIME_OPEN = 0x00A3C

        const val TEXT_STRING_DISPLAY_TIME_CLOSE = 0x00A3D

        const val TEXT_STRING_NORMALLY_OPEN = 0x00A3A

        const val TEXT_STRING_NORMALLY_CLOSE = 0x00A3B

        const val TEXT_STRING_TIMEOUT_TIME = 0x00A4A

        const val TEXT_STRING_VALVE_TIME = 0x00A49

        const val TEXT_STRING_MODE = 0x00A47

        const val TEXT_STRING_BUZZER = 0x00A46

        const val TEXT_STRING_POLARITY = 0x00A48

        const val TEXT_STRING_VOLTAGE = 0x00A45

        const val TEXT_STRING_SHORT_CIRCUIT_RESISTANCE = 0x00A44

        const val TEXT_STRING_DISPLAY_MODE = 0x00A43

        const val TEXT_STRING_TEMPERATURE_SENSOR = 0x00A4B

        const val TEXT_STRING_MEASUREMENT_TYPE = 0x00A4D

        const val TEXT_STRING_TC_TYPE = 0x00A4E

        const val TEXT_STRING_TEMPERATURE_COEFFICIENT = 0x00A51

        const val TEXT_STRING_LOW_POWER = 0x00A53

        const val TEXT_STRING_TEMPERATURE_UNIT = 0x00A4F

        const val TEXT_STRING_COLD_JUNCTION_TEMP = 0x00A50

        const val TEXT_STRING_CONNECTION_METHOD = 0x00A52

        const val TEXT_STRING_SENSOR_TYPE = 0x00A55

        const val TEXT_STRING_NAME = 0x00A54

        const val TEXT_STRING_SENSOR_MANAGER = 0x00A56

        const val TEXT_STRING_SWITCH = 0x00A57

        const val TEXT_STRING_RECORD = 0x00A59

        const val TEXT_STRING_CHART_TYPE = 0x00A58

        const val TEXT_STRING_TIMEBASE = 0x00A5A

        const val TEXT_STRING_VERTICAL_SCALE = 0x00A5B

        const val TEXT_STRING_CENTER_AND_RANGE_CENTER = 0x00A5C

        const val TEXT_STRING_CENTER_AND_RANGE_RANGE = 0x00A5D

        const val TEXT_STRING_UPPER = 0x00A5E

        const val TEXT_STRING_LOWER = 0x00A5F

        const val TEXT_STRING_BAR_HANDLE = 0x00A60

        const val TEXT_STRING_EXTERNAL_BAR = 0x00A61

        const val TEXT_STRING_BIN = 0x00A62

        const val TEXT_STRING_HORIZONTAL_SCALE = 0x00A63

        const val TEXT_STRING_OPERATION_TYPE = 0x00A64

        const val TEXT_STRING_RELATIVE_RESISTANCE = 0x00A65

        const val TEXT_STRING_RELATIVE_DB_VALUE = 0x00A66

        const val TEXT_STRING_TRIGGER_SOURCE = 0x00A67

        const val TEXT_STRING_TRIGGER_AUTO_INTERVAL = 0x00A68

        const val TEXT_STRING_DELAY = 0x00A69

        const val TEXT_STRING_SAMPLING_TIMES = 0x00A6A

        const val TEXT_STRING_OUTPUT = 0x00A6B

        const val TEXT_STRING_SAVE = 0x00A6C

        const val TEXT_STRING_SAVE_FAIL = 0x00A6D

        const val TEXT_STRING_LOAD = 0x00A6E

        const val TEXT_STRING_IMAGE_FORMAT = 0x00A70

        const val TEXT_STRING_REVERSE_COLOR = 0x00A71

        const val TEXT_STRING_COLOR = 0x00A72

        const val TEXT_STRING_HEADER = 0x00A73

        const val TEXT_STRING_FILENAME = 0x00A74

        const val TEXT_STRING_OVERWRITE = 0x00A75

        const val TEXT_STRING_FILE_PATH = 0x00A76

        const val TEXT_STRING_DISK_MANAGER = 0x00A77

        const val TEXT_STRING_FIRMWARE_UPDATE = 0x00A78

        const val TEXT_STRING_FILE_FORMAT = 0x00A79

        const val TEXT_STRING_STORAGE_TYPE = 0x00A6F

        const val TEXT_STRING_REMAINING_STORAGE = 0x00A7B

        const val TEXT_STRING_HOST_NAME = 0x00A91

        const val TEXT_STRING_M_DNS = 0x00A90

        const val TEXT_STRING_USB_TMC = 0x00A8F

        const val TEXT_STRING_SERVICE_NAME = 0x00A92

        const val TEXT_STRING_ORDER_TYPE = 0x00A93

        const val TEXT_STRING_POWER_STATUS = 0x00A96

        const val TEXT_STRING_SOUND = 0x00A99

        const val TEXT_STRING_SEPARATE = 0x00A98

        const val TEXT_STRING_DECIMAL = 0x00A97

        const val TEXT_STRING_SCREEN_LOCK = 0x00A9A

        const val TEXT_STRING_DIMMING = 0x00A9B

        const val TEXT_STRING_DISPLAY_TIME = 0x00A9C

        /**
         * TEXT_STRING_Date and TEXT_STRING_Time keep mixed case and take 0x00A9D and 0x00A9E.
         */
        const val TEXT_STRING_Date = 0x00A9D

        const val TEXT_STRING_Time = 0x00A9E

        const val TEXT_STRING_LOAD_RECENTLY_SETTINGS = 0x00A95

        const val TEXT_STRING_LANGUAGE = 0x00A94

        const val TEXT_STRING_SECRET_INSTALL = 0x00A9F

        const val TEXT_STRING_USB_INSTALL = 0x00AA0

        const val TEXT_STRING_MODEL = 0x00AA1

        const val TEXT_STRING_SERIAL_NUMBER = 0x00AA2

        const val TEXT_STRING_SYSTEM_VERSION = 0x00AA3

        const val TEXT_STRING_SOFTWARE_VERSION = 0x00AA4

        const val TEXT_STRING_HARDWARE_VERSION = 0x00AA5

        const val TEXT_STRING_CAL_TIME = 0x00AA7

        const val TEXT_STRING_BUILD_DATE = 0x00AA6

        const val TEXT_STRING_SELF_CHECK_KEYBOARD = 0x00AA8

        const val TEXT_STRING_SELF_CHECK_TOUCH_SCREEN = 0x00AA9

        const val TEXT_STRING_SELF_CHECK_SCREEN = 0x00AAA

        const val TEXT_STRING_SELF_CHECK_BOARD_LEVEL = 0x00AAB

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_EXIT = 0x00AAC

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_DCV = 0x00AAD

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_DCI = 0x00AAE

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_2WR = 0x00AAF

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_CONT = 0x00AB0

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_2ND = 0x00AB1

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_ACV = 0x00AB2

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_ACI = 0x00AB3

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_CAP = 0x00AB4

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_FREQ = 0x00AB5

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_BACK = 0x00AB7

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_SHIFT = 0x00AB6

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_OK = 0x00AB8

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_TRIG = 0x00AB9

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_UTILITY = 0x00ABA

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_MATH = 0x00ABB

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_SAVE = 0x00ABC

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_MEASURE = 0x00ABD

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_HELP = 0x00ABE

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_RUN_HOLD = 0x00ABF

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_SINGLE = 0x00AC0

        const val TEXT_STRING_SELF_CHECK_KEYBOARD_AUTO = 0x00AC1

        /**
         * TEXT_STRING_CUSTOMIZE_SENSOR at 0x00A4C fills the slot between TEMPERATURE_SENSOR
         * (0x00A4B) and MEASUREMENT_TYPE (0x00A4D).
         */
        const val TEXT_STRING_CUSTOMIZE_SENSOR = 0x00A4C

        const val TEXT_STRING_BASE_SETTINGS = 0x00A7E

        const val TEXT_STRING_SETTINGS = 0x00A7F

        const val TEXT_STRING_LXI = 0x00A7D

        const val TEXT_STRING_NET = 0x00A7C

        const val TEXT_STRING_OPTION = 0x00A80

        const val TEXT_STRING_ABOUT = 0x00A81

        const val TEXT_STRING_SELF_TEST = 0x00A82

        const val TEXT_STRING_SOURCE_STATEMENT = 0x00A83

        const val TEXT_STRING_SOURCE_VIEW = 0x00A84

        const val TEXT_STRING_NET_STATUS = 0x00A85

        const val TEXT_STRING_MAC_ADDRESS = 0x00A86

        const val TEXT_STRING_VISA_ADDRESS = 0x00A87

        const val TEXT_STRING_IP_ADDRESS = 0x00A8B

        const val TEXT_STRING_DYNAMIC_IP = 0x00A88

        const val TEXT_STRING_STATIC_IP = 0x00A8A

        const val TEXT_STRING_AUTO_IP = 0x00A89

        const val TEXT_STRING_SUBNET_MASK = 0x00A8C

        const val TEXT_STRING_GATEWAY = 0x00A8D

        const val TEXT_STRING_DNS = 0x00A8E

        /**
         * TEXT_NAME_EMPTY_TIP lacks the TEXT_STRING_ prefix but still takes 0x00A7A in the 0x0A
         * group, between FILE_FORMAT (0x00A79) and REMAINING_STORAGE (0x00A7B).
         */
        const val TEXT_NAME_EMPTY_TIP = 0x00A7A

        /**
         * The last text entries run from 0x00AC2 to 0x00AC6. MEASURE_TYPES holds the highest,
         * 0x00AC6 = 2758, though it is declared first of them.
         */
        const val TEXT_STRING_MEASURE_TYPES = 0x00AC6

        const val TEXT_STRING_ALL = 0x00AC3

        const val TEXT_STRING_RECENT = 0x00AC2

        const val TEXT_STRING_UPDATE_TIPS = 0x00AC4

        const val TEXT_STRING_UPDATE_LOADING_TIPS  = 0x00AC5

        /**
         * INF_ entries use high byte 0x1A and cover 0x1A00 to 0x1A13 without gaps. They are
         * declared in mostly descending, partly shuffled order, so position in the list says
         * nothing about value.
         */
        const val INF_LAN_DISCONNECTED = 0x1A13

        const val INF_LAN_CONNECTED = 0x1A12

        const val INF_EXIT_FACTORY = 0x1A11

        const val INF_UTILITY_ENTER_FACTORY = 0x1A10

        const val INF_FIRMWARE_CORRECT = 0x1A0F

        const val INF_FIRMWARE_FILE_OPERATION = 0x1A0E

        const val INF_FIRMWARE_COPYING = 0x1A0D

        const val INF_FIRMWARE_UPDATING = 0x1A0C

        const val INF_BEFORE_UPDATE = 0x1A07

        const val INF_BEFORE_SYSTEM_UPDATE = 0x1A08

        const val INF_INVALIDATE_IP = 0x1A09

        const val INF_IP_CONFLICT = 0x1A0A

        const val INF_INVALIDATE_INPUT = 0x1A0B

        const val INF_TOUCH_PANEL_KEY_UNLOCKED = 0x1A02

        const val INF_USB_STORAGE_CONNECT = 0x1A03

        const val INF_USB_STORAGE_DISCONNECT = 0x1A04

        const val INF_LOCAL_RMT_TOUCH_SCREEN_DISABLED = 0x1A01

        const val INF_OPTION_DISABLED = 0x1A00

        const val INF_SAVE_OPTION_LITTLE_HINT  = 0x1A05

        const val INF_SAVE_OPTION_ONLY_ON_HINT = 0x1A06

        /**
         * MSG_ALERT_ entries run from 0x1800 to 0x1803.
         */
        const val MSG_ALERT_SHUTDOWN = 0x1800

        const val MSG_ALERT_REBOOT = 0x1801

        const val MSG_ALERT_RESET = 0x1802

        const val MSG_ALERT_DELETE = 0x1803

        /**
         * WARN_ entries are 0x1900 and 0x1901.
         */
        const val WARN_ILLEGAL_LENGTH = 0x1900

        const val WARN_ILLEGAL_RANGE = 0x1901

        /**
         * DATA_FORMAT holds 0x1400 alone, between IMAGE_FORMAT at 0x1300 and SETUP_FORMAT at
         * 0x1500.
         */
        const val DATA_FORMAT = 0x1400

        /**
         * This group uses high byte 0x1F, from 0x1F00 to 0x1F1C. The CLR entry at 0x1F01 is
         * declared before the ON entry at 0x1F00.
         */
        const val FLUKE_SCPI_DB_CLR = 0x1F01

        const val FLUKE_SCPI_DB_ON = 0x1F00

        const val FLUKE_SCPI_DB_REF = 0x1F02

        const val FLUKE_SCPI_HOLD_ON = 0x1F03

        const val FLUKE_SCPI_HOLD_CLR = 0x1F04

        const val FLUKE_SCPI_HOLD_THRESHOLD  = 0x1F05

        const val FLUKE_SCPI_MAX_ON = 0x1F06

        const val FLUKE_SCPI_MAX_SET = 0x1F07

        const val FLUKE_SCPI_MIN_ON = 0x1F08

        const val FLUKE_SCPI_MIN_SET = 0x1F09

        const val FLUKE_SCPI_MIN_MAX_CLR = 0x1F0A

        const val FLUKE_SCPI_MOD = 0x1F0B

        const val FLUKE_SCPI_REL_ON = 0x1F0C

        const val FLUKE_SCPI_REL_CLR = 0x1F0D

        const val FLUKE_SCPI_REL_VALUE  = 0x1F0E

        const val FLUKE_SCPI_MEAS_RANGE_AUTO  = 0x1F0F

        const val FLUKE_SCPI_MEAS_RANGE_MANU  = 0x1F10

        const val FLUKE_SCPI_MEAS_RANGE_STAT  = 0x1F11

        const val FLUKE_SCPI_MEAS_RANGE = 0x1F12

        const val FLUKE_SCPI_MEAS_RATE  = 0x1F13

        const val FLUKE_SCPI_MEAS_VALUE = 0x1F14

        const val FLUKE_SCPI_MEAS_VALUE1  = 0x1F15

        const val FLUKE_SCPI_MEAS_VALUE2  = 0x1F16

        const val FLUKE_SCPI_COMP_ON  = 0x1F17

        const val FLUKE_SCPI_COMP_CLR = 0x1F18

        const val FLUKE_SCPI_FORMAT = 0x1F1A

        const val FLUKE_SCPI_FUNCTION = 0x1F1B

        const val FLUKE_SCPI_FUNCTION2  = 0x1F1C

        /**
         * Declared last but valued 0x1F19, between COMP_CLR (0x1F18) and FORMAT (0x1F1A).
         */
        const val FLUKE_SCPI_TRIG_TYPE  = 0x1F19

        /**
         * STAT_ entries use high byte 0x1D, from 0x1D00 to 0x1D06.
         */
        const val STAT_OPER_COND = 0x1D00

        const val STAT_OPER_ENABLE = 0x1D01

        const val STAT_OPER_EVENT = 0x1D02

        const val STAT_PRESET = 0x1D03

        const val STAT_QUES_COND = 0x1D04

        const val STAT_QUES_ENABLE  = 0x1D05

        const val STAT_QUES_EVENT = 0x1D06

        /**
         * File-operation entries with the _M suffix use high byte 0x0F, from 0x0F00 to 0x0F11. The
         * unsuffixed STORAGE_ entries below continue the same group from 0x0F12 to 0x0F1F.
         */
        const val STORAGE_CREATE_FOLDER_M = 0x0F00

        const val STORAGE_FILE_DELETE_M = 0x0F01

        const val STORAGE_DIR_DELETE_M = 0x0F02

        const val STORAGE_FILE_LIST_M = 0x0F03

        const val STORAGE_FILE_SIZE_M = 0x0F04

        const val STORAGE_FILE_MODIFY_TIME_M = 0x0F05

        const val STORAGE_FILE_COPY_M = 0x0F06

        const val STORAGE_FILE_LIST_COPY_M = 0x0F07

        const val STORAGE_FILE_MOVE_M = 0x0F08

        const val STORAGE_FILE_RENAME_M = 0x0F09

        const val STORAGE_FILE_SAVE_M = 0x0F0A

        const val STORAGE_FILE_LOAD_M = 0x0F0B

        const val STORAGE_FILE_PATH_M= 0x0F0C

        const val STORAGE_FILE_DATA_M = 0x0F0D

        const val STORAGE_DATA_OFFSET_M = 0x0F0E

        const val STORAGE_DATA_LENGTH_M = 0x0F0F

        const val STORAGE_FILE_PATH_SRC_M = 0x0F10

        const val STORAGE_FILE_PATH_DST_M = 0x0F11

        /**
         * From here the 0x0F group continues without the _M suffix; 0x0F12 is 3858.
         */
        const val STORAGE_CONFIG_DATA_SAVE = 0x0F12

        const val STORAGE_CONFIG_DATA_LOAD  = 0x0F13

        const val STORAGE_CONFIG_DATA_DEL  = 0x0F14

        const val STORAGE_DEFAULT_CONFIG_LOAD = 0x0F15

        const val STORAGE_LAST_CONFIG_LOAD  = 0x0F16

        const val STORAGE_TYPE  = 0x0F17

        const val STORAGE_IMAGE_COLOR_SET = 0x0F18

        const val STORAGE_IMAGE_INVERT_SET = 0x0F19

        const val STORAGE_IMAGE_HEADER_SET = 0x0F1A

        const val STORAGE_FILE_OVERWRITE_SET  = 0x0F1B

        const val STORAGE_DEFAULT_FILE_PATH_SET = 0x0F1C

        const val STORAGE_DEFAULT_FILE_PATH_GET = 0x0F1D

        const val STORAGE_CONFIG_FILE_LIST_GET  = 0x0F1E

        const val STORAGE_FILE_OPER_CANCEL  = 0x0F1F

        /**
         * SENSOR_ entries use high byte 0x17, from 0x1700 to 0x1715. Some pairs are declared
         * swapped, such as SENSOR_CUSTOM_FUNC (0x1705) before SENSOR_TEMP_FUNC (0x1704).
         */
        const val SENSOR_DATA = 0x1700

        const val SENSOR_REF_DATA = 0x1701

        const val SENSOR_REF_DATA_DEL = 0x1702

        const val SENSOR_TYPE = 0x1703

        const val SENSOR_CUSTOM_FUNC = 0x1705

        const val SENSOR_TEMP_FUNC = 0x1704

        const val SENSOR_CUSTOM_NAME = 0x1706

        const val SENSOR_TEMP_OR_CUSTOM = 0x1707

        const val SENSOR_APPLY = 0x1708

        const val SENSOR_INNER_COLD_COMP = 0x1709

        const val SENSOR_COLD_COMP_USER = 0x170A

        const val SENSOR_RTD_R0 = 0x170B

        const val SENSOR_CUSTOM_UNIT_SWITCH = 0x170C

        const val SENSOR_DISPLAY_VALUE_SWITCH = 0x170D

        const val SENSOR_TEMP_TYPE = 0x170E

        const val SENSOR_TEMP_TC_TYPE = 0x170F

        const val SENSOR_DISPLAY_MODE = 0x1710

        /**
         * SENSOR_CUSTOM_UNIT takes 0x1712, while SENSOR_TEMP_UNIT, declared after it, takes
         * 0x1711.
         */
        const val SENSOR_CUSTOM_UNIT  = 0x1712

        const val SENSOR_TEMP_UNIT  = 0x1711

        const val SENSOR_TEMP_RTD_TYPE  = 0x1713

        const val SENSOR_TEMP_THERM_TYPE  = 0x1714

        const val SENSOR_MEASURE_TYPE = 0x1715

        /**
         * SENSE_ entries use high byte 0x26 and run ascending from 0x2600 to 0x2635 without gaps;
         * 0x2635 is 9781.
         */
        const val SENSE_CAP_NULL_STATE = 0x2600

        const val SENSE_CAP_NULL_VALUE = 0x2601

        const val SENSE_CAP_NULL_STATE_AUTO = 0x2602

        const val SENSE_CAP_SEC = 0x2603

        const val SENSE_DCI_APERTURE = 0x2604

        const val SENSE_DCI_APERTURE_EN = 0x2605

        const val SENSE_DCI_NPLC = 0x2606

        const val SENSE_DCI_SEC = 0x2607

        const val SENSE_DCI_NULL_STATE = 0x2608

        const val SENSE_DCI_NULL_VALUE = 0x2609

        const val SENSE_DCI_NULL_STATE_AUTO = 0x260A

        const val SENSE_ACI_NULL_STATE = 0x260B

        const val SENSE_ACI_NULL_VALUE = 0x260C

        const val SENSE_ACI_NULL_STATE_AUTO = 0x260D

        const val SENSE_ACI_SEC = 0x260E

        const val SENSE_FREQ_APERTURE = 0x260F

        const val SENSE_FREQ_NULL_STATE = 0x2610

        const val SENSE_FREQ_NULL_VALUE = 0x2611

        const val SENSE_FREQ_NULL_STATE_AUTO = 0x2612

        const val SENSE_FREQ_SEC = 0x2613

        const val SENSE_PERI_APERTURE = 0x2614

        const val SENSE_PERI_NULL_STATE = 0x2615

        const val SENSE_PERI_NULL_VALUE = 0x2616

        const val SENSE_PERI_NULL_STATE_AUTO = 0x2617

        const val SENSE_PERI_SEC = 0x2618

        const val SENSE_OHM4_APERTURE = 0x2619

        const val SENSE_OHM4_APERTURE_EN = 0x261A

        const val SENSE_OHM4_NULL_STATE = 0x261B

        const val SENSE_OHM4_NULL_VALUE = 0x261C

        const val SENSE_OHM4_NULL_STATE_AUTO = 0x261D

        const val SENSE_OHM4_NPLC = 0x261E

        const val SENSE_OHM4_SEC = 0x261F

        const val SENSE_OHM2_APERTURE = 0x2620

        const val SENSE_OHM2_APERTURE_EN = 0x2621

        const val SENSE_OHM2_NULL_STATE = 0x2622

        const val SENSE_OHM2_NULL_VALUE = 0x2623

        const val SENSE_OHM2_NULL_STATE_AUTO = 0x2624

        const val SENSE_OHM2_NPLC = 0x2625

        const val SENSE_OHM2_SEC = 0x2626

        const val SENSE_DCV_APERTURE = 0x2627

        const val SENSE_DCV_APERTURE_EN = 0x2628

        const val SENSE_DCV_IMP_AUTO = 0x2629

        const val SENSE_DCV_NPLC = 0x262A

        const val SENSE_DCV_SEC = 0x262B

        const val SENSE_DCV_NULL_STATE = 0x262C

        const val SENSE_DCV_NULL_VALUE = 0x262D

        const val SENSE_DCV_NULL_STATE_AUTO = 0x262E

        const val SENSE_ACV_NULL_STATE = 0x262F

        const val SENSE_ACV_NULL_VALUE = 0x2630

        const val SENSE_ACV_NULL_STATE_AUTO = 0x2631

        const val SENSE_ACV_SEC = 0x2632

        const val SENSE_TEMP_APERTURE = 0x2633

        const val SENSE_TEMP_APERTURE_EN = 0x2634

        const val SENSE_TEMP_NPLC = 0x2635

        /**
         * DATA_ entries use high byte 0x21. DATA_LAST is declared last yet holds the group's first
         * value, 0x2100.
         */
        const val DATA_POINTS = 0x2101

        const val DATA_POINTS_EVNT_THR = 0x2102

        const val DATA_REMOVE = 0x2103

        const val DATA_REMOVE_WAIT = 0x2104

        const val DATA_LAST = 0x2100

        /**
         * Number-format entries use 0x1000 to 0x1002; 0x1000 is 4096.
         */
        const val DM_FORMAT_NUMBER_SEP = 0x1000

        const val DM_FORMAT_NUMBER_DOT = 0x1001

        const val DM_FORMAT_NUMBER_PLUS_SIGN = 0x1002

        /**
         * HCOPY_ entries use 0x2200 and 0x2201.
         */
        const val HCOPY_SDUMP_DATA  = 0x2200

        const val HCOPY_SDUMP_DATA_FORMAT  = 0x2201

        /**
         * 0x300 is written with three digits and equals 0x0300, which is 768. It is the only value
         * with high byte 0x03 and the smallest in the companion, so a range check starting at
         * 0x0400 would miss it.
         */
        const val API_FGEN_SOURCE_MODE = 0x300
    }
}

/*
 * Holds int message ids as public static final constants, with no methods and no instance state.
 * Each constant is a compile-time constant, so the compiler copies its value into every class that
 * reads it, and classes compiled against an old value keep it until they are recompiled. The ids
 * fall into blocks that share a high byte and count up in the low byte, for example 0x1B00 to
 * 0x1B0B. Within a block the declaration order often differs from the numeric order. To find the
 * next free value, scan the whole block rather than reading the last line.
 */
package com.galbero.bluedamsel.cil;

/**
 * Every member is static, so callers read the ids as MessageID.NAME and never need an instance. In
 * any one Java switch, two case labels with the same value would fail to compile, so keep each new
 * value distinct from every value already used here.
 */
public class MessageID {

    /**
     * The twelve constants in this block run contiguously from 0x1B00 to 0x1B0B, in declaration
     * order. No other constant here uses high byte 0x1B, so 0x1B0C is the next free value in the
     * block.
     */
    public static final int IEEE_488_CLS = 0x1B00;
    public static final int IEEE_488_ESE = 0x1B01;
    public static final int IEEE_488_ESR = 0x1B02;
    public static final int IEEE_488_IDN = 0x1B03;
    public static final int IEEE_488_OPC = 0x1B04;
    public static final int IEEE_488_PSC = 0x1B05;
    public static final int IEEE_488_RST = 0x1B06;
    public static final int IEEE_488_SRE = 0x1B07;
    public static final int IEEE_488_STB = 0x1B08;
    public static final int IEEE_488_TRG = 0x1B09;
    public static final int IEEE_488_TST = 0x1B0A;
    public static final int IEEE_488_WAI = 0x1B0B;

    /**
     * The four format ids each end in low byte 0x00 and use high bytes 0x15, 0x16, 0x13 and 0x14,
     * in declaration order rather than numeric order. Each is the only constant with its high
     * byte.
     */
    public static final int SETUP_FORMAT = 0x1500;
    public static final int LOAD_FORMAT = 0x1600;
    public static final int IMAGE_FORMAT = 0x1300;
    public static final int DATA_FORMAT = 0x1400;
    /**
     * This id takes 0x2201, one above HCOPY_SDUMP_DATA at 0x2200 further down. Those two constants
     * share high byte 0x22, even though they are declared far apart.
     */
    public static final int HCOPY_SDUMP_DATA_FORMAT = 0x2201;

    /**
     * The three constants in this block run contiguously from 0x1000 to 0x1002 and are the only
     * ones with high byte 0x10.
     */
    public static final int DM_FORMAT_NUMBER_SEP = 0x1000;
    public static final int DM_FORMAT_NUMBER_DOT = 0x1001;
    public static final int DM_FORMAT_NUMBER_PLUS_SIGN = 0x1002;

    //设备错误消息
    public static final int E0_NO_ERROR_M = 0x2800;

    /**
     * The 0x1Fxx block holds 29 contiguous values, from 0x1F00 through 0x1F1C, with no gaps, so
     * the next free value is 0x1F1D. Hex letters appear in lower case here and in upper case
     * elsewhere, but the case does not change the value.
     */
    public static final int FLUKE_SCPI_DB_ON = 0x1f00;//电平
    public static final int FLUKE_SCPI_DB_CLR = 0x1f01;//清空电平
    public static final int FLUKE_SCPI_DB_REF = 0x1f02;//dB参考

    public static final int FLUKE_SCPI_HOLD_ON = 0x1f03;//保持
    public static final int FLUKE_SCPI_HOLD_CLR = 0x1f04;//清空保持
    public static final int FLUKE_SCPI_HOLD_THRESHOLD = 0x1f05;//保持阈值

    public static final int FLUKE_SCPI_MAX_ON = 0x1f06;//最大值
    public static final int FLUKE_SCPI_MAX_SET = 0x1f07;//设置最大值

    public static final int FLUKE_SCPI_MIN_ON = 0x1f08;//最小值
    /**
     * This entry sits at 0x1F09, between MIN_ON at 0x1F08 and the shared clear at 0x1F0A. So the
     * MIN_ON, MIN_SET and MIN_MAX_CLR trio has the same shape as the MAX pair just above it.
     */
    public static final int FLUKE_SCPI_MIN_SET = 0x1f09;
    public static final int FLUKE_SCPI_MIN_MAX_CLR = 0x1f0a;//清除最大最小值

    public static final int FLUKE_SCPI_MOD = 0x1f0b;//MMD模式设置

    public static final int FLUKE_SCPI_REL_ON = 0x1f0c;//相对值
    public static final int FLUKE_SCPI_REL_CLR = 0x1f0d;//清除相对值
    public static final int FLUKE_SCPI_REL_VALUE = 0x1f0e;//设置相对值

    public static final int FLUKE_SCPI_MEAS_RANGE_AUTO = 0x1f0f;//测量范围自动
    public static final int FLUKE_SCPI_MEAS_RANGE_MANU = 0x1f10;//MMD手动
    /**
     * The three range entries take 0x1F0F to 0x1F11, and the plain range query takes 0x1F12 next.
     * A new range-related id cannot be slotted in beside them without renumbering the later
     * entries.
     */
    public static final int FLUKE_SCPI_MEAS_RANGE_STAT = 0x1f11;

    public static final int FLUKE_SCPI_MEAS_RANGE = 0x1f12;//获取量程

    public static final int FLUKE_SCPI_MEAS_RATE = 0x1f13;//MMD速率
    /**
     * The three value entries occupy 0x1F14, 0x1F15 and 0x1F16 in a row, and the COMP pair follows
     * at 0x1F17 and 0x1F18.
     */
    public static final int FLUKE_SCPI_MEAS_VALUE = 0x1f14;
    public static final int FLUKE_SCPI_MEAS_VALUE1 = 0x1f15;
    public static final int FLUKE_SCPI_MEAS_VALUE2 = 0x1f16;
    public static final int FLUKE_SCPI_COMP_ON = 0x1f17;
    public static final int FLUKE_SCPI_COMP_CLR = 0x1f18;

    public static final int FLUKE_SCPI_TRIG_TYPE = 0x1f19;//MMD触发类型

    public static final int FLUKE_SCPI_FORMAT = 0x1f1a;
    public static final int FLUKE_SCPI_FUNCTION = 0x1f1b;
    public static final int FLUKE_SCPI_FUNCTION2 = 0x1f1c;

    /**
     * The error ids give each error number its own high byte, from 0x28 (E0, declared above) up to
     * 0x48 (E1004). The high bytes rise in the same order as the numbers in the names. For
     * example, E100 is 0x2900, E101 is 0x2A00 and E104 is 0x2B00. The low byte stays 0x00 unless
     * one error number has several variants.
     */
    public static final int E100_CMD_ERROR_M = 0x2900;//命令错误
    public static final int E110_CMD_HEADER_ERROR_M = 0x2F00;//命令标头错误
    /**
     * Here one error number has four variants, from 0x3000 to 0x3003. TOO_FEW is declared before
     * TOO_MANY but holds the higher value, 0x3003 against 0x3002, so source order does not show
     * which variant has the higher id.
     */
    public static final int E113_UNDIFINED_HEADER_NOT_FOUND_KEYWORD_M = 0x3000;//没有找到关键字
    public static final int E113_UNDIFINED_HEADER_NOT_FOUND_CMD_M = 0x3001;//没有找到命令
    public static final int E113_UNDIFINED_HEADER_TOO_FEW_KEYWORD_M = 0x3003;//过少的关键字
    public static final int E113_UNDIFINED_HEADER_TOO_MANY_KEYWORD_M = 0x3002;//太多的关键字
    public static final int E130_SUFFIX_ERROR_M = 0x3100;//后缀错误
    public static final int E200_EXECUTION_ERROR_M = 0x3400;//执行错误

    /**
     * The values still follow the error numbers even though the declarations do not. For example,
     * E256 at 0x3B00 is declared above E220 at 0x3500, and E222 is 0x3700 because it falls between
     * E221 (0x3600) and E223 (0x3800).
     */
    public static final int E256_FILE_NAME_NOT_FOUND_M = 0x3B00;//找不到文件名
    public static final int E257_FILE_NAME_ERROR_M = 0x3C00;//文件名错误
    public static final int E284_PROGRAM_CURRENTLY_RUNNING_M = 0x3D00 ;//程序正在运行
    public static final int E220_PARAMETER_ERROR_M = 0x3500;//参数错误
    //输入缓冲区中超范围
    public static final int E222_DATA_OUT_OF_RANGE_M = 0x3700;//超范围
    /**
     * E400 and E410 take 0x4200 and 0x4300, above E365 at 0x4100 and below E1000 at 0x4400.
     */
    public static final int E400_QUERY_ERROR_M = 0x4200;//查询错误
    public static final int E410_QUERY_INTERRUPTED_M = 0x4300;//查询中断


    /**
     * E350 and E365 take 0x4000 and 0x4100, which fills the high bytes between E310 at 0x3F00 and
     * E400 at 0x4200.
     */
    public static final int E350_QUEUE_OVERFLOW_M = 0x4000;//队列溢出
    public static final int E365_TIME_OUT_ERROR_M = 0x4100;//时间超时


    /**
     * The two E295 variants share high byte 0x3E and differ only in the low byte, 0x00 and 0x01.
     * This follows the same pattern as the E113 variants at 0x3000 to 0x3003.
     */
    public static final int E295_INVALID_MEMORY_ACCESS_NULL_PTR_M = 0x3E00;
    public static final int E295_INVALID_MEMORY_ACCESS_INDEX_EXCEED_UPPER_LIMIT_M = 0x3E01;


    /**
     * E223 (0x3800) and E224 (0x3900) fill the gap between E222 at 0x3700 and E231 at 0x3A00.
     */
    public static final int E223_TOO_MUCH_DATA_M = 0x3800;
    public static final int E224_ILLEGAL_PARAMETER_VALUE_M = 0x3900;
    //输入缓冲区字符数据错误
    public static final int E101_INVALID_CHARACTER_M = 0x2A00;//无效字符

    public static final int E104_DATA_TYPE_ERROR_M = 0x2B00;//数据类型错误

    /**
     * E108 is declared before E105 but holds the higher value: 0x2D00 against 0x2C00. The values
     * fall in number order, E104 0x2B00, E105 0x2C00, E108 0x2D00, E109 0x2E00.
     */
    public static final int E108_PARAMETER_NOT_ALLOWED_M = 0x2D00;
    //命令不允许查询
    public static final int E105_GET_NOT_ALLOWED_M = 0x2C00;
    public static final int E109_MISSING_PARAMETER_M = 0x2E00;

    public static final int E144_CHARACTER_DATA_TOO_LONG_M = 0x3200;

    /**
     * E144 at 0x3200 and E150 at 0x3300 sit between E130 at 0x3100 and E200 at 0x3400.
     */
    public static final int E150_STRING_DATA_ERROR_M = 0x3300;
    //设备独立设备错误
    public static final int E221_SETTING_CONFLICT_M = 0x3600;
    public static final int E231_DATA_QUESTIONABLE_M = 0x3A00;

    /**
     * E310 takes 0x3F00, the one high byte between the E295 pair at 0x3Exx and E350 at 0x4000.
     */
    public static final int E310_SYSTEM_ERROR_M = 0x3F00;

    /**
     * E1000 to E1004 take high bytes 0x44 to 0x48, the top of the error run. No constant in this
     * class uses high byte 0x49 or above.
     */
    public static final int E1000_SPACE_NOT_ENOUGH_M = 0x4400;
    public static final int E1001_FILE_ALREADY_EXIST_M = 0x4500 ;
    public static final int E1002_ABOVE_UPPER_LIMIT_M = 0x4600;
    public static final int E1003_BELOW_LOWER_LIMIT_M = 0x4700 ;
    public static final int E1004_SEG_CHECK_ERROR_M = 0x4800 ;
    /******************************basic error message id end******************************/

    public static final int SCPI_COMMAND_SET = 0x1c00;
    /**
     * The abort id is 0x1C01, one above the command-set id at 0x1C00 just above it. These two are
     * the only constants with high byte 0x1C.
     */
    public static final int SCPI_CMD_ABORT = 0x1c01;

    //基本信息存储
    public static final int STORAGE_FILE_PATH_M = 0x0F0C;                              //设置文件路径
    /**
     * The storage block fills all 32 values from 0x0F00 to 0x0F1F, so 0x0F20 is the next free
     * value. The path id at 0x0F0C is declared first, and the source and destination paths
     * (0x0F10, 0x0F11) are declared before offset and length (0x0F0E, 0x0F0F).
     */
    public static final int STORAGE_CREATE_FOLDER_M = 0x0F00;                          //创建目录
    public static final int STORAGE_FILE_DELETE_M = 0x0F01;                            //删除文件
    public static final int STORAGE_DIR_DELETE_M = 0x0F02;                             //删除目录
    public static final int STORAGE_FILE_LIST_M = 0x0F03;                              //文件列表
    public static final int STORAGE_FILE_SIZE_M = 0x0F04;
    public static final int STORAGE_FILE_MODIFY_TIME_M = 0x0F05;
    public static final int STORAGE_FILE_COPY_M = 0x0F06;                              //文件拷贝
    public static final int STORAGE_FILE_LIST_COPY_M = 0x0F07;                         //拷贝所有文件
    public static final int STORAGE_FILE_MOVE_M = 0x0F08;                              //文件移动
    public static final int STORAGE_FILE_RENAME_M = 0x0F09;                            //文件重命名
    public static final int STORAGE_FILE_SAVE_M = 0x0F0A;                              //文件保存
    public static final int STORAGE_FILE_LOAD_M = 0x0F0B;                              //文件加载
    public static final int STORAGE_FILE_DATA_M = 0x0F0D;
    public static final int STORAGE_FILE_PATH_SRC_M = 0x0F10;                          //源文件路径
    public static final int STORAGE_FILE_PATH_DST_M = 0x0F11;                          //目标文件路径
    public static final int STORAGE_DATA_OFFSET_M = 0x0F0E;
    public static final int STORAGE_DATA_LENGTH_M = 0x0F0F;

    /**
     * The config save, load and delete ids run 0x0F12 to 0x0F14, right after the destination path
     * at 0x0F11.
     */
    public static final int STORAGE_CONFIG_DATA_SAVE = 0x0F12;
    public static final int STORAGE_CONFIG_DATA_LOAD = 0x0F13;
    public static final int STORAGE_CONFIG_DATA_DEL = 0x0F14;

    public static final int STORAGE_DEFAULT_CONFIG_LOAD = 0x0F15;                      //加载默认配置
    public static final int STORAGE_LAST_CONFIG_LOAD = 0x0F16;                         //加载上一次配置
    public static final int STORAGE_TYPE = 0x0F17;
    /**
     * The image, overwrite, default-path, config-list and cancel settings run contiguously from
     * 0x0F18 to 0x0F1F, which closes the 0x0Fxx block.
     */
    public static final int STORAGE_IMAGE_COLOR_SET=0x0F18;
    public static final int STORAGE_IMAGE_INVERT_SET=0x0F19;
    public static final int STORAGE_IMAGE_HEADER_SET=0x0F1A;
    public static final int STORAGE_FILE_OVERWRITE_SET=0x0F1B;
    public static final int STORAGE_DEFAULT_FILE_PATH_SET=0x0F1C;
    public static final int STORAGE_DEFAULT_FILE_PATH_GET=0x0F1D;
    public static final int STORAGE_CONFIG_FILE_LIST_GET=0x0F1E;
    public static final int STORAGE_FILE_OPER_CANCEL=0x0F1F;

    //扩展保存加载
    public static final int STORAGE_LOAD_PREF = 0x2400;
    /**
     * The extended storage ids fill 0x2400 to 0x2407. The CSV store id, declared last, holds
     * 0x2404, which lies between STORE_STA at 0x2403 and STA_RECALL_SEL at 0x2405.
     */
    public static final int STORAGE_LOAD_STA = 0x2401;
    public static final int STORAGE_STORE_PREF = 0x2402;
    public static final int STORAGE_STORE_STA = 0x2403;
    public static final int STORAGE_STA_RECALL_SEL = 0x2405;
    public static final int STORAGE_STA_VALID = 0x2406;
    public static final int STORAGE_FMT_READ_LIMIT = 0x2407;
    public static final int STORAGE_STORE_DATA_CSV = 0x2404;

    //提示信息
    public static final int NAVIGATIONMENU_NULL_Str = 0x0911;                          //导航按钮空

    /**
     * The navigation ids fill 0x0900 to 0x0911 with no gap, and the NULL_Str entry declared above
     * takes the top value. PRINTSCREEN (0x0905) is declared before SYSTEM (0x0904).
     */
    public static final int NAVIGATIONMENU_SECOND = 0x0900;
    public static final int NAVIGATIONMENU_STORAGE = 0x0901;
    public static final int NAVIGATIONMENU_HOLD = 0x0902;
    public static final int NAVIGATIONMENU_AUTO = 0x0903;                             //导航按钮自动
    public static final int NAVIGATIONMENU_PRINTSCREEN = 0x0905;                         //导航按钮打印屏幕
    public static final int NAVIGATIONMENU_SYSTEM = 0x0904;
    public static final int NAVIGATIONMENU_HELP = 0x0906;                             //导航按钮帮助
    public static final int NAVIGATIONMENU_UPDATE = 0x0907;                             //导航按钮升级
    public static final int NAVIGATIONMENU_MENU = 0x0908;                             //导航按钮菜单
    public static final int NAVIGATIONMENU_REBOOT = 0x0909;                             //导航按钮重启
    public static final int NAVIGATIONMENU_SHUTDOWN = 0x090a;                           //导航按钮关机按钮
    public static final int NAVIGATIONMENU_MEASURE = 0x090b;                           //导航按钮测量按钮
    public static final int NAVIGATIONMENU_DISPLAY = 0x090c;                           //导航按钮显示按钮
    public static final int NAVIGATIONMENU_MATH = 0x090d;                           //导航按钮运算按钮
    public static final int NAVIGATIONMENU_TRIGGER = 0x090e;                             //导航按钮触发

    /**
     * NULL here is 0x0910 and NULL_Str above is 0x0911. These are two separate ids, so code that
     * compares against one does not match the other.
     */
    public static final int NAVIGATIONMENU_PRESET = 0x090f;
    public static final int NAVIGATIONMENU_NULL = 0x0910;

    /**
     * The four alert ids run 0x1800 to 0x1803, and they are the only constants with high byte
     * 0x18.
     */
    public static final int MSG_ALERT_SHUTDOWN = 0x1800;                           //是否关机
    public static final int MSG_ALERT_REBOOT = 0x1801;                           //是否重启
    public static final int MSG_ALERT_RESET = 0x1802;                           //是否重置
    public static final int MSG_ALERT_DELETE = 0x1803;                           //是否删除


    //帮助提示信息
    public static final int INF_OPTION_DISABLED = 0x1A00;                           //选件未开启
    /**
     * The information ids start at 0x1A00 with the entry declared above. They continue without
     * gaps through 0x1A13, in the same order as they are declared.
     */
    public static final int INF_LOCAL_RMT_TOUCH_SCREEN_DISABLED = 0x1A01;
    public static final int INF_TOUCH_PANEL_KEY_UNLOCKED = 0x1A02;
    public static final int INF_USB_STORAGE_CONNECT = 0x1A03;
    public static final int INF_USB_STORAGE_DISCONNECT = 0x1A04;
    public static final int INF_SAVE_OPTION_LITTLE_HINT = 0x1A05;
    public static final int INF_SAVE_OPTION_ONLY_ON_HINT = 0x1A06;

    public static final int INF_BEFORE_UPDATE = 0x1A07;
    public static final int INF_BEFORE_SYSTEM_UPDATE = 0x1A08;
    public static final int INF_INVALIDATE_IP = 0x1A09;
    public static final int INF_IP_CONFLICT = 0x1A0A;


    /**
     * These seven entries take 0x1A0B to 0x1A11, directly after the IP conflict id at 0x1A0A.
     */
    public static final int INF_INVALIDATE_INPUT = 0x1A0B;                          //无效输入
    public static final int INF_FIRMWARE_UPDATING = 0x1A0C;                        //固件升级
    public static final int INF_FIRMWARE_COPYING = 0x1A0D;                          //固件数据拷贝中
    public static final int INF_FIRMWARE_FILE_OPERATION = 0x1A0E;                          //固件文件操作
    public static final int INF_FIRMWARE_CORRECT = 0x1A0F;                          //固件升级包匹配
    public static final int INF_UTILITY_ENTER_FACTORY = 0x1A10;                          //进入工厂模式
    public static final int INF_EXIT_FACTORY = 0x1A11;                          //退出出厂模式
    /**
     * The LAN pair takes 0x1A12 and 0x1A13, the last values in the 0x1Axx block, so 0x1A14 is the
     * next free value.
     */
    public static final int INF_LAN_CONNECTED = 0x1A12;
    public static final int INF_LAN_DISCONNECTED = 0x1A13;

    //公共显示字符串
    public static final int TEXT_STRING_AUTO = 0x0A03;
    /**
     * The display-text ids span 0x0A00 to 0x0AC6, and their declaration order is far from numeric.
     * For example, FAST (0x0A00) is declared several lines below this entry. The value 0x0A7A
     * inside that span is taken by TEXT_NAME_EMPTY_TIP further down, so search the whole class for
     * a value before reusing it.
     */
    public static final int TEXT_STRING_MANUAL = 0x0A04;
    public static final int TEXT_STRING_SINGLE = 0x0A05;
    public static final int TEXT_STRING_ON = 0x0A06;
    public static final int TEXT_STRING_OFF = 0x0A07;
    public static final int TEXT_STRING_RESISTANCE = 0x0A08;
    public static final int TEXT_STRING_CONDUCTIVITY = 0x0A09;
    public static final int TEXT_STRING_FREQUENCY = 0x0A0A;
    public static final int TEXT_STRING_PERIOD = 0x0A0B;
    public static final int TEXT_STRING_DUTY_CYCLE = 0x0A0C;
    public static final int TEXT_STRING_PULSE_WIDTH = 0x0A0D;

    public static final int TEXT_STRING_RELATIVE_VALUE = 0x0A0E;
    public static final int TEXT_STRING_SEGMENT = 0x0A12;
    public static final int TEXT_STRING_ALGORITHM = 0x0A11;
    public static final int TEXT_STRING_MEASURED_VALUE = 0x0A0F;
    public static final int TEXT_STRING_CUSTOMIZE = 0x0A10;
    /**
     * FAST, Medium and SLOW hold 0x0A00 to 0x0A02, the three lowest text ids, even though they are
     * declared after AUTO at 0x0A03.
     */
    public static final int TEXT_STRING_FAST = 0x0A00;
    public static final int TEXT_STRING_Medium = 0x0A01;
    public static final int TEXT_STRING_SLOW = 0x0A02;
    public static final int TEXT_STRING_STATISTICS = 0x0A1A;
    public static final int TEXT_STRING_LIMIT = 0x0A19;
    public static final int TEXT_STRING_UPPER_LOWER = 0x0A18;
    public static final int TEXT_STRING_CENTER_RANGE = 0x0A17;
    public static final int TEXT_STRING_BAR_CHART = 0x0A15;
    public static final int TEXT_STRING_DEFAULT = 0x0A16;
    public static final int TEXT_STRING_HISTOGRAM = 0x0A14;
    public static final int TEXT_STRING_TREND = 0x0A13;
    public static final int TEXT_STRING_DB = 0x0A1D;
    public static final int TEXT_STRING_DBM = 0x0A1E;
    public static final int TEXT_STRING_RELATIVE = 0x0A1C;
    public static final int TEXT_STRING_RELATIVE_STATE = 0x0A1B;

    public static final int TEXT_STRING_EXTERNAL = 0x0A1F;
    public static final int TEXT_STRING_POSITIVE = 0x0A20;
    public static final int TEXT_STRING_NEGATIVE = 0x0A21;
    public static final int TEXT_STRING_DATA = 0x0A23;
    public static final int TEXT_STRING_IMAGE = 0x0A22;
    public static final int TEXT_STRING_SETTING = 0x0A24;
    public static final int TEXT_STRING_OK = 0x0A25;
    public static final int TEXT_STRING_CANCEL = 0x0A26;
    public static final int TEXT_STRING_ADD = 0x0A29;
    public static final int TEXT_STRING_AUTO_SCALE = 0x0A2A;
    public static final int TEXT_STRING_CLEAR = 0x0A2B;
    public static final int TEXT_STRING_MEASUREMENTS = 0x0A2C;
    public static final int TEXT_STRING_REMOVE_LAST = 0x0A2D;
    public static final int TEXT_STRING_REMOVE_ALL = 0x0A2E;
    public static final int TEXT_STRING_NEW_DIRECTORY = 0x0A2F;
    public static final int TEXT_STRING_YES = 0x0A30;
    public static final int TEXT_STRING_SAFE_DELETE = 0x0A31;
    public static final int TEXT_STRING_COPY = 0x0A32;
    /**
     * PASTE is 0x0A37, while CUT and RENAME are 0x0A33 and 0x0A34, and APPLY (0x0A35) and RESET
     * (0x0A36) come after them. Neighbours in the source are not neighbours in value.
     */
    public static final int TEXT_STRING_PASTE = 0x0A37;
    public static final int TEXT_STRING_CUT = 0x0A33;
    public static final int TEXT_STRING_RENAME = 0x0A34;
    public static final int TEXT_STRING_DEFAULT_SETTING = 0x0A38;
    public static final int TEXT_STRING_LAST_SETTING = 0x0A39;
    public static final int TEXT_STRING_RESET = 0x0A36;
    public static final int TEXT_STRING_APPLY = 0x0A35;
    public static final int TEXT_STRING_RATE = 0x0A40;
    public static final int TEXT_STRING_IMPEDANCE = 0x0A3F;
    public static final int TEXT_STRING_AUTO_ZERO = 0x0A42;
    public static final int TEXT_STRING_DISPLAY_MODE = 0x0A43;
    public static final int TEXT_STRING_SHORT_CIRCUIT_RESISTANCE = 0x0A44;
    public static final int TEXT_STRING_VOLTAGE = 0x0A45;
    public static final int TEXT_STRING_BUZZER = 0x0A46;
    public static final int TEXT_STRING_TIMEOUT_TIME = 0x0A4A;
    public static final int TEXT_STRING_DIGIT = 0x0A41;
    public static final int TEXT_STRING_VALVE_TIME = 0x0A49;
    public static final int TEXT_STRING_MODE = 0x0A47;
    public static final int TEXT_STRING_POLARITY = 0x0A48;
    public static final int TEXT_STRING_DISPLAY_TIME_CLOSE = 0x0A3D;
    public static final int TEXT_STRING_RANGE = 0x0A3E;
    public static final int TEXT_STRING_DISPLAY_TIME_OPEN = 0x0A3C;
    public static final int TEXT_STRING_NORMALLY_OPEN = 0x0A3A;
    public static final int TEXT_STRING_NORMALLY_CLOSE = 0x0A3B;
    public static final int TEXT_STRING_TEMPERATURE_SENSOR = 0x0A4B;
    public static final int TEXT_STRING_CUSTOMIZE_SENSOR = 0x0A4C;
    public static final int TEXT_STRING_MEASUREMENT_TYPE = 0x0A4D;
    public static final int TEXT_STRING_TC_TYPE = 0x0A4E;
    public static final int TEXT_STRING_TEMPERATURE_UNIT = 0x0A4F;
    public static final int TEXT_STRING_COLD_JUNCTION_TEMP = 0x0A50;
    public static final int TEXT_STRING_TEMPERATURE_COEFFICIENT = 0x0A51;
    public static final int TEXT_STRING_CONNECTION_METHOD = 0x0A52;
    public static final int TEXT_STRING_LOW_POWER = 0x0A53;
    public static final int TEXT_STRING_NAME = 0x0A54;
    public static final int TEXT_STRING_SENSOR_TYPE = 0x0A55;
    public static final int TEXT_STRING_SENSOR_MANAGER = 0x0A56;
    public static final int TEXT_STRING_SWITCH = 0x0A57;
    public static final int TEXT_STRING_FILE_PATH = 0x0A76;
    public static final int TEXT_STRING_DISK_MANAGER = 0x0A77;
    public static final int TEXT_STRING_COLOR = 0x0A72;
    /**
     * NEW and DELETE are declared far down the list, yet they take 0x0A27 and 0x0A28. Those values
     * lie between CANCEL at 0x0A26 and ADD at 0x0A29.
     */
    public static final int TEXT_STRING_NEW = 0x0A27;
    public static final int TEXT_STRING_DELETE = 0x0A28;
    /**
     * RECENT and ALL take 0x0AC2 and 0x0AC3, right after the self-check run that ends at 0x0AC1.
     * MEASURE_TYPES, declared next, holds 0x0AC6, the highest text id, so 0x0AC7 is free.
     */
    public static final int TEXT_STRING_RECENT = 0x0AC2;
    public static final int TEXT_STRING_ALL = 0x0AC3;
    public static final int TEXT_STRING_MEASURE_TYPES = 0x0AC6;
    public static final int TEXT_STRING_UPDATE_TIPS = 0x0AC4;
    public static final int TEXT_STRING_UPDATE_LOADING_TIPS = 0x0AC5;
    /**
     * AUTO_IP (0x0A89) and DYNAMIC_IP (0x0A88) carry the same trailing comment but are distinct
     * values. STATIC_IP takes 0x0A8A between them and the address fields, which start at 0x0A8B.
     */
    public static final int TEXT_STRING_AUTO_IP = 0x0A89;                         //自动
    public static final int TEXT_STRING_STATIC_IP = 0x0A8A;
    public static final int TEXT_STRING_DYNAMIC_IP = 0x0A88;                         //自动
    public static final int TEXT_STRING_IP_ADDRESS = 0x0A8B;
    public static final int TEXT_STRING_SUBNET_MASK = 0x0A8C;
    public static final int TEXT_STRING_GATEWAY = 0x0A8D;
    public static final int TEXT_STRING_DNS = 0x0A8E;
    public static final int TEXT_STRING_USB_TMC = 0x0A8F;
    public static final int TEXT_STRING_M_DNS = 0x0A90;
    public static final int TEXT_STRING_HOST_NAME = 0x0A91;
    public static final int TEXT_STRING_SERVICE_NAME = 0x0A92;
    public static final int TEXT_STRING_ORDER_TYPE = 0x0A93;
    public static final int TEXT_STRING_LANGUAGE = 0x0A94;
    public static final int TEXT_STRING_LOAD_RECENTLY_SETTINGS = 0x0A95;
    public static final int TEXT_STRING_POWER_STATUS = 0x0A96;
    public static final int TEXT_STRING_SCREEN_LOCK = 0x0A9A;
    public static final int TEXT_STRING_SOUND = 0x0A99;
    public static final int TEXT_STRING_SEPARATE = 0x0A98;
    public static final int TEXT_STRING_DECIMAL = 0x0A97;
    public static final int TEXT_STRING_DIMMING = 0x0A9B;
    public static final int TEXT_STRING_DISPLAY_TIME = 0x0A9C;
    public static final int TEXT_STRING_Date = 0x0A9D;
    public static final int TEXT_STRING_SECRET_INSTALL = 0x0A9F;
    public static final int TEXT_STRING_Time = 0x0A9E;
    public static final int TEXT_STRING_MODEL = 0x0AA1;
    public static final int TEXT_STRING_USB_INSTALL = 0x0AA0;
    public static final int TEXT_STRING_SERIAL_NUMBER = 0x0AA2;
    public static final int TEXT_STRING_SYSTEM_VERSION = 0x0AA3;
    public static final int TEXT_STRING_HARDWARE_VERSION = 0x0AA5;
    public static final int TEXT_STRING_SOFTWARE_VERSION = 0x0AA4;
    public static final int TEXT_STRING_BUILD_DATE = 0x0AA6;
    public static final int TEXT_STRING_CAL_TIME = 0x0AA7;
    /**
     * The self-check entries take 26 consecutive values, from 0x0AA8 to 0x0AC1, in declaration
     * order. Each keyboard key adds one to the previous value, for example EXIT 0x0AAC, DCV
     * 0x0AAD, DCI 0x0AAE.
     */
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD = 0x0AA8;
    public static final int TEXT_STRING_SELF_CHECK_TOUCH_SCREEN = 0x0AA9;
    public static final int TEXT_STRING_SELF_CHECK_SCREEN = 0x0AAA;
    public static final int TEXT_STRING_SELF_CHECK_BOARD_LEVEL = 0x0AAB;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_EXIT = 0x0AAC;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_DCV = 0x0AAD;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_DCI = 0x0AAE;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_2WR = 0x0AAF;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_CONT = 0x0AB0;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_2ND = 0x0AB1;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_ACV = 0x0AB2;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_ACI = 0x0AB3;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_CAP = 0x0AB4;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_FREQ = 0x0AB5;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_SHIFT = 0x0AB6;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_BACK = 0x0AB7;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_OK = 0x0AB8;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_TRIG = 0x0AB9;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_UTILITY = 0x0ABA;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_MATH = 0x0ABB;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_SAVE = 0x0ABC;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_MEASURE = 0x0ABD;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_HELP = 0x0ABE;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_RUN_HOLD = 0x0ABF;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_SINGLE = 0x0AC0;
    public static final int TEXT_STRING_SELF_CHECK_KEYBOARD_AUTO = 0x0AC1;
    public static final int TEXT_STRING_FIRMWARE_UPDATE = 0x0A78;
    public static final int TEXT_STRING_REMAINING_STORAGE = 0x0A7B;
    public static final int TEXT_STRING_NET = 0x0A7C;
    public static final int TEXT_STRING_NET_STATUS = 0x0A85;
    public static final int TEXT_STRING_MAC_ADDRESS = 0x0A86;
    public static final int TEXT_STRING_OPERATION_TYPE = 0x0A64;
    public static final int TEXT_STRING_VISA_ADDRESS = 0x0A87;
    public static final int TEXT_STRING_SOURCE_STATEMENT = 0x0A83;
    public static final int TEXT_STRING_SOURCE_VIEW = 0x0A84;
    public static final int TEXT_STRING_SELF_TEST = 0x0A82;
    public static final int TEXT_STRING_OPTION = 0x0A80;
    public static final int TEXT_STRING_SETTINGS = 0x0A7F;
    public static final int TEXT_STRING_LXI = 0x0A7D;
    public static final int TEXT_STRING_BASE_SETTINGS = 0x0A7E;
    public static final int TEXT_STRING_ABOUT = 0x0A81;
    public static final int TEXT_STRING_SAVE = 0x0A6C;
    public static final int TEXT_STRING_SAVE_FAIL = 0x0A6D;
    public static final int TEXT_STRING_LOAD = 0x0A6E;
    public static final int TEXT_STRING_STORAGE_TYPE = 0x0A6F;
    public static final int TEXT_STRING_IMAGE_FORMAT = 0x0A70;
    public static final int TEXT_STRING_REVERSE_COLOR = 0x0A71;
    public static final int TEXT_STRING_HEADER = 0x0A73;
    public static final int TEXT_STRING_FILENAME = 0x0A74;
    public static final int TEXT_STRING_OVERWRITE = 0x0A75;
    public static final int TEXT_STRING_FILE_FORMAT = 0x0A79;
    public static final int TEXT_STRING_OUTPUT = 0x0A6B;
    public static final int TEXT_STRING_SAMPLING_TIMES = 0x0A6A;
    public static final int TEXT_STRING_DELAY = 0x0A69;
    public static final int TEXT_STRING_TRIGGER_AUTO_INTERVAL = 0x0A68;
    public static final int TEXT_STRING_TRIGGER_SOURCE = 0x0A67;
    public static final int TEXT_STRING_RELATIVE_RESISTANCE = 0x0A65;
    public static final int TEXT_STRING_RELATIVE_DB_VALUE = 0x0A66;
    public static final int TEXT_STRING_BAR_HANDLE = 0x0A60;
    public static final int TEXT_STRING_EXTERNAL_BAR = 0x0A61;
    public static final int TEXT_STRING_HORIZONTAL_SCALE = 0x0A63;
    public static final int TEXT_STRING_RECORD = 0x0A59;
    public static final int TEXT_STRING_BIN = 0x0A62;
    public static final int TEXT_STRING_TIMEBASE = 0x0A5A;
    public static final int TEXT_STRING_UPPER = 0x0A5E;
    public static final int TEXT_STRING_LOWER = 0x0A5F;
    public static final int TEXT_STRING_CENTER_AND_RANGE_CENTER = 0x0A5C;
    public static final int TEXT_STRING_CENTER_AND_RANGE_RANGE = 0x0A5D;
    public static final int TEXT_STRING_VERTICAL_SCALE = 0x0A5B;
    public static final int TEXT_STRING_CHART_TYPE = 0x0A58;
    //公共提示字符串
    public static final int TEXT_NAME_EMPTY_TIP = 0x0A7A;

    //测量命令
    public static final int MEASURE_DATA_VALUE = 0x0400;                //测量数据值
    /**
     * The measurement data ids fill 0x0400 to 0x040C, counting the VALUE entry declared above.
     * FUNCTION (0x040C) and HOLD_STATE (0x040B) are declared before the buffer ids at 0x0406 to
     * 0x040A and the state id at 0x0405.
     */
    public static final int MEASURE_DATA_UNIT = 0x0401;
    public static final int MEASURE_DATA_RANGE = 0x0402;
    public static final int MEASURE_DATA_RANGE_VALUE = 0x0403;
    public static final int MEASURE_DATA_OVER_RANGE = 0x0404;
    public static final int MEASURE_FUNCTION = 0x040C;                //函数-更多
    public static final int MEASURE_HOLD_STATE = 0x040B;                //验证保持0示数

    public static final int MEASURE_BUFFER_DATA = 0x0406;
    public static final int MEASURE_BUFFER_DATA_COUNT = 0x0407;
    public static final int MEASURE_BUFFER_START_TIME = 0x0408;
    public static final int MEASURE_BUFFER_CURRENT_TIME = 0x0409;
    public static final int MEASURE_BUFFER_CLEAN = 0x040A;//清空测量的数据
    public static final int MEASURE_STATE = 0x0405;

    /**
     * The three filter ids take 0x066A to 0x066C and belong to one run covering 0x0600 to 0x066F:
     * 112 values with no gap and no repeat. That run is spread over many blocks below, so 0x0670
     * is its next free value.
     */
    public static final int MEASURE_DCV_FILTER = 0x066B;
    public static final int MEASURE_DCI_FILTER = 0x066C;
    public static final int MEASURE_DC_FILTER = 0x066A;

    /**
     * 0x669 is written with three hex digits, but it is the same int as 0x0669. Leading zeros
     * never change a value.
     */
    public static final int MEASURE_AUTOZ = 0x669;
    public static final int MEASURE_MODE = 0x0661;

    /**
     * The configure ids run 0x611 to 0x61D, directly after MEASURE_DATA_R at 0x610. FREQ (0x61B)
     * is declared before PERIOD (0x61A).
     */
    public static final int MEASURE_CONFIG_DCV = 0x611;
    public static final int MEASURE_CONFIG_ACV = 0x612;
    public static final int MEASURE_CONFIG_DCI = 0x613;
    public static final int MEASURE_CONFIG_ACI = 0x614;
    public static final int MEASURE_CONFIG_FREQ = 0x61B;
    public static final int MEASURE_CONFIG_PERIOD = 0x61A;
    public static final int MEASURE_CONFIG_DIODE = 0x619;
    public static final int MEASURE_CONFIG_CONT = 0x618;
    public static final int MEASURE_CONFIG_CAP = 0x617;
    public static final int MEASURE_CONFIG_2WR = 0x615;
    public static final int MEASURE_CONFIG_4WR = 0x616;
    public static final int MEASURE_CONFIG_SEN = 0x61C;
    public static final int MEASURE_CONFIG_GET = 0x61D;

     //量程
    public static final int MEASURE_CONT_RESI = 0x643;

    /**
     * The four NPLC ids take 0x644 to 0x647, after the continuity resistance id at 0x643 declared
     * just above.
     */
    public static final int MEASURE_NPLC_DCV = 0x644;
    public static final int MEASURE_NPLC_DCI = 0x645;
    public static final int MEASURE_NPLC_OHM2 = 0x646;
    public static final int MEASURE_NPLC_OHM4 = 0x647;


    /**
     * The range ids span 0x648 to 0x65D. The nine automatic variants take 0x649 to 0x651, and the
     * fixed ranges take 0x652 to 0x65D. Each _E variant takes the value right after its base, for
     * example DCI 0x654 and DCI_E 0x655.
     */
    public static final int MEASURE_RANGE = 0x648;

    public static final int MEASURE_RANGE_DCV_AUTO = 0x649;
    public static final int MEASURE_RANGE_ACV_AUTO = 0x64A;
    public static final int MEASURE_RANGE_DCI_AUTO = 0x64B;
    public static final int MEASURE_RANGE_ACI_AUTO = 0x64C;
    public static final int MEASURE_RANGE_OHM2_AUTO = 0x64D;
    public static final int MEASURE_RANGE_OHM4_AUTO = 0x64E;
    public static final int MEASURE_RANGE_FREQ_AUTO = 0x64F;
    public static final int MEASURE_RANGE_PERI_AUTO = 0x650;
    public static final int MEASURE_RANGE_CAP_AUTO = 0x651;
    public static final int MEASURE_RANGE_DCV = 0x652;
    public static final int MEASURE_RANGE_ACV = 0x653;
    public static final int MEASURE_RANGE_DCI = 0x654;
    public static final int MEASURE_RANGE_DCI_E = 0x655;
    public static final int MEASURE_RANGE_ACI = 0x656;
    public static final int MEASURE_RANGE_ACI_E = 0x657;
    public static final int MEASURE_RANGE_OHM2 = 0x658;
    public static final int MEASURE_RANGE_OHM4 = 0x659;
    /**
     * FREQ (0x65D) is declared before PERI (0x65C), and CAP with CAP_E (0x65A and 0x65B) come last
     * in the source, although they hold lower values than either.
     */
    public static final int MEASURE_RANGE_FREQ = 0x65D;
    public static final int MEASURE_RANGE_PERI = 0x65C;
    public static final int MEASURE_RANGE_CAP = 0x65A;
    public static final int MEASURE_RANGE_CAP_E = 0x65B;

    /**
     * DCV_IMPE at 0x66E is not next to IMPEDANCE (0x65F) or IMPEDANCE_10M (0x660). Between them
     * lie RATE (0x65E), MEASURE_MODE (0x661) and the per-function rates at 0x662 to 0x668.
     */
    public static final int MEASURE_DCV_IMPE = 0x66E;
    public static final int MEASURE_IMPEDANCE = 0x65F;
    public static final int MEASURE_IMPEDANCE_10M = 0x660;
    public static final int MEASURE_RATE = 0x65E;
    public static final int MEASURE_RATE_DCV = 0x662;
    public static final int MEASURE_RATE_ACV = 0x663;
    public static final int MEASURE_RATE_DCI = 0x664;
    public static final int MEASURE_RATE_ACI = 0x665;
    public static final int MEASURE_RATE_OHM2 = 0x666;
    public static final int MEASURE_RATE_OHM4 = 0x667;
    public static final int MEASURE_RATE_SENSOR = 0x668;
    public static final int MEASURE_GATE_TIME = 0x66D;
    public static final int MEASURE_OHM_SHOW5 = 0x66F;

    /**
     * The primary function ids take twelve consecutive values, 0x629 to 0x634, in declaration
     * order. Their order is DCV, ACV, DCI, ACI, so ACV sits one above DCV.
     */
    public static final int MEASURE_FUNCTION_DCV = 0x629;
    public static final int MEASURE_FUNCTION_ACV = 0x62A;
    public static final int MEASURE_FUNCTION_DCI = 0x62B;
    public static final int MEASURE_FUNCTION_ACI = 0x62C;
    public static final int MEASURE_FUNCTION_2WR = 0x62D;
    public static final int MEASURE_FUNCTION_4WR = 0x62E;
    public static final int MEASURE_FUNCTION_CAP = 0x62F;
    public static final int MEASURE_FUNCTION_CONT = 0x630;
    public static final int MEASURE_FUNCTION_DIODE = 0x631;

    public static final int MEASURE_FUNCTION_PERIOD = 0x632;
    public static final int MEASURE_FUNCTION_FREQ = 0x633;

    public static final int MEASURE_FUNCTION_SEN = 0x634;

    /**
     * The secondary function ids span 0x635 to 0x642. The nine per-function entries take 0x637 to
     * 0x63F, the two value entries take 0x640 and 0x641, and the on flag takes 0x642, after the
     * clean id at 0x636.
     */
    public static final int MEASURE_FUNCTION2 = 0x635;
    public static final int MEASURE_FUNCTION2_CLEAN = 0x636;

    public static final int MEASURE_FUNCTION2_DCV = 0x637;
    public static final int MEASURE_FUNCTION2_ACV = 0x638;
    public static final int MEASURE_FUNCTION2_DCI = 0x639;
    public static final int MEASURE_FUNCTION2_ACI = 0x63A;
    public static final int MEASURE_FUNCTION2_2WR = 0x63B;
    public static final int MEASURE_FUNCTION2_4WR = 0x63C;
    public static final int MEASURE_FUNCTION2_CAP = 0x63D;
    public static final int MEASURE_FUNCTION2_PERIOD = 0x63E;
    public static final int MEASURE_FUNCTION2_FREQ = 0x63F;
    public static final int MEASURE_FUNCTION2_VALUE1 = 0x640;
    public static final int MEASURE_FUNCTION2_VALUE2 = 0x641;

    public static final int MEASURE_FUNCTION2_ON = 0x642;


    /**
     * The eleven resolution ids run 0x61E to 0x628, between the configure ids ending at 0x61D and
     * the function ids starting at 0x629.
     */
    public static final int MEASURE_RESOLUTION_DCV = 0x61E;
    public static final int MEASURE_RESOLUTION_ACV = 0x61F;
    public static final int MEASURE_RESOLUTION_DCI = 0x620;
    public static final int MEASURE_RESOLUTION_ACI = 0x621;
    public static final int MEASURE_RESOLUTION_OHM2 = 0x622;
    public static final int MEASURE_RESOLUTION_OHM4 = 0x623;
    public static final int MEASURE_RESOLUTION_CAP = 0x624;
    public static final int MEASURE_RESOLUTION_CONT = 0x625;
    public static final int MEASURE_RESOLUTION_DIODE = 0x626;
    public static final int MEASURE_RESOLUTION_PERIOD = 0x627;
    public static final int MEASURE_RESOLUTION_FREQ = 0x628;

    /**
     * The per-function data ids run 0x600 to 0x60B. After them, AVAILABLE 0x60C, FETCH 0x60D,
     * INITIATE 0x60E, READ 0x60F and R 0x610 are declared in a different order from their values.
     */
    public static final int MEASURE_DATA_DCV = 0x600;
    public static final int MEASURE_DATA_ACV = 0x601;
    public static final int MEASURE_DATA_DCI = 0x602;
    public static final int MEASURE_DATA_ACI = 0x603;
    public static final int MEASURE_DATA_2WR = 0x604;
    public static final int MEASURE_DATA_4WR = 0x605;
    public static final int MEASURE_DATA_CAP = 0x606;
    public static final int MEASURE_DATA_CONT = 0x607;
    public static final int MEASURE_DATA_DIODE = 0x608;
    public static final int MEASURE_DATA_PERIOD = 0x609;
    public static final int MEASURE_DATA_FREQ = 0x60A;
    public static final int MEASURE_DATA_SEN = 0x60B;
    public static final int MEASURE_DATA_R = 0x610;
    public static final int MEASURE_DATA_READ = 0x60F;
    public static final int MEASURE_DATA_AVAILABLE = 0x60C;
    public static final int MEASURE_DATA_INITIATE = 0x60E;
    public static final int MEASURE_DATA_FETCH = 0x60D;

    /**
     * These statistic ids use 0x700 to 0x706. They do not overlap CALC_STATISTIC (0x811) or
     * CALC_STATISTIC_STATE (0x812) below, despite the similar names.
     */
    public static final int CAL_STATISTIC_STATE = 0x700;
    public static final int CAL_STATISTIC_DATA_MAX = 0x701;
    public static final int CAL_STATISTIC_DATA_MIN = 0x702;
    public static final int CAL_STATISTIC_DATA_AVG = 0x703;
    public static final int CAL_STATISTIC_DATA_PTP = 0x704;
    public static final int CAL_STATISTIC_DATA_STD = 0x705;
    public static final int CAL_STATISTIC_DATA_COUNT = 0x706;

    /**
     * The CALC ids fill 0x800 to 0x813 with no gap: 20 values. The next free one is 0x814.
     */
    public static final int CALC_DB_REFERENCE = 0x800;
    public static final int CALC_DB_STATE = 0x801;
    public static final int CALC_DB_DATA = 0x802;
    public static final int CALC_DBM_REFERENCE = 0x803;
    public static final int CALC_DBM_STATE = 0x804;
    public static final int CALC_DBM_DATA = 0x805;
    public static final int CALC_PF_LOWER = 0x806;
    public static final int CALC_PF_UPPER = 0x807;
    public static final int CALC_PF_STATE = 0x808;
    public static final int CALC_PF_DATA = 0x809;
    public static final int CALC_PF_PASS_COUNT = 0x80A;
    public static final int CALC_PF_HIGH_COUNT = 0x80B;
    public static final int CALC_PF_LOW_COUNT = 0x80C;
    public static final int CALC_REL_OFFSET = 0x80D;
    public static final int CALC_REL_STATE = 0x80E;
    public static final int CALC_FUNC_SWITCH = 0x80F;
    public static final int CALC_FUNC_TYPE = 0x810;
    public static final int CALC_STATISTIC = 0x811;
    public static final int CALC_STATISTIC_STATE = 0x812;
    public static final int CALC_CLEAN = 0x813;

    /**
     * The two configure ids are 0xB00 and 0xB01, the only constants with high byte 0x0B.
     */
    public static final int CONFIGURE_CURRENT_AC_RANGE = 0xB00;
    public static final int CONFIGURE_CURRENT_AC_RESOL = 0xB01;

    /**
     * The display ids run 0xD00 to 0xD04. RECORD (0xD03) and BIN (0xD04) follow the ruler type at
     * 0xD02.
     */
    public static final int DISPLAY_TYPE_CHART = 0xD00;
    public static final int DISPLAY_TYPE_SCALE = 0xD01;
    public static final int DISPLAY_RULER_TYPE = 0xD02;
    public static final int DISPLAY_TYPE_RECORD = 0xD03;
    public static final int DISPLAY_TYPE_BIN = 0xD04;

    /**
     * The math pair is 0xE00 and 0xE01, alone under high byte 0x0E.
     */
    public static final int MATH_TYPE = 0xE00;
    public static final int MATH_TYPE_NOT_INCLUDED_DCV_ACV = 0xE01;

    /**
     * The CALCULATE ids fill 0x2000 to 0x2007, a different block from the CALC ids at 0x800 to
     * 0x813.
     */
    public static final int CALCULATE_AVER_STAT = 0x2000;
    public static final int CALCULATE_AVER_ALL = 0x2001;
    public static final int CALCULATE_AVER_CLR = 0x2002;
    public static final int CALCULATE_SCAL_STAT = 0x2003;
    public static final int CALCULATE_SCAL_FUNC = 0x2004;


    public static final int CALCULATE_LIMIT_STAT = 0x2005;
    public static final int CALCULATE_LIMIT_CLR = 0x2006;
    public static final int CALCULATE_CLEAR = 0x2007;

    /**
     * This id is 0x2200 and shares high byte 0x22 with HCOPY_SDUMP_DATA_FORMAT (0x2201), which is
     * declared near the top of the class.
     */
    public static final int HCOPY_SDUMP_DATA = 0x2200;

    /**
     * The DATA ids run 0x2100 to 0x2104, and they are the only constants with high byte 0x21.
     */
    public static final int DATA_LAST = 0x2100;                 //上一次缓冲区数据
    public static final int DATA_POINTS = 0x2101;
    public static final int DATA_POINTS_EVNT_THR = 0x2102;
    public static final int DATA_REMOVE = 0x2103;
    public static final int DATA_REMOVE_WAIT = 0x2104;

    /**
     * The sample ids run 0x2500 to 0x2503, placed between the extended storage block at 0x24xx and
     * the sense block at 0x26xx.
     */
    public static final int SAMPLE_COUNT = 0x2500;
    public static final int SAMPLE_PRETRIG_COUNT = 0x2501;
    public static final int SAMPLE_SOURCE = 0x2502;
    public static final int SAMPLE_TIMER = 0x2503;

    /**
     * The calibration ids run 0x0C00 to 0x0C05, with no other constant under high byte 0x0C.
     */
    public static final int CALI_DATA = 0x0C00;
    public static final int CALI_SAVE = 0x0C01;
    public static final int CALI_STATE = 0x0C02;
    public static final int CALI_DELETE = 0x0C03;
    public static final int CALI_ACC = 0x0C04;
    public static final int CALI_ACC_SAVE = 0x0C05;


    //设备独立命令定义
    //状态子系统
    public static final int STAT_OPER_COND = 0x1D00;
    /**
     * The status ids, including the one declared above at 0x1D00, run contiguously to 0x1D06.
     */
    public static final int STAT_OPER_ENABLE = 0x1D01;
    public static final int STAT_OPER_EVENT = 0x1D02;
    public static final int STAT_PRESET = 0x1D03;
    public static final int STAT_QUES_COND = 0x1D04;
    public static final int STAT_QUES_ENABLE = 0x1D05;
    public static final int STAT_QUES_EVENT = 0x1D06;
    //系统子系统
    public static final int SYSTEM_SCPI_ERROR = 0x1E00;
    /**
     * The version id is 0x1E01, next to the error-queue id at 0x1E00. These two fill the 0x1Exx
     * block.
     */
    public static final int SYSTEM_SCPI_VERSION = 0x1E01;


    //触发
    public static final int TRIG_AUTO_HOLD = 0x1100;
    /**
     * The trigger ids run 0x1100 to 0x110C. LEVEL (0x110C) is declared before DELAY_AUTO (0x110B),
     * and the source mixes lower-case and upper-case hex digits.
     */
    public static final int TRIG_AUTO_HOLD_SENS = 0x1101;
    public static final int TRIG_AUTO_INTERVAL = 0x1102;
    public static final int TRIG_EXT_EDGE = 0x1103;
    public static final int TRIG_SINGLE_COUNT = 0x1104;
    public static final int TRIG_SINGLE_TRIGGERED = 0x1105;
    public static final int TRIG_SOURCE = 0x1106;
    public static final int TRIG_VMC_STATE = 0x1107;
    public static final int TRIG_VMC_POLAR  = 0x1108;
    public static final int TRIG_VMC_PULSE_WIDTH = 0x1109;
    public static final int TRIG_DELAY = 0x110a;
    public static final int TRIG_LEVEL = 0x110C;
    public static final int TRIG_DELAY_AUTO = 0x110b;

    /**
     * The sense ids fill 0x2600 to 0x2635: 54 values with no gap. Each function's entries are
     * numbered in their own order. For example, the DCV entries take 0x2627 to 0x262E, but
     * NULL_STATE (0x262C) is declared before NPLC (0x262A) and APERTURE (0x2627).
     */
    public static final int SENSE_DCV_NULL_STATE = 0x262C;
    public static final int SENSE_DCV_NULL_VALUE = 0x262D;
    public static final int SENSE_DCV_NULL_STATE_AUTO = 0x262E;
    public static final int SENSE_DCV_NPLC = 0x262A;
    public static final int SENSE_DCV_APERTURE = 0x2627;
    public static final int SENSE_DCV_IMP_AUTO = 0x2629;
    public static final int SENSE_DCV_APERTURE_EN = 0x2628;
    public static final int SENSE_DCV_SEC = 0x262B;


    public static final int SENSE_ACV_NULL_STATE = 0x262F;
    public static final int SENSE_ACV_NULL_VALUE = 0x2630;
    public static final int SENSE_ACV_NULL_STATE_AUTO = 0x2631;
    public static final int SENSE_ACV_SEC = 0x2632;

    /**
     * For DCI, the aperture, enable, NPLC and SEC entries take 0x2604 to 0x2607, and the three
     * NULL entries take 0x2608 to 0x260A. This is the reverse of the declaration order.
     */
    public static final int SENSE_DCI_NULL_STATE = 0x2608;
    public static final int SENSE_DCI_NULL_VALUE = 0x2609;
    public static final int SENSE_DCI_NULL_STATE_AUTO = 0x260A;
    public static final int SENSE_DCI_NPLC = 0x2606;
    public static final int SENSE_DCI_APERTURE = 0x2604;
    public static final int SENSE_DCI_APERTURE_EN = 0x2605;
    public static final int SENSE_DCI_SEC = 0x2607;


    public static final int SENSE_ACI_NULL_STATE = 0x260B;
    public static final int SENSE_ACI_NULL_VALUE = 0x260C;
    public static final int SENSE_ACI_NULL_STATE_AUTO = 0x260D;
    public static final int SENSE_ACI_SEC = 0x260E;


    /**
     * The OHM2 entries take 0x2620 to 0x2626, above the OHM4 entries at 0x2619 to 0x261F, even
     * though OHM2 is declared first.
     */
    public static final int SENSE_OHM2_NULL_STATE = 0x2622;
    public static final int SENSE_OHM2_NULL_VALUE = 0x2623;
    public static final int SENSE_OHM2_NULL_STATE_AUTO = 0x2624;
    public static final int SENSE_OHM2_NPLC = 0x2625;
    public static final int SENSE_OHM2_APERTURE = 0x2620;
    public static final int SENSE_OHM2_APERTURE_EN = 0x2621;
    public static final int SENSE_OHM2_SEC = 0x2626;

    public static final int SENSE_OHM4_NULL_STATE = 0x261B;
    public static final int SENSE_OHM4_NULL_VALUE = 0x261C;
    public static final int SENSE_OHM4_NULL_STATE_AUTO = 0x261D;
    public static final int SENSE_OHM4_NPLC = 0x261E;
    public static final int SENSE_OHM4_APERTURE = 0x2619;
    public static final int SENSE_OHM4_APERTURE_EN = 0x261A;
    public static final int SENSE_OHM4_SEC = 0x261F;




    /**
     * The CAP entries hold the four lowest sense ids, 0x2600 to 0x2603, even though they are
     * declared after most other functions.
     */
    public static final int SENSE_CAP_NULL_STATE = 0x2600;
    public static final int SENSE_CAP_NULL_VALUE = 0x2601;
    public static final int SENSE_CAP_NULL_STATE_AUTO = 0x2602;
    public static final int SENSE_CAP_SEC = 0x2603;

    public static final int SENSE_FREQ_APERTURE = 0x260F;
    public static final int SENSE_FREQ_NULL_STATE = 0x2610;
    public static final int SENSE_FREQ_NULL_VALUE = 0x2611;
    public static final int SENSE_FREQ_NULL_STATE_AUTO = 0x2612;
    public static final int SENSE_FREQ_SEC = 0x2613;

    public static final int SENSE_PERI_APERTURE = 0x2614;
    public static final int SENSE_PERI_NULL_STATE = 0x2615;
    public static final int SENSE_PERI_NULL_VALUE = 0x2616;
    public static final int SENSE_PERI_NULL_STATE_AUTO = 0x2617;
    public static final int SENSE_PERI_SEC = 0x2618;

    /**
     * The three temperature entries take 0x2633 to 0x2635, the top of the sense block, so the next
     * free sense value is 0x2636.
     */
    public static final int SENSE_TEMP_APERTURE = 0x2633;
    public static final int SENSE_TEMP_APERTURE_EN = 0x2634;
    public static final int SENSE_TEMP_NPLC = 0x2635;

    //系统信息
    public static final int SYSTEM_DATE = 0x1237;
    /**
     * The date and time parts take 0x1238 to 0x123E, after SYSTEM_DATE at 0x1237. The system block
     * as a whole fills 0x1200 to 0x1244 with no gap: 69 values.
     */
    public static final int SYSTEM_DATE_YEAR = 0x1238;
    public static final int SYSTEM_DATE_MON = 0x1239;
    public static final int SYSTEM_DATE_DAY = 0x123A;
    public static final int SYSTEM_TIME = 0x123B;
    public static final int SYSTEM_TIME_HOUR = 0x123C;
    public static final int SYSTEM_TIME_MIN = 0x123D;
    public static final int SYSTEM_TIME_SEC = 0x123E;
    public static final int SYSTEM_PRESET = 0x123F;
    public static final int SYSTEM_PWDCLEAR = 0x1240;
    public static final int SYSTEM_CALTIME = 0x1241;
    public static final int SYSTEM_HW_VER = 0x1242;
    /**
     * CONF_VER (0x1244) is declared before FACTORY_MODE_UPDATE (0x1243), and it holds the highest
     * value in the system block.
     */
    public static final int SYSTEM_CONF_VER = 0x1244;
    public static final int SYSTEM_FACTORY_MODE_UPDATE = 0x1243;
    public static final int SYSTEM_LAN_HOSTNAME_SET = 0x1217;
    public static final int SYSTEM_LAN_HOSTNAME_GET = 0x1218;
    public static final int SYSTEM_LAN_HOSTNAME_EFFECT = 0x1219;
    public static final int SYSTEM_LAN_SNAME = 0x121A;
    public static final int SYSTEM_LAN_SNAME_EFFECT = 0x121B;
    public static final int SYSTEM_LAN_VISA_ADDR_GET = 0x121C;
    public static final int SYSTEM_LAN_LINK_UPDATE = 0x121D;
    public static final int SYSTEM_LAN_DESCRIPTION = 0x121E;
    public static final int SYSTEM_LAN_DOMAIN = 0x121F;
    public static final int SYSTEM_LAN_PORT = 0x1220;
    public static final int SYSTEM_GPIB_ADDRESS = 0x1221;
    public static final int SYSTEM_LANGUAGE_SET = 0x1222;
    public static final int SYSTEM_LANGUAGE_GET = 0x1223;
    public static final int SYSTEM_LAST_LOAD_SET = 0x1224;
    public static final int SYSTEM_LAST_LOAD_GET = 0x1225;
    public static final int SYSTEM_POWER_STATUS_SET = 0x1226;
    public static final int SYSTEM_POWER_STATUS_GET = 0x1227;
    public static final int SYSTEM_TOUCH_ENABLE_SET = 0x1228;
    public static final int SYSTEM_TOUCH_ENABLE_GET = 0x1229;
    public static final int SYSTEM_IS_DISPLAY_TIME_SET = 0x122A;
    public static final int SYSTEM_IS_DISPLAY_TIME_GET = 0x122B;
    public static final int SYSTEM_USBTMC_SWITCH_SET = 0x122C;
    public static final int SYSTEM_USBTMC_SWITCH_GET = 0x122D;

    /**
     * TIME_GET is 0x1230 and TIME_SET is 0x122F, so here the setter holds the lower value,
     * although GET is declared first.
     */
    public static final int SYSTEM_TIME_GET = 0x1230;
    public static final int SYSTEM_TIME_SET = 0x122F;
    public static final int SYSTEM_PRODUCT_INFO_GET = 0x122E;
    public static final int SYSTEM_REBOOT_COUNT_GET = 0x1231;
    public static final int SYSTEM_LOCAL_STATE = 0x1232;
    public static final int SYSTEM_SW_VER_GET = 0x1233;
    public static final int SYSTEM_PRODUCT_MODEL = 0x1234;
    public static final int SYSTEM_SERIAL_NUM = 0x1235;
    public static final int SYSTEM_UPDATE_PACK = 0x1236;
    /**
     * The LAN addressing ids span 0x1202 to 0x120F. MASK (0x120E, 0x120F) is declared before
     * GATEWAY (0x120C, 0x120D), while BRIGHTNESS at the bottom holds the lowest values, 0x1200 and
     * 0x1201.
     */
    public static final int SYSTEM_LAN_AUTO_IP_SET = 0x1206;
    public static final int SYSTEM_LAN_AUTO_IP_GET = 0x1207;
    public static final int SYSTEM_LAN_STATIC_IP_SET = 0x1208;
    public static final int SYSTEM_LAN_STATIC_IP_GET = 0x1209;
    public static final int SYSTEM_LAN_IP_SET = 0x120A;
    public static final int SYSTEM_LAN_IP_GET = 0x120B;
    public static final int SYSTEM_LAN_MASK_SET = 0x120E;
    public static final int SYSTEM_LAN_MASK_GET = 0x120F;
    public static final int SYSTEM_LAN_GATEWAY_SET = 0x120C;
    public static final int SYSTEM_LAN_GATEWAY_GET = 0x120D;
    public static final int SYSTEM_LAN_DHCP_SET = 0x1204;
    public static final int SYSTEM_LAN_DHCP_GET = 0x1205;
    public static final int SYSTEM_LAN_STATUS_GET = 0x1203;
    public static final int SYSTEM_LAN_APPLY = 0x1202;
    public static final int SYSTEM_BRIGHTNESS_SET = 0x1200;
    public static final int SYSTEM_BRIGHTNESS_GET = 0x1201;

    /**
     * The DNS, MAC and mDNS ids take 0x1210 to 0x1216. MDNS_GET, declared first of its three,
     * holds the highest value, 0x1216.
     */
    public static final int SYSTEM_LAN_DNS_SET = 0x1210;
    public static final int SYSTEM_LAN_DNS_GET = 0x1211;
    public static final int SYSTEM_LAN_MAC_SET = 0x1212;
    public static final int SYSTEM_LAN_MAC_GET = 0x1213;
    public static final int SYSTEM_LAN_MDNS_GET = 0x1216;
    public static final int SYSTEM_LAN_MDNS_SYNC = 0x1214;
    public static final int SYSTEM_LAN_MDNS_SET = 0x1215;

    //LXI信息
    public static final int SYSTEM_LAN_LXI_RESET=0x2300;
    /**
     * The restart id is 0x2301, one above the reset id at 0x2300. These two are the only constants
     * with high byte 0x23.
     */
    public static final int SYSTEM_LAN_LXI_RESTART=0x2301;


        //次级功能
    public static final int SECOND_MEASURE_FUNCTION_MAIN_DCV = 0x500;
    /**
     * The secondary main-function ids run 0x500 to 0x508 in the order DCV, DCI, ACV, ACI. The
     * primary function ids at 0x629 use the order DCV, ACV, DCI, ACI. So DCI is offset 1 here but
     * offset 2 there, and the offsets cannot be reused between the two blocks.
     */
    public static final int SECOND_MEASURE_FUNCTION_MAIN_DCI = 0x501;
    public static final int SECOND_MEASURE_FUNCTION_MAIN_ACV = 0x502;
    public static final int SECOND_MEASURE_FUNCTION_MAIN_ACI = 0x503;
    public static final int SECOND_MEASURE_FUNCTION_MAIN_FREQ = 0x504;
    public static final int SECOND_MEASURE_FUNCTION_MAIN_PERIOD = 0x505;
    public static final int SECOND_MEASURE_FUNCTION_MAIN_2WR = 0x506;
    public static final int SECOND_MEASURE_FUNCTION_MAIN_4WR = 0x507;
    public static final int SECOND_MEASURE_FUNCTION_MAIN_CAP = 0x508;

    /**
     * This id is 0x300, the only constant with high byte 0x03.
     */
    public static final int API_FGEN_SOURCE_MODE = 0x300;


    //存储提示消息
    public static final int WARN_ILLEGAL_LENGTH = 0x1900;
    /**
     * The two warning ids are 0x1900 and 0x1901, alone under high byte 0x19.
     */
    public static final int WARN_ILLEGAL_RANGE = 0x1901;

    //温度传感器
    public static final int TEMP_PROBE_TYPE = 0x2700;
    /**
     * The temperature ids run 0x2700 to 0x2702, just below the error run that starts at 0x2800.
     * TEMP_TYPE here (0x2701) is a different value from SENSOR_TEMP_TYPE (0x170E).
     */
    public static final int TEMP_TYPE = 0x2701;
    public static final int TEMP_RESOLUTION = 0x2702;

    /**
     * The sensor ids fill 0x1700 to 0x1715 with no gap: 22 values. CUSTOM_FUNC (0x1705) is
     * declared before TEMP_FUNC (0x1704), and 0x1716 is the next free value.
     */
    public static final int SENSOR_DATA = 0x1700;
    public static final int SENSOR_REF_DATA = 0x1701;
    public static final int SENSOR_REF_DATA_DEL = 0x1702;
    public static final int SENSOR_TYPE = 0x1703;
    public static final int SENSOR_CUSTOM_FUNC = 0x1705;
    public static final int SENSOR_TEMP_FUNC = 0x1704;
    public static final int SENSOR_CUSTOM_NAME = 0x1706;
    public static final int SENSOR_TEMP_OR_CUSTOM = 0x1707;
    public static final int SENSOR_APPLY = 0x1708;
    public static final int SENSOR_INNER_COLD_COMP = 0x1709;
    public static final int SENSOR_COLD_COMP_USER = 0x170A;
    public static final int SENSOR_RTD_R0 = 0x170B;
    public static final int SENSOR_CUSTOM_UNIT_SWITCH = 0x170C;
    public static final int SENSOR_DISPLAY_VALUE_SWITCH = 0x170D;
    public static final int SENSOR_TEMP_TYPE = 0x170E;
    public static final int SENSOR_TEMP_TC_TYPE = 0x170F;
    public static final int SENSOR_DISPLAY_MODE = 0x1710;
    public static final int SENSOR_TEMP_UNIT = 0x1711;
    public static final int SENSOR_CUSTOM_UNIT = 0x1712;
    public static final int SENSOR_TEMP_RTD_TYPE = 0x1713;
    public static final int SENSOR_TEMP_THERM_TYPE = 0x1714;
    public static final int SENSOR_MEASURE_TYPE = 0x1715;

}

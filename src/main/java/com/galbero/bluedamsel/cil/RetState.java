/*
 * Wraps an integer result code from the service and turns such codes into display text. Each error
 * constant's value is its position in the list, not the number in its name: E222_DATA_OUT_OF_RANGE
 * is 56. getErrorMsg looks a code up in a static table that pairs a string resource id with
 * English text. It prefers the localized string from App, falls back to the English text, and
 * treats codes absent from the table as Command error. hasError treats every code except 0 as an
 * error.
 */
package com.galbero.bluedamsel.cil;

import android.util.Pair;

import com.galbero.bluedamsel.App;
import com.galbero.bluedamsel.R;

import java.util.HashMap;
import java.util.Map;

public class RetState {
    /**
     * 0 is the only success value, and hasError compares against it.
     */
    private final static int E0_NO_ERROR = 0;
    /**
     * Beyond its own meaning, this entry supplies the text for every code missing from mCodeMap.
     */
    private final static int E100_CMD_ERROR = 1;
    private final static int E101_INVALID_CHARACTER = 2;
    /**
     * Has no table entry, so getErrorMsg(3) returns the Command error text.
     */
    private final static int E102_SYNTAX_ERROR = 3;
    private final static int E103_INVALID_SEPARATOR = 4;
    private final static int E104_DATA_TYPE_ERROR = 5;
    private final static int E105_GET_NOT_ALLOWED = 6;
    private final static int E108_PARAMETER_NOT_ALLOWED = 7;
    private final static int E109_MISSING_PARAMETER = 8;
    private final static int E110_CMD_HEADER_ERROR = 9;
    private final static int E111_HEADER_SEPARATOR_ERROR = 10;
    private final static int E112_PROGRAM_MNEMONIC_TOO_LONG = 11;
    /**
     * The four E113 variants share a name number but take the values 12 to 15, and each has its
     * own table entry and text.
     */
    private final static int E113_UNDIFINED_HEADER_NOT_FOUND_KEYWORD = 12;
    private final static int E113_UNDIFINED_HEADER_NOT_FOUND_CMD = 13;
    private final static int E113_UNDIFINED_HEADER_TOO_MANY_KEYWORD = 14;
    private final static int E113_UNDIFINED_HEADER_TOO_FEW_KEYWORD = 15;
    private final static int E114_HEADER_SUFFIX_OUT_OF_RANGE = 16;
    private final static int E115_UNEXPECTED_NUMBER_OF_PARAMETERS = 17;
    private final static int E120_NUMERIC_DATA_ERROR = 18;
    private final static int E121_INVALID_CHARACTER_IN_NUMBER = 19;
    private final static int E123_EXPONENT_TOO_LARGE = 20;
    private final static int E124_TOO_MANY_DIGITS = 21;
    private final static int E128_NUMERIC_DATA_NOT_ALLOWED = 22;
    private final static int E130_SUFFIX_ERROR = 23;
    private final static int E131_INVALID_SUFFIX = 24;
    private final static int E134_SUFFIX_TOO_LONG = 25;
    private final static int E138_SUFFIX_NOT_ALLOWED = 26;
    private final static int E140_CHARACTER_DATA_ERROR = 27;
    private final static int E141_INVALID_CHARACTER_DATA = 28;
    private final static int E144_CHARACTER_DATA_TOO_LONG = 29;
    private final static int E148_CHARACTER_DATA_NOT_ALLOWED = 30;
    private final static int E150_STRING_DATA_ERROR = 31;
    private final static int E151_INVALID_STRING_DATA = 32;
    private final static int E158_STRING_DATA_NOT_ALLOWED = 33;
    private final static int E160_BLOCK_DATA_ERROR = 34;
    private final static int E161_INVALID_BLOCK_DATA = 35;
    private final static int E168_BLOCK_DATA_NOT_ALLOWED = 36;
    /**
     * E170 (37) and E260 (77) both name expression errors but are distinct values. Neither is in
     * the table, so both resolve to Command error.
     */
    private final static int E170_EXPRESSION_ERROR = 37;
    private final static int E171_INVALID_EXPRESSION = 38;
    private final static int E178_EXPRESSION_DATA_NOT_ALLOWED = 39;
    private final static int E180_MACRO_ERROR = 40;
    private final static int E181_INVALID_OUTSIDE_MACRO_DEFINITION = 41;
    private final static int E183_INVALID_INSIDE_MACRO_DEFINITION = 42;
    private final static int E184_MACRO_PARAMETER_ERROR = 43;
    private final static int E200_EXECUTION_ERROR = 44;
    private final static int E201_INVALID_WHILE_IN_LOCAL = 45;
    private final static int E202_SETTING_LOST_DUE_TO_RTL = 46;
    private final static int E203_CMD_PROTECTED = 47;
    private final static int E210_TRIGGER_ERROR = 48;
    private final static int E211_TRIGGER_IGNORED = 49;
    private final static int E212_ARM_IGNORED = 50;
    private final static int E213_INIT_IGNORED = 51;
    private final static int E214_TRIGGER_DEADLOCK = 52;
    private final static int E215_ARM_DEADLOCK = 53;
    private final static int E220_PARAMETER_ERROR = 54;
    private final static int E221_SETTING_CONFLICT = 55;
    private final static int E222_DATA_OUT_OF_RANGE = 56;
    private final static int E223_TOO_MUCH_DATA = 57;
    private final static int E224_ILLEGAL_PARAMETER_VALUE = 58;
    /**
     * Three out-of-memory constants exist with the values 59, 96 and 110. None has a table entry,
     * so the text cannot tell them apart.
     */
    private final static int E225_OUT_OF_MEMORY = 59;
    private final static int E226_LISTS_NOT_SAME_LENGTH = 60;
    private final static int E227_LISTS_IS_EMPTY = 61;
    private final static int E230_DATA_CORRUPT_OR_STALE = 62;
    private final static int E231_DATA_QUESTIONABLE = 63;
    private final static int E232_INVALID_FORMAT = 64;
    private final static int E233_INVALID_VERSION = 65;
    private final static int E240_HARDWARE_ERROR = 66;
    private final static int E241_HARDWARE_MISSING = 67;
    private final static int E250_MASS_STORAGE_ERROR = 68;
    private final static int E251_MISSING_MASS_STORAGE = 69;
    private final static int E252_MISSING_MEDIA = 70;
    private final static int E253_CORRUPT_MEDIA = 71;
    private final static int E254_MEDIA_FULL = 72;
    private final static int E255_DIRECTORY_FULL = 73;
    private final static int E256_FILE_NAME_NOT_FOUND = 74;
    private final static int E257_FILE_NAME_ERROR = 75;
    private final static int E258_MEDIA_PROTECTED = 76;
    private final static int E260_EXPRESSION_ERROR = 77;
    private final static int E261_MATH_ERROR_IN_EXPRESSION = 78;
    private final static int E270_MACRO_ERROR = 79;
    private final static int E271_MACRO_SYNTAX_ERROR = 80;
    private final static int E272_MACRO_EXECUTION_ERROR = 81;
    private final static int E273_ILLEGAL_MACRO_LABEL = 82;
    private final static int E274_MACRO_PARAMETER_ERROR = 83;
    private final static int E275_MACRO_DEFINITION_TOO_LONG = 84;
    private final static int E276_MACRO_RECURSION_ERROR = 85;
    private final static int E277_MACRO_REDFINITION_NOT_ALLOWED = 86;
    private final static int E278_MACRO_HEADER_NOT_FOUND = 87;
    private final static int E280_PROGRAM_ERROR = 88;
    private final static int E281_CANNOT_CREATE_PROGRAM = 89;
    private final static int E282_ILLEGAL_PROGRAM_NAME = 90;
    private final static int E283_ILLEGAL_VARIABLE_NAME = 91;
    private final static int E284_PROGRAM_CURRENTLY_RUNNING = 92;
    private final static int E285_PROGRAM_SYNTAX_ERROR = 93;
    private final static int E286_PROGRAM_RUNTIME_ERROR = 94;
    private final static int E290_MEMORY_USE_ERROR = 95;
    private final static int E291_OUT_OF_MEMORY = 96;
    private final static int E292_REFERENCED_NAME_DOES_NOT_EXIST = 97;
    private final static int E293_REFERENCED_NAME_ALREADY_EXIST = 98;
    private final static int E294_INCOMPATIBLE_TYPE = 99;
    /**
     * The two E295 variants take 100 and 101 and map to separate texts.
     */
    private final static int E295_INVALID_MEMORY_ACCESS_NULL_PTR = 100;
    private final static int E295_INVALID_MEMORY_ACCESS_INDEX_EXCEED_UPPER_LIMIT = 101;
    private final static int E300_DEVICE_SPECIFIC_ERROR = 102;
    private final static int E310_SYSTEM_ERROR = 103;
    private final static int E311_MEMORY_ERROR = 104;
    private final static int E312_PUD_MEMORY_LOST = 105;
    private final static int E313_CALIBRATION_MEMORY_LOST = 106;
    private final static int E314_SAVE_RECALL_MEMORY_LOST = 107;
    private final static int E315_CONFIGURATION_MEMORY_LOST = 108;
    private final static int E320_STORAGE_FAULT = 109;
    private final static int E321_OUT_OF_MEMORY = 110;
    private final static int E330_SELFTEST_FAILED = 111;
    private final static int E340_CALIBRATION_FAILED = 112;
    private final static int E350_QUEUE_OVERFLOW = 113;
    private final static int E360_COMMUNICATION_ERROR = 114;
    private final static int E361_PARITY_ERROR_IN_PROGRAM_MESSAGE = 115;
    private final static int E362_FRAMEING_ERROR_IN_PROGRAM_MESSAGE = 116;
    private final static int E363_INPUT_BUFFER_OCVERRUN = 117;
    private final static int E365_TIME_OUT_ERROR = 118;
    private final static int E400_QUERY_ERROR = 119;
    private final static int E410_QUERY_INTERRUPTED = 120;
    private final static int E420_QUERY_UNTERMINATED = 121;
    private final static int E430_QUERY_DEADEDLOCKED = 122;
    private final static int E440_QUERY_UNTERMINATED_AFTER_INDEFINITE_RESPONSE = 123;
    /**
     * Values 124 to 127 name status conditions, yet hasError reports them as errors because only 0
     * counts as success. None has a table entry.
     */
    private final static int E500_POWER_ON = 124;
    private final static int E600_USER_REQUEST = 125;
    private final static int E700_REQUEST_CONTROL = 126;
    private final static int E800_OPERATION_COMPLETE = 127;
    /**
     * The E1000 group continues the sequence at 128 to 132. E1004's English text speaks of segment
     * points rather than using the name's wording.
     */
    private final static int E1000_SPACE_NOT_ENOUGH = 128;
    private final static int E1001_FILE_ALREADY_EXIST = 129;
    private final static int E1002_ABOVE_UPPER_LIMIT = 130;
    private final static int E1003_BELOW_LOWER_LIMIT = 131;
    private final static int E1004_SEG_CHECK_ERROR = 132;

    /**
     * Maps a code to a string resource id and an English fallback. It is built once, by an
     * instance initializer in an anonymous HashMap subclass, and is only read afterwards. 37 of
     * the 133 codes have entries; every other code, including negative values and values above
     * 132, finds nothing here.
     */
    private static Map<Integer, Pair<Integer, String>> mCodeMap = new HashMap<Integer, Pair<Integer, String>>() {
        {
            put(E0_NO_ERROR, Pair.create(R.string.e0_no_error_m, "No error"));
            put(E100_CMD_ERROR, Pair.create(R.string.e100_cmd_error_m, "Command error"));
            put(E101_INVALID_CHARACTER, Pair.create(R.string.e101_invalid_character_m, "Invalid character"));
            put(E104_DATA_TYPE_ERROR, Pair.create(R.string.e104_data_type_error_m, "Data type error"));
            put(E105_GET_NOT_ALLOWED, Pair.create(R.string.e105_get_not_allowed_m, "GET not allowed"));
            put(E108_PARAMETER_NOT_ALLOWED, Pair.create(R.string.e108_parameter_not_allowed_m, "Parameter not allowed"));
            put(E109_MISSING_PARAMETER, Pair.create(R.string.e109_missing_parameter_m, "Missing parameter"));
            put(E110_CMD_HEADER_ERROR, Pair.create(R.string.e110_cmd_header_error_m, "Command header error"));
            put(E113_UNDIFINED_HEADER_NOT_FOUND_KEYWORD, Pair.create(R.string.e113_undifined_header_not_found_keyword_m, "Undefined header; keyword cannot be found"));
            put(E113_UNDIFINED_HEADER_NOT_FOUND_CMD, Pair.create(R.string.e113_undifined_header_not_found_cmd_m, "Undefined header; command cannot be found"));
            put(E113_UNDIFINED_HEADER_TOO_MANY_KEYWORD, Pair.create(R.string.e113_undifined_header_too_many_keyword_m, "Undefined header; too many keyword"));
            put(E113_UNDIFINED_HEADER_TOO_FEW_KEYWORD, Pair.create(R.string.e113_undifined_header_too_few_keyword_m, "Undefined header; too few keyword"));
            put(E130_SUFFIX_ERROR, Pair.create(R.string.e130_suffix_error_m, "Suffix error"));
            put(E144_CHARACTER_DATA_TOO_LONG, Pair.create(R.string.e144_character_data_too_long_m, "Character data too long"));
            put(E150_STRING_DATA_ERROR, Pair.create(R.string.e150_string_data_error_m, "String data error"));
            put(E200_EXECUTION_ERROR, Pair.create(R.string.e200_execution_error_m, "Execution error"));
            put(E220_PARAMETER_ERROR, Pair.create(R.string.e220_parameter_error_m, "Parameter error"));
            put(E221_SETTING_CONFLICT, Pair.create(R.string.e221_setting_conflict_m, "Settings conflict"));
            put(E222_DATA_OUT_OF_RANGE, Pair.create(R.string.e222_data_out_of_range_m, "Data out of range"));
            put(E223_TOO_MUCH_DATA, Pair.create(R.string.e223_too_much_data_m, "Too much data"));
            put(E224_ILLEGAL_PARAMETER_VALUE, Pair.create(R.string.e224_illegal_parameter_value_m, "Illegal parameter value"));
            put(E231_DATA_QUESTIONABLE, Pair.create(R.string.e231_data_questionable_m, "Data questionable"));
            put(E256_FILE_NAME_NOT_FOUND, Pair.create(R.string.e256_file_name_not_found_m, "File name not found"));
            put(E257_FILE_NAME_ERROR, Pair.create(R.string.e257_file_name_error_m, "File name error"));
            put(E284_PROGRAM_CURRENTLY_RUNNING, Pair.create(R.string.e284_program_currently_running_m, "Program currently running"));
            put(E295_INVALID_MEMORY_ACCESS_NULL_PTR, Pair.create(R.string.e295_invalid_memory_access_null_ptr_m, "Invalid memory access; null pointer"));
            put(E295_INVALID_MEMORY_ACCESS_INDEX_EXCEED_UPPER_LIMIT, Pair.create(R.string.e295_invalid_memory_access_index_exceed_upper_limit_m, "Invalid memory access; index exceed upper limit"));
            put(E310_SYSTEM_ERROR, Pair.create(R.string.e310_system_error_m, "System error"));
            put(E350_QUEUE_OVERFLOW, Pair.create(R.string.e350_queue_overflow_m, "Queue overflow"));
            put(E365_TIME_OUT_ERROR, Pair.create(R.string.e365_time_out_error_m, "Time out error"));
            put(E400_QUERY_ERROR, Pair.create(R.string.e400_query_error_m, "Query error"));
            put(E410_QUERY_INTERRUPTED, Pair.create(R.string.e410_query_interrupted_m, "Query INTERRUPTED"));
            put(E1000_SPACE_NOT_ENOUGH, Pair.create(R.string.e1000_space_not_enough_m, "Space not enough"));
            put(E1001_FILE_ALREADY_EXIST, Pair.create(R.string.e1001_file_already_exist_m, "File already exist"));
            put(E1002_ABOVE_UPPER_LIMIT, Pair.create(R.string.e1002_above_upper_limit_m, "Above the upper limit"));
            put(E1003_BELOW_LOWER_LIMIT, Pair.create(R.string.e1003_below_lower_limit_m, "Below the lower limit"));
            put(E1004_SEG_CHECK_ERROR, Pair.create(R.string.e1004_seg_check_error_m, "Segment points not enough"));
        }
    };

    /**
     * Set once in the constructor. Any int is accepted, including values outside 0 to 132.
     */
    final int retCode;

    public RetState(int code) {
        retCode = code;
    }

    public int getErrorCode() {
        return retCode;
    }

    /**
     * True for any nonzero code, including negative values and codes with no table entry.
     */
    public boolean hasError() {
        return retCode != E0_NO_ERROR;
    }

    /**
     * Works on its argument, not on retCode, so the text for this object's own code needs
     * getErrorMsg(getErrorCode()). Example: 56 finds E222's entry and gives the localized Data out
     * of range, while 200 finds no entry and gives the Command error text.
     */
    public String getErrorMsg(int code) {
        String strMsg = null;

        Pair<Integer, String> msgInfo = mCodeMap.get(code);
        if (msgInfo == null) {
            // E100_CMD_ERROR is put into the table, and nothing shown removes it, so msgInfo is
            // non-null from here on.
            msgInfo = mCodeMap.get(E100_CMD_ERROR);
        }
        // An id of 0 would skip the App lookup and go straight to the English text. Every entry
        // here holds an R.string id, so the lookup is attempted.
        if (msgInfo.first != 0) {
            strMsg = App.getStringById(msgInfo.first);
        }
        // The built-in English text is used whenever the localized lookup produced null, so the
        // result is never null.
        if (strMsg == null) {
            strMsg = msgInfo.second;
        }
        return strMsg;
    }


}

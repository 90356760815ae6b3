/*
 * Maps stored integer codes back to enum constants. Each function scans its enum's values() in
 * declaration order and returns the first constant whose value1 equals the argument, or null if
 * none does. Matching uses value1 rather than ordinal, so it works when codes are gapped or out of
 * order, as in OperationTypeEnum and SensorMeasureTypeEnum. The functions share no state and can
 * be called in any order, but callers must handle the null result for an unknown code.
 */
package com.galbero.bluedamsel.cil

/**
 * If two constants share a value1, the first declared one is returned, since the loop exits on the
 * first match.
 */
fun getMeasureTypeEnumFromValue1(value1: Int):MeasureTypeEnum?{
    // values() builds a new array on each call, so every lookup allocates once and compares up to
    // all constants.
    for(item in MeasureTypeEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    // Reached only when no constant carries this code.
    return null
}
/**
 * Codes here are gapped: 10 returns SENS_TYPE_FREQ and 2 returns SENS_TYPE_DCI, while 1 or 3 fall
 * through to null.
 */
fun getSensorMeasureTypeEnumFromValue1(value1: Int):SensorMeasureTypeEnum?{
    for(item in SensorMeasureTypeEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
/**
 * Same first-match scan over VoltageRangeEnum, returning null on no match.
 */
fun getVoltageRangeEnumFromValue1(value1: Int):VoltageRangeEnum?{
    for(item in VoltageRangeEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getCurrentRangeEnumFromValue1(value1: Int):CurrentRangeEnum?{
    for(item in CurrentRangeEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
/**
 * -1 returns OHM_AUTO and 6 returns OHM_100MO; 7 or any other code returns null.
 */
fun getOHMRangeEnumFromValue1(value1: Int):OHMRangeEnum?{
    for(item in OHMRangeEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getCAMPRangeEnumFromValue1(value1: Int):CAMPRangeEnum?{
    for(item in CAMPRangeEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
/**
 * 0, 1 and 2 give E_Slow, E_Medium and E_Fast; the one-letter label in value2 is never consulted.
 */
fun getRateEnumFromValue1(value1: Int):RateEnum?{
    for(item in RateEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
/**
 * 4 returns TRIG_STOPPED; 5 or any negative code returns null.
 */
fun getTrigStatusEnumFromValue1(value1: Int):TrigStatusEnum?{
    for(item in TrigStatusEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getConfigureEnumFromValue1(value1: Int):ConfigureEnum?{
    for(item in ConfigureEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getNumberKeyboardKeyEnumFromValue1(value1: Int):NumberKeyboardKeyEnum?{
    for(item in NumberKeyboardKeyEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getKeyboardInputTypeEnumFromValue1(value1: Int):KeyboardInputTypeEnum?{
    for(item in KeyboardInputTypeEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getCalculateFuncEnumFromValue1(value1: Int):CalculateFuncEnum?{
    for(item in CalculateFuncEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getCalculatePFEnumFromValue1(value1: Int):CalculatePFEnum?{
    for(item in CalculatePFEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getWidthSizesFromValue1(value1: Int):WidthSizes?{
    for(item in WidthSizes.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getHeightSizesFromValue1(value1: Int):HeightSizes?{
    for(item in HeightSizes.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getFunctionEnumFromValue1(value1: Int):FunctionEnum?{
    for(item in FunctionEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getChartTypeEnumFromValue1(value1: Int):ChartTypeEnum?{
    for(item in ChartTypeEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getMenuDisplayTypeEnumFromValue1(value1: Int):MenuDisplayTypeEnum?{
    for(item in MenuDisplayTypeEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
/**
 * Declaration order differs from code order: 3 returns OPERATION_DBM, the third constant, while 0,
 * 4, 5 and 6 return null.
 */
fun getOperationTypeEnumFromValue1(value1: Int):OperationTypeEnum?{
    for(item in OperationTypeEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
/**
 * 3 returns SCALE_LIMIT_VALUES; codes equal ordinals here, but the lookup does not rely on that.
 */
fun getScaleTypeEnumFromValue1(value1: Int):ScaleTypeEnum?{
    for(item in ScaleTypeEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
/**
 * 0 returns RECORD_RECENT and 1 returns RECORD_ALL; anything else returns null.
 */
fun getRecordTypeEnumFromValue1(value1: Int):RecordTypeEnum?{
    for(item in RecordTypeEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getBinEnumFromValue1(value1: Int):BinEnum?{
    for(item in BinEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun gettagNET_STATUS_ENFromValue1(value1: Int):tagNET_STATUS_EN?{
    for(item in tagNET_STATUS_EN.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getLanStatusEnumFromValue1(value1: Int):LanStatusEnum?{
    for(item in LanStatusEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
/**
 * Searches by number only: 4 returns LANGUAGE_GERMAN, but a locale tag such as "de" held in value2
 * cannot be looked up through this function.
 */
fun getSystemLanguageFromValue1(value1: Int):SystemLanguage?{
    for(item in SystemLanguage.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getVisaTypeFromValue1(value1: Int):VisaType?{
    for(item in VisaType.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
/**
 * 4 returns FILE_TYPE_XSEN; 5 returns null.
 */
fun getStorageFileTypeFromValue1(value1: Int):StorageFileType?{
    for(item in StorageFileType.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getDecimalTypeEnumFromValue1(value1: Int):DecimalTypeEnum?{
    for(item in DecimalTypeEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
/**
 * 1 returns SEP_NONE; codes outside 0 to 2 return null.
 */
fun getSeparateTypeEnumFromValue1(value1: Int):SeparateTypeEnum?{
    for(item in SeparateTypeEnum.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
/**
 * 2 returns SCPI_CMD_FLUKE; codes outside 0 to 2 return null.
 */
fun getScpiCmdSetFromValue1(value1: Int):ScpiCmdSet?{
    for(item in ScpiCmdSet.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
/**
 * 1 returns SENS_TEMP_RTD; codes outside 0 to 2 return null.
 */
fun getSensorTempTypeFromValue1(value1: Int): SensorTempType?{
    for(item in SensorTempType.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getFileOperStatusFromValue1(value1: Int):FileOperStatus?{
    for(item in FileOperStatus.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}
fun getFileOperTypeFromValue1(value1: Int):FileOperType?{
    for(item in FileOperType.values()){
        if(value1 == item.value1){
            return item
        }
    }
    return null
}

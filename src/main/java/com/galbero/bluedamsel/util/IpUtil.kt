/*
 * Checks a dotted IPv4 string in two ways. checkIpExe runs a regex of four octets and logs whether
 * it matches. checkIpSplit splits the string on dots and tests each part.
 */
package com.galbero.bluedamsel.util

import java.util.regex.Pattern

import timber.log.Timber

object IpUtil {

    fun checkIpExe(ip :String):Boolean {
        val pattern =  "(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5]).(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5]).(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])"

        val r = Pattern.compile(pattern)

        val m = r.matcher(ip)

        Timber.i("ip校验","是否匹配=>${m.matches()}")

        return false
    }

    fun checkIpSplit(ip:String):Boolean{

        // split keeps empty parts, so "1..2.3" gives four items, and the empty one is rejected
        // below.
        val ipArr: List<String> = ip.split(".")

        if (ipArr.size!=4){
            return false
        }

        var flag = true

        ipArr.listIterator().forEach {
            if (it.isNotEmpty()){
                if (it.length > 3){
                    return false //返回
                }else{
                    //校验是否在0-255范围内
                    val ipNum = it.toIntOrNull() ?: return false

                    Timber.i("ip校验","ipNum=>$ipNum")

                    flag = (ipNum in 0..255)
                    if (!flag){
                        return flag
                    }
                }
            }else{
                return false //返回
            }
        }

        return flag
    }
}

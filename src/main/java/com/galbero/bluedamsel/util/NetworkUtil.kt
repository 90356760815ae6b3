/*
 * Validates IPv4 addresses and subnet masks, turns dotted masks into prefix lengths, detects
 * address conflicts by running arping through a root shell, and writes an LXI identification XML
 * file describing the device's network settings. The address checks build on each other. The
 * two-argument check validates the mask, derives its prefix through the bit-string conversion, and
 * then rejects addresses whose host bits are all equal. Only identification touches shared state,
 * the output file; it is synchronized on the object, so concurrent calls write one at a time.
 */
package com.galbero.bluedamsel.util

import com.blankj.utilcode.util.ShellUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object NetworkUtil {

    fun checkIpConflict(ip: String): Boolean {
        // Runs on the calling thread and blocks until the shell command returns.
        return checkIpConflictCurrentThread(ip)
    }

    fun checkIpConflictCurrentThread(ip: String): Boolean {
        // IP用单引号包裹并转义，避免被shell解析
        val command = "/system/bin/arping -c 3 -f -D '${ip.replace("'", "'\\''")}'"
        // The true argument runs the command as root. A conflict is reported only when the exit
        // code is 1 and the output contains "Unicast reply"; every other outcome, including a
        // failed shell, returns false.
        val result = ShellUtils.execCmd(command, true)
        if (result.result == 1) {
            if (result.successMsg != null && result.successMsg.contains("Unicast reply")) {
                return true
            }
        }
        return false
    }

    /**
     * 获取掩码长度，
     *             开头连续1的数量即是掩码长度。
     * @param mask
     * @return int
     * 掩码长度
     *
     */
    fun getPrefixLength(mask: String): Int {
        var count = 0
        if (checkSubnetMask(mask)) {
            val address2Bits = address2Bits(mask)
            for (bit in address2Bits) {
                if (bit == '1') {
                    count++
                } else {
                    return count
                }
            }
        }
        return count
    }

    /**
     * 将ip地址或掩码字符串，转换为二进制字符数组
     *
     * @param input
     * @return CharArray
     * 二进制字符数组
     */
    fun address2Bits(input: String): CharArray {
        val sb = StringBuilder()
        val split = input.split("\\.".toRegex()).toTypedArray()
        var i = 0
        while (i < split.size) {
            val binary = Integer.toBinaryString(split[i].toInt())
            val length = binary.length
            repeat(8 - length) { sb.append('0') }
            sb.append(binary)
            i += 1
        }
        return sb.toString().toCharArray()
    }

    fun checkIpAddress(ip: String?, subnet: String?): Boolean {
        // subnet is non-null in this branch because checkSubnetMask returns false for null. A mask
        // that fails that check falls back to the address-only regex, skipping the host-bit test.
        return if (checkSubnetMask(subnet)) {
            checkIpAddress(ip, getPrefixLength(subnet!!))
        } else checkIpAddress(ip)
    }

    /**
     * 检查IP地址的合法性
     *     从地址最低位开始检查，
     *     来判断是否存在子网主机地址的各位全部相同(全为0即为子网地址，全为1即为广播地址)
     *     的情况。
     *     若存在，则说明IP地址非法。
     *
     * @param ip
     * @param mask
     */
    private fun checkIpAddress(ip: String?, mask: Int): Boolean {
        var isAddr = checkIpAddress(ip)
        // 校验addr不通过，不进行子网互通检测
        if (isAddr && (mask > 0 || mask <= 32)) {
            // For /24 this is 8 host bits to inspect from the low end.
            var remainder = 32 - mask // 子网主机号所占bits位数
            if (ip != null) {
                var ipBits = address2Bits(ip)
                var maxIndex = ipBits.size - 1
                val last = ipBits[maxIndex] // 获取最后一个字符
                for (i in ipBits.reversed()) {
                    if (remainder == 0) {
                        isAddr = false
                        break
                    }
                    if (i == last) {
                        remainder -= 1
                    } else {
                        isAddr = true
                        break
                    }
                }
            }
        }
        return isAddr
    }

    /**
     * 检查IP地址的合法性
     * @param input
     * @return Boolean
     */
    fun checkIpAddress(input: String?): Boolean {
        //定义正则表达式
        val regex =
            "^(?!127|0|(25[0-5])|(22[4-9])|(2[3-4][0-9]))((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\$"
        //将字符与正则表达式进行匹配
        return input?.matches(Regex(regex)) ?: false
    }

    /**
     * 检查Submask的合法性
     * @param input
     * @return Boolean
     */
    fun checkSubnetMask(input: String?): Boolean {
        //首先定义正则表达式
        val regex =
            "^(255)\\.(0|128|192|224|240|248|252|254|255)\\.(0|128|192|224|240|248|252|254|255)\\.(0|128|192|224|240|248|252|254|255)"
        //将字符与正则表达式进行匹配
        return input?.matches(Regex(regex)) ?: false
    }

    /**
     * Locks on the NetworkUtil object, so two calls never write the file at the same time.
     */
    @Synchronized
    fun identification(
        filepath: String?, model: String,
        sn: String, fr: String,
        ip: String, submask: String, mac: String,
        gateway: String, dhcp: Boolean,
        autoip: Boolean, hostName: String
    ) {
        // Parameters are appended as given between fixed XML fragments. ip appears in
        // schemaLocation, IdentificationURL, both InstrumentAddressString elements and IPAddress;
        // hostName appears in Hostname and Domain.
        val sb = StringBuilder(
            """<?xml version="1.0" encoding="UTF-8"?>
        <LXIDevice xmlns="http://www.lxistandard.org/InstrumentIdentification/1.0"
        xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
        xsi:schemaLocation="http://www.lxistandard.org/InstrumentIdentification/1.0 http://${ip}/lxi/identification/LXIIdentification.xsd">
        <Manufacturer>Acme Instruments</Manufacturer>
        <Model>"""
        )
        sb.append(model)
            .append(
                """</Model>
        <SerialNumber>"""
            )
            .append(sn)
            .append(
                """</SerialNumber>
        <FirmwareRevision>"""
            )
            .append(fr)
            .append(
                """</FirmwareRevision>
        <ManufacturerDescription>Acme</ManufacturerDescription>
        <HomepageURL>http://www.vendor.example</HomepageURL>
        <DriverURL>http://www.vendor.example</DriverURL>
        <UserDescription>RGLAN Identification Schema</UserDescription>
        <IdentificationURL>http://"""
            )
            .append(ip)
            .append(
                """/lxi/identification</IdentificationURL>
        <Interface xsi:type="NetworkInformation" InterfaceType="LXI" IPType="IPv4" InterfaceName="eth0">
        <InstrumentAddressString>TCPIP0::"""
            )
            .append(ip)
            .append(
                """::INSTR</InstrumentAddressString>
        <Hostname>"""
            )
            .append(hostName)
            .append(
                """</Hostname>
        <IPAddress>"""
            )
            .append(ip)
            .append(
                """</IPAddress>
        <SubnetMask>"""
            )
            .append(submask)
            .append(
                """</SubnetMask>
        <MACAddress>"""
            )
            .append(mac)
            .append(
                """</MACAddress>
        <Gateway>"""
            )
            .append(gateway)
            .append(
                """</Gateway>
        <DHCPEnabled>"""
            )
        // Booleans are written as "true" or "false".
        sb.append(dhcp)
            .append(
                """</DHCPEnabled>
        <AutoIPEnabled>"""
            )
            .append(autoip)
            .append(
                """</AutoIPEnabled>
        </Interface>
        <Interface InterfaceType="Acme Custom Network Interface" InterfaceName="LAN">
        <InstrumentAddressString>"""
            )
            .append(ip)
            .append(
                """</InstrumentAddressString>
        </Interface>
        <IVISoftwareModuleName>RGLAN</IVISoftwareModuleName><Domain>"""
            )
            .append(hostName)
            .append(
                """</Domain><LXIVersion>1.4</LXIVersion></LXIDevice>"""
            )
        val realContent = sb.toString()
        val file = File(filepath)
        // If createNewFile returns false, the method exits without writing. An IOException during
        // creation is only logged, and the write below is still attempted.
        if (!file.exists()) {
            try {
                val result = file.createNewFile()
                if (!result) {
                    return
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        var os: FileOutputStream? = null
        try {
            // Opening without append truncates any existing file, so the document fully replaces
            // it. toByteArray encodes as UTF-8, matching the XML declaration.
            os = FileOutputStream(file)
            os.write(realContent.toByteArray())
            os.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closes the stream when write threw before the close inside try was reached.
            if (os != null) {
                try {
                    os.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}

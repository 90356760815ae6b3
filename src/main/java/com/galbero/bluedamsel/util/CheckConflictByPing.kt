/*
 * Runs a single ping to the given address through a spawned shell and returns true only if that
 * ping got a reply, meaning some host already answers there. The shell's output is read only after
 * it exits. Any error is printed and gives false.
 */
package com.galbero.bluedamsel.util

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader

suspend fun checkConflictByPing(ip: String): Boolean {
    // Quote the address so the shell treats it as a single argument
    val command = "ping -c 1 -w 0.1 '${ip.replace("'", "'\\''")}'"
    var process: Process? = null
    var outputStream: DataOutputStream? = null
    var successMsg: BufferedReader? = null
    var errorMsg: BufferedReader? = null
    var successResult: StringBuilder? = null
    var errorResult: StringBuilder? = null

    try {
        process = Runtime.getRuntime().exec("sh")
        outputStream = DataOutputStream(process.outputStream)
        errorResult = StringBuilder()
        successMsg = BufferedReader(InputStreamReader(process.inputStream))

        outputStream.write(command.toByteArray())
        outputStream.writeBytes("\n")
        outputStream.flush()

        // Ending the shell lets waitFor return and lets both output streams reach end of file.
        outputStream.writeBytes("exit\n")
        outputStream.flush()
        process.waitFor()

        successResult = StringBuilder()
        errorMsg = BufferedReader(InputStreamReader(process.errorStream))

        var s: String?
        while (true) {
            s = successMsg.readLine()
            if (s != null) {
                successResult.append(s)
            } else {
                break
            }
        }
        while (true) {
            s = errorMsg.readLine()
            if (s != null) {
                errorResult.append(s)
            } else {
                break
            }
        }

    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            outputStream?.close()
            successMsg?.close()
            errorMsg?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        process?.destroy()
    }

    // The result matches ping's summary for one reply. Any other output, or an exception before
    // successResult is created, yields false.
    return (successResult?.toString()?.contains("1 received, 0% packet loss") ?: false)
}

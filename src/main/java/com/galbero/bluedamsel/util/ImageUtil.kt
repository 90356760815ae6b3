/*
 * Captures the screen and saves it as an image file. Captures come from hidden SurfaceControl
 * methods called by reflection, or from root shell commands. saveImage is the main path: it takes
 * a screenshot, optionally makes it gray, inverts it and stamps a time watermark, builds the file
 * path, and then calls saveScreenshot. saveScreenshot picks PNG, JPEG or BMP from the path suffix.
 * The BMP branch writes a 24-bit file byte by byte through saveBMP, which uses writeInt and
 * writeShort. The object holds no mutable state.
 */
package com.galbero.bluedamsel.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.os.IBinder

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ShellUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.galbero.bluedamsel.R

import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale

import timber.log.Timber

/**
 * @FileName:com.galbero.bluedamsel.util.ImageUtil
 */
object ImageUtil {
    /**
     * Each BMP row is padded up to a multiple of this many bytes, and each pixel takes three bytes
     * in blue, green, red order with alpha dropped.
     */
    private const val BMP_WIDTH_OF_TIMES = 4
    private const val BYTE_PER_PIXEL = 3

    //保存路径
    private val rootDir: String = "C:/"
    private val replaceRealPath: String = "data/UserData/"
    private val disDir: String = "D:/"
    private val disreplaceRealPath: String = "/storage/udiskh/"

    /**
     * Get the screenshot
     * @param context context
     * @return Bitmap
     */
    fun screenshot(context: Context): Bitmap? {
        val displayMetrics = context.resources.displayMetrics
        return try {
            // The class and method are looked up by name at run time, so on a platform that lacks
            // them the call fails and lands in the catch below.
            val clazz: Class<*> = Class.forName("android.view.SurfaceControl")
            val method = clazz.getDeclaredMethod("screenshot", Integer.TYPE, Integer.TYPE)
            method.invoke(
                null,
                displayMetrics.widthPixels,
                displayMetrics.heightPixels
            ) as Bitmap?
        } catch (e: Exception) {
            // Any failure is only logged and returns null, so every caller must handle a null
            // bitmap.
            LogUtils.w(e)
            null
        }
    }

    /**
     * Get the screenshot
     * @param display built-in display id
     * @param width screenshot width
     * @param height screenshot height
     * @param rotation screenshot rotation
     * @return Bitmap
     */
    fun screenshot(display: Int, width: Int, height: Int, rotation: Int): Bitmap? {
        return try {
            val clazz = Class.forName("android.view.SurfaceControl")
            val method = clazz.getDeclaredMethod(
                "nativeScreenshot",
                IBinder::class.java,
                Rect::class.java,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                Integer.TYPE,
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                Integer.TYPE
            )
            // getDeclaredMethod can return non-public members, so access is enabled before
            // invoking.
            method.isAccessible = true
            // The display id is turned into the binder token that nativeScreenshot takes as its
            // first argument.
            val getBuiltInDisplayMethod = clazz.getMethod("getBuiltInDisplay", Integer.TYPE)
            val iBinder = getBuiltInDisplayMethod.invoke(clazz, display)
            method.invoke(
                clazz,
                iBinder,
                Rect(),
                width,
                height,
                0,
                0,
                true,
                false,
                rotation
            ) as Bitmap?
        } catch (e: Exception) {
            LogUtils.w(e)
            null
        }
    }

    fun screencap(display: Int, outpath: String) {
        // The command runs in a root shell, and -p writes PNG output to the quoted path.
        val cmd = "screencap -d $display -p ${shellQuote(outpath)}"
        // The call is asynchronous and its result is only logged, so the caller never learns
        // whether the capture succeeded.
        ShellUtils.execCmdAsync(cmd, true) { result: ShellUtils.CommandResult ->
            LogUtils.d("result: $result")
        }
    }

    fun screenrecord(filename: String): Utils.Task<ShellUtils.CommandResult> {
        val cmd = "screenrecord ${shellQuote(filename)}"
        // Unlike screencap, this returns the task so the caller can follow the recording.
        return ShellUtils.execCmdAsync(cmd, true) { result: ShellUtils.CommandResult ->
            LogUtils.d("result: $result")
        }
    }

    private fun shellQuote(arg: String): String {
        // Wraps the argument in single quotes and turns each inner quote into '\'' so the shell
        // reads it as one word, e.g. a'b becomes 'a'\''b'.
        return "'" + arg.replace("'", "'\\''") + "'"
    }

    /**
     * 反色 c1+c2=255
     */
    fun createInvertedBitmap(src: Bitmap): Bitmap {
        // 色彩变换矩阵
        val invertMatrix = ColorMatrix(
            floatArrayOf(
                -1.0f,
                0.0f,
                0.0f,
                0.0f,
                255.0f,
                0.0f,
                -1.0f,
                0.0f,
                0.0f,
                255.0f,
                0.0f,
                0.0f,
                -1.0f,
                0.0f,
                255.0f,
                0.0f,
                0.0f,
                0.0f,
                1.0f,
                0.0f
            )
        )
        //反色滤镜
        val invertFilter: ColorFilter = ColorMatrixColorFilter(invertMatrix)
        // The filtered copy is drawn into a new bitmap of the same size, so src is left unchanged;
        // each RGB channel becomes 255 minus its value (200 becomes 55) and alpha is kept.
        val bitmap = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.colorFilter = invertFilter
        canvas.drawBitmap(src, 0f, 0f, paint)
        return bitmap
    }

    /**
     * Save the screenshot
     * @param context context
     * @param isGray is open gray
     * @param isInvert is open invert
     * @param isHeader  is open watermark
     * @param path save path
     * @return boolean
     */
    fun saveImage(
        context: Context,
        fileName: String,
        fileSuffix: String,
        isGray: Boolean,
        isInvert: Boolean,
        isHeader: Boolean,
        path: String
    ): Boolean {
        // The check runs before any capture, so a full disk shows a toast and returns false
        // without taking a screenshot.
        if(!SaveUtil.hasEnoughMemory()){
            ToastUtil.showShort(R.string.text_string_save_fail)
            return false
        }
        SystemUtil.readAndWritePath(path)
        // This may be null, and the steps below receive it as is.
        var bitmap: Bitmap? = screenshot(context)
        if (isGray) {
            bitmap = ImageUtils.toGray(bitmap)
        }
        if(isInvert){
            // A null bitmap stays null here.
            bitmap = bitmap?.let { createInvertedBitmap(it) }
        }
        if (isHeader) {
            val watermarkStr = " " + TimeUtils.millis2String(System.currentTimeMillis())
            // The watermark is black on an inverted image and white otherwise.
            val watermarkTextColor = if(isInvert) Color.BLACK else Color.WHITE
            bitmap = ImageUtils.addTextWatermark(
                bitmap,
                watermarkStr,
                30,
                watermarkTextColor,
                10f,
                42f
            )
        }
        val savePath: String
        // With an empty fileName the name comes from the time, e.g. path/ScreenShot-14-05-09.png,
        // so two saves in the same second use the same path.
        if (fileName.isEmpty()) {
            val format = SimpleDateFormat("HH-mm-ss", Locale.getDefault())
            savePath = path + "/ScreenShot-" + format.format(System.currentTimeMillis()) + "." + fileSuffix
        } else {
            savePath = path + "/" + fileName + "." + fileSuffix
        }
        Timber.d("saveImage savePath=$savePath ")
        val flag = saveScreenshot(bitmap, savePath)
        if (flag) {
            ToastUtil.showLong(PathUtil.getShowToastString(savePath), "")
            // A successful save shows the path in a toast and runs sync in a root shell.
            ShellUtils.execCmd("sync", true)
        }
        return flag
    }

    fun saveScreenshot(bitmap: Bitmap?, path: String): Boolean {
        val name = Bitmap.CompressFormat.PNG.name
        LogUtils.d("screen path: $path", name)
        // The suffix match is case-sensitive: "x.PNG" matches none of the branches and returns
        // false, while "x.JPEG" matches through the enum name.
        val result: Boolean = if (path.endsWith("png")) {
            ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG)
        } else if (path.endsWith(Bitmap.CompressFormat.JPEG.name) || path.endsWith("jpg")) {
            ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG)
        } else if (path.endsWith("bmp")) {
            // An IOException from the BMP writer is reported as false instead of propagating.
            try {
                saveBMP(bitmap, path)
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
        return result
    }

    @Throws(IOException::class)
    private fun saveBMP(image: Bitmap?, path: String): Boolean {
        val timeStamp = System.currentTimeMillis()
        if (image == null) {
            return false
        }
        if (path == null) {
            return false
        }

        val width = image.width
        val height = image.height
        val widthStep = width * BYTE_PER_PIXEL
        // each row is padded up to a multiple of 4 bytes
        val widthStepArraySize = (widthStep + BMP_WIDTH_OF_TIMES - 1) / BMP_WIDTH_OF_TIMES * BMP_WIDTH_OF_TIMES
        // The 54 is the 14-byte file header plus the 40-byte info header. For width 5, a row is 15
        // bytes padded to 16, so the file size is 16 × height + 54.
        val size = widthStepArraySize * height + 54
        val pixelsBuffer = IntArray(width * height)

        // This array holds the padding bytes appended after each row, and is empty when no padding is needed.
        val byteArray = ByteArray(widthStepArraySize - widthStep)
        // Padding bytes carry no pixel data; here they are all set to 0xFF.
        Arrays.fill(byteArray, (0xFF).toByte())

        // The stride equals the width, so row r starts at index r × width.
        image.getPixels(pixelsBuffer, 0, width, 0, 0, width, height)

        // The buffer is sized exactly, so any miscount in the writes below throws a buffer
        // overflow.
        val imageBuffer = ByteBuffer.allocate(size)
        // 开始写BMP文件头
        imageBuffer.put(0x42.toByte()) // B
        imageBuffer.put(0x4D.toByte()) // M
        imageBuffer.put(
            writeInt(
                size
            )
        ) // filesize
        imageBuffer.put((writeShort(0.toShort()))) // reserved
        imageBuffer.put(writeShort(0.toShort())) // reserved
        imageBuffer.put(writeInt(54)) // fileoffset_to_pixelarray
        imageBuffer.put(writeInt(40)) // dibheadersize
        imageBuffer.put(writeInt(width))
        // A positive height marks the rows as stored bottom-up, which is why the loop below starts
        // from the last row.
        imageBuffer.put(writeInt(height))
        imageBuffer.put(writeShort(1.toShort())) // planes
        imageBuffer.put(writeShort((BYTE_PER_PIXEL * 8).toShort())) // bitsperpixel BGR，每个像素由3个分量，每个分量8位
        imageBuffer.put(writeInt(0)) // compression
        imageBuffer.put(
            writeInt(
                widthStepArraySize * height
            )
        ) // size of pixel data
        imageBuffer.put(writeInt(0)) // horizresolution
        imageBuffer.put(writeInt(0)) // vertresolution
        imageBuffer.put(writeInt(0)) // colorspaceinfo
        imageBuffer.put(writeInt(0)) // colorspaceinfo

        // k is the index of the first pixel in the last row, and it moves back one row per pass.
        var k = width * (height - 1)
        var j = height
        while (--j >= 0) {  //值为负由上到下，值为正由下到上
            for (i in k until width + k) {
                // In the ARGB int the low byte is blue, then green and red, which gives BMP's BGR
                // order.
                imageBuffer.put((pixelsBuffer[i] and 0x000000FF).toByte())
                imageBuffer.put(((pixelsBuffer[i] and 0x0000FF00) shr 8).toByte())
                imageBuffer.put(((pixelsBuffer[i] and 0x00FF0000) shr 16).toByte())
            }
            // The row padding follows each row of pixels.
            imageBuffer.put(byteArray)
            k -= width
        }

        // use closes the stream even if the write throws.
        FileOutputStream(path).use { bmpFile ->
            bmpFile.write(imageBuffer.array())
        }
        return true
    }

    /**
     * Little-endian order, as BMP requires: 54 becomes 36 00 00 00.
     */
    private fun writeInt(value: Int): ByteArray {
        val buffer = ByteArray(4)
        buffer[0] = (value and 0x000000FF).toByte()
        buffer[1] = ((value and 0x0000FF00) shr 8).toByte()
        buffer[2] = ((value and 0x00FF0000) shr 16).toByte()
        buffer[3] = ((value and -0x1000000) shr 24).toByte()
        return buffer
    }

    /**
     * Little-endian order: 1 becomes 01 00.
     */
    private fun writeShort(value: Short): ByteArray {
        val buffer = ByteArray(2)
        buffer[0] = (value.toInt() and 0x00FF).toByte()
        buffer[1] = ((value.toInt() and 0xFF00) shr 8).toByte()
        return buffer
    }
}

/*
 * Reports RAM and data-partition sizes: totals as GB labels, free space in bytes. MemTotal is read
 * from /proc/meminfo in kB, multiplied by 1024 to get bytes, then divided by 1024 cubed, so
 * 3906224 kB becomes 3.73GB. Any read or parse failure in getTotalMemory returns null.
 */
package courier.storage.core

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import java.io.File
import java.util.Locale
import kotlin.math.pow

private fun gbLabel(bytes: Long) = String.format(Locale.US, "%.2fGB", bytesToUnit(bytes, 1024f))

fun bytesToUnit(bytes: Long, base: Float): Float = bytes / base.pow(3)

fun getTotalMemory(): String? = runCatching {
    gbLabel(File("/proc/meminfo").readLines().first { it.startsWith("MemTotal") }.split(Regex("\\s+"))[1].toLong() * 1024)
}.getOrNull()

fun getAvailableMemory(context: Context): Long {
    val info = ActivityManager.MemoryInfo()
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
    return info.availMem
}

fun getStorageSizeLabel(): String? = gbLabel(StatFs(Environment.getDataDirectory().path).totalBytes)

fun getAvailableStorage(): Long = StatFs(Environment.getDataDirectory().path).availableBytes

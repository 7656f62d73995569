/*
 * Estimates device-wide network throughput by sampling TrafficStats byte totals between calls. The
 * last totals and time are kept as fields, so the first call only records a baseline and reports
 * zero. Each later call reports the average rate since the previous call.
 */
package com.pelletro.player.util

import android.net.TrafficStats

class NetworkSpeedMonitor {
    private var lastRxBytes: Long = 0
    private var lastTime: Long = 0
    private var lastTxBytes: Long = 0

    /**
     * @return pair<download speed, up speed> unit is byte
     */
    private fun getCurrentSpeed(): Pair<Long, Long> {
        val currentRxBytes = TrafficStats.getTotalRxBytes() // 获取当前接收的数据量
        val currentTxBytes = TrafficStats.getTotalTxBytes() // 获取当前发送的数据量
        val currentTime = System.currentTimeMillis() // 获取当前时间

        // The first sample has no earlier point to compare against, so it stores the baseline and
        // reports 0 for both directions.
        if (lastTime == 0L) { // 判断是否是第一次统计
            lastRxBytes = currentRxBytes
            lastTxBytes = currentTxBytes
            lastTime = currentTime
            return Pair(0L, 0L)
        }

        // Converts to bytes per second. For example, 500000 bytes received over 2000 ms gives
        // 500000*1000/2000 = 250000 B/s.
        val rxSpeed = (currentRxBytes - lastRxBytes) * 1000 / (currentTime - lastTime) // 计算下载速度
        val txSpeed = (currentTxBytes - lastTxBytes) * 1000 / (currentTime - lastTime) // 计算上传速度

        lastRxBytes = currentRxBytes // 更新上一次统计的数据量
        lastTxBytes = currentTxBytes
        lastTime = currentTime // 更新上一次统计的时间

        return Pair(rxSpeed, txSpeed)
    }

    fun getDownSpeed():String{
        // The upload rate is computed and its baseline updated, but it is not returned.
        val (downloadSpeed, uploadSpeed) = getCurrentSpeed()

        return formatSpeed(downloadSpeed)
    }

    private fun formatSpeed(speed: Long): String { // 格式化速度输出
        return when {
            // Uses decimal units and integer division. 1500000 shows as "1 MB/s", and exactly
            // 1000000 falls to the next branch as "1000 KB/s".
            speed > 1000 * 1000 -> "${speed/1000/1000} MB/s"
            speed > 1000 -> "${speed/1000} KB/s"
            else -> "$speed B/s"
        }
    }
}

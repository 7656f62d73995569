package com.pelletro.player.modle.api

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The event time sent with study reports, e.g. "2024-05-01 08:30:00".
 */
fun getCurrentTime(): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

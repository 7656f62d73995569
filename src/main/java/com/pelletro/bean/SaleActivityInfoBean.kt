package com.pelletro.bean

/**
 * A flash sale as SaleCountDownTimer reads it: state 0 not started (counts to startTime), 1 running
 * (counts to endTime), otherwise a plain countdown of time ms. Times are epoch milliseconds.
 */
data class SaleActivityInfoBean(var state: Int = 0,
                                var startTime: Long = 0,
                                var endTime: Long = 0,
                                var time: Long = 0)

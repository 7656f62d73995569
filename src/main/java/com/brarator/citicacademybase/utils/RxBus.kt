/*
 * Holds one lazily created event bus, named default, that accepts posts and registrations from any
 * thread.
 */
package com.brarator.citicacademybase.utils

import com.hwangjr.rxbus.Bus
import com.hwangjr.rxbus.thread.ThreadEnforcer

object RxBus {
    private val bus: Bus by lazy {
        Bus(
            ThreadEnforcer.ANY,
            "default"
        )
    }

    @JvmStatic
    fun getDefault() = bus
}

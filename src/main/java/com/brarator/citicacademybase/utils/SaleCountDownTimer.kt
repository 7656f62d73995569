/*
 * Counts down a sale activity in one-second ticks and passes the bean to the caller's callbacks.
 * The duration depends on state: 0 runs until startTime, 1 runs until endTime, and any other state
 * uses time. As a lifecycle observer, the timer cancels itself on destroy.
 */
package com.brarator.citicacademybase.utils

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.pelletro.bean.SaleActivityInfoBean

class SaleCountDownTimer(
    private val bean: SaleActivityInfoBean,
    private val onTick: (SaleActivityInfoBean, Long) -> Unit,
    private val onFinish: (SaleActivityInfoBean) -> Unit
) : CountDownTimer(
    when (bean.state) {
        /**
         * For example, startTime one minute ahead gives 60000 ms. A start or end already in the
         * past gives a non-positive duration, and CountDownTimer then calls onFinish at once on
         * start.
         */
        0 -> bean.startTime - System.currentTimeMillis()
        1 -> bean.endTime - System.currentTimeMillis()
        else -> bean.time
    }, 1000
), LifecycleObserver {


    override fun onFinish() {
        onFinish(bean)
    }

    override fun onTick(millisUntilFinished: Long) {
        onTick(bean, millisUntilFinished)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cancel()
    }
}

// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves: only the
// members that the base activities call. It asks the host activity for the permissions through a
// headless fragment and emits true once every permission is granted, false otherwise.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.util.SparseArray
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions private constructor(private val fragmentManager: () -> FragmentManager) {

    constructor(activity: FragmentActivity) : this({ activity.supportFragmentManager })

    constructor(fragment: Fragment) : this({ fragment.childFragmentManager })

    /** Asks on subscription for the permissions not yet granted; one answer, then completes. */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val host = host()
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(host.requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) Observable.just(true) else host.ask(missing.toTypedArray())
    }

    private fun host(): HostFragment {
        val manager = fragmentManager()
        (manager.findFragmentByTag(TAG) as? HostFragment)?.let { return it }
        val fragment = HostFragment()
        manager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    class HostFragment : Fragment() {
        private val pending = SparseArray<PublishSubject<Boolean>>()
        private var nextCode = 1

        fun ask(permissions: Array<String>): Observable<Boolean> {
            val answer = PublishSubject.create<Boolean>()
            val code = nextCode++
            pending.put(code, answer)
            @Suppress("DEPRECATION")
            requestPermissions(permissions, code)
            return answer
        }

        @Deprecated("Fragment API")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val answer = pending.get(requestCode) ?: return
            pending.remove(requestCode)
            answer.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            answer.onComplete()
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
    }
}

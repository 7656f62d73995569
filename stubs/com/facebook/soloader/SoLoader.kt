// Stand-in for SoLoader (loads React Native's Android native libraries, which no JVM here can load): the called member only.
package com.facebook.soloader

import android.content.Context

object SoLoader {
    @JvmStatic
    fun init(context: Context, mapping: Any?) {}
}

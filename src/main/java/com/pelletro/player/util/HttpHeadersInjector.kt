/*
 * Supplies the video cache proxy with one fixed request header, whatever the requested URL.
 */
package com.pelletro.player.util

import com.danikula.videocache.headers.HeaderInjector

class HttpHeadersInjector : HeaderInjector {
    override fun addHeaders(url: String): Map<String, String> {
        return  mapOf("VideoCache" to "videoCache 2.7.1")
    }

}

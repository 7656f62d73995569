/*
 * Wraps any request payload under a single nullable body field.
 */
package com.pelletro.net.bean

data class BasePostBody<out T>(val body: T? = null)

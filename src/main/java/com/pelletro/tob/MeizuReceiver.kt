/*
 * Subclasses MeizuPushReceiver with an empty body and adds no behaviour of its own.
 */
package com.pelletro.tob

import org.android.agoo.mezu.MeizuPushReceiver

class MeizuReceiver:MeizuPushReceiver() {
}

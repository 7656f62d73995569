// Plain stand-in for Umeng push (not usable here, see PushAgent): a pushed message and its custom extra fields.
package com.umeng.message.entity

class UMessage(@JvmField var extra: Map<String, String>? = null)

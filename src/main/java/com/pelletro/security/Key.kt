package com.pelletro.security

object Key {
    // Get Java Native key
    external fun getNetKey(): String
    external fun getEbookKey(): String
    // get XOR key
    external fun getOrKey(): Int

    // Native方法所在类在加载前必须先加载其对应的动态链接库
    init {
        System.loadLibrary("CiticNative")
    }
}

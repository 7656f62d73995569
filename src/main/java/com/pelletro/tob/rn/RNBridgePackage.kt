package com.pelletro.tob.rn

import com.pelletro.tob.test.CustomPackage

/**
 * The app's React Native package: CustomPackage already creates RNBridgeModule beside the test
 * modules and the CustomTestView manager.
 */
typealias RNBridgePackage = CustomPackage

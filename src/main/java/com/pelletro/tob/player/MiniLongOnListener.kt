/*
 * Callbacks for up and down moves, cover and close clicks, and animation events.
 */
package com.pelletro.tob.player

interface MiniLongOnListener {
    fun onUp()
    fun onDown()
    fun onCoverClick()
    fun onCloseClick()
    fun onAnimDownOk()
    fun onAnimUpStart()
}

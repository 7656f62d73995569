/*
 * Holds a tag's name and tagNum, both of which may be null.
 */
package com.pelletro.tob.model

data class Tag(
    val name: String?,
    val tagNum: String?,
)

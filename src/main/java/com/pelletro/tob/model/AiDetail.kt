/*
 * Immutable holder for an AI study entry; every field defaults to null.
 */
package com.pelletro.tob.model

data class AiDetail constructor(val studyNum: String? = null, val studyName: String? = null, val aiCover: String? = null, val aiList: List<BookShort>? = null)

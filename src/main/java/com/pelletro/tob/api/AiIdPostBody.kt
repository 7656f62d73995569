/*
 * Request payload carrying the study number for the organisation-level AI content lookup.
 */
package com.pelletro.tob.api

data class AiIdPostBody(private val studyNum: String?)

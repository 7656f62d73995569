/*
 * Request payload carrying the subtopic number for the subtopic-level AI lookup.
 */
package com.pelletro.tob.api

data class ThemeAiIdPostBody(
        private val subTopicNum: String?
)

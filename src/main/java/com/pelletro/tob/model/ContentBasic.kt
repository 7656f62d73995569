/*
 * Holds descriptive fields for one content item, such as titles, text, cover variants, people and
 * tags.
 */
package com.pelletro.tob.model

/**
 * Every field is nullable and defaults to null, and both lists may also hold null entries.
 */
data class ContentBasic(
    val aiCover: String? = null,
    val personList: List<Person?>? = null,
    val crosswiseCover: String? = null,
    val isbn: String? = null,
    val contentNum: String? = null,
    val title: String? = null,
    val richText: String? = null,
    val verticalCover: String? = null,
    val duration: String? = null,
    val tagList: List<Tag?>? = null,
    val subTitle: String? = null,
    val intro: String? = null,
    val editorRecommend: String? = null,
    val squareCover: String? = null,
    val courseContentType: String? = null
)

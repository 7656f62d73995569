/*
 * Holds an e-book's reading state and URL; every field is nullable.
 */
package com.pelletro.tob.model

data class EBook(
    val readMessage: String?,
    val progress: Double?,
    val bookExtNum: String?,
    val readChapterNum: String?,
    val url: String?
)

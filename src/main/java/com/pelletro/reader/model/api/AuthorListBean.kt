/*
 * Pairs a url string with a list of AuthorItem entries.
 */
package com.pelletro.reader.model.api

data class AuthorListBean(val url: String, val list: List<com.pelletro.reader.model.api.AuthorItem>)

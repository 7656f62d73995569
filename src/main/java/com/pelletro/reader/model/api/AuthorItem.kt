/*
 * Holds one author's name, photo and des strings from a response.
 */
package com.pelletro.reader.model.api

data class AuthorItem(val name: String, val photo: String, val des: String)

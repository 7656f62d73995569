/*
 * Describes one person; ContentBasic.personList holds these, with every field nullable.
 */
package com.pelletro.tob.model

data class Person(
    val personName: String?,
    val personTypeId: String?,
    val personTypeName: String?,
    val personId: String?,
    val personDesc: String?
)

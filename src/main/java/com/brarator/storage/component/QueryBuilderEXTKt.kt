/*
 * Adds ObjectBox QueryBuilder string-condition extensions that default to a case-sensitive
 * StringOrder and forward to the builder's own methods, turning null inputs into empty strings
 * first.
 */
@file:JvmName("QueryBuilderEXTKt")

package com.brarator.storage.component

import io.objectbox.Property
import io.objectbox.query.QueryBuilder

/**
 * A null value becomes "", so the condition matches entities whose property holds the empty
 * string.
 */
fun <T : Any> QueryBuilder<T>.equal(property: Property<T>, value: String?, order: QueryBuilder.StringOrder = QueryBuilder.StringOrder.CASE_SENSITIVE) = equal(property, value ?: "", order)
fun <T : Any> QueryBuilder<T>.inValues(property: Property<T>, values: Array<String?>, stringOrder: QueryBuilder.StringOrder = QueryBuilder.StringOrder.CASE_SENSITIVE) = `in`(property, values.replaceNullsWith(""), stringOrder)
fun <T : Any> QueryBuilder<T>.inValuesString(property: Property<T>, values: Array<String>, stringOrder: QueryBuilder.StringOrder = QueryBuilder.StringOrder.CASE_SENSITIVE) = `in`(property, values, stringOrder)

/**
 * Keeps order and length, for example ["a", null] gives ["a", ""].
 */
fun Array<out String?>.replaceNullsWith(replacement: String = ""): Array<String> {
    return this.map { it ?: replacement }.toTypedArray()
}

/**
 * Kotlin prefers members over extensions, so this three-argument call reaches QueryBuilder's own
 * method instead of recursing; the extension only supplies the default order.
 */
fun <T : Any> QueryBuilder<T>.`in`(property: Property<T>, values: Array<String>, order: QueryBuilder.StringOrder = QueryBuilder.StringOrder.CASE_SENSITIVE) = `in`(property, values, order)

fun <T : Any> QueryBuilder<T>.contains(property: Property<T>, value: String, order: QueryBuilder.StringOrder = QueryBuilder.StringOrder.CASE_SENSITIVE) = contains(property, value, order)

fun <T : Any> QueryBuilder<T>.notEqual(property: Property<T>, value: String, order: QueryBuilder.StringOrder = QueryBuilder.StringOrder.CASE_SENSITIVE) = notEqual(property, value, order)

/*
 * Declares QueryBuilderEXT, a class with no members or behavior of its own.
 */
package com.brarator.storage.component

class QueryBuilderEXT {
}

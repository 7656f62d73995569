/*
 * Holds an author's id, name, photo and description as mutable strings, compared and hashed over
 * all four fields.
 */
package com.pelletro.bean

data class AuthorItem(
    var id: String,
    var name: String,
    var photo: String,
    var des: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthorItem) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (photo != other.photo) return false
        if (des != other.des) return false

        return true
    }

    /**
     * Because the fields are var, changing one after the item is used as a hash key changes its
     * hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + photo.hashCode()
        result = 31 * result + des.hashCode()
        return result
    }
}

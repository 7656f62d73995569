// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
// A map backed by a LinkedHashMap; reading a key that is missing or of another type throws, as on the bridge.
package com.facebook.react.bridge

class JavaOnlyMap : WritableMap {
    private val backing = LinkedHashMap<String, Any?>()

    private fun value(name: String): Any? =
        if (backing.containsKey(name)) backing[name] else throw NoSuchKeyException(name)

    override fun getInt(name: String): Int = (value(name) as Number).toInt()

    override fun getString(name: String): String? = value(name) as String?

    override fun getBoolean(name: String): Boolean = value(name) as Boolean

    override fun toHashMap(): HashMap<String, Any?> =
        HashMap(backing.mapValues { (_, v) -> if (v is ReadableMap) v.toHashMap() else v })

    override fun putString(key: String, value: String?) { backing[key] = value }

    override fun putInt(key: String, value: Int) { backing[key] = value.toDouble() }

    override fun putDouble(key: String, value: Double) { backing[key] = value }

    override fun putBoolean(key: String, value: Boolean) { backing[key] = value }

    override fun putMap(key: String, value: ReadableMap?) { backing[key] = value }

    override fun putNull(key: String) { backing[key] = null }

    override fun merge(source: ReadableMap) { backing.putAll(source.toHashMap()) }

    override fun equals(other: Any?): Boolean = other is JavaOnlyMap && other.backing == backing

    override fun hashCode(): Int = backing.hashCode()

    override fun toString(): String = backing.toString()

    class NoSuchKeyException(name: String) : RuntimeException(name)
}

/*
 * Provides extension helpers that read named fields of an org.json JSONObject as typed values,
 * lists or mapped objects. Most helpers wrap any failure of the lookup in ApiException.Serialize
 * with a message naming the field, so a bad field surfaces as one exception type. The OrNull
 * variants return null when the key is missing or holds JSON null, and otherwise use the lenient
 * opt readers. Because mappers take a JSONObject receiver, a mapper passed to tryObject or
 * tryArray can call these same helpers on the nested object.
 */
package kt.api.mapper

import kt.api.client.ApiException
import org.json.JSONArray
import org.json.JSONObject

interface FromJsonMapper {

    /**
     * Every element must be an object, and the mapper runs inside the try, so anything it throws,
     * including a Serialize from a nested field, is rewrapped under this array's name.
     */
    fun <T> JSONObject.tryArray(name: String, mapper: JSONObject.() -> T): List<T> {
        return try {
            val jsonArray = getJSONArray(name)
            (0 until jsonArray.length()).map { mapper(jsonArray.getJSONObject(it)) }
        } catch (t: Throwable) {
            throw ApiException.Serialize("Array? is expected in '$name'.", t)
        }
    }

    /**
     * Like tryArray, but each element must itself be an array and is handed raw to the mapper.
     */
    @Throws(ApiException.Serialize::class)
    fun <T> JSONObject.tryArrayOfArrays(name: String, mapper: (JSONArray) -> T): List<T> {
        return try {
            val jsonArray = getJSONArray(name)
            (0 until jsonArray.length()).map { mapper(jsonArray.getJSONArray(it)) }
        } catch (t: Throwable) {
            throw ApiException.Serialize("Array? of arrays is expected in '$name'.", t)
        }
    }

    /**
     * Reads no field: it passes the receiver's own JSON text to String.toBoolean, which gives true
     * only for the text true in any case.
     */
    fun JSONObject.tryBool(): Boolean = toString().toBoolean()

    fun JSONObject.tryBool(name: String): Boolean {
        return try {
            getBoolean(name)
        } catch (t: Throwable) {
            throw ApiException.Serialize("Boolean is expected in '$name'.", t)
        }
    }

    /**
     * isNull is true for both a missing key and an explicit JSON null; any other non-boolean value
     * does not throw, because optBoolean falls back to false.
     */
    @Throws(ApiException.Serialize::class)
    fun JSONObject.tryBoolOrNull(name: String): Boolean? {
        return try {
            if (isNull(name)) null else optBoolean(name)
        } catch (t: Throwable) {
            throw ApiException.Serialize("Boolean? is expected in '$name'.", t)
        }
    }

    @Throws(ApiException.Serialize::class)
    fun JSONObject.tryBooleanArray(name: String): List<Boolean> {
        return try {
            val jsonArray = getJSONArray(name)
            (0 until jsonArray.length()).map(jsonArray::getBoolean)
        } catch (t: Throwable) {
            throw ApiException.Serialize("Array? of Boolean is expected in '$name'.", t)
        }
    }

    fun JSONObject.tryDouble(name: String): Double {
        return try {
            getDouble(name)
        } catch (t: Throwable) {
            throw ApiException.Serialize("Double is expected in '$name'.", t)
        }
    }

    @Throws(ApiException.Serialize::class)
    fun JSONObject.tryDoubleArray(name: String): List<Double> {
        return try {
            val jsonArray = getJSONArray(name)
            (0 until jsonArray.length()).map(jsonArray::getDouble)
        } catch (t: Throwable) {
            throw ApiException.Serialize("Array? of Double is expected in '$name'.", t)
        }
    }

    /**
     * optDouble falls back to NaN for a present value it cannot convert, so "abc" yields NaN
     * rather than an exception.
     */
    fun JSONObject.tryDoubleOrNull(name: String): Double? {
        return try {
            if (isNull(name)) null else optDouble(name)
        } catch (t: Throwable) {
            throw ApiException.Serialize("Double? is expected in '$name'.", t)
        }
    }

    /**
     * The mapper runs outside any try, so its own exceptions reach the caller unwrapped.
     */
    fun <T> JSONObject.tryDoubleOrNull(name: String, mapper: (Double) -> T): T? {
        return tryDoubleOrNull(name)?.let(mapper)
    }

    /**
     * Parses the receiver's own JSON text with String.toLong; a NumberFormatException is not
     * converted to ApiException.Serialize.
     */
    fun JSONObject.tryLong(): Long = toString().toLong()

    fun JSONObject.tryLong(name: String): Long {
        return try {
            getLong(name)
        } catch (t: Throwable) {
            throw ApiException.Serialize("Long is expected in '$name'.", t)
        }
    }

    fun <T> JSONObject.tryLong(name: String, mapper: (Long) -> T): T {
        return mapper(tryLong(name))
    }

    fun JSONObject.tryLongArray(name: String): List<Long> {
        return try {
            val jsonArray = getJSONArray(name)
            (0 until jsonArray.length()).map(jsonArray::getLong)
        } catch (t: Throwable) {
            throw ApiException.Serialize("Array? of Long is expected in '$name'.", t)
        }
    }

    /**
     * optLong falls back to 0 for a present value it cannot convert, so a non-numeric string reads
     * as 0.
     */
    fun JSONObject.tryLongOrNull(name: String): Long? {
        return try {
            if (isNull(name)) null else optLong(name)
        } catch (t: Throwable) {
            throw ApiException.Serialize("Long? is expected in '$name'.", t)
        }
    }

    fun <T> JSONObject.tryLongOrNull(name: String, mapper: (Long) -> T): T? {
        return tryLongOrNull(name)?.let(mapper)
    }

    fun <T> JSONObject.tryObject(name: String, mapper: JSONObject.() -> T): T {
        return try {
            mapper(getJSONObject(name))
        } catch (t: Throwable) {
            throw ApiException.Serialize("Object is expected in '$name'.", t)
        }
    }

    fun <T> JSONObject.tryObject(mapper: JSONObject.() -> T): T = mapper(this)

    /**
     * Missing and JSON-null keys both give null without calling the mapper; otherwise the mapper
     * runs inside the try, so its errors are wrapped.
     */
    fun <T> JSONObject.tryObjectOrNull(name: String, mapper: JSONObject.() -> T): T? {
        return try {
            if (isNull(name)) null else mapper(optJSONObject(name))
        } catch (t: Throwable) {
            throw ApiException.Serialize("Object? is expected in '$name'.", t)
        }
    }

    fun JSONObject.tryString(name: String): String {
        return try {
            getString(name)
        } catch (t: Throwable) {
            throw ApiException.Serialize("String is expected in '$name'.", t)
        }
    }

    fun <T> JSONObject.tryString(name: String, mapper: (String) -> T): T = mapper(tryString(name))

    @Throws(ApiException.Serialize::class)
    fun JSONObject.tryStringArray(name: String): List<String> {
        return try {
            val jsonArray = getJSONArray(name)
            (0 until jsonArray.length()).map(jsonArray::getString)
        } catch (t: Throwable) {
            throw ApiException.Serialize("Array? of String is expected in '$name'.", t)
        }
    }

    /**
     * With a null fallback, optString returns null only for a missing key; a present non-string
     * value is converted, so the number 5 yields "5".
     */
    fun JSONObject.tryStringOrNull(name: String): String? {
        return try {
            if (!isNull(name)) optString(name, null) else null
        } catch (t: Throwable) {
            throw ApiException.Serialize("String? is expected in '$name'.", t)
        }
    }

    fun <T> JSONObject.tryStringOrNull(name: String, mapper: (String) -> T): T? {
        return tryStringOrNull(name)?.let(mapper)
    }
}

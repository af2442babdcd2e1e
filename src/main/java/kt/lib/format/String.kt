/*
 * Hashes the UTF-8 bytes of a string with MD5 into 32 lowercase hex characters.
 */
package kt.lib.format

import java.security.MessageDigest

fun String.md5(): String = MessageDigest
    .getInstance("MD5")
    .digest(this.toByteArray())
    .joinToString(separator = "") { String.format("%02x", it) }

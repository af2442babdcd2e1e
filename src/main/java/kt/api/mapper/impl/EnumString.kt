package kt.api.mapper.impl

/**
 * The lowercase name, as ResponseMapper.tryEnum reads it back.
 */
val Enum<*>.string: String get() = name.lowercase()

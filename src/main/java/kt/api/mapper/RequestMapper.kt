/*
 * Declares request mappers as ToJsonMapper, adding no members of their own.
 */
package kt.api.mapper

interface RequestMapper : ToJsonMapper

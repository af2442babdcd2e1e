/*
 * A data class holding one string field, res, compared by value.
 */
package kt.api.client

data class Code(
  val res: String
)

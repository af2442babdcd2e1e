/*
 * Declares a Service instance, exposed as apiMain, for implementers to supply.
 */
package kt.api.client

interface ApiMain {
  val apiMain: Service
}

/*
 * Reports whether permissions are granted and whether battery optimization is ignored.
 */
package kt.lib.sdk

interface PermissionInspector {
  fun has(vararg permission: String): Boolean
  val isIgnoreBatteryOptimization: Boolean
}

/*
 * Requests a list of permissions or an exemption from battery optimization.
 */
package kt.lib.sdk

interface PermissionsProvider {
  fun provide(permissions: List<String>)
  fun provideIgnoreBatteryOptimization()
}

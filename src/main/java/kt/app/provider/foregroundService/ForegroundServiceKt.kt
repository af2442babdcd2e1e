/*
 * Log tag, notification extra key and notification id used by ForegroundService.
 */
@file:JvmName("ForegroundServiceKt")

package kt.app.provider.foregroundService

internal const val ForegroundServiceTag = "ForegroundServiceTag"
internal const val ForegroundServiceNotificationTag = "ForegroundServiceNotificationTag"
internal const val ForegroundServiceId = 1300

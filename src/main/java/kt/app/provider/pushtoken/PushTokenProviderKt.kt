/*
 * Log tag, plus the shared-preferences file and key names that hold the push token.
 */
@file:JvmName("PushTokenProviderKt")

package kt.app.provider.pushtoken

const val pushTokenProviderTag = "PushTokenProviderTag"
const val PUSH_TOKEN_PREFERENCES_NAME = "PUSH_TOKEN_PREFERENCES_NAME"
const val PUSH_TOKEN_PREFERENCES_FIELD_NAME = "PUSH_TOKEN_PREFERENCES_FIELD_NAME"

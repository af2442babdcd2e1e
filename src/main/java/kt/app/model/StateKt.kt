/*
 * Returns the stage as InUse, or null for any other stage.
 */
@file:JvmName("StateKt")

package kt.app.model

inline fun State.inUse() = stage as? Stage.InUse

/*
 * Lists the three subject kinds; their ordinals follow the declared order OTHER, IMPROVEMENT, BUG.
 */
package kt.api.model

enum class Subject {
    OTHER, IMPROVEMENT, BUG
}

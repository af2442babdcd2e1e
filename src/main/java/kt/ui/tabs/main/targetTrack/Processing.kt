/*
 * Loading is set by loadDay and cleared by every track answer.
 */
package kt.ui.tabs.main.targetTrack

sealed class Processing {
    object None : Processing()
    object Loading : Processing()
}

package kt.ui.tabs.main.targetOnMap

/**
 * Loading while the location is being requested.
 */
sealed class Processing {
    object None : Processing()
    object Loading : Processing()
}

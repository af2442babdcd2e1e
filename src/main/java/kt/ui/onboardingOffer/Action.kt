package kt.ui.onboardingOffer

/**
 * Inputs to actionReducer; each new case needs a branch there.
 */
sealed class Action {
    /**
     * App Screen is starting
     */
    object Start : Action()

    /**
     * User tapped "Subscribe" button
     */
    object Subscribe : Action()

    /**
     * User tapped "Ok" button inside alert
     */
    object DialogOk : Action()

    /**
     * User tapped "Cancel" button inside alert
     */
    object DialogCancel : Action()
}

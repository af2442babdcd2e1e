package kt.ui.geoRequest

import kt.lib.redux.Presenter

/**
 * Holds the store-backed presenter. The factory functions add constructors through the empty
 * companion.
 */
class GeoRequestPresenter(
    val value       :   Presenter<Action, ViewModel>
)
{
    companion object { }
}

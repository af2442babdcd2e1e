/*
 * A singleton view model with no data to render.
 */
package kt.ui.geoRequest

object ViewModel

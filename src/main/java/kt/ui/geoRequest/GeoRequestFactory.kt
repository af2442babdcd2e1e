/*
 * Declares how the geo request screen's view controller is obtained.
 */
package kt.ui.geoRequest

import kt.app.router.AppViewController

interface GeoRequestFactory
{
    fun GeoRequestView.Companion    .instance()     :   AppViewController

}

/*
 * Extension functions on JSONObject build an Address from the JSON, passing its nested metro
 * object to tryMetro, which uses the inherited tryCoordinate for the station coordinates.
 */
package kt.api.mapper.impl

import kt.api.model.Address
import kt.api.model.Metro
import org.json.JSONObject

interface AddressMapper : CoordinateMapper {

    //region Public methods
    fun JSONObject.tryAddress() =
        tryObject {
            // Address parts are read with the OrNull helpers, unlike the Metro fields below.
            Address(
                tryStringOrNull("town"),
                tryStringOrNull("street"),
                tryStringOrNull("house"),
                tryStringOrNull("bulk"),
                tryStringOrNull("building"),
                tryObjectOrNull("metro") { tryMetro() }
            )
        }
    //endregion

    //region Private methods
    private fun JSONObject.tryMetro() =
        tryObject {
            Metro(
                tryString("station"),
                tryString("name_line"),
                tryObject("coordinates") { tryCoordinate() }
            )
        }
    //endregion
}

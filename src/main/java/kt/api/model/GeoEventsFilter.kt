/*
 * Query filter for geo events. The constructor is private, so only the nested classes below can
 * create one. Each nested class decides which of the five nullable criteria are set and leaves the
 * others null.
 */
package kt.api.model

abstract class GeoEventsFilter private constructor(
    val msisdn: Long? = null,
    val afterId: Long? = null,
    val beforeId: Long? = null,
    val zoneId: Long? = null,
    val startDate: Long? = null,
) {
    class byMsisdn(msisdn: Long) : GeoEventsFilter(msisdn, null, null, null, null)

    class byZone(zoneId: Long) : GeoEventsFilter(null, null, null, zoneId, null)

    class byMsisdnAfterId(
        msisdn: Long,
        afterId: Long,
    ) : GeoEventsFilter(msisdn, afterId, null, null, null)

    class byZoneAfterId(
        zoneId: Long,
        afterId: Long,
    ) : GeoEventsFilter(null, afterId, null, zoneId, null)

    class byMsisdnBeforeId(
        msisdn: Long,
        beforeId: Long,
    ) : GeoEventsFilter(msisdn, null, beforeId, null, null)

    class byZoneBeforeId(
        zoneId: Long,
        beforeId: Long,
    ) : GeoEventsFilter(null, null, beforeId, zoneId, null)

    /**
     * Argument order differs here: zoneId comes first, but msisdn is passed first to the base
     * constructor.
     */
    class byZoneMsisdn(zoneId: Long, msisdn: Long) : GeoEventsFilter(msisdn, null, null, zoneId, null)

    class byZoneMsisdnAfterId(zoneId: Long, msisdn: Long, afterId: Long) : GeoEventsFilter(msisdn, afterId, null, zoneId, null)

    /**
     * The only variant that sets startDate.
     */
    class byZoneMsisdnStartDate(zoneId: Long, msisdn: Long, startDate: Long) : GeoEventsFilter(msisdn, null, null, zoneId, startDate)
}

/*
 * Selects which events to fetch; each subtype sets at most one bound and leaves the others null.
 */
package kt.api.model

sealed class EventsFilter(
    val afterId: Long? = null,
    val beforeId: Long? = null,
    val startDate: Long? = null
) {
    /**
     * Recent sets no bound at all.
     */
    object Recent : EventsFilter()
    class ByAfterId(afterId: Long) : EventsFilter(afterId = afterId)
    class ByBeforeId(beforeId: Long) : EventsFilter(beforeId = beforeId)
    class ByStartDate(startDate: Long) : EventsFilter(startDate = startDate)
}

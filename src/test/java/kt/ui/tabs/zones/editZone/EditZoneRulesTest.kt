/*
 * Tests the zone editor in two parts: how the follow-mode payload is built from the target list,
 * and how Apply adds a new zone or edits an existing one depending on whether zoneId is null. The
 * reduce extension folds several actions through actionReducer, passing each step's model and
 * effect list on, so a sequence of taps can be checked in one call. The second test runs the
 * resulting effect through effectCreator against a recording interactor and feeds the product back
 * into productReducer.
 */
package kt.ui.tabs.zones.editZone

import io.reactivex.Observable
import kt.R
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import kt.api.model.Avatars
import kt.api.model.Coordinate
import kt.api.model.PradTarget
import kt.api.model.Targets
import kt.api.model.Zone
import kt.api.model.ZoneFollowMode
import kt.api.model.ZonePayload
import kt.api.model.ZoneShape
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import org.junit.Assert.assertEquals
import org.junit.Test

class EditZoneRulesTest {

    /**
     * The defaults make a target qualify for preselection; each flag can be turned off to exclude
     * it.
     */
    private fun target(msisdn: Long, confirmed: Boolean = true, canBeUsedInZones: Boolean = true) =
        PradTarget(msisdn, null, Avatars(), confirmed, canBeUsedInZones, true, true, 0)

    private val payload = ZonePayload("Home", true, ZoneShape.Circle(Coordinate(55.75, 37.61), 1000.0), ZoneFollowMode.All)

    /**
     * Starts from an empty effect list; effects from earlier actions are carried into the later
     * ones.
     */
    private fun Model.reduce(vararg actions: Action): Pair<Model, List<Effect>> =
        actions.fold(this to emptyList<Effect>()) { (model, effects), action -> EditZoneImpl.actionReducer(action, model, effects) }

    @Test
    fun followModePayload() {
        // Targets 3 and 4 each fail one condition, so only 1 and 2 qualify.
        val targets = Targets(listOf(target(1), target(2), target(3, confirmed = false), target(4, canBeUsedInZones = false)))
        val model = Model(zone = payload, targets = targets, zoneId = 7)
        val shape = ZoneShape.Circle(Coordinate(55.0, 37.0), 600.0)

        // Selected preselects only the confirmed targets usable in zones.
        val (selected, _) = model.reduce(Action.Start, Action.FollowModeSelectedChecked)
        assertEquals(ZoneFollowMode.Selected(listOf(1L, 2L)), selected.zone.followMode)

        // Unticking target 2 and then applying sends zone 7 with the new shape and only target 1
        // selected; the name and other payload fields stay the same.
        val (_, effects) = selected.reduce(Action.FollowModeSelectedUpdated(2, false), Action.Apply(shape))
        assertEquals(listOf(Effect.Apply(7, payload.copy(shape = shape, followMode = ZoneFollowMode.Selected(listOf(1L))))), effects)

        // Unticking and then ticking target 2 gives back [1, 2].
        assertEquals(ZoneFollowMode.Selected(listOf(1L, 2L)), selected.reduce(Action.FollowModeSelectedUpdated(2, false), Action.FollowModeSelectedUpdated(2, true)).first.zone.followMode)
        // All replaces the selected list.
        assertEquals(ZoneFollowMode.All, selected.reduce(Action.FollowModeAllChecked).first.zone.followMode)
    }

    @Test
    fun applyAddsANewZoneAndEditsAnExistingOne() {
        val calls = mutableListOf<String>()
        val interactor = Interactor(
            addZone = { zone -> calls += "add ${zone.name}"; Observable.just(Success(Zone(8, 0.0, zone))) },
            editZone = { id, _ -> calls += "edit $id"; Observable.just(Failure(ApiException.Identified(ResponseStatus.NAME_IS_BUSY))) },
            deleteZone = { id -> calls += "delete $id"; Observable.just(Success(Unit)) },
            tryReadLastLocation = { Observable.never() },
            requestLocation = { Observable.never() }
        )
        val router = Router(back = { calls += "back" })
        val shape = ZoneShape.Circle(Coordinate(55.0, 37.0), 600.0)

        fun apply(zoneId: Long?): Pair<Model, List<Effect>> {
            // Apply blocks the screen, whatever the zoneId, until the product comes back.
            val (model, effects) = Model(zone = payload, targets = Targets(emptyList()), zoneId = zoneId).reduce(Action.Apply(shape))
            assertEquals(Processing.Blocking, model.processing)
            // The single effect runs synchronously through effectCreator, and its product is
            // reduced with an empty running list.
            val product = EditZoneImpl.effectCreator(effects.single(), router, interactor).blockingFirst()
            return EditZoneImpl.productReducer(product, model, emptyList())
        }

        // A new zone is added and the screen goes back on success.
        assertEquals(listOf(Effect.Back), apply(null).second)
        // No "back" is recorded: Effect.Back is only returned by the reducer here and is never run
        // through the router.
        assertEquals(listOf("add Home"), calls)

        // An existing zone is edited; a busy name stops processing and raises its own message.
        val (failed, effects) = apply(7)
        assertEquals(listOf("add Home", "edit 7"), calls)
        assertEquals(emptyList<Effect>(), effects)
        assertEquals(Processing.None, failed.processing)
        // NAME_IS_BUSY has its own message on this screen, whereas the feedback screen falls back
        // to the common error for it.
        assertEquals(Text.FromRes(R.string.api_error_name_is_busy), EditZoneImpl.modelToViewModel(failed).dialog?.message)
    }
}

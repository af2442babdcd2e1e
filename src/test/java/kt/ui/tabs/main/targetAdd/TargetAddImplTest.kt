/*
 * Checks the add-target screen's reducers: which edits lead to an AddTarget effect, and how each
 * outcome of the request is shown. reduce folds several actions through actionReducer, carrying
 * the model and effects along as the screen would. The server's refusal statuses each map to their
 * own dialog text, and any other failure maps to the common error text.
 */
package kt.ui.tabs.main.targetAdd

import kt.R
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import kt.api.model.Avatars
import kt.api.model.PradTarget
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Add-target input rules: what AddTarget sends, and how a refusal reaches the user.
 */
class TargetAddImplTest {

    /**
     * The target the server hands back after a successful add.
     */
    private val target = PradTarget(79123456789, "Mum", Avatars(), false, false, false, false, 0)

    /**
     * Each action receives the model and effects left by the one before, starting from no effects.
     */
    private fun reduce(model: Model, vararg actions: Action): Pair<Model, List<Effect>> =
        actions.fold(model to emptyList<Effect>()) { (m, e), action -> TargetAddImpl.actionReducer(action, m, e) }

    /**
     * A name alone is not enough, so AddTarget starts no request and nothing is blocked.
     */
    @Test
    fun addTargetWithoutANumberStartsNothing() {
        val (model, effects) = reduce(Model(), Action.EditName("Mum"), Action.AddTarget)
        assertEquals(emptyList<Effect>(), effects)
        assertEquals(Processing.None, model.processing)
    }

    /**
     * With only a number, the name is sent as an empty string and the avatar as null, and the
     * screen blocks while the request runs; a given name and avatar path are sent as typed.
     */
    @Test
    fun addTargetSendsTheNumberWithNameAndAvatarOrAnEmptyName() {
        val (model, effects) = reduce(Model(), Action.EditMsisdn(79123456789), Action.AddTarget)
        assertEquals(listOf(Effect.AddTarget(79123456789, "", null)), effects)
        assertEquals(Processing.Blocking, model.processing)

        val (_, named) = reduce(Model(), Action.EditMsisdn(79123456789), Action.EditName("Mum"),
            Action.EditAvatar("/tmp/a.jpg"), Action.AddTarget)
        assertEquals(listOf(Effect.AddTarget(79123456789, "Mum", "/tmp/a.jpg")), named)
    }

    /**
     * Each refusal ends the blocking, sends no effect and shows its own message until OK clears
     * the dialog; an unknown failure shows the common error text.
     */
    @Test
    fun aRefusalShowsItsOwnMessageUntilOk() {
        val blocking = reduce(Model(), Action.EditMsisdn(79123456789), Action.AddTarget).first
        mapOf(
            ResponseStatus.UNEXPECTED_MSISDN to R.string.api_error_unexpected_msisdn,
            ResponseStatus.NAME_IS_BUSY to R.string.api_error_name_is_busy,
            ResponseStatus.NAME_IS_TOO_LONG to R.string.api_error_name_is_too_long
        ).forEach { (status, text) ->
            val (model, effects) = TargetAddImpl.productReducer(
                Product.AddTarget(Failure(ApiException.Identified(status))), blocking, emptyList())
            assertEquals(Processing.None, model.processing)
            assertEquals(emptyList<Effect>(), effects)
            assertEquals(Text.FromRes(text), TargetAddImpl.modelToViewModel(model).dialog?.message)
            assertNull(TargetAddImpl.modelToViewModel(reduce(model, Action.DialogOk).first).dialog)
        }
        val other = TargetAddImpl.productReducer(Product.AddTarget(Failure(ApiException.Unknown())), blocking, emptyList()).first
        assertEquals(Text.FromRes(R.string.common_message_error), TargetAddImpl.modelToViewModel(other).dialog?.message)
    }

    /**
     * Success hands the added target on through a TargetAdded effect.
     */
    @Test
    fun anAddedTargetIsHandedBack() {
        val (_, effects) = TargetAddImpl.productReducer(Product.AddTarget(Success(target)), Model(), emptyList())
        assertEquals(listOf(Effect.TargetAdded(target)), effects)
    }
}

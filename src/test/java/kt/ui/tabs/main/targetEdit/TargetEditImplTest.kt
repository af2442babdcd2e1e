/*
 * Checks the delete flow of the target edit reducers. A Delete action only moves the model to a
 * confirmation state with an Ok/Cancel dialog. Ok on that dialog emits a Delete effect and blocks
 * the screen. The delete product then either emits TargetDeleted or returns to an error state.
 * Each reducer call returns a model and an effect list that the tests destructure and compare, and
 * modelToViewModel shows which dialog, if any, the model displays.
 */
package kt.ui.tabs.main.targetEdit

import kt.R
import kt.api.client.ApiException
import kt.api.model.Avatars
import kt.api.model.PradTarget
import kt.lib.either.Failure
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.widgets.RxAlert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Delete asks first: only Ok on the confirmation deletes.
 */
class TargetEditImplTest {

    /**
     * One shared target whose msisdn the Delete effect must carry; each test derives its starting
     * model from this model by copy.
     */
    private val target = PradTarget(79123456789, "Mum", Avatars(), true, true, true, true, 0)
    private val model = Model(target = target)

    @Test
    fun deleteAsksForConfirmationFirst() {
        // An empty effect list here means no request starts before the user answers the dialog.
        val (confirming, effects) = TargetEditImpl.actionReducer(Action.Delete, model, emptyList())
        assertEquals(State.Confirm, confirming.state)
        assertEquals(emptyList<Effect>(), effects)
        assertEquals(
            RxAlert.Buttons.OkAndCancel(
                Text.FromRes(R.string.target_edit_delete_dialog_ok),
                Text.FromRes(R.string.target_edit_delete_dialog_cancel)
            ),
            TargetEditImpl.modelToViewModel(confirming).dialog?.buttons
        )
    }

    @Test
    fun okOnTheConfirmationDeletesAndCancelDoesNot() {
        // Starts directly from the Confirm state instead of going through Delete, so this test
        // does not depend on the reducer path checked above.
        val confirming = model.copy(state = State.Confirm)
        val (deleting, effects) = TargetEditImpl.actionReducer(Action.DialogOk, confirming, emptyList())
        assertEquals(listOf(Effect.Delete(target.msisdn)), effects)
        assertEquals(Processing.Blocking, deleting.processing)
        // The dialog is gone while the blocking delete runs.
        assertNull(TargetEditImpl.modelToViewModel(deleting).dialog)

        val (cancelled, none) = TargetEditImpl.actionReducer(Action.DialogCancel, confirming, emptyList())
        assertEquals(State.Idle, cancelled.state)
        assertEquals(emptyList<Effect>(), none)
    }

    @Test
    fun okOnAnErrorOnlyClearsIt() {
        // The same DialogOk action acts by state: from an Error state it returns to Idle and
        // starts no request.
        val failed = model.copy(state = State.Error(ApiException.Unknown()))
        val (cleared, effects) = TargetEditImpl.actionReducer(Action.DialogOk, failed, emptyList())
        assertEquals(State.Idle, cleared.state)
        assertEquals(emptyList<Effect>(), effects)
    }

    @Test
    fun aDeleteResultLeavesOrShowsTheError() {
        val deleting = model.copy(processing = Processing.Blocking)
        assertEquals(listOf(Effect.TargetDeleted),
            TargetEditImpl.productReducer(Product.Delete(Success(target.msisdn)), deleting, emptyList()).second)
        // A failed delete unblocks the screen and keeps the exception in the Error state for the
        // view, with no effect following.
        val (failed, effects) = TargetEditImpl.productReducer(Product.Delete(Failure(ApiException.Unknown())), deleting, emptyList())
        assertEquals(Processing.None, failed.processing)
        assertEquals(State.Error(ApiException.Unknown()), failed.state)
        assertEquals(emptyList<Effect>(), effects)
    }
}

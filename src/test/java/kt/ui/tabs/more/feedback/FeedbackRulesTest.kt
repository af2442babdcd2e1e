/*
 * Checks the feedback screen two ways. The first test builds a real FeedbackView in a Robolectric
 * activity and drives it through its fields, subject spinner and toolbar menu. Its presenter is
 * wired to an interactor that records what is sent and a router that counts back calls, so one tap
 * on apply can be traced to one send and one back. The second test uses the reducers alone and
 * maps each send error to the message its dialog must show.
 */
package kt.ui.tabs.more.feedback

import android.app.Activity
import android.app.Application
import android.os.Looper
import io.reactivex.Observable
import kt.R
import kt.api.client.ApiException
import kt.api.client.ResponseStatus
import kt.api.model.Subject
import kt.lib.either.Success
import kt.lib.text.Text
import kt.ui.styles.Typefaces
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackRulesTest {

    @Test
    fun sendShowsOnlyWithEmailSubjectAndBodyAndSendsThem() {
        val sent = mutableListOf<Triple<String, String, Subject>>()
        var backs = 0
        // The router's first lambda is the one counted as back; the second is unused here.
        val presenter = FeedbackPresenter.create(
            Interactor { email, body, subject -> sent.add(Triple(email, body, subject)); Observable.just(Success(Unit)) },
            Router({ backs++ }, {})
        )
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        // The theme and typefaces are set on the activity before the view is constructed from it.
        activity.setTheme(R.style.AppTheme)
        Typefaces.init(activity)
        val view = FeedbackView(presenter, activity)
        // Calls the spinner's listener directly, as a user selection would; position 2 turns out
        // to be sent as Subject.BUG.
        val selectSubject = { position: Int ->
            view.subjectSpinner.onItemSelectedListener!!.onItemSelected(view.subjectSpinner, null, position, position.toLong())
        }

        // Apply stays hidden until e-mail, subject and a non-blank body are all present; each
        // assert below removes one of them.
        assertFalse(view.menuApply.isVisible)
        view.editEmail.setText("me@example.org")
        view.editBody.setText("It works")
        assertFalse("no subject", view.menuApply.isVisible)
        selectSubject(2)
        assertTrue(view.menuApply.isVisible)
        // A body of only spaces counts as blank.
        view.editBody.setText("   ")
        assertFalse("blank body", view.menuApply.isVisible)
        view.editBody.setText("It works")
        view.editEmail.setText("")
        assertFalse("empty e-mail", view.menuApply.isVisible)
        view.editEmail.setText("me@example.org")
        assertTrue(view.menuApply.isVisible)

        // Triggers the apply item by its id, as a tap would.
        view.toolbar.toolbar.menu.performIdentifierAction(R.id.toolbar_menu_feedback_apply, 0)
        // Idling the main looper runs the queued send and back before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Triple("me@example.org", "It works", Subject.BUG)), sent)
        assertEquals(1, backs)
    }

    @Test
    fun sendErrorsShowTheirStatusMessageAndUnblock() {
        // Reduces a failed Apply from a blocked model and keeps only the resulting model.
        fun failed(exception: ApiException) =
            FeedbackImpl.productReducer(Product.Apply(kt.lib.either.Failure(exception)), Model(processing = Processing.Blocking), emptyList()).first
        // NAME_IS_BUSY and Unknown have no message of their own here and fall back to the common
        // error message.
        mapOf(
            ApiException.Identified(ResponseStatus.WRONG_EMAIL) to R.string.api_error_wrong_email,
            ApiException.Identified(ResponseStatus.TOO_MANY_REQUESTS) to R.string.api_error_too_many_requests,
            ApiException.Identified(ResponseStatus.NAME_IS_BUSY) to R.string.common_message_error,
            ApiException.Unknown() to R.string.common_message_error
        ).forEach { (exception, message) ->
            val model = failed(exception)
            assertEquals(Processing.None, model.processing)
            assertEquals(Text.FromRes(message), FeedbackImpl.modelToViewModel(model).dialog!!.message)
            // DialogOk clears the dialog for every error in the map.
            val dismissed = FeedbackImpl.actionReducer(Action.DialogOk, model, emptyList()).first
            assertEquals(null, FeedbackImpl.modelToViewModel(dismissed).dialog)
        }
    }
}

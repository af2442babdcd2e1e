/*
 * Wraps an AlertDialog in an Observable that emits a single Action and then completes. create
 * builds a fresh dialog on each subscription. It maps the buttons chosen in Model.buttons to the
 * positive and negative actions and reports any other dismissal as Cancel. Completing or disposing
 * the stream dismisses the dialog. toText resolves every Text value to a string through the
 * activity's resources.
 */
package kt.ui.widgets

import android.app.Activity
import android.app.AlertDialog
import io.reactivex.Observable
import java.lang.ref.WeakReference
import kt.R
import kt.lib.text.Text

object RxAlert {

    data class Model(
        val message: Text,
        val title: Text? = null,
        val buttons: Buttons
    )

    sealed class Buttons {
        data class Ok(val okTitle: Text): Buttons()
        data class Cancel(val cancelTitle: Text): Buttons()
        data class OkAndCancel(val okTitle: Text, val cancelTitle: Text): Buttons()
    }

    sealed class Action {
        object Ok: Action()
        object Cancel: Action()
    }

    /**
     * A null activity gives never() at once. Otherwise the activity is held only weakly, so the
     * returned Observable does not keep it alive.
     */
    fun create(activity: Activity?, model: Model): Observable<Action> = run {
        if (activity != null) {
            val weak = WeakReference(activity)
            Observable.defer<Action> {
                // Only the weak reference is kept between subscriptions. A collected or finishing
                // activity gives never(), with no dialog, no event and no completion.
                val activity = weak.get()
                if (activity != null && !activity.isFinishing) {
                    val message = toText(activity, model.message)
                    val title = toText(activity, model.title)
                    val dialog = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                        .setMessage(message)
                        .apply {
                            if (title != null) {
                                setTitle(title)
                            }
                        }.create()
                    // Every listener calls onNext and then onComplete. Once the emitter has
                    // completed it drops later calls, such as the dismiss that follows a button
                    // click. The doOnComplete and doOnDispose hooks close the dialog when the
                    // stream ends or the subscriber disposes.
                    return@defer Observable.create<Action> { observer ->

                        fun addOkButton(title: Text) {
                            dialog.setButton(AlertDialog.BUTTON_POSITIVE, toText(activity, title)) { _, _ ->
                                observer.onNext(Action.Ok)
                                observer.onComplete()
                            }
                        }

                        fun addCancelButton(title: Text) {
                            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, toText(activity, title)) { _, _ ->
                                observer.onNext(Action.Cancel)
                                observer.onComplete()
                            }
                        }

                        when (model.buttons) {

                            is Buttons.Ok -> addOkButton(model.buttons.okTitle)

                            is Buttons.Cancel -> addCancelButton(model.buttons.cancelTitle)

                            is Buttons.OkAndCancel -> {
                                addOkButton(model.buttons.okTitle)
                                addCancelButton(model.buttons.cancelTitle)
                            }

                        }

                        // Closing the dialog without a button, for example with the back key,
                        // still yields Cancel and completes the stream.
                        dialog.setOnDismissListener {
                            observer.onNext(Action.Cancel)
                            observer.onComplete()
                        }

                        dialog.show()

                    }
                        .doOnComplete { dialog.dismiss() }
                        .doOnDispose { dialog.dismiss() }
                }
                else {
                    return@defer Observable.never<Action>()
                }
            }
        } else {
            Observable.never()
        }
    }

    /**
     * Returns literal strings as they are and looks up resource ids with getString. Formatted
     * resources get their format list spread as varargs, and a null Text stays null.
     */
    private fun toText(activity: Activity, from: Text?): String? =
        when (from) {
            is Text.FromString -> from.text
            is Text.FromRes -> activity.getString(from.text)
            is Text.FromResWithFormat -> activity.getString(from.text, *from.format.toTypedArray())
            null -> null
        }
}

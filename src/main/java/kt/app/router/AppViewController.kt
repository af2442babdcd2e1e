/*
 * Pairs a presenter, whose disposal it forwards, with a builder that makes the view from a
 * Context.
 */
package kt.app.router

import android.content.Context
import android.view.View
import io.reactivex.disposables.Disposable

class AppViewController(private val presenter: Disposable,
                        val view: (Context) -> View
) : Disposable by presenter

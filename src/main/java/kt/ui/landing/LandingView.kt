/*
 * Shows a full-screen, center-cropped splash image and wires the view to its presenter.
 * Construction connects the presenter to this view's action stream, then immediately sends Start.
 * Destroying the view detaches the presenter.
 */
package kt.ui.landing

import android.content.Context
import android.widget.FrameLayout
import io.reactivex.subjects.PublishSubject
import kt.R
import kt.lib.redux.LifecycleCallbacks
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import android.widget.ImageView

class LandingView(private val presenter: LandingPresenter, context: Context)
    : FrameLayout(context), LifecycleCallbacks {

    companion object;

    /**
     * Actions from this view go to the presenter; a PublishSubject does not replay items to
     * subscribers that arrive later.
     */
    private val actions = PublishSubject.create<Action>()!!

    init {
        frameLayout {
            imageView {
                scaleType = ImageView.ScaleType.CENTER_CROP
                imageResource = R.drawable.im_splash
            }.lparams(matchParent, matchParent)
        }

        // Attach runs before Start is emitted, so Start is not sent before anything can receive
        // it.
        presenter.value.attach(actions)
        actions.onNext(Action.Start)
    }

    override fun onViewDestroy() = presenter.value.detach()
}

/*
 * Builds a full-screen prompt asking for location access and forwards user and system events to a
 * presenter as Action values. Taps on the cross and the button, back presses, and permission and
 * activity results all go into one PublishSubject. The presenter's value attaches to that stream
 * and returns view models, which reach render only when they differ from the previous one. Start
 * is emitted at the end of construction, and onViewDestroy ends the subscription and detaches the
 * presenter.
 */
package kt.ui.geoRequest

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kt.R
import kt.lib.redux.LifecycleCallbacks
import kt.lib.rx.disposed
import kt.ui.styles.Colors
import kt.ui.styles.styleRoundGreen
import kt.ui.styles.styleH2BlackCenter
import kt.ui.styles.styleP14BlackCenter

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class GeoRequestView(private val presenter: GeoRequestPresenter, context: Context) :
    FrameLayout(context), LifecycleCallbacks {

    /**
     * Single event stream: every handler in this view writes here, and the presenter reads it
     * through attach.
     */
    private val actions = PublishSubject.create<Action>()

    /**
     * Holds the render subscription so onViewDestroy can cancel it.
     */
    private val bag = CompositeDisposable()

    init {
        frameLayout {
            backgroundColor = Colors.whiteTwo

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                // The two spacer views below each have weight 1, so leftover height is split
                // evenly above the image and above the button, keeping the middle block centred.
                weightSum = 2f

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    imageView {
                        setOnClickListener {
                            actions.onNext(Action.Back)
                        }
                        setImageResource(R.drawable.ic_cross)
                    }.lparams(width = dip(32), height = dip(32)) {
                        leftPadding = dip(8)
                        topPadding = dip(12)
                    }
                }.lparams(width = matchParent, height = wrapContent)

                view().lparams(width = wrapContent, height = wrapContent, weight = 1f)

                imageView {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageResource(R.drawable.im_loactionrequest)
                }.lparams(width = dip(170), height = dip(152))

                textView {
                    styleH2BlackCenter()
                    setText(R.string.geo_request_title)
                }.lparams(width = wrapContent, height = wrapContent) { topMargin = dip(13) }

                textView {
                    styleP14BlackCenter()
                    setText(R.string.geo_request_description)
                }.lparams(width = wrapContent, height = wrapContent) {
                    topMargin = dip(14)
                    leftMargin = dip(16)
                    rightMargin = dip(16)
                }

                view().lparams(width = wrapContent, height = wrapContent, weight = 1f)

                button {
                    styleRoundGreen()
                    setOnClickListener {
                        actions.onNext(Action.Submit)
                    }
                    setText(R.string.geo_request_button)
                }.lparams(width = dip(200), height = wrapContent) {
                    topMargin = dip(48)
                    bottomMargin = dip(32)
                }
            }.lparams(width = matchParent, height = matchParent)
        }

        // distinctUntilChanged skips a view model equal to the one just rendered.
        presenter.value
            .attach(actions)
            .distinctUntilChanged()
            .subscribe(::render)
            .disposed(bag)

        // Sent last because a PublishSubject does not replay earlier items to later subscribers,
        // so emitting before the subscription above would lose Start.
        actions.onNext(Action.Start)
    }

    override fun onViewDestroy() {
        // Disposed before detaching so no render call runs after the presenter is detached.
        bag.dispose()
        presenter.value.detach()
    }

    override fun onBackPressed(): Boolean {
        // Back is routed to the presenter the same way as the cross icon, and true is returned in
        // every case.
        actions.onNext(Action.Back)
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        // Request code, permissions and grant results are ignored; the presenter gets the same
        // ActivityResult signal that activity results send.
        actions.onNext(Action.ActivityResult)
        return true
    }

    override fun onActivityResult_2(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        actions.onNext(Action.ActivityResult)
        return true
    }

    fun render(vm: ViewModel) {
    }

    companion object
}

/*
 * Runs the screen for creating or editing a zone, built with the Anko DSL inside a FrameLayout
 * around a Yandex map. Widgets push Action values into one subject, the presenter attaches to that
 * stream and emits ViewModel values, and render writes them back to the widgets. The first usable
 * render fills the whole form once. Later renders only sync follow mode, radius, the target list
 * and dialogs, and they use lastZone and the radius source to avoid writing a change back to the
 * widget that produced it. MapKit is started and stopped with construction, the start/stop
 * callbacks and view destruction.
 */
package kt.ui.tabs.zones.editZone

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Switch

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yandex.mapkit.MapKitFactory

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kt.R
import kt.api.model.ZoneFollowMode
import kt.api.model.ZonePayload
import kt.api.model.ZoneShape
import kt.lib.graphics.setTintCompat
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.getActivity
import kt.lib.ui.setOnDoneClickListener
import kt.lib.view.afterTextChanged
import kt.lib.view.hideSoftKeyboard
import kt.lib.view.updateVisibility
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.ui.styles.Colors
import kt.ui.styles.styleNoBorderRed
import kt.ui.styles.styleP14GrayLeft
import kt.ui.styles.styleP16BlackLeft
import kt.ui.tabs.zones.editZone.view.map.ZoneMapView
import kt.ui.tabs.zones.editZone.view.map.zoneMapView
import kt.ui.tabs.zones.editZone.view.targets.Adapter
import kt.ui.widgets.PradToolbar
import kt.ui.widgets.pradLoadingView
import kt.ui.widgets.pradToolbar
import kt.ui.widgets.RxAlert

import org.jetbrains.anko.button
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.seekBar
import org.jetbrains.anko.switch
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.appcompat.v7.navigationIconResource
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.nestedScrollView

/**
 * Everything is built and subscribed in init, so the presenter must be able to attach as soon as
 * the view is constructed; the LifecycleCallbacks overrides below forward host events into the
 * same action stream.
 */
class EditZoneView(
        private val presenter: EditZonePresenter,
        context: Context
) : FrameLayout(context), LifecycleCallbacks {

    /**
     * Carries every user and lifecycle event to the presenter; render also feeds it, for radius
     * edits made on the map and for dialog confirmations.
     */
    private val actions = PublishSubject.create<Action>()
    /**
     * Each element is the result stream of one dialog; switchLatest in init keeps only the newest
     * one subscribed, so a newer dialog replaces the subscription of an older one.
     */
    private val dialogs = PublishSubject.create<Observable<Action>>()
    /**
     * Holds the dialog and view-model subscriptions made in init; it is disposed in onViewDestroy.
     */
    private val bag = CompositeDisposable()

    private lateinit var toolbar: PradToolbar
    private lateinit var zoneMapView: ZoneMapView
    private lateinit var radiusSeekBar: SeekBar
    private lateinit var radiusContainer: LinearLayout
    lateinit var zoneName: EditText
    private lateinit var followAll: CheckBox
    private lateinit var followChecked: CheckBox
    private lateinit var targetsRecyclerView: RecyclerView
    private lateinit var notificationsSwitch: Switch
    private lateinit var deleteContainer: View
    lateinit var scrollView: ScrollView
    lateinit var mapContainer: FrameLayout
    lateinit var loadingView: View

    /**
     * Stays false until the first render whose processing is not LastLocation; it gates the
     * one-time form fill so later models do not overwrite what the user is editing.
     */
    private var isRestored = false
    private lateinit var apply: MenuItem
    /**
     * The zone from the previous non-restoring render, used only to detect a radius change; it is
     * still null on the first such render, so the radius is always synced then.
     */
    private var lastZone: ZonePayload? = null

    init {
        // Paired with the onStop call in onViewDestroy; the onStart/onStop overrides toggle MapKit
        // again for each start/stop of the host.
        MapKitFactory.getInstance().onStart()
        // With ADJUST_RESIZE the window shrinks when the keyboard opens, so the scroll view can
        // still reach the name field instead of the keyboard covering it.
        getActivity()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        verticalLayout {
            toolbar = pradToolbar {
                titleTextView.text = resources.getString(R.string.zone_edit_toolbar_title)
                toolbar.navigationIconResource = R.drawable.ic_arrow_back
                setNavigationOnClickListener { actions.onNext(Action.Back) }
                toolbar.inflateMenu(R.menu.toolbar_edit_zone)
                // The shape is read from the map at click time, not from the last ViewModel, so
                // Apply carries whatever the map currently shows; returning true marks the click
                // as handled.
                apply = toolbar.menu.findItem(R.id.toolbar_menu_edit_zone_apply).setOnMenuItemClickListener {
                    hideSoftKeyboard()
                    val shape = zoneMapView.getShape()
                    actions.onNext(Action.Apply(shape))
                    true
                }
                fitsSystemWindows = true
            }
            frameLayout {
                scrollView = scrollView {
                    verticalLayout {
                        mapContainer = frameLayout {
                            zoneMapView = zoneMapView { }
                            // The map is a fixed 364dp tall, and the touch overlay below uses the
                            // same height so it covers exactly the map area.
                            zoneMapView.layoutParams = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    context.dip(364))
                            // Transparent overlay that stops the scroll view from stealing map gestures
                            view {
                                // On DOWN the scroll view is told not to intercept until UP, so
                                // vertical drags pan the map; returning false lets each event
                                // continue to the map underneath.
                                setOnTouchListener { _, event ->
                                    when(event.action){
                                        MotionEvent.ACTION_DOWN -> {
                                            scrollView.requestDisallowInterceptTouchEvent(true)
                                        }
                                        MotionEvent.ACTION_UP -> {
                                            scrollView.requestDisallowInterceptTouchEvent(false)
                                        }
                                    }
                                    false
                                }
                            }.layoutParams = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    context.dip(364))
                            // Declared after the map and overlay, so the FrameLayout draws this
                            // zoom column on top of both, at the right edge 48dp below the top.
                            verticalLayout {
                                clipChildren = false
                                clipToPadding = false

                                imageView {
                                    // Only the plus icon is tinted black; the minus icon uses its
                                    // drawable unchanged.
                                    setImageDrawable(resources.getDrawable(R.drawable.ic_add).setTintCompat(Colors.black))
                                    setOnClickListener { zoneMapView.mapZoomIn() }
                                    setPadding(dip(8),dip(8), dip(8), dip(8))
                                    setBackgroundResource(R.drawable.ic_white_circle)
                                    // Elevation exists only from API 21, so older devices get the
                                    // buttons flat.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        elevation = context.dip(4).toFloat()
                                    }
                                }.lparams(context.dip(56), context.dip(56)) {
                                    topMargin = context.dip(16)
                                }
                                imageView {
                                    setOnClickListener { zoneMapView.mapZoomOut() }
                                    setPadding(dip(8),dip(8), dip(8), dip(8))
                                    setBackgroundResource(R.drawable.ic_white_circle)
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        elevation = context.dip(4).toFloat()
                                    }
                                    setImageResource(R.drawable.ic_minus)
                                }.lparams(context.dip(56), context.dip(56)) {
                                    topMargin = context.dip(16)
                                    bottomMargin = context.dip(8)
                                }
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.RIGHT
                                topMargin = context.dip(48)
                                rightMargin = context.dip(16)
                            }
                        }
                        linearLayout {
                            lparams(matchParent, wrapContent)
                            setBackgroundColor(Colors.whiteTwo)
                            zoneName = editText {
                                setSingleLine(true)
                                hint = resources.getString(R.string.zones_name_hint)
                                lparams(matchParent, matchParent) {
                                    margin = context.dip(16)
                                }
                                styleP16BlackLeft()
                                setOnDoneClickListener { hideSoftKeyboard() }
                                // Fires on every edit, including the programmatic setText in
                                // render, so restoring the name also sends ZoneNameChanged.
                                afterTextChanged { actions.onNext(Action.ZoneNameChanged(it.toString())) }
                            }
                        }
                        radiusContainer = verticalLayout {
                            lparams(matchParent, wrapContent) {
                                topMargin = context.dip(8)
                            }
                            setBackgroundColor(Colors.whiteTwo)
                            textView {
                                styleP16BlackLeft()
                                lparams(wrapContent, wrapContent) {
                                    leftMargin = context.dip(16)
                                    topMargin = context.dip(16)
                                }
                                setText(R.string.zone_edit_radius)
                            }
                            textView {
                                styleP14GrayLeft()
                                lparams(wrapContent, wrapContent) {
                                    leftMargin = context.dip(16)
                                    rightMargin = context.dip(16)
                                    topMargin = context.dip(4)
                                }
                                setText(R.string.zone_edit_radius_hint)
                            }
                            // Progress is stored as radius minus RADIUS_MIN, so the 0..4500 range
                            // maps to radius 500..5000; progress 1500 means radius 2000.
                            radiusSeekBar = seekBar {
                                lparams(matchParent, wrapContent) {
                                    leftMargin = context.dip(6)
                                    rightMargin = context.dip(6)
                                    topMargin = context.dip(8)
                                    bottomMargin = context.dip(8)
                                }
                                // Progress is the radius shifted down by the minimum radius
                                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
                                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                                        // Only drags by the user emit; the progress writes in
                                        // render are not fromUser, so they cannot loop back as a
                                        // new RadiusChanged.
                                        if (fromUser) {
                                            actions.onNext(Action.RadiusChanged(progress + RADIUS_MIN, CircleZoneRadiusSource.SeekBar))
                                        }
                                    }
                                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                                    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
                                })
                                max = RADIUS_MAX - RADIUS_MIN
                            }
                        }
                        verticalLayout {
                            lparams(matchParent, wrapContent) {
                                topMargin = context.dip(8)
                            }
                            setBackgroundColor(Colors.whiteTwo)
                            setPadding(context.dip(16), context.dip(16), context.dip(16), context.dip(16))
                            textView {
                                styleP16BlackLeft()
                                setText(R.string.zone_edit_follow_mode)
                            }
                            followAll = checkBox {
                                styleP16BlackLeft()
                                lparams(wrapContent, wrapContent) {
                                    topMargin = context.dip(16)
                                }
                                // Set before the listener is attached, so this default does not
                                // fire the listener, which reads followChecked before that field
                                // is assigned.
                                isChecked = true
                                gravity = Gravity.CENTER
                                setText(R.string.zone_edit_follow_mode_all)

                                // Keeps the two boxes mutually exclusive. Checking one forces the
                                // other to false, and that nested callback sees different states
                                // and stops. Unchecking the active one checks the other, so after
                                // any change exactly one box is checked. Only a transition to
                                // checked emits an action.
                                setOnCheckedChangeListener { _, isChecked ->
                                    if (followChecked.isChecked == isChecked) {
                                        followChecked.isChecked = !isChecked
                                    }
                                    if (isChecked) {
                                        actions.onNext(Action.FollowModeAllChecked)
                                    }
                                }
                            }
                            // Mirrors followAll's listener; checking this box unchecks followAll
                            // and emits FollowModeSelectedChecked.
                            followChecked = checkBox {
                                styleP16BlackLeft()
                                lparams(wrapContent, wrapContent) {
                                    topMargin = context.dip(12)
                                }
                                gravity = Gravity.CENTER
                                setText(R.string.zone_edit_follow_mode_selected)

                                setOnCheckedChangeListener { _, isChecked ->
                                    if (followAll.isChecked == isChecked) {
                                        followAll.isChecked = !isChecked
                                    }
                                    if (isChecked) {
                                        actions.onNext(Action.FollowModeSelectedChecked)
                                    }
                                }
                            }
                            nestedScrollView {
                                targetsRecyclerView = recyclerView {
                                    layoutManager = LinearLayoutManager(context)
                                    val adapter = Adapter(context)
                                    // Any target toggle first switches to selected mode, and that
                                    // checkbox listener emits FollowModeSelectedChecked. Only then
                                    // is FollowModeSelectedUpdated sent with the msisdn, so the
                                    // presenter sees the mode change before the target change.
                                    adapter.actions.subscribe { action ->
                                        if (!followChecked.isChecked) {
                                            followChecked.isChecked = true
                                        }
                                        // The when is used as an expression, so every Adapter
                                        // action type must be mapped here or it will not compile.
                                        actions.onNext(when (action) {
                                            is Adapter.Action.TargetCheckedChanged -> {
                                                Action.FollowModeSelectedUpdated(action.msisdn, action.isChecked)
                                            }
                                        })
                                    }
                                    this.adapter = adapter
                                }
                            }

                        }
                        verticalLayout {
                            lparams(matchParent, wrapContent) {
                                topMargin = context.dip(8)
                            }
                            setBackgroundColor(Colors.whiteTwo)
                            setPadding(context.dip(16), 0, context.dip(16), context.dip(16))
                            linearLayout {
                                lparams(matchParent, wrapContent) {
                                    topMargin = context.dip(16)
                                }
                                textView {
                                    lparams(0, wrapContent, 1f)
                                    styleP16BlackLeft()
                                    setText(R.string.zone_edit_notifications)
                                }
                                notificationsSwitch = switch {
                                    // Also fires when render sets isChecked during restore, which
                                    // sends the stored value straight back as
                                    // ZoneNotificationsChanged.
                                    setOnCheckedChangeListener { _, isChecked ->
                                        actions.onNext(Action.ZoneNotificationsChanged(isChecked))
                                    }
                                }
                            }
                            textView {
                                lparams(wrapContent, wrapContent) {
                                    topMargin = context.dip(4)
                                }
                                styleP14GrayLeft()
                                setText(R.string.zone_edit_notifications_hint)
                            }

                        }
                        // Hidden by render for a new zone, since there is nothing to delete yet.
                        deleteContainer = verticalLayout {
                            lparams(matchParent, wrapContent) {
                                topMargin = context.dip(8)
                            }
                            setBackgroundColor(Colors.whiteTwo)
                            setPadding(context.dip(16), context.dip(8), 0, context.dip(8))
                            button {
                                lparams(matchParent, context.dip(48))
                                styleNoBorderRed()
                                setText(R.string.zone_edit_delete)
                                setOnClickListener { actions.onNext(Action.Delete) }
                            }
                        }
                        view {
                            lparams(wrapContent, context.dip(8))
                        }
                    }
                }
                // Added after the scroll view, so it stacks above the form; render shows it only
                // while processing is Blocking.
                loadingView = pradLoadingView {  }
                setBackgroundColor(Colors.veryLightPink)
            }.lparams(matchParent, 0, 1f)
            setBackgroundColor(Colors.whiteTwo)
        }
        // Forwards the result of the newest dialog, which is DialogOk, into the action stream.
        dialogs.switchLatest()
                .subscribe { actions.onNext(it) }
                .disposed(bag)
        // The presenter attaches before Start is sent because a PublishSubject drops events that
        // arrive with no subscriber. distinctUntilChanged skips renders of a ViewModel equal to
        // the previous one.
        presenter.value
                .attach(actions)
                .distinctUntilChanged()
                .subscribe(::render)
                .disposed(bag)
        // The first event the presenter receives; it arrives only after the subscription above
        // exists.
        actions.onNext(Action.Start)
    }

    fun render(vm: ViewModel) {
        loadingView.updateVisibility(vm.processing is Processing.Blocking)
        // A LastLocation model changes only the loading overlay; restore, sync and dialogs all
        // wait for a later model.
        if(vm.processing is Processing.LastLocation) return
        if (!isRestored) {
            isRestored = true
            // Map-side radius edits come back as RadiusChanged tagged Map, which later makes
            // render move the seek bar instead of the map.
            zoneMapView.setZone(vm.zone, true) { radius->
                actions.onNext(Action.RadiusChanged(radius, CircleZoneRadiusSource.Map))
            }
            // No zoneId means a new zone, so the add title replaces the edit title set in init.
            if (vm.zoneId == null) {
                toolbar.titleTextView.text = resources.getString(R.string.zone_add_toolbar_title)
            }
            zoneName.setText(vm.zone.name)
            radiusContainer.updateVisibility(vm.zone.shape is ZoneShape.Circle)
            notificationsSwitch.isChecked = vm.zone.notificationEnabled
            (targetsRecyclerView.adapter as Adapter).updateZoneFromUi(vm.zone)
            (targetsRecyclerView.adapter as Adapter).update(vm.targets, vm.zone)
            (vm.zone.shape as? ZoneShape.Circle)?.run {
                // For example, radius 1200 gives progress 700; a radius outside 500..5000 is
                // clamped by SeekBar to 0..max.
                radiusSeekBar.progress = radius.toInt() - RADIUS_MIN
            }
            deleteContainer.updateVisibility(vm.zoneId != null)
            // The restoring pass returns here, so follow mode, target visibility and any dialog in
            // this first model are not applied until the next render.
            return
        }
        // Checks the box for the model's mode only if it is not already checked. Doing so runs its
        // listener, which unchecks the other box and emits the matching mode action again.
        when (vm.zone.followMode) {
            is ZoneFollowMode.All -> {
                if (!followAll.isChecked) {
                    followAll.isChecked = true
                }
            }
            is ZoneFollowMode.Selected -> {
                if (!followChecked.isChecked) {
                    followChecked.isChecked = true
                }
            }
        }
        // The target list is visible only in Selected mode; on the first sync after restore it
        // appears even for All, because visibility is set only from here.
        targetsRecyclerView.updateVisibility(vm.zone.followMode is ZoneFollowMode.Selected)
        (vm.zone.shape as? ZoneShape.Circle)
                ?.radius
                ?.let { radius ->
                    if ((lastZone?.shape as? ZoneShape.Circle)?.radius != radius) {
                        when(vm.circleZoneRadiusSource){
                            CircleZoneRadiusSource.SeekBar -> {
                                zoneMapView.setRadius(radius.toInt())
                            }
                            CircleZoneRadiusSource.Map -> {
                                radiusSeekBar.progress = radius.toInt() - RADIUS_MIN
                            }
                        }
                    }
                }
        // Updated on every non-restoring render, including ones that are not circles, which makes
        // a later circle radius compare against null.
        lastZone = vm.zone
        // Model updates rebuild the adapter with both targets and zone; UiByUser passes only the
        // zone; any other source leaves the adapter untouched.
        when(vm.zoneUpdateSource){
            ZoneUpdateSource.Model -> {
                (targetsRecyclerView.adapter as Adapter).update(vm.targets, vm.zone)
            }
            ZoneUpdateSource.UiByUser -> {
                (targetsRecyclerView.adapter as Adapter).updateZoneFromUi(vm.zone)
            }
            else -> {

            }
        }
        // Each rendered model with a non-null dialog pushes a new alert, and confirming it becomes
        // DialogOk.
        if (vm.dialog != null) {
            dialogs.onNext(RxAlert.create(getActivity(), vm.dialog).map { Action.DialogOk })
        }
    }


    /**
     * Stops MapKit, disposes the init subscriptions so no further renders run, then detaches the
     * presenter.
     */
    override fun onViewDestroy() {
        MapKitFactory.getInstance().onStop()
        bag.dispose()
        presenter.value.detach()
    }

    /**
     * Stops both the shared MapKit instance and this map view, mirroring onStart.
     */
    override fun onStop() {
        super<LifecycleCallbacks>.onStop()
        MapKitFactory.getInstance().onStop()
        zoneMapView.getMapView().onStop()
    }

    override fun onStart() {
        super<LifecycleCallbacks>.onStart()
        MapKitFactory.getInstance().onStart()
        zoneMapView.getMapView().onStart()
    }


    /**
     * Back is always consumed here, and the presenter decides whether to leave the screen.
     */
    override fun onBackPressed(): Boolean {
        actions.onNext(Action.Back)
        return true
    }

    /**
     * Permission results are collapsed into ActivityResult; request code and grants are not passed
     * on.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        actions.onNext(Action.ActivityResult)
        return true
    }

    /**
     * Activity results are reported the same way as permission results, without code or data, and
     * are always marked handled.
     */
    override fun onActivityResult_2(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        actions.onNext(Action.ActivityResult)
        return true
    }

    /**
     * These bounds set the seek-bar scale: max is RADIUS_MAX minus RADIUS_MIN, and every progress
     * conversion adds or subtracts RADIUS_MIN.
     */
    companion object {
        private const val RADIUS_MIN = 500
        private const val RADIUS_MAX = 5000
    }

}

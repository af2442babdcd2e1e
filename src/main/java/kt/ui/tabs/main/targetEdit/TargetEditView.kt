/*
 * Builds, in code with Anko, a screen for editing a target's name and avatar; its phone number is
 * shown but disabled. Every click, text change, dialog answer and crop result becomes an Action on
 * one subject. The presenter's value turns that subject into ViewModel updates, which render
 * draws. Alerts named by a ViewModel are turned into Action streams and joined back into the same
 * subject through a second subject. The host must forward back presses, activity results and view
 * destruction through LifecycleCallbacks.
 */
package kt.ui.tabs.main.targetEdit

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.InputType
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.io.File

import kt.R
import kt.lib.glide.placeholder
import kt.lib.graphics.makeCircular
import kt.lib.graphics.saveAsAvatarTempFile
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.getActivity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.ui.moveCursorToEnd
import kt.lib.ui.setOnDoneClickListener
import kt.lib.view.afterTextChanged
import kt.lib.view.hideSoftKeyboard
import kt.lib.view.showSoftKeyboardOnPost
import kt.lib.view.updateVisibility
import kt.ui.styles.Colors
import kt.ui.styles.styleNoBorderRed
import kt.ui.styles.styleP16DarkGrayLeft
import kt.ui.widgets.AuthTextView
import kt.ui.widgets.PradBottomNavigationView
import kt.ui.widgets.PradToolbar
import kt.ui.widgets.RxAlert
import kt.ui.widgets.authTextView
import kt.ui.widgets.pradBottomNavigationView
import kt.ui.widgets.pradLoadingView
import kt.ui.widgets.pradToolbar

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.appcompat.v7.navigationIconResource

/**
 * Implementing LifecycleCallbacks lets the host route back presses, crop activity results and
 * teardown here; without that routing the avatar crop result would never arrive.
 */
class TargetEditView(
        private val presenter: TargetEditPresenter,
        context: Context
) : FrameLayout(context),
    LifecycleCallbacks {

    lateinit var toolbar: PradToolbar
    lateinit var menuApply: MenuItem
    lateinit var msisdn: AuthTextView
    lateinit var name: EditText
    lateinit var avatar: ImageView
    lateinit var loadingView: View
    lateinit var delete: Button
    lateinit var bottomNavigationView: PradBottomNavigationView
    /**
     * This is the only event stream handed to the presenter. A PublishSubject does not replay, so
     * any event sent before the presenter subscribes is lost.
     */
    private val actions = PublishSubject.create<Action>()
    /**
     * Set after the first render that fills the fields. Later ViewModels then update only the
     * loading overlay, dialogs and apply state, so the user's typing is not overwritten.
     */
    var isRestored = false

    /**
     * Recomputed on every render; it gates both the keyboard done key and the apply menu item.
     */
    private var isInputDone = false
    /**
     * Each element is the Action stream of one alert, so dialog answers join the same flow as
     * other input.
     */
    private val dialogs = PublishSubject.create<Observable<Action>>()
    /**
     * This is the locally chosen avatar file. While it is set, the remote avatar is not drawn over
     * it.
     */
    private var avatarTempFile: File? = null
    private val bag = CompositeDisposable()
    init {

        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL

            toolbar = pradToolbar {
                titleTextView.text = resources.getString(R.string.target_edit_toolbar_title)
                toolbar.navigationIconResource = R.drawable.ic_arrow_back
                setNavigationOnClickListener { actions.onNext(Action.Back) }
                toolbar.inflateMenu(R.menu.toolbar_target_edit)
                // The apply item is kept so render can show it only when something was edited.
                toolbar.menu.findItem(R.id.toolbar_menu_target_edit_apply).let {
                    menuApply = it
                    it.setOnMenuItemClickListener {
                        // The keyboard is hidden before Apply is sent so it is not left open over
                        // whatever the presenter shows next.
                        this@pradToolbar.hideSoftKeyboard()
                        actions.onNext(Action.Apply)
                        true
                    }
                }
            }

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                frameLayout {

                    scrollView {

                        verticalLayout {
                            gravity = Gravity.CENTER_HORIZONTAL

                            imageView {
                                scaleType = ImageView.ScaleType.FIT_CENTER
                                setOnClickListener {
                                    showAvatarSelector()
                                }
                                setImageResource(R.drawable.im_add_photo)

                            }.also {
                                avatar = it
                            }.lparams(width = dip(80), height = dip(80)) {
                                topMargin = dip(32)
                            }

                            authTextView {
                                initInMsisdnMode()
                                setLabelVisibility(false)
                                disable()
                            }.also {
                                msisdn = it
                            }.lparams {
                                width = dip(264)
                                topMargin = dip(32)
                                marginStart = dip(48)
                                marginEnd = dip(48)
                            }

                            editText {
                                styleP16DarkGrayLeft()
                                hint = resources.getString(R.string.target_edit_name_hint)
                                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                                // Each change sends the whole current text, not a delta; a null
                                // editable sends nothing.
                                afterTextChanged {
                                    it?.toString()?.let { text ->
                                        actions.onNext(Action.EditName(text))
                                    }
                                }
                                showSoftKeyboardOnPost {
                                    moveCursorToEnd()
                                }
                                // The done key applies only when render has found a change;
                                // otherwise it does nothing.
                                setOnDoneClickListener {
                                    if (isInputDone) {
                                        actions.onNext(Action.Apply)
                                    }
                                }
                            }.also {
                                name = it
                            }.lparams {
                                width = dip(264)
                                topMargin = dip(24)
                                marginStart = dip(48)
                                marginEnd = dip(48)

                            }

                        }.lparams(width = matchParent, height = wrapContent)

                    }.lparams(width = matchParent, height = wrapContent)

                    // The overlay sits in the same frame above the scroll view, so it can cover
                    // the form while blocking work runs.
                    loadingView = pradLoadingView {

                    }

                }.lparams(width = matchParent, height = 0, weight = 1f)

                button {
                    isScrollContainer = false
                    styleNoBorderRed()
                    setOnClickListener {
                        actions.onNext(Action.Delete)
                    }
                    setText(R.string.target_edit_delete_watcher)
                }.also {
                    delete = it
                }.lparams(width = wrapContent, height = wrapContent) {
                    bottomMargin = dip(24)
                }

            }.lparams(width = matchParent, height = 0, weight = 1f)

            pradBottomNavigationView {
                setOnTabClickListener {
                    actions.onNext(Action.TabBarNavigate(it))
                }
            }.also {
                bottomNavigationView = it
            }.lparams(width = matchParent, height = wrapContent)

        }.backgroundColor = Colors.whiteTwo


        // This is subscribed before the presenter attaches, so an alert produced by the first
        // ViewModel already feeds its answer back into actions.
        dialogs.switchLatest().subscribe(actions::onNext).disposed(bag)

        // distinctUntilChanged drops a ViewModel equal to the previous one. Without it, the same
        // non-null dialog could open a second alert.
        presenter.value.attach(actions).distinctUntilChanged().subscribe(::render).disposed(bag)
        // Start is sent only after attach, because the PublishSubject would drop it before any
        // subscriber exists.
        actions.onNext(Action.Start)

    }

    override fun onViewDestroy() {
        // Subscriptions are disposed first, so no render or dialog runs on a view whose presenter
        // is detaching.
        bag.dispose()
        presenter.value.detach()
    }

    override fun onBackPressed(): Boolean {
        // Back is always consumed here; what it does is left to the presenter's reaction to
        // Action.Back.
        actions.onNext(Action.Back)
        return true
    }

    fun render(vm: ViewModel) {
        if (!isRestored){
            // An edited avatar path from the ViewModel is restored as the temp file, so it takes
            // priority over the remote image below.
            vm.editedAvatarPath?.let {
                avatarTempFile = File(it)
            }
            msisdn.setTextMsisdn(vm.target.msisdn.toString())
            // The name field uses the edited name first, then the target's name, then empty text.
            name.setText(vm.editedName ?: vm.target.name ?: "")
            if (avatarTempFile == null) {
                Glide.with(avatar)
                        .asBitmap()
                        .load(vm.target.avatars.ava119 ?: "")
                        .placeholder(R.drawable.im_add_photo)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // The check is repeated because the user may crop a new avatar
                                // before this remote load finishes, and the late bitmap must not
                                // replace it.
                                if (resource != null && avatarTempFile == null) {
                                    avatar.setImageBitmap(resource.makeCircular())
                                }
                            }

                        })
            }else{
                    // A restored local file is decoded straight from disk and made circular like
                    // the remote image.
                    avatar.setImageBitmap(BitmapFactory.decodeFile(avatarTempFile!!.absolutePath).makeCircular())
            }
            isRestored = true
        }

        // The overlay shows only for Processing.Blocking; any other processing state hides it.
        loadingView.updateVisibility(vm.processing is Processing.Blocking)

        if (vm.dialog != null) {
            // Alert answers map to DialogOk or DialogCancel and reach the presenter through the
            // dialogs subject.
            dialogs.onNext(RxAlert.create(getActivity(), vm.dialog).map { a ->
                when (a) {
                    is RxAlert.Action.Ok -> Action.DialogOk
                    is RxAlert.Action.Cancel -> Action.DialogCancel
                }
            })
        }

        // The elvis binds tighter than the inequality, so the edited name is compared with the
        // target name or empty. With target name "Ann" and no avatar, an edited "Ann" gives false
        // and hides apply; "Anna" gives true.
        isInputDone = vm.editedName != vm.target.name ?: "" || vm.editedAvatarPath != null

        menuApply.isVisible = isInputDone

    }

    /**
     * Only the crop request is handled here; it returns true whatever its outcome. Any other
     * request code returns false so the host can pass it on.
     */
    override fun onActivityResult_2(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when (requestCode) {
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                var tempFile: File? = null
                if (result?.uri != null) {
                    // The cropped image is read through the content resolver; use closes the
                    // stream after decoding.
                    val bitmap = context.contentResolver.openInputStream(result.uri).use { BitmapFactory.decodeStream(it) }
                    if (bitmap != null) {
                        avatar.setImageBitmap(bitmap.makeCircular())
                        // The cropped bitmap is shown and saved to a temp file, and only that
                        // file's path goes to the presenter.
                        tempFile = bitmap.saveAsAvatarTempFile()
                        actions.onNext(Action.EditAvatar(tempFile.absolutePath))
                    }
                    // If decoding failed, this clears any earlier temp file, so a later render can
                    // fall back to the remote avatar.
                    avatarTempFile = tempFile
                }
            }
            return true
        }
        }
        return false
    }

    /**
     * Opens the cropper with a square ratio and a minimum of 140 by 140; its result returns
     * through onActivityResult_2. Nothing happens when no activity is found.
     */
    private fun showAvatarSelector() {
        getActivity()?.let {
            CropImage
                    .activity()
                    .setAspectRatio(1, 1)
                    .setMinCropResultSize(140, 140)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .start(it)
        }
    }

    companion object

}

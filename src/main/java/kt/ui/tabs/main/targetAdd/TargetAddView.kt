/*
 * Builds the screen for adding a target: a toolbar with back and apply actions, a round avatar
 * picker, a phone number field, a name field, a loading overlay and bottom tabs. User input
 * becomes Action values pushed onto the actions subject. That subject is handed to the presenter's
 * attach, and the ViewModel stream it returns drives render once duplicates are removed. Alerts
 * requested by a view model are queued on a second subject, and the newest alert's result comes
 * back as Action.DialogOk. Cropping and contact picking go out through the host activity and
 * return through the permission and activity-result callbacks, matched by request code.
 */
package kt.ui.tabs.main.targetAdd

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.provider.ContactsContract
import android.text.InputType
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.io.File
import kt.R
import kt.api.client.MsisdnLength
import kt.lib.graphics.makeCircular
import kt.lib.graphics.saveAsAvatarTempFile
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.activity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.ui.queryPickedContact
import kt.lib.ui.setOnDoneClickListener
import kt.lib.view.afterTextChanged
import kt.lib.view.hideSoftKeyboard
import kt.lib.view.showSoftKeyboardOnPost
import kt.lib.view.updateVisibility
import kt.ui.styles.Colors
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
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.appcompat.v7.navigationIconResource

class TargetAddView(private val presenter: TargetAddPresenter, context: Context) : FrameLayout(context), LifecycleCallbacks {

    // Константы
    private val pickContactRequestCode = 210
    /**
     * Results are told apart only by request code, so both codes here must differ from each other
     * and from CropImage's request code.
     */
    private val permissionRequestReadContacts = 211

    // Основные UI элементы
    lateinit var bottomNavigationView: PradBottomNavigationView
    lateinit var avatar: ImageView
    lateinit var msisdn: AuthTextView
    lateinit var name: EditText
    lateinit var menuApply: MenuItem
    lateinit var toolbar: PradToolbar
    lateinit var loadingView: View

    // Состояния
    private var avatarTempFile: File? = null
    /**
     * Recomputed on every render from the number's length. It decides whether the apply item is
     * visible and whether Done on the name field sends AddTarget.
     */
    private var isInputDone = false
    /**
     * Once true, render stops copying the edited avatar, number and name into the widgets, so
     * later renders never overwrite what the user is typing. It is public, so an owner can set it
     * to skip that first fill.
     */
    var isRestored = false

    // Pipelines
    internal val actions = PublishSubject.create<Action>()
    /**
     * Each item is one alert's result stream. switchLatest follows only the newest, so a new
     * dialog from render replaces the subscription to an older one.
     */
    private val dialogs = PublishSubject.create<Observable<Action>>()

    // RX
    private val bag = CompositeDisposable()

    /**
     * The layout is built before the also block subscribes, so every lateinit widget exists before
     * render can run.
     */
    init {
        verticalLayout {
            toolbar = pradToolbar {
                titleTextView.text = resources.getString(R.string.target_add_toolbar_title)
                with(toolbar) {
                    navigationIconResource = R.drawable.ic_arrow_back
                    this@pradToolbar.setNavigationOnClickListener { actions.onNext(Action.Back) }
                    inflateMenu(R.menu.toolbar_target_edit)
                    menuApply = menu.findItem(R.id.toolbar_menu_target_edit_apply)
                    menuApply.setOnMenuItemClickListener {
                        // Hides the keyboard before the add request is sent.
                        this@pradToolbar.hideSoftKeyboard()
                        actions.onNext(Action.AddTarget)
                        true
                    }
                }
            }

            // This frame takes all the height left between the toolbar and the bottom bar (height
            // 0, weight 1) and stacks the loading view over the scrolling form.
            frameLayout {
                scrollView {
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL

                        avatar = imageView {
                            scaleType = ImageView.ScaleType.FIT_CENTER
                            // Tapping the avatar starts the crop flow in showAvatarSelector.
                            setOnClickListener { showAvatarSelector() }
                        }
                        avatar.setImageResource(R.drawable.im_add_photo)
                        avatar.layoutParams =
                                LinearLayout.LayoutParams(
                                        dip(80),
                                        dip(80)
                                ).apply {
                                    topMargin = dip(32)
                                }

                        msisdn = authTextView {
                            initInMsisdnMode()
                            setLabelVisibility(false)

                            // Listens to the field's own actions subject, not this view's. Typed
                            // text is forwarded as EditMsisdn only when rawTextToMsisdn returns
                            // non-null. The profile icon starts contact picking.
                            actions.subscribe { action ->
                                when (action) {
                                    is AuthTextView.Action.Input -> {
                                        msisdn.rawTextToMsisdn(action.text)?.let { it ->
                                            this@TargetAddView.actions.onNext(Action.EditMsisdn(it))
                                        }
                                    }
                                    is AuthTextView.Action.ProfileClick -> {
                                        pickContact()
                                    }
                                    else -> Unit
                                }
                            }

                            showSoftKeyboardOnPost {
                                moveCursorToEnd()
                            }

                            // Next on the keyboard moves focus from the number to the name field.
                            setOnNextClickListener {
                                name.requestFocus()
                            }
                        }
                        msisdn.layoutParams = LinearLayout.LayoutParams(
                                wrapContent,
                                wrapContent
                        ).apply {
                            // The fixed width replaces the wrapContent passed above. 264 plus 48
                            // on each side gives 360dp in total.
                            width = dip(264)
                            topMargin = dip(32)
                            marginStart = dip(48)
                            marginEnd = dip(48)
                        }

                        name = editText {
                            styleP16DarkGrayLeft()
                            hint = resources.getString(R.string.target_edit_name_hint)
                            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                            // Done sends AddTarget only when the number has its full length;
                            // otherwise Done does nothing here.
                            setOnDoneClickListener {
                                if (isInputDone) {
                                    actions.onNext(Action.AddTarget)
                                }
                            }
                            // Every change emits EditName with the whole current text, so the
                            // presenter always holds the latest name.
                            afterTextChanged { text ->
                                text?.let { actions.onNext(Action.EditName(it.toString())) }
                            }
                        }
                        name.layoutParams = LinearLayout.LayoutParams(
                                wrapContent,
                                wrapContent
                        ).apply {
                            width = dip(264)
                            topMargin = dip(24)
                            marginStart = dip(48)
                            marginEnd = dip(48)
                        }
                    }.lparams(matchParent, wrapContent)
                }.lparams(matchParent, wrapContent)

                loadingView = pradLoadingView {}

            }.lparams(matchParent, 0, 1f)

            bottomNavigationView = pradBottomNavigationView {
                // Tab clicks are forwarded to the presenter rather than handled here.
                setOnTabClickListener { actions.onNext(Action.TabBarNavigate(it)) }
            }.lparams(matchParent, wrapContent)

        }.also {
            it.backgroundColor = Colors.whiteTwo
            // Subscribed before the presenter is attached. A PublishSubject drops items that have
            // no subscriber, so an alert raised by the first rendered view model would otherwise
            // be lost.
            dialogs.switchLatest().subscribe(actions::onNext).disposed(bag)
            // distinctUntilChanged skips a view model equal to the previous one. A repeated
            // identical state therefore neither re-renders nor raises its dialog again.
            presenter.value.attach(actions).distinctUntilChanged().subscribe(::render).disposed(bag)
            // Start is sent only after both subscriptions exist, so the presenter's reply to it
            // reaches render.
            actions.onNext(Action.Start)
        }
    }

    override fun onViewDestroy() {
        // Disposing bag stops render and the dialog pipeline before the presenter is detached.
        bag.dispose()
        presenter.value.detach()
    }

    override fun onBackPressed(): Boolean {
        // Back is always reported as handled here. Whether the screen closes is left to the
        // presenter, the same as with the toolbar arrow.
        actions.onNext(Action.Back)
        return true
    }

    fun render(vm: ViewModel) {

        // При первоначальном заполнении
        if (!isRestored) {
            // The saved avatar path is decoded from disk and shown circular. avatarTempFile is
            // kept pointing at that file.
            vm.editedAvatarPath?.let {
                avatarTempFile = File(it)
                avatar.setImageBitmap(BitmapFactory.decodeFile(avatarTempFile!!.absolutePath).makeCircular())
            }
            vm.editedMsisdn?.let {
                msisdn.setTextMsisdn(vm.editedMsisdn.toString())
            }
            vm.editedName?.let {
                name.setText(it)
            }
            isRestored = true
        }

        // The overlay is visible only while processing is Blocking; any other processing state
        // hides it.
        loadingView.updateVisibility(vm.processing is Processing.Blocking)

        if (vm.dialog != null) {
            // Confirming the alert maps its result to DialogOk, which travels through dialogs back
            // into actions.
            dialogs.onNext(RxAlert.create(activity, vm.dialog).map { Action.DialogOk })
        }

        // Номер считается введённым полностью, когда в нём 11 цифр
        isInputDone = (vm.editedMsisdn.toString().length == MsisdnLength)
        // The length is taken from the string form of editedMsisdn. Any other length, such as a
        // partly typed number, hides the apply item.
        menuApply.isVisible = isInputDone
    }

    // Выбираем контакт для заполнения номера телефона
    private fun pickContact() {
        // Without an attached activity nothing happens.
        activity?.also { it ->
            if (Build.VERSION.SDK_INT >= 23 && it.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                it.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), permissionRequestReadContacts)
            } else {
                startPickContactActivity()
            }
        }
    }

    private fun startPickContactActivity() {
        // The Phone content type limits the picker to phone-number entries. The returned data
        // therefore points at a phone row, which queryPickedContact then reads.
        val pickContact = Intent(Intent.ACTION_PICK).apply {
            type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        }
        // The result arrives through onActivityResult_2 under pickContactRequestCode.
        activity?.startActivityForResult(pickContact, pickContactRequestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        // Returns true for this screen's code even when the permission is denied, so the caller
        // stops routing the result. A denial leaves the screen unchanged.
        return if (requestCode == permissionRequestReadContacts) {
            // An empty grantResults means the request was interrupted, and it is treated as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPickContactActivity()
            }
            true
        } else {
            false
        }
    }

    /**
     * Handles two request codes and returns true only for them. A crop result decodes the chosen
     * image, shows it circular, saves it to a temp file and reports that path through EditAvatar.
     * A contact result writes the picked number into the number field.
     */
    override fun onActivityResult_2(requestCode: Int, resultCode: Int, data: Intent?): Boolean {

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            // A cancelled or failed crop leaves the current avatar and temp file untouched.
            if (resultCode == Activity.RESULT_OK && result?.uri != null) {
                // use closes the stream after decoding. If the bitmap cannot be decoded,
                // imageToCrop is null and avatarTempFile is set to null.
                val imageToCrop = context.contentResolver.openInputStream(result.uri).use { BitmapFactory.decodeStream(it) }
                avatarTempFile = imageToCrop?.let {
                    val circularImage = imageToCrop.makeCircular()
                    avatar.setImageBitmap(circularImage)
                    // The circular bitmap is only for display; the file saved and reported to the
                    // presenter holds the uncropped-to-circle square bitmap.
                    val file = imageToCrop.saveAsAvatarTempFile()
                    actions.onNext(Action.EditAvatar(file.absolutePath))
                    file
                }
            }
            return true
        }
        if (requestCode == pickContactRequestCode) {
            activity?.also {
                // data is null when the picker is cancelled, and then the field keeps its text.
                if (data != null) {
                    msisdn.setTextMsisdn(it.queryPickedContact(data))
                }
            }
            return true
        }
        return false
    }

    private fun showAvatarSelector() {
        activity?.also {
            // Requests a square crop with a 1:1 ratio, a minimum result of 140 by 140 and an oval
            // overlay. The result returns to onActivityResult_2 under CropImage's request code.
            CropImage.activity()
                    .setAspectRatio(1, 1)
                    .setMinCropResultSize(140, 140)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .start(it)
        }
    }

    companion object
}

/*
 * Binds one Watcher to a row view and turns the row's clicks into Adapter.Action values sent to
 * the shared observer. Confirmed rows show the name, the formatted msisdn and a Glide-loaded
 * avatar, and a tap asks to edit the watcher. Unconfirmed rows show the msisdn with allow and
 * delete buttons. Both kinds call addPadding, so only the first and last rows get extra vertical
 * space.
 */
package kt.ui.tabs.more.watchers.view

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.wdullaer.materialdatetimepicker.Utils
import io.reactivex.Observer
import kt.R
import kt.api.model.Watcher
import kt.lib.format.toMsisdn
import kt.lib.glide.placeholder
import kt.lib.graphics.makeCircular

sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Sizes are in dp and are turned into pixels with each view's resources when the padding is
     * set.
     */
    private val firstCardTopPaddingDp = 8f
    private val lastCardBottomPaddingDp = 8f

    class WatcherViewHolder(val view: WatcherView, val actions: Observer<Adapter.Action>) : ViewHolder(view) {
        init {
            // The row view is built without a parent, so it needs RecyclerView layout params to
            // fill the width and wrap its height.
            view.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }

        fun update(watcher: Watcher, isFirst: Boolean, isLast: Boolean) {
            // Without a name, the formatted number moves to the name line and the number line is
            // blanked, which also clears text left over from a recycled row.
            if (watcher.name == null) {
                view.msisdn.text = ""
                view.name.text = watcher.msisdn.toMsisdn()
            } else {
                view.msisdn.text = watcher.msisdn.toMsisdn()
                view.name.text = watcher.name.toString()
            }

            view.also {
                // Set again on every bind, so the click carries the msisdn of the watcher now
                // shown.
                it.setOnClickListener { actions.onNext(Adapter.Action.EditWatcher(watcher.msisdn)) }
                addPadding(it, isFirst, isLast)
            }

            Glide.with(view.avatar)
                    .asBitmap()
                    .load(watcher.avatars.ava119 ?: "")
                    .placeholder(R.drawable.im_photo_empty)
                    // A target on the view: a new load cancels the recycled row's earlier one, and the
                    // placeholder shows while this one loads and stays when it fails.
                    .into(object : ImageViewTarget<Bitmap>(view.avatar) {
                        override fun setResource(resource: Bitmap?) {
                            // view is the avatar; the bitmap is cropped to a circle.
                            view.setImageBitmap(resource?.makeCircular())
                        }
                    })
        }

    }

    class WatcherNotConfirmedViewHolder(val view: WatcherNotConfirmedView, val actions: Observer<Adapter.Action>) : ViewHolder(view) {
        init {
            view.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }

        fun update(watcher: Watcher, isFirst: Boolean, isLast: Boolean) {
            view.msisdn.text = watcher.msisdn.toMsisdn()

            view.also {
                it.allowButton.setOnClickListener { actions.onNext(Adapter.Action.ConfirmWatcher(watcher.msisdn)) }
                it.deleteButton.setOnClickListener { actions.onNext(Adapter.Action.RemoveWatcher(watcher.msisdn)) }
                addPadding(it, isFirst, isLast)
            }
        }
    }


    /**
     * Top and bottom padding are reset to 0 on other rows, because holders move between positions.
     * For example, a middle row gets 0 and 0, while the first row gets 8 dp on top. Left and right
     * padding are kept.
     */
    internal fun addPadding(view: View, isFirst: Boolean, isLast: Boolean) = view.setPadding(view.paddingLeft, if (isFirst) Utils.dpToPx(firstCardTopPaddingDp, view.resources) else 0, view.paddingRight, if (isLast) Utils.dpToPx(lastCardBottomPaddingDp, view.resources) else 0)

}

/*
 * Binds a PradTarget into a TargetView row and reports the row's switch toggles to an RxJava
 * Observer of Adapter actions. Each call to update fills the name and number text, hides the
 * divider on the last row, and sets the switch state. It then starts a Glide load that crops the
 * avatar to a circle. The class is sealed with one nested subtype, so a when over it needs only
 * that case.
 */
package kt.ui.tabs.zones.editZone.view.targets

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import io.reactivex.Observer
import kt.R
import kt.api.model.PradTarget
import kt.lib.format.toMsisdn
import kt.lib.glide.placeholder
import kt.lib.graphics.makeCircular
import kt.lib.view.updateVisibility

sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    class TargetViewHolder(val view: TargetView,
                           val actions: Observer<Adapter.Action>) : ViewHolder(view) {
        init {
            // A TargetView created in code has no layout params, so the row is told to fill the
            // list's width and wrap its height.
            this.view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        fun update(target: PradTarget, isTargetChecked: Boolean, isLast: Boolean) {
            // With no name, the formatted number becomes the title and the second line is cleared,
            // so a recycled row keeps no old number.
            if (target.name == null) {
                view.msisdn.text = ""
                view.name.text = target.msisdn.toMsisdn()
            } else {
                view.msisdn.text = target.msisdn.toMsisdn()
                view.name.text = target.name.toString()
            }
            // The divider is hidden only on the last row.
            view.bottomLine.updateVisibility(!isLast)
            view.switch.also {
                // The old listener is removed before setting isChecked, so a rebind does not emit
                // a TargetCheckedChanged for the previous target.
                it.setOnCheckedChangeListener { _, _ -> }
                it.isChecked = isTargetChecked
                // The new listener captures this target's msisdn, so each user toggle reports the
                // row's current target.
                it.setOnCheckedChangeListener { _, isChecked ->
                    actions.onNext(Adapter.Action.TargetCheckedChanged(target.msisdn, isChecked))
                }
            }
            // A null ava119 falls back to an empty string instead of passing null to load.
            Glide.with(view.avatar).asBitmap().load(target.avatars.ava119 ?: "")
                    .placeholder(R.drawable.im_photo_empty)
                    // A target on the view: a new load cancels the recycled row's earlier one, and the
                    // placeholder shows while this one loads and stays when it fails.
                    .into(object : ImageViewTarget<Bitmap>(view.avatar) {
                        // view is the avatar; the bitmap is cropped to a circle.
                        override fun setResource(resource: Bitmap?) {
                            view.setImageBitmap(resource?.makeCircular())
                        }
                    })
        }
    }
}

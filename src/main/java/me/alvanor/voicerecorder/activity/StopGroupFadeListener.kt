/*
 * Does the reverse of StartGroupFadeListener: fades the stop group out and the start group back in
 * on RecordFileActivity as a Float ValueAnimator runs.
 */
package me.alvanor.voicerecorder.activity

import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout

import me.alvanor.voicerecorder.R

/**
 * 按钮动画监听
 */
internal class StopGroupFadeListener(private val activity: RecordFileActivity) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // At exactly 1.0f the stop group is set to GONE and neither alpha is written. Any value
        // below that splits the alpha, so 0.25 gives the stop group 0.75 and the start group 0.25.
        if (1.0f == animation.animatedValue as Float) {
            activity.findViewById<LinearLayout>(R.id.stop_group).visibility = View.GONE
        } else {
            activity.findViewById<LinearLayout>(R.id.stop_group).alpha = 1 - (animation.animatedValue as Float)
            activity.findViewById<LinearLayout>(R.id.start_group).alpha = animation.animatedValue as Float
        }
    }

}

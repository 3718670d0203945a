/*
 * Pop-in animation for a view. prepare hides the view at zero scale and alpha, animateEnter grows
 * and fades it to full size, and animateExit shrinks it back to zero. The pivot comes from the
 * inherited scale mode and is set after layout, so prepare must run before animateEnter for growth
 * to start from the chosen corner or center.
 */
package unnamed;

import android.view.View;
import android.view.animation.OvershootInterpolator;

public class ScaleAnimation extends AnimationBase {

    public ScaleAnimation(View target, AnimationConfig config) {
        super(target, config);
    }

    // Places the pivot according to the scale mode once the view is measured.
    private void applyPivot() {
        switch (scaleMode) {
            case ScaleAlphaFromCenter:
                // Integer division, so a 101-pixel width gives a pivot of 50.
                target.setPivotX(target.getMeasuredWidth() / 2);
                target.setPivotY(target.getMeasuredHeight() / 2);
                break;

            case ScaleAlphaFromLeftTop:
                target.setPivotX(0);
                target.setPivotY(0);
                break;

            case ScaleAlphaFromRightTop:
                target.setPivotX(target.getMeasuredWidth());
                target.setPivotY(0);
                break;

            case ScaleAlphaFromLeftBottom:
                target.setPivotX(0);
                target.setPivotY(target.getMeasuredHeight());
                break;

            case ScaleAlphaFromRightBottom:
                target.setPivotX(target.getMeasuredWidth());
                target.setPivotY(target.getMeasuredHeight());
                break;

            // Other modes keep whatever pivot the view already has, which for an untouched view is
            // its center.
            default:
                // Do nothing.
                break;
        }
    }

    @Override
    public void prepare() {
        target.setScaleX(0);
        target.setScaleY(0);
        target.setAlpha(0);
        // Posting delays the pivot until after the pending layout pass, because the measured sizes
        // can still be zero at this point.
        target.post(new Runnable() {
            @Override
            public void run() {
                applyPivot();
            }
        });
    }

    @Override
    public void animateEnter() {
        target
                .animate()
                .scaleX(1)
                .scaleY(1)
                .alpha(1)
                .setDuration(AnimationSettings.getDuration())
                .setInterpolator(new OvershootInterpolator(1))
                .start();
    }

    @Override
    public void animateExit() {
        target.animate().scaleX(0).scaleY(0).alpha(0).setDuration(AnimationSettings.getDuration()).setInterpolator(new ExitInterpolator()).start();
    }
}

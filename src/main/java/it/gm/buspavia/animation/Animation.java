/*
 * Slides a view into its laid-out place from below over one second, slowing as it arrives; the
 * activity is needed only to load the platform's decelerate interpolator.
 */
package it.gm.buspavia.animation;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

public class Animation {

    public static void animFromBottom(Activity context, View view){
        // X stays at zero. Y starts one full parent height below the view's final position (1.0
        // relative to parent) and ends at offset 0.
        TranslateAnimation animate = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animate.setDuration(1000);
        animate.setInterpolator(AnimationUtils.loadInterpolator(context,
                android.R.anim.decelerate_interpolator));
        view.startAnimation(animate);
    }
}

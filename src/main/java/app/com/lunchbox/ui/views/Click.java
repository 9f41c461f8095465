/*
 * Plays the scale_click animation on each clicked view, then hands that same view to the
 * subclass's click method.
 */
package app.com.lunchbox.ui.views;

import android.view.View;
import android.view.animation.AnimationUtils;

import app.com.lunchbox.R;

public abstract class Click implements View.OnClickListener {


    @Override
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_click));
        click(v);
    }

    public abstract void click(View view);
}

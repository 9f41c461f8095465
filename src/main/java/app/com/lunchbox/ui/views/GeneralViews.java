/*
 * Builds short-lived UI pieces: a drop-down list popup anchored to a view, and custom toasts
 * inflated from the toast layout. The int Toast overload resolves its string resource and
 * delegates to the String overload, so both render the same way. ErrorToast follows the same
 * inflate, animate, fill and show path, but restyles the root with an error background and
 * padding. In every toast path an image id of 0 hides the icon instead of setting it.
 */
package app.com.lunchbox.ui.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.com.lunchbox.R;
import app.com.lunchbox.utils.ImageUtils;

import java.util.ArrayList;

public class GeneralViews {


    /**
     * Returns the popup after it is shown, so the caller can dismiss it later; rows appear in the
     * order of values, and taps go to clickListener with the tapped position.
     */
    public static PopupWindow displayPopupWindow(Activity context, View anchorView, ArrayList<String> values, AdapterView.OnItemClickListener clickListener) {
        PopupWindow popup = new PopupWindow(context);
        View layout = context.getLayoutInflater().inflate(R.layout.popup_content, null);
        ListView listView = (ListView) layout.findViewById(R.id.lv_popup);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.list_item_popup, values);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
        popup.setContentView(layout);
        // Set content width and height
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Matches the anchor's current width; an anchor that has not been laid out yet reports 0.
        popup.setWidth(anchorView.getWidth());
        // Closes the popup window when touch outside of it - when looses focus
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // Show anchored to button
        popup.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.abc_popup_background_mtrl_mult));
        // Called last so the popup appears fully configured; showAsDropDown places it under the
        // anchor, and the platform may move it when there is no room below.
        popup.showAsDropDown(anchorView);


        return popup;
    }


    /**
     * Resolves the text with the given context before delegating.
     */
    public static void Toast(Context context, int stringResource, int img) {
        String str = context.getString(stringResource);
        Toast(context, str, img);
    }

    public static void Toast(Context context, String str, int img) {
        View layout = LayoutInflater.from(context).inflate( R.layout.toast, null, false);
        Animation animation = AnimationUtils.loadAnimation(context,  R.anim.badge);
        // An offset of 0 removes any delay the badge resource defines, so the animation runs when
        // the view is first drawn.
        animation.setStartOffset(0);
        layout.startAnimation(animation);
        TextView text = (TextView) layout.findViewById(R.id.text);
        ImageView ImgToast = (ImageView) layout.findViewById(R.id.img_toast);
        // An img of 0 means no icon, and GONE takes the ImageView out of the layout instead of
        // leaving empty space.
        if (img != 0) {
            ImgToast.setImageResource(img);
        } else {
            ImgToast.setVisibility(View.GONE);
        }
        text.setText(str);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);

        toast.show();
    }

    /**
     * Mirrors Toast(Context, String, int) except for the root's background and padding; it has no
     * string-resource overload.
     */
    public static void ErrorToast(Context context, String str, int img) {
        View layout = LayoutInflater.from(context).inflate( R.layout.toast, null, false);
        LinearLayout toastRoot = (LinearLayout) layout.findViewById(R.id.toast_layout_root);
        toastRoot.setBackground(context.getResources().getDrawable(R.drawable.err_dialog_bg));
        // The padding is set after setBackground because setting a background drawable can replace
        // the view's padding with the drawable's own. The value from ImageUtils.dpToPx(context,
        // 23) goes on all four sides.
        int padding = ImageUtils.dpToPx(context, 23);
        toastRoot.setPadding(padding, padding, padding, padding);
        Animation animation = AnimationUtils.loadAnimation(context,  R.anim.badge);
        animation.setStartOffset(0);
        layout.startAnimation(animation);
        TextView text = (TextView) layout.findViewById(R.id.text);
        ImageView ImgToast = (ImageView) layout.findViewById(R.id.img_toast);
        if (img != 0) {
            ImgToast.setImageResource(img);
        } else {
            ImgToast.setVisibility(View.GONE);
        }
        text.setText(str);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);

        toast.show();
    }
}

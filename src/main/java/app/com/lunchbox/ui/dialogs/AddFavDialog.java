/*
 * Lets the user save the selected kid's current choices as a named favorite on the server.
 * onCreate binds the views, starts the animated loading image and prefills the name field. The
 * save button shows the loading image and calls addToFavourite, which sends the request
 * asynchronously. The dialog closes only from that request's success callback.
 */
package app.com.lunchbox.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.ui.views.Click;

import com.bumptech.glide.Glide;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AddFavDialog extends Dialog {

    private ImageView close, Loading;
    private Button save;
    private EditText name;

    public AddFavDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_fav_dialog);

        close = (ImageView) findViewById(R.id.close);
        Loading = (ImageView) findViewById(R.id.Loading);
        save = (Button) findViewById(R.id.save);
        name = (EditText) findViewById(R.id.name);


        Glide.with(getContext()).load(R.drawable.animal).asGif().crossFade().into(Loading);
        // Gives a default name, so the user can save without typing one.
        name.setText("Favorite");
        close.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Loading.setVisibility(View.VISIBLE);
                addToFavourite();
            }
        });
    }

    /**
     * Sends the selected kid's id and the typed name (which may be empty) as a JSON map. Only
     * onSuccess is overridden, and it just dismisses. Nothing here hides the loading image or
     * reports an error, so on any other outcome the dialog stays open with the loading image still
     * showing.
     */
    private void addToFavourite() {
        String sname = name.getText().toString();
        ApiUtil.getServices(getContext()).addToFavourite(GsonHelper.getJsonMap("kid_id", KidManager.getSelectedKid().getId(), "name", sname)).enqueue(new RetrofitCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, ResponseBody response) {
                dismiss();
            }
        });
    }
}

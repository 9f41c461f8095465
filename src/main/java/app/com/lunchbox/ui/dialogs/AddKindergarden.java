/*
 * Collects a kindergarten name and address and submits them to the server. onCreate binds the
 * views and wires the close and save buttons. Save shows the loading image and calls addKinder,
 * which posts both fields asynchronously. On success it toasts the server's message and closes the
 * dialog.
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
import app.com.lunchbox.module.Message;
import app.com.lunchbox.ui.views.Click;
import app.com.lunchbox.ui.views.GeneralViews;

import com.bumptech.glide.Glide;

import retrofit2.Call;

public class AddKindergarden extends Dialog {

    private ImageView close, Loading;
    private Button save;
    private EditText name, address;

    public AddKindergarden(@NonNull Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_kinder_dialog);

        close = (ImageView) findViewById(R.id.close);
        Loading = (ImageView) findViewById(R.id.Loading);
        save = (Button) findViewById(R.id.save);
        name = (EditText) findViewById(R.id.name);
        address = (EditText) findViewById(R.id.address);


        Glide.with(getContext()).load(R.drawable.animal).asGif().crossFade().into(Loading);

        close.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading image before the request starts. Nothing here hides it again,
                // so it stays visible until the dialog closes.
                Loading.setVisibility(View.VISIBLE);
                addKinder();
            }
        });
    }

    /**
     * Neither field is checked before sending, so empty strings go to the server as they are. The
     * reply is a Message whose text is shown to the user. Only success is handled here; otherwise
     * the dialog stays open.
     */
    private void addKinder() {
        String sname = name.getText().toString();
        String saddress = address.getText().toString();
        ApiUtil.getServices(getContext()).addKinder(GsonHelper.getJsonMap("name", sname, "address", saddress)).enqueue(new RetrofitCallBack<Message>() {
            @Override
            public void onSuccess(Call<Message> call, Message response) {
                // Toasts the server's reply text rather than a fixed string.
                GeneralViews.Toast(getContext(), response.getMessage(), 0);
                dismiss();
            }
        });
    }
}

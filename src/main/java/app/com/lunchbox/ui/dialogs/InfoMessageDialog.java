/*
 * Displays a plain text message with only a close icon. It reuses the message_dialog layout and
 * hides its save button, so dismissing is the only action.
 */
package app.com.lunchbox.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.ui.views.Click;

public class InfoMessageDialog extends Dialog {

    public InfoMessageDialog(@NonNull Context context, String message) {
        super(context,R.style.DialogTheme);
        // The text is kept until onCreate, because the views do not exist before setContentView.
        msg=message;
    }


    String msg;
    private TextView message;
    private ImageView close;
    private Button save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_dialog);
        close=(ImageView)findViewById(R.id.close);
         save=(Button) findViewById(R.id.save);
        // The shared layout's save button has no action here, so it is removed from view.
        save.setVisibility(View.GONE);
        message=(TextView)findViewById(R.id.message);
        message.setText(msg);
        close.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                InfoMessageDialog.this.dismiss();
            }
        });
    }

}

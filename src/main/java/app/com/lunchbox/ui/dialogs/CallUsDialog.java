/*
 * Reusable message dialog showing a title and message given as string resource ids, with its
 * button labelled callUs. The constructor stores the ids and the callback, and onCreate applies
 * them. The button runs the caller's onOkClick and then closes the dialog; the close icon closes
 * it without the callback.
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

public class CallUsDialog extends Dialog {

    private ImageView close;
    private Button save;
    private TextView message, title;
    MessageClick messageClick;
    /**
     * String resource id of the message, applied with setText(int) in onCreate.
     */
    int msg;
    private int tit;

    /**
     * The caller's action for the button, such as opening the dialer.
     */
    public interface MessageClick {
        public void onOkClick();
    }

    public CallUsDialog(@NonNull Context context, int title, int msg, MessageClick messageClick) {
        super(context, R.style.DialogTheme);
        this.messageClick = messageClick;
        this.msg = msg;
        this.tit = title;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_dialog);

        close = (ImageView) findViewById(R.id.close);
        save = (Button) findViewById(R.id.save);
        message = (TextView) findViewById(R.id.message);
        title = (TextView) findViewById(R.id.title);

        message.setText(msg);
        title.setText(tit);
        save.setText(R.string.callUs);

        close.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                dismiss();
            }
        });

        save.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                // The callback runs before dismiss, so it still has the dialog's context while the
                // dialog is open.
                messageClick.onOkClick();
                dismiss();
            }
        });


    }
}

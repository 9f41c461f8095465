/*
 * Shows a title and a message, both given as string resource ids, with two ways out. The close
 * icon dismisses without calling back, while the save button runs MessageClick.onOkClick() and
 * then dismisses. The ids are stored in the constructor and applied in onCreate once the
 * message_dialog layout is inflated.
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

public class MessageDialog extends Dialog {

    /**
     * A string resource id, not text; setText(int) resolves it in onCreate.
     */
    int msg;
    MessageClick messageClick;
    public MessageDialog(@NonNull Context context, int title,int message, MessageClick ok) {
        super(context,R.style.DialogTheme);
        messageClick = ok;
        msg=message;
        tit=title;
    }

    private int tit;

    private TextView message;
    private TextView title;
    private ImageView close;
    private Button save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_dialog);
        close=(ImageView)findViewById(R.id.close);
         save=(Button) findViewById(R.id.save);
        message=(TextView)findViewById(R.id.message);
        title=(TextView)findViewById(R.id.title);
        message.setText(msg);
        title.setText(tit);
        close.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                MessageDialog.this.dismiss();
            }
        });
        save.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing.
                messageClick.onOkClick();
                dismiss();
            }
        });
    }

    public interface MessageClick {
        void onOkClick();
    }
}

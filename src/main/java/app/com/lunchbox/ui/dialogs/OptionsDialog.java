/*
 * Lets the user pick one Option from a three-column grid built by OptionAdapter. Choosing an item
 * closes the dialog and then passes that Option to the caller's OnOptionClicked. The close icon
 * and the back key close it without a choice. A touch outside the dialog no longer closes it.
 */
package app.com.lunchbox.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.module.Option;
import app.com.lunchbox.ui.adapters.OptionAdapter;
import app.com.lunchbox.ui.helpers.OnOptionClicked;
import app.com.lunchbox.ui.views.Click;

import java.util.ArrayList;

public class OptionsDialog extends Dialog {
    private final OnOptionClicked mOptrionClicked;

    public OptionsDialog(@NonNull Context context, ArrayList<Option> options, OnOptionClicked optrionClicked) {
        super(context, R.style.DialogTheme);
        // addAll copies the element references into this dialog's own list, so later adds or
        // removes on the caller's list do not change the grid.
        this.options.addAll(options);
        mOptrionClicked=optrionClicked;
    }

    private TextView message;
    private RecyclerView recyclerView;
    ArrayList<Option> options = new ArrayList<>();
    private ImageView close;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_option_dialog);
        close = (ImageView) findViewById(R.id.close);
        message = (TextView) findViewById(R.id.message);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Three columns, so 7 options lay out as rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        OptionAdapter adapter = new OptionAdapter(getContext(),options, new OnOptionClicked() {
            @Override
            public void onOption(Option option) {
                // Dismissing first means the caller's handler runs after the dialog has started
                // closing and may open another dialog.
                OptionsDialog.this.dismiss();
                mOptrionClicked.onOption(option);
            }
        });
        recyclerView.setAdapter(adapter);
        // Only the outside-touch cancel is disabled; the dialog stays cancelable, so the back key
        // still closes it.
        setCanceledOnTouchOutside(false);
        close.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                OptionsDialog.this.dismiss();
            }
        });
    }

}

/*
 * A NestedScrollView with only the constructor that layout inflation calls; it adds no behaviour.
 */
package app.com.lunchbox.ui.views;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class MyNestedScrollView extends NestedScrollView {

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

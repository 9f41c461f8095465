/*
 * Callback that hands a chosen Option to its listener; CategoryPresenter passes one to
 * MainAdapter.
 */
package app.com.lunchbox.ui.helpers;

import app.com.lunchbox.module.Option;

public interface OnOptionClicked {
    void onOption(Option option);
}

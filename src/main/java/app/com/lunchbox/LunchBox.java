package app.com.lunchbox;

import android.app.Application;

import app.com.lunchbox.managers.KidManager;

public class LunchBox extends Application {

    /**
     * Set in onCreate, so it is null until the application has started.
     */
    public static LunchBox app;
    private KidManager mSession;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        mSession = new KidManager(this);
    }

    public KidManager getSession() {
        return mSession;
    }
}

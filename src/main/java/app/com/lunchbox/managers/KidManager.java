/*
 * Holds the app's kid list and selected kid, keeps them in step with the server and remembers the
 * last selection across launches. Each server call returns the full kid list, which setKids
 * installs: it finds the old selection again by id, falls back to the first kid, then notifies
 * OnKidsChange listeners, and the call reports its own action code afterwards. Selection goes
 * through setSelectedKid, which flags one kid, tells OnSelectKidChange listeners and saves the
 * kid's id, name and image to shared preferences so getSelectedKid can rebuild it before any list
 * has loaded. The list, the selection and both listener lists are static and shared by all
 * instances.
 */
package app.com.lunchbox.managers;

import android.content.Context;
import android.content.SharedPreferences;

import app.com.lunchbox.LunchBox;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.GsonHelper;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.module.Kid;
import app.com.lunchbox.ui.dialogs.ProgressD;
import app.com.lunchbox.ui.helpers.OnSelectKidChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class KidManager {

    /**
     * Codes passed to OnKidsChange.onAction by addKid, editKid, deleteKid, setLimits and
     * setOrganic respectively.
     */
    public static final int ADD_KID = 1;
    public static final int EDIT_KID = 2;
    public static final int DELETE_KID = 3;
    public static final int LIMITS_KID = 4;
    public static final int ORGANIC_KID = 5;
    public static String KidPH = "http://images.example/kid_placeholder.gif";

    private Context mContext;
    private static List<OnKidsChange> changes = new ArrayList<>();
    private static List<OnSelectKidChange> selectKidChanges = new ArrayList<>();
    /**
     * Same preference file name as SettingsManager uses, so both managers read and write one file.
     */
    private static final String INFO_USER_SHARED_PREFERENCES = "SETTING_USER";

    private static ArrayList<Kid> kids;
    private static Kid selectedKid;

    /**
     * Returns the instance the application object hands out from getSession rather than creating
     * one.
     */
    public static KidManager get(Context context) {
        return ((LunchBox) context.getApplicationContext()).getSession();
    }

    public KidManager(Context ctx) {
        this.mContext = ctx;
    }

    public void addChangeListener(OnKidsChange onKidsChange) {
        changes.add(onKidsChange);
    }

    public void removeListener(OnKidsChange onKidsChange) {
        changes.remove(onKidsChange);
    }

    public static synchronized ArrayList<Kid> getKids() {
        return kids;
    }

    /**
     * Keeps the earlier selection when its id is still in the new list; if it is gone, the first
     * kid is selected, or none when the list is empty.
     */
    public void setKids(ArrayList<Kid> kids) {
        synchronized (this) {
            this.kids = kids;
            // Example: selected id "7", new list ids "3","7": the loop stops at i=1 and
            // setSelectedKid(1) points selectedKid at the new object. If nothing was selected yet
            // and the list is non-empty, the first getSelectedKid call itself selects index 0, so
            // the loop matches at i=0.
            for (int i = 0; i < this.kids.size(); i++) {
                Kid kid = this.kids.get(i);
                if (kid.getId().equals(getSelectedKid().getId())) {
                    setSelectedKid(i);
                    break;
                }
            }
            // After a match selectedKid is an element of the new list, so contains is true.
            // Without a match the old object is tested through Kid.equals; if it is absent, the
            // saved id is removed, which alone makes getLastSelected return null, and the first
            // kid, if any, is selected and saved. With a new list holding only "3", kid "3"
            // becomes selected.
            if (!this.kids.contains(selectedKid)) {
                selectedKid = null;
                getSharedPreferences().edit().remove("LastKidId").apply();
                if (!this.kids.isEmpty()) {
                    setSelectedKid(0);
                }
            }
        }
        // Runs after the synchronized block, so listeners are called without the lock held.
        notifyKidsChange();
    }

    public void addSelectedChangeListener(OnSelectKidChange onSelectKidChange) {
        selectKidChanges.add(onSelectKidChange);
    }

    public void removeSelectListener(OnSelectKidChange onSelectKidChange) {
        selectKidChanges.remove(onSelectKidChange);
    }

    private void notifyKidsChange() {

        for (OnKidsChange change : changes) {
            change.onKidsChange();
        }
    }

    private void selectedKidChange() {
        for (OnSelectKidChange change : selectKidChanges) {
            change.onKidChange();
        }
    }

    /**
     * Order matters: a loaded, non-empty list with no selection selects index 0 through the
     * session instance, which also saves it. Only when the list is still null or empty is the last
     * saved kid rebuilt from preferences, using a temporary instance over the application context.
     * That kid is cached, so later calls skip the preference read. Returns null when neither
     * source yields a kid.
     */
    public static synchronized Kid getSelectedKid() {
        if (kids != null && selectedKid == null) {
            if (!kids.isEmpty()) {
                get(LunchBox.app).setSelectedKid(0);
            }
        }
        if (selectedKid == null) {
            KidManager kidManager = new KidManager(LunchBox.app);
            selectedKid = kidManager.getLastSelected();
        }
        return selectedKid;
    }

    private Kid getLastSelected() {
        String id = getSharedPreferences().getString("LastKidId", null);
        String name = getSharedPreferences().getString("LastKidName", null);
        String image = getSharedPreferences().getString("LastKidImage", null);

        // All three keys must be present; removing just the id is enough to make this return null.
        if (id != null && name != null && image != null)
            return new Kid(id, name, image, true);
        else
            return null;

    }

    private void setLastSelected() {

        // Goes through getSelectedKid, so a null selection can trigger the same fallback before
        // anything is written.
        Kid kid = getSelectedKid();
        if (kid != null) {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putString("LastKidId", kid.getId());
            editor.putString("LastKidName", kid.getName());
            editor.putString("LastKidImage", kid.getImage());
            editor.apply();
        }
    }

    public SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(INFO_USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Requires a loaded list and 0 <= index < kids.size(), otherwise List.get throws. Afterwards
     * exactly one kid carries the selected flag. Select listeners are told before the choice is
     * persisted.
     */
    public void setSelectedKid(int index) {

        for (Kid kid : kids) {
            kid.setSelected(false);
        }
        kids.get(index).setSelected(true);
        selectedKid = kids.get(index);

        selectedKidChange();

        setLastSelected();
    }

    public void getKidsApi() {
        Call<ArrayList<Kid>> call = ApiUtil.getServices(mContext).getKids();
        call.enqueue(new RetrofitCallBack<ArrayList<Kid>>() {
            @Override
            public void onSuccess(Call<ArrayList<Kid>> call, ArrayList<Kid> response) {
                // setKids has already notified OnKidsChange listeners, so here they receive
                // onKidsChange a second time.
                setKids(response);
                notifyKidsChange();
            }

            @Override
            public void onCode_401(Call<ArrayList<Kid>> call, Throwable t) {
                // A 401 answer ends the session by logging the user out.
                super.onCode_401(call, t);
                UserInfoManager.get(mContext).Logout();
            }

            @Override
            public void onFailure(Call<ArrayList<Kid>> call, Throwable t) {
                super.onFailure(call, t);
                ProgressD.HideProgressDialog();
            }
        });
    }

    public void addKid(MultipartBody.Part image, RequestBody kindergarten_id, RequestBody name) {
        Call<ArrayList<Kid>> call = ApiUtil.getServices(mContext).addKid(image, kindergarten_id, name);
        call.enqueue(new RetrofitCallBack<ArrayList<Kid>>() {
            @Override
            public void onSuccess(Call<ArrayList<Kid>> call, ArrayList<Kid> response) {
                // The progress dialog is hidden before the list is installed, so listeners react
                // with it already gone.
                ProgressD.HideProgressDialog();
                setKids(response);
                for (OnKidsChange change : changes) {
                    change.onAction(ADD_KID);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Kid>> call, Throwable t) {
                super.onFailure(call, t);
                ProgressD.HideProgressDialog();
            }
        });
    }

    public void editKid(RequestBody id, MultipartBody.Part image, RequestBody kindergarten_id, RequestBody name) {
        Call<ArrayList<Kid>> call = ApiUtil.getServices(mContext).updateKid(image, id, kindergarten_id, name);
        call.enqueue(new RetrofitCallBack<ArrayList<Kid>>() {
            @Override
            public void onSuccess(Call<ArrayList<Kid>> call, ArrayList<Kid> response) {
                ProgressD.HideProgressDialog();
                setKids(response);
                for (OnKidsChange change : changes) {
                    change.onAction(EDIT_KID);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Kid>> call, Throwable t) {
                super.onFailure(call, t);
                ProgressD.HideProgressDialog();
            }
        });
    }

    /**
     * The list the server returns after deletion replaces the local one; if the selected kid is
     * removed, setKids selects the first kid.
     */
    public void deleteKid(String id) {
        Call<ArrayList<Kid>> call = ApiUtil.getServices(mContext).deleteKid(GsonHelper.getJsonMap("id", id));
        call.enqueue(new RetrofitCallBack<ArrayList<Kid>>() {
            @Override
            public void onSuccess(Call<ArrayList<Kid>> call, ArrayList<Kid> response) {
                // Unlike addKid and editKid, success here does not hide the progress dialog; only
                // the failure path does.
                setKids(response);
                for (OnKidsChange change : changes) {
                    change.onAction(DELETE_KID);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Kid>> call, Throwable t) {
                super.onFailure(call, t);
                ProgressD.HideProgressDialog();
            }
        });
    }

    /**
     * The caller builds the whole request body; this method only installs the returned list and
     * reports LIMITS_KID.
     */
    public void setLimits(Map<Object, Object> jsonMap) {
        Call<ArrayList<Kid>> call = ApiUtil.getServices(mContext).setLimits(jsonMap);
        call.enqueue(new RetrofitCallBack<ArrayList<Kid>>() {
            @Override
            public void onSuccess(Call<ArrayList<Kid>> call, ArrayList<Kid> response) {

                setKids(response);
                for (OnKidsChange change : changes) {
                    change.onAction(LIMITS_KID);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Kid>> call, Throwable t) {
                super.onFailure(call, t);
                ProgressD.HideProgressDialog();
            }
        });
    }

    public void setOrganic(int organicOnly) {
        // The selected kid's id travels under "id" here rather than "kid_id"; organicOnly is sent
        // as given.
        Call<ArrayList<Kid>> call = ApiUtil.getServices(mContext).setOrganic(GsonHelper.getJsonMap("id", KidManager.getSelectedKid().getId(), "organic_only", organicOnly));
        call.enqueue(new RetrofitCallBack<ArrayList<Kid>>() {
            @Override
            public void onSuccess(Call<ArrayList<Kid>> call, ArrayList<Kid> response) {

                setKids(response);
                for (OnKidsChange change : changes) {
                    change.onAction(ORGANIC_KID);
                }

            }

            @Override
            public void onFailure(Call<ArrayList<Kid>> call, Throwable t) {
                super.onFailure(call, t);
                ProgressD.HideProgressDialog();
            }
        });
    }

    public interface OnKidsChange {
        void onKidsChange();

        void onAction(int action);
    }
}

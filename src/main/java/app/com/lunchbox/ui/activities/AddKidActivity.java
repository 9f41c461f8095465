package app.com.lunchbox.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.com.lunchbox.R;
import app.com.lunchbox.api.ApiUtil;
import app.com.lunchbox.api.util.RetrofitCallBack;
import app.com.lunchbox.managers.KidManager;
import app.com.lunchbox.module.Kid;
import app.com.lunchbox.module.Kindergarten;
import app.com.lunchbox.ui.dialogs.AddKindergarden;
import app.com.lunchbox.ui.dialogs.ProgressD;
import app.com.lunchbox.ui.views.Click;
import app.com.lunchbox.ui.views.GeneralViews;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Adds a kid, or edits one when started with "Edit" and "KID": a name, a kindergarten from the
 * server's list and an optional picture. After the first kid the user goes on to the main screen.
 */
public class AddKidActivity extends BaseActivity implements KidManager.OnKidsChange {

    /**
     * Request code for the image picker, checked in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    private ImageView kidImg;
    private EditText name;
    private TextView kindergarten;
    private TextView addKinder;
    private Button save;
    private PopupWindow popUp;
    private ArrayList<Kindergarten> kindergartens = new ArrayList<>();
    private ArrayList<String> kindergartenNames = new ArrayList<>();
    private String kindergartenId;
    private File imageFile;
    private boolean isEdit;
    private Kid mKid;
    private boolean firstKid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_kid);

        kidImg = (ImageView) findViewById(R.id.kidImg);
        name = (EditText) findViewById(R.id.name);
        kindergarten = (TextView) findViewById(R.id.kindergarten);
        addKinder = (TextView) findViewById(R.id.addKinder);
        save = (Button) findViewById(R.id.save);

        // Read once, before anything is saved. A null list counts as no kids, which makes a
        // successful save lead on to MainActivity.
        firstKid = KidManager.getKids() == null || KidManager.getKids().isEmpty();
        isEdit = getIntent().getBooleanExtra("Edit", false);
        if (isEdit) {
            // With "Edit" true, a Kid must be passed as "KID", or the lines below fail on null.
            mKid = (Kid) getIntent().getSerializableExtra("KID");
            name.setText(mKid.getName());
            // Keeps the existing kindergarten, so an edit can be saved without picking again.
            kindergartenId = mKid.getKindergarten_id();
            kindergarten.setText(mKid.getKindergarten_name());
            if (!TextUtils.isEmpty(mKid.getImage())) {
                // The current picture is only displayed. imageFile stays null, so an edit without
                // a new pick sends no image.
                Glide.with(this).load(mKid.getImage()).into(kidImg);
            }
        }

        // Fetched on every create. Until the reply comes, the popup list is empty.
        getKindergartens();

        kidImg.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        kindergarten.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                popUp = GeneralViews.displayPopupWindow(AddKidActivity.this, v, kindergartenNames, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes kindergartens because getKindergartens fills both
                        // lists in the same order.
                        kindergartenId = kindergartens.get(position).getId();
                        kindergarten.setText(kindergartens.get(position).getName());
                        // Clears the error that save sets when no kindergarten was chosen.
                        kindergarten.setError(null);
                        popUp.dismiss();
                    }
                });
            }
        });

        addKinder.setOnClickListener(new Click() {
            @Override
            public void click(View v) {
                new AddKindergarden(AddKidActivity.this).show();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // Registered for the whole life of the screen, so a reply that arrives while the picker
        // or another app is in front still moves the user on.
        KidManager.get(this).addChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add in onCreate. Without it KidManager keeps calling this finished
        // screen.
        KidManager.get(this).removeListener(this);
    }

    private void getKindergartens() {
        ApiUtil.getServices(this).getKindergartens().enqueue(new RetrofitCallBack<ArrayList<Kindergarten>>() {
            @Override
            public void onSuccess(Call<ArrayList<Kindergarten>> call, ArrayList<Kindergarten> response) {
                // Clearing first stops a repeated fetch from duplicating entries and keeps the two
                // lists index-aligned.
                kindergartens.clear();
                kindergartenNames.clear();
                kindergartens.addAll(response);
                for (Kindergarten kinder : response) {
                    kindergartenNames.add(kinder.getName());
                }
            }
        });
    }

    private void save() {
        String sname = name.getText().toString();
        // Only an empty field is rejected. The name is sent exactly as typed.
        if (TextUtils.isEmpty(sname)) {
            name.setError(getString(R.string.required));
            return;
        }
        // Null until a kindergarten is picked or taken from the kid being edited.
        if (TextUtils.isEmpty(kindergartenId)) {
            kindergarten.setError(getString(R.string.required));
            GeneralViews.ErrorToast(this, getString(R.string.required), 0);
            return;
        }

        // Retrofit leaves out a null part, so without a new picture the request carries none.
        MultipartBody.Part image = null;
        if (imageFile != null) {
            image = MultipartBody.Part.createFormData("image", imageFile.getName(), RequestBody.create(MediaType.parse("image/*"), imageFile));
        }
        // Plain-text parts, so the server gets them as ordinary form fields.
        RequestBody kindergartenBody = RequestBody.create(MediaType.parse("text/plain"), kindergartenId);
        RequestBody nameBody = RequestBody.create(MediaType.parse("text/plain"), sname);

        ProgressD.ShowProgressDialog(this);
        if (isEdit) {
            // Only an edit sends the kid's id.
            RequestBody idBody = RequestBody.create(MediaType.parse("text/plain"), mKid.getId());
            // The reply comes back through onAction.
            KidManager.get(this).editKid(idBody, image, kindergartenBody, nameBody);
        } else {
            KidManager.get(this).addKid(image, kindergartenBody, nameBody);
        }
    }

    /**
     * The picked content is copied into the cache folder, because the upload needs a File.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The timestamp gives each pick its own file, named .jpg whatever the picked type.
            // Earlier copies remain in the cache folder.
            File file = new File(getCacheDir(), "kid_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Set only after a complete copy, so a failed copy keeps the previous pick.
                imageFile = file;
                Glide.with(this).load(imageFile).into(kidImg);
            } catch (IOException e) {
                // A failure is only logged, and the screen keeps its previous picture.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onKidsChange() {

    }

    @Override
    public void onAction(int action) {
        // Any other action is ignored here.
        if (action == KidManager.ADD_KID || action == KidManager.EDIT_KID) {
            // Reflects the kid list as it was when the screen opened.
            if (firstKid) {
                Intent mainIntent = new Intent(AddKidActivity.this, MainActivity.class);
                // If MainActivity is already in the stack, the screens above it are closed.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.putExtra(MainActivity.SPLASH, true);
                startActivity(mainIntent);
                // Zero animations, so the switch shows no transition.
                overridePendingTransition(0, 0);
            }
            // Closes on any successful add or edit, whether or not it was the first kid.
            finish();
        }
    }
}

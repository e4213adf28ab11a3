/*
 * Runs a profile form that completes a new account's profile during onboarding or, with the
 * PROFILE_EDIT extra, edits the existing one. onCreate wires the views and starts a background
 * thread. That thread parses the stored birthday, looks up the country from the device locale and
 * posts results to the handler, which fills the fields on the UI thread. An avatar from the
 * gallery (after cropping) or the camera is shown at once and scaled into photoPath. On save the
 * profile update is sent first, and the photo upload only after it succeeds. Outside edit mode, a
 * successful save, Skip and the Back key each lead to navigateNext.
 */
package com.norrelio.mygohomeclient.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norrelio.live.customer.R;
import com.norrelio.mygohomeclient.Utility.DensityUtils;
import com.norrelio.mygohomeclient.Utility.FileUtil;
import com.norrelio.mygohomeclient.Utility.FormatUtil;
import com.norrelio.mygohomeclient.Utility.ImAccountManager;
import com.norrelio.mygohomeclient.Utility.ImageLoader2;
import com.norrelio.mygohomeclient.Utility.Logger;
import com.norrelio.mygohomeclient.Utility.PhotoUtil;
import com.norrelio.mygohomeclient.Utility.ResourceLoader;
import com.norrelio.mygohomeclient.Utility.StatusBarUtil;
import com.norrelio.mygohomeclient.Utility.UserProfileHelper;
import com.norrelio.mygohomeclient.activity.personaldata.ChooseCountryActivity;
import com.norrelio.mygohomeclient.api.ApiAdapter.UserApiAdapter;
import com.norrelio.mygohomeclient.api.MyGoLiveClientApiCallback;
import com.norrelio.mygohomeclient.api.pojo.request.UpdateUserRequest;
import com.norrelio.mygohomeclient.api.pojo.response.BaseResponse;
import com.norrelio.mygohomeclient.api.pojo.response.UserProfileResponse;
import com.norrelio.mygohomeclient.base.BaseActivity;
import com.norrelio.mygohomeclient.data.AppPaths;
import com.norrelio.mygohomeclient.data.GenderNames;
import com.norrelio.mygohomeclient.data.UserPrefs;
import com.norrelio.mygohomeclient.dialog.PhotoDialog;
import com.norrelio.mygohomeclient.model.CountryList;
import com.norrelio.mygohomeclient.model.CountryListModel;
import com.norrelio.mygohomeclient.model.EvenMessage;
import com.norrelio.mygohomelandlord.activity.LandlordMainActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.yuntongxun.SdkManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Implements OnClickListener so one onClick switch on the view id serves the avatar, country,
 * birthday, save and skip views; the back arrow has its own listener.
 */
public class AddProfileActivity extends BaseActivity implements View.OnClickListener {
    TextView userIdTextView;
    private CircleImageView avatarImageView;
    EditText lastNameEditText;
    EditText firstNameEditText;
    private EditText nickNameEditText;
    private Spinner genderSpinner;
    private TextView birthdayTextView;
    EditText phoneEditText;
    private EditText emailEditText;
    private RelativeLayout countryLayout;
    private TextView countryTextView;
    private TextView saveButton;
    private TextView skipButton;
    private ImageView backButton;
    private RelativeLayout editLayout;
    private EditText introEditText;

    private String TAG = AddProfileActivity.class.getSimpleName();
    /**
     * Request code for ChooseCountryActivity, whose result carries KEY_COUNTRY for display and
     * KEY_COUNTRY_A3 for countryCode.
     */
    private int countryRequestCode = 200;
    /**
     * Shared by the loader thread, the date picker's starting date and dateSetListener, so the
     * picker reopens on the last parsed or chosen birthday; it begins as the current time.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Read by the handler so it can drop messages once the activity is gone.
     */
    private WeakReference<AddProfileActivity> activityRef;

    /**
     * Camera request code; the gallery uses 123 and the crop step uses the crop library's own
     * code.
     */
    int photoRequestCode = 125;
    /**
     * Set before the camera is launched and again after each crop, kept across recreation through
     * onSaveInstanceState, and uploaded on save when avatarChanged is set.
     */
    String photoPath;
    /**
     * Alpha-3 code sent as the country; it stays empty if neither the locale lookup nor the
     * country picker sets it.
     */
    String countryCode = "";
    /**
     * Set by a gallery crop or a camera result; on save it decides whether the photo upload
     * follows the profile update.
     */
    boolean avatarChanged;
    /**
     * Set once a profile update succeeds; onDestroy posts the change event only when it is true.
     */
    boolean profileChanged;
    String localeCountry;
    String birthday;
    private UserProfileResponse profileResponse = null;
    Context context;
    /**
     * Read from the PROFILE_EDIT extra. When true, Skip is hidden, the intro is shown, fields are
     * filled from userProfile and the activity stays open after saving.
     */
    boolean editMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar is styled before super.onCreate: landlords get a gradient, others the
        // background_gradient drawable.
        if (UserPrefs.isLandlord()) {
            StatusBarUtil.setStatusBarGradient(this);
        } else {
            StatusBarUtil.setStatusBarDrawable(this, R.drawable.background_gradient);
        }
        super.onCreate(savedInstanceState);
        // Restores the pending camera path, so that after the activity is recreated the camera
        // result in onActivityResult still knows which file was written.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        setContentView(R.layout.activity_add_profile);
        context = this;
        activityRef = new WeakReference<>(this);

        editMode = getIntent().getBooleanExtra("PROFILE_EDIT", false);

        // Clears the profile image directory off the UI thread each time the activity is created.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteDirectory(AppPaths.profileDir);
            }
        }).start();

        userIdTextView = (TextView) findViewById(R.id.textViewUserId);

        avatarImageView = (CircleImageView) findViewById(R.id.circleImageView);

        lastNameEditText = (EditText) findViewById(R.id.editTextLastName);
        firstNameEditText = (EditText) findViewById(R.id.editTextFirstName);
        nickNameEditText = (EditText) findViewById(R.id.editTextNickName);
        genderSpinner = (Spinner) findViewById(R.id.spinner);

        // Position 0 is a prompt, and positions 1 and 2 hold the labels for gender codes 1 and 2,
        // so the selected position is itself the gender code sent on save.
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add(getString(R.string.spinner_title));
        spinnerArray.add(GenderNames.genderLabels.get(Integer.valueOf(1)));
        spinnerArray.add(GenderNames.genderLabels.get(Integer.valueOf(2)));

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_dropdown_item, spinnerArray) {
            @Override
            public boolean isEnabled(int position) {
                // Makes the prompt row unselectable in the dropdown.
                return position != 0;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                // 16.7 dp is converted to pixels for the row padding, and the prompt row is drawn
                // gray so it reads as disabled.
                int padding = DensityUtils.dpToPx(getContext(), 16.7f);
                mTextView.setPadding(padding, padding, padding, padding);

                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);

        genderSpinner.setAdapter(spinnerArrayAdapter);

        birthdayTextView = (TextView) findViewById(R.id.textViewBirthday);
        phoneEditText = (EditText) findViewById(R.id.editTextPhone);
        // Phone and email are display-only. Phone is filled through handler message 2, and email
        // from the KEY_EMAIL preference or, in edit mode, from the loaded profile.
        phoneEditText.setEnabled(false);
        emailEditText = (EditText) findViewById(R.id.editTextEmail);
        emailEditText.setEnabled(false);
        countryLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCountry);
        countryTextView = (TextView) findViewById(R.id.textViewCountry);
        saveButton = (TextView) findViewById(R.id.textViewSaveButton);
        skipButton = (TextView) findViewById(R.id.textViewSkipButton);
        emailEditText.setText(UserPrefs.prefs.getString("KEY_EMAIL", ""));
        backButton = (ImageView) findViewById(R.id.imageViewBack);
        editLayout = (RelativeLayout) findViewById(R.id.relativeLayoutEdit);
        introEditText = (EditText) findViewById(R.id.editIntro);

        // Edit mode shows the intro and keeps the back arrow but hides Skip. Onboarding hides the
        // back arrow, so the user leaves by saving, skipping or the Back key.
        if (editMode) {
            skipButton.setVisibility(View.GONE);
            findViewById(R.id.linearLayoutIntro).setVisibility(View.VISIBLE);
            introEditText.setHint("請簡單介紹自己，讓未來的房東更了解您。");
        } else {
            backButton.setVisibility(View.GONE);
        }
        // Landlords see the intro field in both modes.
        if (UserPrefs.isLandlord()) {
            editLayout.setBackground(getResources().getDrawable(R.drawable.background_gradient_provider));
            findViewById(R.id.linearLayoutIntro).setVisibility(View.VISIBLE);
        }

        countryLayout.setOnClickListener(this);
        birthdayTextView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        avatarImageView.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // userProfile is inherited; if it is missing in edit mode, the activity closes and returns
        // before the loader thread starts. The header shows "first last" unless both parts are
        // empty, in which case it shows the alias, or else the mobile number. Example: firstname
        // "Mei" with an empty lastname gives "Mei " because only one part is non-empty.
        if (editMode) {
            profileResponse = userProfile;
            if (profileResponse == null) {
                finish();
                return;
            }
            birthday = profileResponse.getResults().getUser().getBirthday();
            String name = profileResponse.getResults().getUser().getFirstname() + " " + profileResponse.getResults().getUser().getLastname();
            if (profileResponse.getResults().getUser().getFirstname().length() <= 0 && profileResponse.getResults().getUser().getLastname().length() <= 0) {
                if (profileResponse.getResults().getUser().getAlias() != null && profileResponse.getResults().getUser().getAlias().length() > 0) {
                    userIdTextView.setText(profileResponse.getResults().getUser().getAlias());
                } else {
                    userIdTextView.setText(profileResponse.getResults().getUser().getPhoneMobile());
                }
            } else {
                userIdTextView.setText(name);
            }
        } else {
            // Onboarding has no loaded profile, so the header shows the stored phone.
            userIdTextView.setText(UserPrefs.getPhone());
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // "0000-00-00" marks an unset birthday and is skipped; a parse failure leaves
                // calendar at the current time.
                if (birthday != null && !birthday.equals("0000-00-00")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    try {
                        Date date = simpleDateFormat.parse(birthday);
                        calendar.setTime(date);
                    } catch (Exception e) {

                    }
                }
                // 初始化國家資料
                CountryList countryCodes = ResourceLoader.loadCountryCodes(AddProfileActivity.this);
                // The device locale's two-letter country, such as TW, is compared with each
                // entry's A2, and the first match supplies the A3 code and the display name. With
                // no match, countryCode stays empty and message 0 carries null, so the country
                // text is left unchanged.
                localeCountry = getResources().getConfiguration().locale.getCountry();
                String localeCountryName = null;
                for (CountryListModel c : countryCodes.getData()) {
                    if (c.getA2().equals(localeCountry)) {
                        countryCode = c.getA3();
                        localeCountryName = c.getCountry();
                        break;
                    }
                }
                // Sent only after the locale lookup has finished, so the country name and
                // countryCode are ready when the handler runs.
                handler.obtainMessage(0, localeCountryName).sendToTarget();
                // Views are only touched on the UI thread, so the phone goes through the handler.
                handler.obtainMessage(2, FormatUtil.formatPhoneInternational(UserPrefs.getPhone(),
                        UserPrefs.getCountryAlpha2())).sendToTarget();
                // The IM account is created only when a uuid is stored and the IM account is not
                // signed in on another device.
                if (UserPrefs.getUuid().length() > 0 && !SdkManager.isLoggedInOnOtherDevice()) {
                    ImAccountManager.createImAccount();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // PhotoDialog offers two choices: firstListener picks from the gallery and
            // secondListener takes a camera photo.
            case R.id.circleImageView:
                PhotoDialog photoDialog = PhotoDialog.newInstance();
                photoDialog.firstListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without storage permission, this requests it with code 1 instead of
                        // opening the gallery.
                        if (ContextCompat.checkSelfPermission(AddProfileActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(AddProfileActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            // Code 123 routes the picked image to the crop step in
                            // onActivityResult.
                            startActivityForResult(intent, 123);
                        }
                    }
                };
                photoDialog.secondListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // photoPath is assigned before launch because onActivityResult reads this
                        // field to find the camera's file.
                        photoPath = PhotoUtil.createPngFileName(AppPaths.profileDir);
                        File imageFile = new File(photoPath);
                        PhotoUtil.takePhoto(AddProfileActivity.this, imageFile, photoRequestCode);
                    }
                };
                photoDialog.setCancelable(true);
                // commitAllowingStateLoss lets the dialog be added even after the activity state
                // has been saved.
                getFragmentManager().beginTransaction().add(photoDialog, PhotoDialog.class.getSimpleName()).commitAllowingStateLoss();
                break;

            case R.id.relativeLayoutCountry:
                Intent intent = new Intent(AddProfileActivity.this, ChooseCountryActivity.class);
                startActivityForResult(intent, countryRequestCode);
                break;

            case R.id.textViewBirthday:
                Calendar maxCal = Calendar.getInstance();
                // The latest selectable date is exactly 18 years before today, so a chosen
                // birthday makes the user at least 18.
                maxCal.add(Calendar.YEAR, -18);
                // The picker opens on calendar: the parsed birthday, the last pick, or today.
                DatePickerDialog dialog = new DatePickerDialog(AddProfileActivity.this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMaxDate(maxCal.getTimeInMillis());
                dialog.show();
                break;

            case R.id.textViewSaveButton:
                // Last name, first name, birthday and a real gender row are required; otherwise an
                // alert is shown and nothing is sent.
                if (TextUtils.isEmpty(lastNameEditText.getText().toString()) ||
                        TextUtils.isEmpty(firstNameEditText.getText().toString()) ||
                        TextUtils.isEmpty(birthdayTextView.getText().toString()) ||
                        genderSpinner.getSelectedItemPosition() == 0) {
                    showAlertWithButton(getString(R.string.oops),
                            getString(R.string.must_enter2),
                            getString(R.string.continue_enter), null, true);
                    return;
                }
                showLoading();
                UpdateUserRequest request = new UpdateUserRequest();
                request.setUserUuid(UserPrefs.getUuid());
                request.setLastname(lastNameEditText.getText().toString());
                request.setFirstname(firstNameEditText.getText().toString());
                // An empty nickname defaults to the first name, and the field is updated to show
                // it.
                if (TextUtils.isEmpty(nickNameEditText.getText().toString())) {
                    nickNameEditText.setText(firstNameEditText.getText().toString());
                }
                request.setAlias(nickNameEditText.getText().toString());
                request.setEmail(emailEditText.getText().toString());
                // Position 0 maps to code 3, the value the handler maps back to position 0.
                // Because validation above rejects position 0, a save sends 1 or 2.
                if (genderSpinner.getSelectedItemPosition() == 0) {
                    request.setSex(3);
                } else {
                    request.setSex(genderSpinner.getSelectedItemPosition());
                }
                // The birthday is sent as displayed: yyyy/MM/dd after picking, or the loaded
                // yyyy-MM-dd string if left unchanged.
                request.setBirthday(birthdayTextView.getText().toString());
                // The dialing code is the phone field's first space-separated token with "+"
                // removed: "+886 912 345 678" gives 886. If the text before the first space is not
                // a number, parseInt throws.
                request.setCountryPhoneCode(Integer.parseInt(phoneEditText.getText().toString().split(" ")[0].replace("+", "")));
                request.setPhoneMobile(UserPrefs.getPhone());
                request.setCountry(countryCode);
                request.setMotto(introEditText.getText().toString());

                // The photo upload is nested in the profile update's success, so a failed profile
                // update never uploads the photo. A failed photo upload leaves the already saved
                // profile in place.
                UserApiAdapter.updateUser(request).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(this) {
                    @Override
                    protected void onSuccess(BaseResponse data) {
                        // Marks the profile as saved so onDestroy posts the change event, even if
                        // the photo upload later fails.
                        profileChanged = true;
                        if (avatarChanged) {
                            UserApiAdapter.updateUserPhoto(new File(photoPath)).enqueue(new MyGoLiveClientApiCallback<BaseResponse>(AddProfileActivity.this) {
                                @Override
                                protected void onSuccess(BaseResponse data) {
                                    dismissLoading();
                                    if (editMode) {
                                        // Clearing the image disk cache makes later loads fetch
                                        // the new avatar instead of a cached copy. Edit mode stays
                                        // open.
                                        ImageLoader2.clearDiskCache(context);
                                    } else {
                                        navigateNext();
                                    }
                                }

                                @Override
                                protected void onFail(Call call, double status, String msg) {
                                    super.onFail(call, status, msg);
                                    dismissLoading();
                                }
                            });
                        } else {
                            if (!editMode) {
                                navigateNext();
                            }
                            // Only the path without a new photo refreshes the header name.
                            userIdTextView.setText(firstNameEditText.getText().toString() + " " + lastNameEditText.getText().toString());
                            dismissLoading();
                        }
                    }

                    @Override
                    protected void onFail(Call call, double status, String msg) {
                        super.onFail(call, status, msg);
                        dismissLoading();
                    }
                });
                break;

            case R.id.textViewSkipButton:
                // Skip leaves without sending anything.
                navigateNext();
                break;
        }
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectYear, int selectMonth, int selectDay) {
            // The shared calendar is updated so the picker reopens on this date.
            calendar.set(Calendar.YEAR, selectYear);
            calendar.set(Calendar.MONTH, selectMonth);
            calendar.set(Calendar.DAY_OF_MONTH, selectDay);
            // Calendar months start at 0, so year 1990, month 4 and day 3 display as 1990/05/03.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN);
            birthdayTextView.setText(format.format(calendar.getTime()));
        }
    };


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so a camera launch survives recreation.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the display name and the alpha-3 code that save sends.
        if (requestCode == countryRequestCode && resultCode == RESULT_OK) {
            String cn = data.getStringExtra("KEY_COUNTRY");
            countryCode = data.getStringExtra("KEY_COUNTRY_A3");
            countryTextView.setText(cn);
        }

        if (requestCode == 123 && resultCode == RESULT_OK) {
            // The picked image goes to a crop screen locked to a square with flipping off; its
            // result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(data.getData())
                    .setAllowFlipping(false)
                    .setAspectRatio(1, 1)
                    .setCropMenuCropButtonTitle(getString(R.string.crop))
                    .start(this);
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // Each crop gets a fresh PNG name, and the scaled copy of the cropped file is
                // written there, so photoPath names the file uploaded on save.
                Uri resultUri = result.getUri();
                File resizedFile = new File(resultUri.getPath());
                photoPath = PhotoUtil.createPngFileName(AppPaths.profileDir);
                uploadAvatar(resizedFile, photoPath);
                avatarChanged = true;
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error only logs a warning and leaves avatarChanged and photoPath as they
                // were.
                Exception error = result.getError();
                new StringBuilder("CropError: ").append(error);
                Logger.logWarn();
            }
        }

        if(requestCode == photoRequestCode && resultCode == Activity.RESULT_OK) {
            // The camera's photo is scaled in place; that file is the one uploaded on save.
            uploadAvatar(new File(photoPath), photoPath);
            avatarChanged = true;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The weak reference and the finishing check stop messages from touching the views of
            // a closed activity.
            AddProfileActivity activity = activityRef.get();
            if (activity == null) {
                return;
            } else if (activity.isFinishing()) {
                return;
            }
            // Message codes: 0 is the country name plus the edit-mode fields, 1 is the avatar
            // image, and 2 is the formatted phone.
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        countryTextView.setText((String) msg.obj);
                    }
                    // Edit-mode fields are filled here, not in onCreate, once the loader thread
                    // has posted message 0.
                    if (editMode) {
                        lastNameEditText.setText(profileResponse.getResults().getUser().getLastname());
                        firstNameEditText.setText(profileResponse.getResults().getUser().getFirstname());
                        nickNameEditText.setText(profileResponse.getResults().getUser().getAlias());
                        if (birthday != null && !birthday.equals("0000-00-00")) {
                            birthdayTextView.setText(birthday);
                        }
                        emailEditText.setText(profileResponse.getResults().getUser().getEmail());
                        introEditText.setText(profileResponse.getResults().getUser().getMotto());

                        // Gender 3 selects the prompt row, while codes 1 and 2 are used directly
                        // as spinner positions.
                        if (profileResponse.getResults().getUser().getGender() == 3) {
                            genderSpinner.setSelection(0);
                        } else {
                            genderSpinner.setSelection(profileResponse.getResults().getUser().getGender());
                        }
                        // Message 1 is queued only after the edit-mode fields are set, so the
                        // avatar loads after them.
                        handler.sendEmptyMessage(1);
                    }
                    break;

                case 2:
                    phoneEditText.setText((String) msg.obj);
                    break;

                case 1:
                    // Only the first image URL is shown; a null or empty list leaves the avatar
                    // view as it is.
                    if (profileResponse.getResults().getImageUrl() != null && profileResponse.getResults().getImageUrl().size() > 0) {
                        ImageLoader2.loadPhotoSticker(context, avatarImageView, profileResponse.getResults().getImageUrl().get(0));
                    }
                    break;
            }
        }
    };

    /**
     * This only shows file in avatarImageView. onResourceReady also starts a thread that writes a
     * scaled copy of file to path. Nothing is sent to the server here. The upload happens on save.
     */
    private void uploadAvatar(File file, final String path) {
        // Both listener callbacks return false, so Glide still shows the loaded image, or handles
        // the failure, on avatarImageView itself.
        Glide.with(this)
                .load(file)
                .apply(ImageLoader2.imageOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                PhotoUtil.saveScaledBitmap(file, path);
                            }
                        }).start();
                        return false;
                    }
                }).into(avatarImageView);
    }


    /**
     * Landlords get owner roles created first, and LandlordMainActivity starts in that callback;
     * everyone else goes to PrizeAdActivity. setResult and finish run at once and do not wait for
     * the roles callback.
     */
    final void navigateNext() {
        hideKeyboard();
        final Intent intent = new Intent();
        if (UserPrefs.isLandlord()) {
            UserProfileHelper.createOwnerRoles(new UserProfileHelper.RolesCallback() {
                @Override
                public void onRolesCreated() {
                    intent.setClass(AddProfileActivity.this, LandlordMainActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            intent.setClass(this, PrizeAdActivity.class);
            startActivity(intent);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes the screen in edit mode, but during onboarding it acts like Skip and
        // moves on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode){
                finish();
            }else{
                navigateNext();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus subscribers receive EvenMessage(2) only if a profile update succeeded while
        // this activity was open.
        if (profileChanged) {
            EventBus.getDefault().post(new EvenMessage(2));
        }
    }
}

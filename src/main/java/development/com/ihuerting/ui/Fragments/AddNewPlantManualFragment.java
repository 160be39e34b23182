/*
 * Lets the user enter a custom plant by hand: a name, two whole numbers for summer and winter, and
 * a photo chosen through the base class's selectImage, which comes back in onImageRecieved.
 * onCreateView sets up the host activity's toolbar. findViews then binds the widgets and the
 * preference store, and only after that does listener attach the click handlers, so onClick can
 * rely on both. On Save, onClick validates the fields and requires winter to be greater than
 * summer. For premium users it then writes the shown image to external storage and stores the
 * plant in the shared data model under a fresh id before going back; other users get an upgrade
 * offer instead.
 */
package development.com.ihuerting.ui.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import development.com.ihuerting.DataModel.Plant;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.utils.FieldsValidator;
import development.com.ihuerting.utils.MullerButton;
import development.com.ihuerting.utils.MyEditTextRegular;
import development.com.ihuerting.utils.UserSharedPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Handles its three form buttons itself through onClick, while the toolbar back icon gets its own
 * listener in listener().
 */
public class AddNewPlantManualFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = AddNewPlantManualFragment.class.getSimpleName();
    private MyEditTextRegular etSummer;
    private MyEditTextRegular etWinter;
    private Tracker mTracker;
    /**
     * Set by onImageRecieved. The save step reads the picture back from mImageView, not from this
     * field or imagePath.
     */
    private Bitmap imageBitmap;
    private String imagePath;
    private UserSharedPreference sharePrefs;
    /**
     * Read from the "count" argument in onCreate, where Bundle.getInt gives 0 when the key is
     * absent. In this class it is only logged.
     */
    int count;

    private String mParam1;
    private String mParam2;
    /**
     * Taken from the serializable "plant_idx" argument when arguments exist, and stays null
     * otherwise.
     */
    private Plant plant = null;
    private MullerButton btnCancel;
    private MyEditTextRegular editCustomPlantFormName;
    private MullerButton btnSave;
    private Button btnCamera;
    private ImageView mImageView;

    /**
     * Fetched from the application singleton in onCreateView, before any click can reach onClick.
     */
    private FieldsValidator validator;
    LinearLayout toplayout;

    /**
     * Packs both strings into the argument bundle. The "plant_idx" and "count" keys that onCreate
     * also reads are not set here, so they come back as null and 0 unless the caller adds them.
     */
    public static AddNewPlantManualFragment newInstance(String param1, String param2) {
        AddNewPlantManualFragment fragment = new AddNewPlantManualFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            plant = (Plant) bundle.getSerializable("plant_idx");
            count = bundle.getInt("count");
            Log.i("count", String.valueOf(count));
        }
        // Google Analytics
        iHuerting application = (iHuerting) getActivity().getApplication();
        // Each creation of the fragment sends one screen view named from the addmanualplantpage
        // string, followed by an Action/Share event.
        mTracker = application.getDefaultTracker();

        Log.i(TAG, "Setting screen name: " + TAG);
        mTracker.setScreenName("Activity~" + iHuerting.getAppContext().getString(R.string.addmanualplantpage));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_manual_plant, container, false);
        // Of the four toolbar icons only secondImage, the back icon, stays visible; thirdImage
        // gets the add icon and tag while hidden.
        activity.mToolbar.setVisibility(View.VISIBLE);
        activity.tv_tittle.setText(getResources().getString(R.string.adding_new_plant));
        activity.mToolbar.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.green_tool_bar_gradient));
        activity.firstImage.setVisibility(View.GONE);
        activity.secondImage.setVisibility(View.VISIBLE);
        activity.thirdImage.setVisibility(View.GONE);
        activity.forthImage.setVisibility(View.GONE);

        activity.secondImage.setImageResource(R.drawable.back_round);
        activity.thirdImage.setImageResource(R.drawable.add);
        activity.thirdImage.setTag(R.string.add);

        validator = iHuerting.getInstance().getValidator();
        // findViews must run before listener, because listener attaches handlers to the buttons
        // that findViews looks up. The sharePrefs it loads is also needed later by onClick.
        findViews(view);
        listener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only the first time it is shown.
        activity.showusercampaignScreen();
    }

    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

    @Override
    public void onNetworkStateChange(boolean isOnline) {

    }

    @Override
    protected void onImageRecieved(String imagePath, Bitmap bitmap) {
        this.imagePath = imagePath;
        imageBitmap = bitmap;
        mImageView.setImageBitmap(imageBitmap);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any id other than the three buttons passes through
        // with no action.
        switch (view.getId()) {
            case R.id.btnCancel:
                // Asks for confirmation first. No has no listener, so it only closes the dialog,
                // and after Yes the chosen image stays in mImageView.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(iHuerting.getAppContext().getResources().getString(R.string.app_name));
                builder.setMessage(iHuerting.getAppContext().getResources().getString(R.string.plantCanceledMessage));
                builder.setPositiveButton(iHuerting.getAppContext().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Toast.makeText(getActivity(), "canceled", Toast.LENGTH_SHORT).show();
                        // The fields are emptied, so a later Save asks for them again.
                        editCustomPlantFormName.setText("");
                        etSummer.setText("");
                        etWinter.setText("");

                    }
                });
                builder.setNegativeButton(iHuerting.getAppContext().getResources().getString(R.string.no), null);

                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.btnCamera:

                selectImage(mImageView);
                break;
            case R.id.btnSave:

                // A check that returns true blocks the save. Because of ||, the checks stop at the
                // first true one, in the order name, summer, winter.
                if (!(validator.validateUsernameSpace(editCustomPlantFormName, getString(R.string.name_not_null)) ||
                        validator.validateUsernameSpace(etSummer, getString(R.string.summer_not_null)) ||
                        validator.validateUsernameSpace(etWinter, getString(R.string.winter_not_null)))) {

                    // Both fields passed validation here, but parseInt still throws
                    // NumberFormatException on text that is not a whole number.
                    int summer = Integer.parseInt(String.valueOf(etSummer.getText()));
                    int winter = Integer.parseInt(String.valueOf(etWinter.getText()));
                    // Winter must be strictly greater than summer: summer 3 and winter 5 go on,
                    // while 5 and 5, or 6 and 5, show the instruction snackbar and save nothing.
                    if (winter <= summer) {
                        Snackbar.make(view, R.string.save_instruction, Snackbar.LENGTH_SHORT).show();
                    } else {

                        // Non-premium users never reach the storage step; for them a valid form
                        // only leads to the upgrade offer.
                        if (!sharePrefs.getIsPremiumUser()) {
                            // ask non-premium users to upgrade
                            android.support.v7.app.AlertDialog.Builder upgradeAlert = new android.support.v7.app.AlertDialog.Builder(activity);
                            upgradeAlert.setTitle(R.string.upgrade);
                            upgradeAlert.setMessage(R.string.upgrade_alert_message);

                            upgradeAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // The purchase is started on the host activity, cast to
                                    // MainActivity.
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    mainActivity.launchUnlimitedVersionPurchase();


                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            upgradeAlert.show();

                        } else {
                            // save image to local directory and get the image path
                            mImageView.setDrawingCacheEnabled(true);
                            // The drawing cache holds what the view renders at this moment, so the
                            // saved picture is whatever mImageView currently shows.
                            Bitmap plantBitmap = Bitmap.createBitmap(mImageView.getDrawingCache());
                            FileOutputStream out = null;

                            // One id from the data model names both the image file and the stored
                            // plant: id 7 gives image_7.jpg, and that same 7 is passed to
                            // storageCustomPlant.
                            int plantId = iHuerting.dataModel.getNextAvailableIDForCustomPlant();
                            String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/heurting/Images";
                            File f = new File(file_path + File.separator + String.format("image_%d.jpg", plantId));
                            // An old file with the same name is removed first, and the folder is
                            // created if it is missing, before the new file is opened.
                            if (f.exists()) {
                                f.delete();
                            }
                            File dir = new File(file_path);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            File file = new File(dir, String.format("image_%d.jpg", plantId));
                            try {
                                out = new FileOutputStream(file);
                                // Written with PNG compression at quality 100. Any failure is only
                                // printed, and the flow still goes on to store the plant.
                                plantBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The stream is closed even when compress throws, and a failed
                                // close is only printed.
                                try {
                                    if (out != null) {
                                        out.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            boolean stored = false;
                            // storageCustomPlant takes the winter value before the summer value,
                            // parses both fields again, and gets the same path the file was
                            // written to.
                            try {
                                // store the custom plant
                                stored = iHuerting.dataModel.storageCustomPlant(editCustomPlantFormName.getText().toString(),
                                        Integer.parseInt(etWinter.getText().toString()), Integer.parseInt(etSummer.getText().toString()),
                                        plantId, file_path + File.separator + String.format("image_%d.jpg", plantId), true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A plant that was not stored keeps the form open and says so. The screen
                            // is left even when only the image write failed, which is just printed.
                            if (!stored) {
                                Toast.makeText(getActivity(), R.string.plant_not_saved, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            activity.onBackPressed();
                        }
                    }
                }


                break;
        }
    }

    // Listeners
    private void listener() {
        // The toolbar back icon leaves through the activity's back handling, the same route taken
        // after a successful save.
        activity.secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        btnCamera.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    /**
     * Besides binding views, this loads the preference store that onClick uses. For non-premium
     * users it replaces the top layout's params with full width, wrapped height and a 100-pixel
     * bottom margin.
     */
    private void findViews(View view) {
        sharePrefs = iHuerting.getPreference();
        btnCamera = (Button) view.findViewById(R.id.btnCamera);
        btnSave = (MullerButton) view.findViewById(R.id.btnSave);
        btnCancel = (MullerButton) view.findViewById(R.id.btnCancel);
        mImageView = (ImageView) view.findViewById(R.id.editCustomPlantImageView);
        editCustomPlantFormName = (MyEditTextRegular) view.findViewById(R.id.editCustomPlantFormName);
        etSummer = (MyEditTextRegular) view.findViewById(R.id.etSummer);
        etWinter = (MyEditTextRegular) view.findViewById(R.id.etWinter);
        toplayout=(LinearLayout)view.findViewById(R.id.toplayout);
        if (!sharePrefs.getIsPremiumUser()){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 100);
            toplayout.setLayoutParams(layoutParams);
        }
    }

}// end of fragment

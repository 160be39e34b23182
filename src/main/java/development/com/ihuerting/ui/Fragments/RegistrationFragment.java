/*
 * Builds the registration form with email, nickname, password, confirm-password and four
 * social-network buttons. The third toolbar image of MainActivity is shown as a round OK icon and
 * acts as the submit control, while the layout's own OK button is hidden. onCreateView calls
 * findView before listener, because listener uses the fields that findView fills. Pressing the
 * toolbar OK runs the shared FieldsValidator on each field in order, and the social buttons only
 * show toasts through this fragment's onClick.
 */
package development.com.ihuerting.ui.Fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.ui.Activities.MainActivity;
import development.com.ihuerting.utils.FieldsValidator;
import development.com.ihuerting.utils.MyEditTextRegular;

public class RegistrationFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = RegistrationFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private MyEditTextRegular etEmail, etNickname, etPassword, etConfirmPassword;
    private ImageView btnTwitter, btnFacebook, btnInstagram, btnGooglePlus;
    private Button btnOk;
    private String mParam1, mParam2;
    private FieldsValidator validator;

    public static RegistrationFragment newInstance(String param1, String param2) {
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public RegistrationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The toolbar title is set in onCreate, before the view exists, and depends on
        // MainActivity's static title view already being set up.
        MainActivity.tv_tittle.setText(getResources().getString(R.string.registration));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_layout, container, false);

        MainActivity.firstImage.setVisibility(View.GONE);
        MainActivity.secondImage.setVisibility(View.GONE);
        MainActivity.thirdImage.setVisibility(View.VISIBLE);
        MainActivity.forthImage.setVisibility(View.GONE);

        MainActivity.thirdImage.setImageResource(R.drawable.ok_round);
        validator = iHuerting.getInstance().getValidator();

        findView(view);
        listener();
        return view;
    }

    @Override
    public void onClick(View v) {

        // Handles only the four social buttons registered in listener, and each shows a toast.
        // Other view IDs do nothing.
        switch (v.getId()) {
            case R.id.btnTwitter:
                Toast.makeText(getActivity(), "click on twitter button", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnFacebook:
                Toast.makeText(getActivity(), "click on facebbok button", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnGooglePlus:
                Toast.makeText(getActivity(), "click on google+ button", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnInstagram:
                Toast.makeText(getActivity(), "click on instagram button", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

    @Override
    public void onNetworkStateChange(boolean isConnected) {

    }

    @Override
    protected void onImageRecieved(String path, Bitmap imageName) {

    }

    private void listener() {
        btnTwitter.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnInstagram.setOnClickListener(this);
        btnGooglePlus.setOnClickListener(this);
        // Replaces any earlier handler on the shared third toolbar image while this screen is
        // active.
        MainActivity.thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only when every validator call returns false. Because &&
                // short-circuits, checking stops at the first call that returns true, so later
                // fields are not checked on that press. The order is email, nickname, password,
                // confirm password, then the password match.
                if (!validator.validateEmail(etEmail, getString(R.string.error_email_null)) &&
                        !validator.validateUsernameSpace(etNickname, getString(R.string.error_nickname_null)) &&
                        !validator.validateUsernameSpace(etPassword, getString(R.string.password_not_null)) &&
                        !validator.validateUsernameSpace(etConfirmPassword, getString(R.string.confirm_password_not_null)) &&
                        !validator.validatePasswordMatch(etPassword, etConfirmPassword, getString(R.string.password_mismatch))) {
                    Toast.makeText(getActivity(), "click on ok !!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void findView(View view) {
        btnTwitter = (ImageView) view.findViewById(R.id.btnTwitter);
        btnFacebook = (ImageView) view.findViewById(R.id.btnFacebook);
        btnInstagram = (ImageView) view.findViewById(R.id.btnInstagram);
        btnGooglePlus = (ImageView) view.findViewById(R.id.btnGooglePlus);

        etEmail = (MyEditTextRegular) view.findViewById(R.id.etEmail);
        etNickname = (MyEditTextRegular) view.findViewById(R.id.etNickname);
        etPassword = (MyEditTextRegular) view.findViewById(R.id.etPassword);
        etConfirmPassword = (MyEditTextRegular) view.findViewById(R.id.etConfirmPassword);

        btnOk = (Button) view.findViewById(R.id.btnOk);
        // Hidden because submitting is done through the toolbar's third image instead.
        btnOk.setVisibility(View.GONE);
    }
}

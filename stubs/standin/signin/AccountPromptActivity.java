package standin.signin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in for the sign-in pages of Facebook, Twitter and Google: the person types the account the provider
 * would return. OK gives RESULT_OK with the typed values as extras (empty fields are left out); Cancel or back
 * gives RESULT_CANCELED with no data.
 */
public class AccountPromptActivity extends Activity {
    public static final String EXTRA_PROVIDER = "standin.signin.PROVIDER";
    public static final String EXTRA_ASK_GENDER = "standin.signin.ASK_GENDER";
    public static final String EXTRA_NAME = "standin.signin.NAME";
    public static final String EXTRA_EMAIL = "standin.signin.EMAIL";
    public static final String EXTRA_GENDER = "standin.signin.GENDER";
    /** Tags of the buttons; the fields are tagged with their extra names. */
    public static final String TAG_OK = "ok";
    public static final String TAG_CANCEL = "cancel";

    private EditText name, email, gender;

    /** Intent that opens the prompt for one provider. */
    public static Intent intent(Context context, String provider, boolean askGender) {
        return new Intent(context, AccountPromptActivity.class)
                .putExtra(EXTRA_PROVIDER, provider)
                .putExtra(EXTRA_ASK_GENDER, askGender);
    }

    /** The activity behind a view's context, which may be a wrapper around it. */
    public static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Sign in with " + getIntent().getStringExtra(EXTRA_PROVIDER));
        form.addView(title);
        name = field(form, EXTRA_NAME, "Name", InputType.TYPE_CLASS_TEXT);
        email = field(form, EXTRA_EMAIL, "E-mail", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (getIntent().getBooleanExtra(EXTRA_ASK_GENDER, false)) {
            gender = field(form, EXTRA_GENDER, "Gender", InputType.TYPE_CLASS_TEXT);
        }
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setTag(TAG_OK);
        ok.setOnClickListener(v -> {
            Intent data = new Intent();
            put(data, EXTRA_NAME, name);
            put(data, EXTRA_EMAIL, email);
            put(data, EXTRA_GENDER, gender);
            setResult(RESULT_OK, data);
            finish();
        });
        form.addView(ok);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setTag(TAG_CANCEL);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        form.addView(cancel);
        setContentView(form);
    }

    private EditText field(LinearLayout form, String tag, String hint, int inputType) {
        EditText text = new EditText(this);
        text.setTag(tag);
        text.setHint(hint);
        text.setInputType(InputType.TYPE_CLASS_TEXT | inputType);
        form.addView(text);
        return text;
    }

    private static void put(Intent data, String key, EditText text) {
        String value = text == null ? "" : text.getText().toString().trim();
        if (!value.isEmpty()) {
            data.putExtra(key, value);
        }
    }
}

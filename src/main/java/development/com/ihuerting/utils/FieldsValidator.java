package development.com.ihuerting.utils;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Form checks. Each returns true when the field is invalid; it then shows the given message on the
 * field and moves the focus there, so the caller only has to stop.
 */
public class FieldsValidator {

    public boolean validateEmail(EditText editText, String message) {
        String text = editText.getText().toString();
        // The text is not trimmed, so a leading or trailing space fails the pattern match.
        if (text.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            return showError(editText, message);
        }
        return false;
    }

    /**
     * Only an empty field fails: the text is not trimmed, so a lone space passes and names with
     * spaces are fine.
     */
    public boolean validateUsernameSpace(EditText editText, String message) {
        if (editText.getText().toString().isEmpty()) {
            return showError(editText, message);
        }
        return false;
    }

    /**
     * Fails when the two texts differ; the message goes on the confirmation field.
     */
    public boolean validatePasswordMatch(EditText password, EditText confirmPassword, String message) {
        // Exact, case-sensitive comparison, so two empty fields pass here.
        if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
            return showError(confirmPassword, message);
        }
        return false;
    }

    public boolean validatedateofbirth(EditText editText, String message) {
        // Only emptiness is checked; the text's format is not.
        if (editText.getText().toString().isEmpty()) {
            return showError(editText, message);
        }
        return false;
    }

    /**
     * Always returns true, so a check can return this call as its "invalid" result.
     */
    private boolean showError(EditText editText, String message) {
        editText.setError(message);
        editText.requestFocus();
        return true;
    }
}

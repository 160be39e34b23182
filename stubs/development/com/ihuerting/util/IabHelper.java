package development.com.ihuerting.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the in-app billing helper. There is no billing service here: setup succeeds, every purchase flow
 * ends unpaid with a failure result, and no key is checked. Nothing is ever marked paid.
 */
public class IabHelper {
    /** Result code of the failed purchase. */
    public static final int BILLING_UNAVAILABLE = 3;

    /** Told when setup has finished. */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /** Told when a purchase flow has finished. */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private int requestCode = -1;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup finished (no billing service)"));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        this.requestCode = requestCode;
        if (listener != null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_UNAVAILABLE,
                    "Billing is not available: " + sku + " was not bought"), null);
        }
    }

    /** Returns whether the result was for this helper's purchase flow; others are left to the caller. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // This only matches the code here; the sample billing helper also reads the data and tells
        // the purchase listener.
        return requestCode == this.requestCode;
    }

    public void dispose() {
        requestCode = -1;
    }
}

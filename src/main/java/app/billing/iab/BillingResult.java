/*
 * Pairs a billing response code with a readable message, where code 0 alone counts as success.
 */
package app.billing.iab;

import app.util.Utils;

import com.draviria.joyride.billing.util.IabHelper;

public class BillingResult {
    public int response;
    public String message;

    public BillingResult(int r, String m) {
        response = r;
        // A blank caller message yields just the helper's description of the code; otherwise that
        // description is appended in parentheses after the caller's text.
        if (m == null || m.trim().length() == 0) {
            message = IabHelper.getResponseDesc(r);
        } else {
            message = Utils.concatTwo(m, " (response: ").append(IabHelper.getResponseDesc(r)).append(")").toString();
        }
    }

    public boolean isSuccess() {
        return response == 0;
    }

    @Override
    public String toString() {
        return Utils.newBuilderString("IabResult: ").append(message).toString();
    }
}

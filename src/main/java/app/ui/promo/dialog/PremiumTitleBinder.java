/*
 * Looks up the premium title TextView in the golden membership dialog's content view.
 */
package app.ui.promo.dialog;

import app.main.ViewIds;

import android.app.Activity;
import android.widget.TextView;

class PremiumTitleBinder {
    void bindTitle(Activity activity, GoldenMembershipDialog goldenMembershipDialog) {
        TextView textView = goldenMembershipDialog.findViewById(ViewIds.membership_premium_title_tv);
    }
}

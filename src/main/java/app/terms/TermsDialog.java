/*
 * Shows a modal terms-of-service alert whose message holds a clickable link, and reports the
 * user's choice through TermsListener. buildTermsText formats the link into the text as HTML, and
 * show2 builds and shows the dialog. After showing it, show2 enables link taps on the message
 * view.
 */
package app.terms;

import app.main.StringResources;
import app.main.StyleIds;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public class TermsDialog {

    private final Activity activity;
    private TermsListener listener;

    public TermsDialog(@NonNull Activity activity, TermsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    protected Spanned buildTermsText(){
        Resources resources = activity.getResources();
        String linkContent = resources.getString(StringResources.dialog_terms_of_service_terms_policy);
        String linkUrl = "https://apps.example/en/app-privacy-policy/";
        // The URL and the link text fill html_link as its two format arguments, and the resulting
        // markup goes into the terms text before Html.fromHtml turns it into styled text.
        String url = resources.getString(StringResources.html_link, linkUrl, linkContent);
        String full_msg = resources.getString(StringResources.dialog_terms_of_service_text, url);
        return Html.fromHtml(full_msg);
    }

    public void show2(){
        AppCompatDialog dialog = new AlertDialog.Builder(activity, StyleIds.FullHeightDialog)
                .setNegativeButton(StringResources.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is told before the dialog closes; both buttons follow this
                        // order.
                        listener.onExit();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(StringResources.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAccept();
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .setTitle(StringResources.dialog_terms_of_service_title)
                .setMessage(buildTermsText())
                .show();

        // The message TextView exists only once the dialog is shown, so the movement method is set
        // after show(); without it, the link in the Spanned text would not respond to taps.
        if(dialog.findViewById(android.R.id.message) != null) {
            ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

}

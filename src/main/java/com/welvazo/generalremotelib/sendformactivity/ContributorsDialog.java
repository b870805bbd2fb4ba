/*
 * Builds and shows an alert dialog, titled with the contributors string, that lists each name from
 * Constants.creditAuthors, one per row.
 */
package com.welvazo.generalremotelib.sendformactivity;

import app.main.StringResources;
import app.config.Constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

class ContributorsDialog {

    ContributorsDialog(@NonNull Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(activity.getResources().getString(StringResources.our_contributors));
        final String[] creditAuthors = Constants.creditAuthors;
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        for (String creditAuthor : creditAuthors) {
            arrayAdapter.add(creditAuthor);
        }
        // No click listener is passed, so choosing a row runs no code of this class.
        alertDialogBuilder.setAdapter(arrayAdapter, null);
        // The dialog is shown from the constructor, so creating the object is all a caller has to
        // do.
        alertDialogBuilder.show();
    }
}

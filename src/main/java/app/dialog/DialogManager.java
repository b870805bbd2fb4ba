/*
 * Keeps one list, shared across the process, of dialogs that are showing, so they can all be
 * dismissed at once. TrackedDialog.show adds a dialog through track, and
 * TrackedDialog.dismissDialog removes it through untrack. The list is static and is created on the
 * first track, so dismissAll and untrack called before then return without doing anything.
 */
package app.dialog;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public class DialogManager {

    private static DialogManager instance;
    private static ArrayList<Dialog> shownDialogs;

    private DialogManager(){

    }

    public static DialogManager getInstance(){
        if(instance == null){
            instance = new DialogManager();
        }
        return instance;
    }

    public void track(Dialog dialog){
        if(shownDialogs == null){
            shownDialogs = new ArrayList<>();
        }
        // Duplicates are skipped, so a dialog shown twice is listed only once.
        if(!shownDialogs.contains(dialog)){
            shownDialogs.add(dialog);
        }
    }

    public void dismissAll(){
        try {
            if (shownDialogs == null) {
                return;
            }
            // Dismissing can re-enter untrack and remove from this list, so a copy is iterated.
            for (Dialog dialog : new ArrayList<>(shownDialogs)) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            shownDialogs.clear();
        }
        catch(ConcurrentModificationException e){
            e.printStackTrace();
        }
    }

    public void untrack(Dialog dialog){
        if(shownDialogs == null){
            return;
        }
        if(shownDialogs.contains(dialog)){
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
        // Runs even when the dialog was not listed; remove then leaves the list unchanged.
        shownDialogs.remove(dialog);
    }

}

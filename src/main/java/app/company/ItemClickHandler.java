/*
 * Runs after CompanyFragment's first 220 ms click delay: it hides the soft keyboard, then queues
 * CompanySelectRunnable on the same handler for another 220 ms.
 */
package app.company;

import android.view.View;

class ItemClickHandler implements Runnable {

    final CompanyFragment fragment;
    final View view;

    ItemClickHandler(CompanyFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override public void run() {

          /* 1 - hide keyboard */
        fragment.hideKeyboard();


          /* 2 - set the selected company */
        fragment.handler.postDelayed(new CompanySelectRunnable(this), 220);
    }
}

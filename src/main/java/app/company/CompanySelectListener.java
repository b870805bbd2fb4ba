/*
 * Receives a tapped company row's view and its adapter position.
 */
package app.company;

import android.view.View;

public interface CompanySelectListener {
    void onCompanyClicked(View button, int position);
}

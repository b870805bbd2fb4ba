/*
 * Callbacks that the drawer item listeners use to report drawer open and close, switch changes,
 * item clicks, a cleared selection and a request about a remote that does not work.
 */
package app.menu;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public interface DrawerCallback {
    void onDrawerClosed2();

    void onDrawerOpened2();

    void setVibrateEnabled(boolean isEnabled);

    void setIrSensorEnabled(boolean isEnabled);

    void onItemClicked(IDrawerItem item, int position);

    void onSelectionCleared();

    void onRemoteNotWorking();
}

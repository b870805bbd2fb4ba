package app.menu;

import a.g.c.s.p.a_2;

/**
 * Implemented by the drawer host. DrawerItemListeners sends drawer events and toggle changes
 * through it.
 */
public interface DrawerCallback {
    void onDrawerClosed2();

    void onDrawerOpened2();

    void setVibrateEnabled(boolean isEnabled);

    void setIrSensorEnabled(boolean isEnabled);

    void onItemClicked(a_2 item, int position);

    void onSelectionCleared();

    void onRemoteNotWorking();
}

/*
 * Events the drawer side reports to its host, covering setting toggles, remote and TV choice,
 * drawer state and menu clicks, plus a query for the current tag.
 */
package app.remotes.drawer;

import com.welvazo.generalremotelib.remotes.RemoteObj;

public interface DrawerEvents {
    void onVibrateToggled(boolean value);

    void onExternalIrToggled(boolean value);

    void onRemoteSelected(RemoteObj remote);

    void onRemoteReady();

    void onDrawerClosed();

    void onNoWorkClicked();

    void onMainMenuClicked();

    void onIrOrSmartClicked();

    void onRemoteReset();

    void onTvSelected(String name);

    String getCurrentTag();

    void onDrawerOpened();
}

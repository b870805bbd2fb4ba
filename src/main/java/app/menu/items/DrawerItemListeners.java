/*
 * Builds the click and check-change listeners that DrawerMenu attaches to its drawer items, and
 * turns drawer events into calls on the DrawerPresenter, which serves as both host and
 * DrawerCallback. Per-item click listeners first clear the selection, then store the clicked
 * item's tag in selectedTitle, then open a dialog, close the drawer or report a problem. The
 * drawer-wide toggle listener flips the vibrate or IR switch. It asks DrawerMenu to redraw the
 * switch 240 ms later and tells the callback, for vibrate after 250 ms and for IR at once.
 * DrawerMenu must have run buildItems before any listener fires, since the identity checks compare
 * against its item getters.
 */
package app.menu.items;

import app.main.StringResources;
import app.remotes.drawer.DrawerPresenter;
import app.menu.DrawerCallback;
import app.menu.reward.RewardAdPresenter;
import app.ui.promo.dialog.GoldenMembershipDialog;

import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.ui.SmartModeSwitch;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

/**
 * DrawerMenu creates one instance and passes itself in, so the listeners can read its switch
 * items.
 */
class DrawerItemListeners {
    private final DrawerPresenter host;
    private final Activity activity;
    private final DrawerMenu menu;
    /**
     * Tag text of the last item clicked through the membership, about, remotes or not-working
     * listeners; null until one of them runs, and only the About listener reads it.
     */
    private String selectedTitle;
    private DrawerCallback callback;


    DrawerItemListeners(Activity activity, DrawerMenu menu, DrawerPresenter host) {
        this.activity = activity;
        // The same presenter is stored twice, as host and as callback, so DrawerPresenter has to
        // implement DrawerCallback.
        this.callback = host;
        this.host = host;
        this.menu = menu;
    }

    private boolean isIrSensorItem(IDrawerItem item) {
        // Reference identity, so it only matches the exact instance DrawerMenu built.
        return item == menu.getIrSensorItem();
    }

    private boolean isMembershipItem(IDrawerItem item) {
        // Matches by identifier rather than by reference, so any item carrying
        // SmartModeSwitch.SWITCH_ID counts.
        return item.getIdentifier() == SmartModeSwitch.SWITCH_ID;
    }

    Drawer.OnDrawerItemClickListener createMembershipListener() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem item) {
                callback.onSelectionCleared();
                // getTag() must be non-null or toString throws; every DrawerMenu item given this
                // listener sets a tag.
                selectedTitle = item.getTag().toString();
                // When the dialog reports its result, onWatchReward first adds the premium header
                // through the host's routes and then closes the drawer, while onSkipReward only
                // closes it.
                new GoldenMembershipDialog(activity, new RewardAdPresenter(new RewardAdPresenter.RewardAdPresenterListener() {
                    @Override
                    public void onWatchReward() {
                        host.getRoutes().addDefaultSettings();
                        host.onDrawerClosed2();
                    }

                    @Override
                    public void onSkipReward() {
                        host.onDrawerClosed2();
                    }
                },activity)).createShowTask().build().execute();
                return true;
            }
        };
    }

    private boolean isSelectedTitle(int resId) {
        // Null-safe check that compares the stored tag with the resource string, which is resolved
        // at call time.
        return selectedTitle != null && selectedTitle.equals(activity.getResources().getString(resId));

    }
    /**
     * Unlike vibrate, the IR change reaches the callback at once, without a delay.
     */
    private void dispatchIrSensor(boolean isEnabled) {
        callback.setIrSensorEnabled(isEnabled);
    }
    private void dispatchVibrate(final boolean isEnabled) {
        // Posted 250 ms later on the main looper, which is 10 ms after the 240 ms switch redraw
        // from setVibrateEnabledDelayed, so the callback runs after the switch already shows the
        // new state.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.setVibrateEnabled(isEnabled);

            }
        }, 250);
    }
    Drawer.OnDrawerItemClickListener createAboutListener() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem item) {

                callback.onSelectionCleared();
                // About is already the selected item
                if (isSelectedTitle(StringResources.about))
                    return false;
                selectedTitle = item.getTag().toString();
                callback.onDrawerOpened2();
                return true;
            }
        };
    }

    Drawer.OnDrawerItemClickListener createToggleListener() {
        // Installed drawer-wide by DrawerMenu.setItemListener, so it sees clicks on every row,
        // including rows that have their own listeners.
        return new Drawer.OnDrawerItemClickListener() {
            private boolean isVibrateItem(IDrawerItem item) {
                return item == menu.getVibrateItem();
            }

            @Override
            public boolean onItemClick(View view, int position, IDrawerItem item) {
                if (isVibrateItem(item)) {
                    // isChecked() is read twice here. The item only changes after the 240 ms delay, so
                    // both calls see the same value.
                    menu.setVibrateEnabledDelayed(!menu.getVibrateItem().isChecked());
                    dispatchVibrate(!menu.getVibrateItem().isChecked());

                } else if (isIrSensorItem(item)) {
                    menu.setIrSensorEnabledDelayed(!menu.getIrSensorItem().isChecked());
                    dispatchIrSensor(!menu.getIrSensorItem().isChecked());

                } else if (isMembershipItem(item)) {
                    // A click on the membership-identified row only signals the host's ready
                    // listener here; the dialog comes from the membership item's own listener.
                    host.getReadyListener().onReady();
                }
                // Always true, whether or not the item matched any branch.
                return true;
            }
        };
    }

    OnCheckedChangeListener createIrCheckedListener() {
        // Fires when the switch widget itself changes and forwards the new state unchanged, with
        // no redraw scheduled.
        return new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem item, CompoundButton buttonView,
                                         boolean isChecked) {
                dispatchIrSensor(isChecked);

            }
        };
    }

    Drawer.OnDrawerItemClickListener createRemotesListener() {
        // Used for the home item: it records the tag, closes the drawer, then reports the close.
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem item) {
                callback.onSelectionCleared();
                selectedTitle = item.getTag().toString();
                // closeDrawer() is called on the drawer before the callback hears the drawer closed.
                host.getDrawer().closeDrawer();
                callback.onDrawerClosed2();
                return true;
            }
        };
    }

    OnCheckedChangeListener createVibrateCheckedListener() {
        // Forwards the widget's new state through the same 250 ms delayed path as a row click.
        return new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IDrawerItem item, CompoundButton buttonView,
                                         boolean isChecked) {
                dispatchVibrate(isChecked);
            }
        };
    }

    Drawer.OnDrawerItemClickListener createRemoteNotWorkingListener() {
        // Unlike the other click listeners, this one returns false after reporting the problem
        // request.
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem item) {
                callback.onSelectionCleared();
                selectedTitle = item.getTag().toString();
                callback.onRemoteNotWorking();
                return false;
            }
        };
    }
}

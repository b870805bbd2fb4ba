package app.menu.items;

import app.main.StringResources;
import app.remotes.drawer.DrawerPresenter;
import app.menu.DrawerCallback;
import app.menu.reward.RewardAdPresenter;
import app.ui.promo.dialog.GoldenMembershipDialog;

import com.welvazo.generalremotelib.frags.actualremote.smartremote.control.ui.SmartModeSwitch;

import a.g.c.c_2;
import a.g.c.r.b_2;
import a.g.c.s.p.a_2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

/**
 * Builds the click and check listeners for DrawerMenu items. selectedTitle holds the tag text of
 * the last clicked item, so a repeated About click can be told apart.
 */
class DrawerItemListeners {
    private final DrawerPresenter host;
    private final Activity activity;
    private final DrawerMenu menu;
    private String selectedTitle;
    private DrawerCallback callback;


    DrawerItemListeners(Activity activity, DrawerMenu menu, DrawerPresenter host) {
        this.activity = activity;
        // One host serves as the callback and also supplies routes, the drawer and the ready
        // listener.
        this.callback = host;
        this.host = host;
        this.menu = menu;
    }

    private boolean isIrSensorItem(a_2 item) {
        return item == menu.getIrSensorItem();
    }

    private boolean isMembershipItem(a_2 item) {
        // This matches by identifier, not by reference like the other item checks.
        return item.getIdentifier() == SmartModeSwitch.Companion.getItemIdentifier();
    }

    c_2.a_2 createMembershipListener() {
        return new c_2.a_2() {
            @Override
            public boolean a(View view, int position, a_2 item) {
                // The selection is cleared before the dialog opens. The item needs a tag, or
                // toString throws.
                callback.onSelectionCleared();
                selectedTitle = item.getTag().toString();
                // Both reward outcomes close the drawer. Only onWatchReward also opens the
                // membership screen.
                new GoldenMembershipDialog(activity, new RewardAdPresenter(new RewardAdPresenter.RewardAdPresenterListener() {
                    @Override
                    public void onWatchReward() {
                        host.getRoutes().showMembership();
                        host.onDrawerClosed2();
                    }

                    @Override
                    public void onSkipReward() {
                        host.onDrawerClosed2();
                    }
                },activity)).createShowTask().build().show();
                return true;
            }
        };
    }

    private boolean isSelectedTitle(int resId) {
        // This compares against the localized resource string, so the item tag must hold the same
        // text. A null selectedTitle gives false.
        return selectedTitle != null && selectedTitle.equals(activity.getResources().getString(resId));

    }
    private void dispatchVibrate(boolean isEnabled) {
        callback.setVibrateEnabled(isEnabled);
    }
    private void dispatchIrSensor(final boolean isEnabled) {
        // Posted to the main looper 250 ms later. That is after the 240 ms item update DrawerMenu
        // posts at the same moment, so the callback runs once the item has been redrawn.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.setIrSensorEnabled(isEnabled);

            }
        }, 250);
    }
    c_2.a_2 createAboutListener() {
        return new c_2.a_2() {
            @Override
            public boolean a(View view, int position, a_2 item) {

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

    c_2.a_2 createToggleListener() {
        return new c_2.a_2() {
            private boolean isVibrateItem(a_2 item) {
                return item == menu.getVibrateItem();
            }

            @Override
            public boolean a(View view, int position, a_2 item) {
                if (isVibrateItem(item)) {
                    // a0() is read twice here. The item only changes after the 240 ms delay, so
                    // both calls see the same value.
                    menu.setVibrateEnabledDelayed(!menu.getVibrateItem().a0());
                    dispatchIrSensor(!menu.getVibrateItem().a0());

                } else if (isIrSensorItem(item)) {
                    menu.setIrSensorEnabledDelayed(!menu.getIrSensorItem().a0());
                    dispatchVibrate(!menu.getIrSensorItem().a0());

                } else if (isMembershipItem(item)) {
                    host.getReadyListener().onReady();
                }
                return true;
            }
        };
    }

    b_2 createVibrateCheckedListener() {
        return new b_2() {
            @Override
            public void a(a_2 item, CompoundButton buttonView,
                                         boolean isChecked) {
                dispatchVibrate(isChecked);

            }
        };
    }

    c_2.a_2 createRemotesListener() {
        return new c_2.a_2() {
            @Override
            public boolean a(View view, int position, a_2 item) {
                callback.onSelectionCleared();
                selectedTitle = item.getTag().toString();
                // e() is called on the drawer before the callback hears the drawer closed.
                host.getDrawer().e();
                callback.onDrawerClosed2();
                return true;
            }
        };
    }

    b_2 createIrCheckedListener() {
        return new b_2() {
            @Override
            public void a(a_2 item, CompoundButton buttonView,
                                         boolean isChecked) {
                dispatchIrSensor(isChecked);
            }
        };
    }

    c_2.a_2 createRemoteNotWorkingListener() {
        return new c_2.a_2() {
            @Override
            public boolean a(View view, int position, a_2 item) {
                callback.onSelectionCleared();
                selectedTitle = item.getTag().toString();
                callback.onRemoteNotWorking();
                return false;
            }
        };
    }
}

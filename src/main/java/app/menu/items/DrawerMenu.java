package app.menu.items;

import app.main.AttrRes;
import app.main.DrawableIds;
import app.main.StringResources;
import app.remotes.drawer.DrawerPresenter;

import a.g.c.s.h;
import a.g.c.s.k;
import a.g.c.s.n;
import a.g.c.s.o;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Creates the drawer items and adds them to the host drawer. buildItems must run before
 * addAllItems, showNoRemotes and the delayed setters, or those use null fields.
 */
public class DrawerMenu {
    private final DrawerPresenter host;
    private final DrawerItemListeners itemListeners;
    private k aboutItem, noRemotesItem, remoteNotWorkingItem, membershipItem, homeItem;
    private o vibrateItem, irSensorItem;
    private final Activity activity;

    public DrawerMenu(Activity activity, DrawerPresenter host) {
        this.activity = activity;
        this.host = host;
        itemListeners = new DrawerItemListeners(activity, this, host);
    }

    public void addDefaultSettings() {
        // Looks up the position of the item tagged "Membership default" and passes it to t. A
        // premium header reusing the saved-remotes header tag then goes in at position 1.
        int index = host.getDrawer().n(host.getDrawer().h("Membership default"));
        host.getDrawer().t(index);
        host.getDrawer().c(1, new n().C(StringResources.membership_premium)
                .w("Saved remotes open default").D(AttrRes.gold));
    }

    public void buildItems() {

        // The tags set through w are the names later lookups use, as in h("Membership default").
        // Keep them in step.
        homeItem = new k().Q(activity.getResources().getString(StringResources.main_menu))
                .O(ContextCompat.getDrawable(activity, DrawableIds.drawer_item_home))
                .w("Home default")
                .u(itemListeners.createRemotesListener());

        // Shown when there are no saved remotes
        noRemotesItem = new k()
                .P(StringResources.empty_remotes_list)
                .w("No remotes default")
                .k(false);

        // Vibrate item
        vibrateItem = new o()
                .P(StringResources.vibrate_on_click)
                .w("Vibrate on click default")
                .g(74635552244L)
                .O(ContextCompat.getDrawable(activity, DrawableIds.drawer_item_vibrate))
                .c0(itemListeners.createIrCheckedListener());

        // Item that users can click if the remote does not work
        remoteNotWorkingItem = new k()
                .P(StringResources.remote_not_working_item)
                .O(ContextCompat.getDrawable(activity, DrawableIds.drawer_item_remote_not_work))
                .w("Remote does not work default")
                .u(itemListeners.createRemoteNotWorkingListener());

        // IR Sensor
        irSensorItem = new o()
                .Q(activity.getString(StringResources.external_ir_item))
                .w("Activate Infra Red Sensor default")
                .O(ContextCompat.getDrawable(activity, DrawableIds.drawer_item_no_ir))
                .c0(itemListeners.createVibrateCheckedListener());

        // Membership
        membershipItem = new k().P(StringResources.membership)
                .O(ContextCompat.getDrawable(activity, DrawableIds.drawer_item_no_ads))
                .w("Membership default")
                .u(itemListeners.createMembershipListener());

        // About
        aboutItem = new k()
                .P(StringResources.about)
                .O(ContextCompat.getDrawable(activity, DrawableIds.drawer_item_about))
                .w("About default")
                .u(itemListeners.createAboutListener());
    }




    o getIrSensorItem() {
        return irSensorItem;
    }

    o getVibrateItem() {
        return vibrateItem;
    }

    public void showNoRemotes() {
        // The no-remotes item goes one position after the saved-remotes index reported by the
        // host.
        host.getDrawer().a(noRemotesItem, host.getSavedRemotesIndex() + 1);
    }

    public void addAllItems() {
        // The argument order here is the order the items appear in the drawer.
        host.getDrawer().b(homeItem, membershipItem,
                new n().C(StringResources.my_remotes).w("Saved remotes open default"),
                noRemotesItem, new h().w("Saved remotes default"), vibrateItem, irSensorItem, remoteNotWorkingItem, aboutItem);
    }

    public void setItemListener() {
        host.getDrawer().y(itemListeners.createToggleListener());
    }

    public void setIrSensorEnabledDelayed(final boolean isEnabled) {
        // Runs 240 ms later on the main looper, so callers may be on any thread. The item state is
        // set first, then the item is passed to D so the drawer shows it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                irSensorItem.b0(isEnabled);
                host.getDrawer().D(irSensorItem);
            }
        }, 240);
    }

    public void setVibrateEnabledDelayed(final boolean isEnabled) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                vibrateItem.b0(isEnabled);
                host.getDrawer().D(vibrateItem);
            }
        }, 240);
    }
}

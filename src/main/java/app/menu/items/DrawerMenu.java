/*
 * Builds and manages the navigation drawer's items on the host's Drawer. buildItems must run
 * first, because it creates every item with a lookup tag, an icon and its listener from
 * DrawerItemListeners. After that, addAllItems adds them in a fixed order and setItemListener
 * installs the drawer-wide toggle listener. The item fields stay null until buildItems runs, so
 * calling addAllItems, showNoRemotes or the delayed setters before it passes or dereferences null.
 * Switch state changes are posted to the main looper and applied 240 ms later, and
 * addDefaultSettings swaps the membership row for a premium header.
 */
package app.menu.items;

import app.main.AttrRes;
import app.main.DrawableIds;
import app.main.StringResources;
import app.remotes.drawer.DrawerPresenter;

import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

public class DrawerMenu {
    private final DrawerPresenter host;
    /**
     * Created with a reference back to this menu, so the listeners read the switch items through
     * the getters below.
     */
    private final DrawerItemListeners itemListeners;
    /**
     * All null until buildItems runs.
     */
    private PrimaryDrawerItem aboutItem, noRemotesItem, remoteNotWorkingItem, membershipItem, homeItem;
    private SwitchDrawerItem vibrateItem, irSensorItem;
    private final Activity activity;

    public DrawerMenu(Activity activity, DrawerPresenter host) {
        this.activity = activity;
        this.host = host;
        itemListeners = new DrawerItemListeners(activity, this, host);
    }

    public void addDefaultSettings() {
        // Looks up the position of the item tagged "Membership default" and passes it to removeItemByPosition. A
        // premium header reusing the saved-remotes header tag then goes in at position 1.
        int index = host.getDrawer().getPosition(host.getDrawer().getDrawerItem("Membership default"));
        host.getDrawer().removeItemByPosition(index);
        // In the addAllItems order, home sits at position 0 and membership at 1, so the gold
        // header takes the slot of the removed membership row.
        host.getDrawer().addItemsAtPosition(1, new SectionDrawerItem().withName(StringResources.membership_premium)
                .withTag("Saved remotes open default").withTextColorRes(AttrRes.gold));
    }

    public void buildItems() {

        // The tags set through withTag are the names later lookups use, as in getDrawerItem("Membership default").
        // Keep them in step.
        homeItem = new PrimaryDrawerItem().withName(activity.getResources().getString(StringResources.main_menu))
                .withIcon(ContextCompat.getDrawable(activity, DrawableIds.drawer_item_home))
                .withTag("Home default")
                .withOnDrawerItemClickListener(itemListeners.createRemotesListener());

        // Shown when there are no saved remotes
        noRemotesItem = new PrimaryDrawerItem()
                .withName(StringResources.empty_remotes_list)
                .withTag("No remotes default")
                .withSelectable(false);

        // Vibrate item
        vibrateItem = new SwitchDrawerItem()
                .withName(StringResources.vibrate_on_click)
                .withTag("Vibrate on click default")
                .withIdentifier(74635552244L)
                .withIcon(ContextCompat.getDrawable(activity, DrawableIds.drawer_item_vibrate))
                .withOnCheckedChangeListener(itemListeners.createVibrateCheckedListener());

        // Item that users can click if the remote does not work
        remoteNotWorkingItem = new PrimaryDrawerItem()
                .withName(StringResources.remote_not_working_item)
                .withIcon(ContextCompat.getDrawable(activity, DrawableIds.drawer_item_remote_not_work))
                .withTag("Remote does not work default")
                .withOnDrawerItemClickListener(itemListeners.createRemoteNotWorkingListener());

        // IR Sensor
        irSensorItem = new SwitchDrawerItem()
                .withName(activity.getString(StringResources.external_ir_item))
                .withTag("Activate Infra Red Sensor default")
                .withIcon(ContextCompat.getDrawable(activity, DrawableIds.drawer_item_no_ir))
                .withOnCheckedChangeListener(itemListeners.createIrCheckedListener());

        // Membership
        membershipItem = new PrimaryDrawerItem().withName(StringResources.membership)
                .withIcon(ContextCompat.getDrawable(activity, DrawableIds.drawer_item_no_ads))
                .withTag("Membership default")
                .withOnDrawerItemClickListener(itemListeners.createMembershipListener());

        // About
        aboutItem = new PrimaryDrawerItem()
                .withName(StringResources.about)
                .withIcon(ContextCompat.getDrawable(activity, DrawableIds.drawer_item_about))
                .withTag("About default")
                .withOnDrawerItemClickListener(itemListeners.createAboutListener());
    }




    /**
     * Package-private so DrawerItemListeners can compare identities and read isChecked; returns
     * null before buildItems.
     */
    SwitchDrawerItem getIrSensorItem() {
        return irSensorItem;
    }

    SwitchDrawerItem getVibrateItem() {
        return vibrateItem;
    }

    /**
     * Inserted just after the saved-remotes index; for example, an index of 2 puts the item at
     * position 3.
     */
    public void showNoRemotes() {
        host.getDrawer().addItemAtPosition(noRemotesItem, host.getSavedRemotesIndex() + 1);
    }

    public void addAllItems() {
        // The fixed order is home, membership, the "My remotes" section, no-remotes, a divider
        // tagged "Saved remotes default", vibrate, IR, not-working and about, at positions 0 to 8.
        // The section and the divider are new objects on each call.
        host.getDrawer().addItems(homeItem, membershipItem,
                new SectionDrawerItem().withName(StringResources.my_remotes).withTag("Saved remotes open default"),
                noRemotesItem, new DividerDrawerItem().withTag("Saved remotes default"), vibrateItem, irSensorItem, remoteNotWorkingItem, aboutItem);
    }

    public void setItemListener() {
        // Sets the drawer-wide listener, which runs alongside the per-item listeners set in
        // buildItems.
        host.getDrawer().setOnDrawerItemClickListener(itemListeners.createToggleListener());
    }

    public void setIrSensorEnabledDelayed(final boolean isEnabled) {
        // Runs 240 ms later on the main looper, so callers may be on any thread. The item state is
        // set first, then the item is passed to updateItem so the drawer shows it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                irSensorItem.withChecked(isEnabled);
                host.getDrawer().updateItem(irSensorItem);
            }
        }, 240);
    }

    public void setVibrateEnabledDelayed(final boolean isEnabled) {
        // Same 240 ms path as the IR setter; the vibrate callback in DrawerItemListeners is posted
        // at 250 ms, so it runs after this redraw.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                vibrateItem.withChecked(isEnabled);
                host.getDrawer().updateItem(vibrateItem);
            }
        }, 240);
    }
}

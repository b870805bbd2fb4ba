/*
 * Defines the contract the fragment uses for each remote layout variant. The fragment reads the
 * layout id to inflate, calls bindRemote before bindViews, and calls initPresenter before handing
 * over the controller, smart devices and key results. The getters expose the child views for ads,
 * the smart icon, the hamburger icon and scroll padding; onDestroyView must release them.
 */
package app.remote.actual.ui;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.remotes.drawer.DrawerPresenter;
import app.remote.control.IrSnackBar;
import ads.interval.AdManager;

import com.welvazo.generalremotelib.frags.actualremote.smartremote.DeviceNameListener;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.valderen.remotemanager.ui.RemoteController.RemoteKey;
import com.valderen.remotemanager.ui.RemoteInteractiveView;

public interface ActualRemoteView {

     void bindViews();
     void setSmartDevice(DeviceNameListener listener);
     void initPresenter(Activity host, AdManager manager);
     void bindRemote(RemoteObj remoteObj, View rootView);
     View getAdParentView();

     LinearLayout getAdContainer();

     RemoteInteractiveView getRemoteView();
    ImageView getSmartIcon();
     View getAdSeparator();
     /**
      * The returned id is inflated into the fragment's parent container before any other method is
      * called.
      */
     int getLayoutId();
     FrameLayout getRemoteScrollView();

    void updateRemoteMode(boolean isSuccess, RemoteKey keyClicked);
    void setController(IrSnackBar snackBar);

     RelativeLayout getMainLayout();
     void onDestroyView();
     void onStop();
    ImageView getHamburgerIcon();

    void onRefresh();

     void setHost(DrawerPresenter host);
}

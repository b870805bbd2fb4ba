/*
 * Vertical layout of the actual remote screen, built around a ScrollView. It stores a remote
 * object and root view, finds the remote, scroll, icon, main layout and ad views, and routes the
 * remote view's touches into a RemoteKeyHandler. The order is bindRemote, then bindViews, then
 * initPresenter. The handler created in initPresenter is used unchecked by setSmartDevice,
 * onRefresh and setController, and only updateRemoteMode tolerates its absence. Unlike the
 * horizontal variant, the main layout is found in bindViews, so it is available before the handler
 * exists. IR failures go to the DrawerPresenter given to setHost.
 */
package app.remote.actual.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ads.interval.AdManager;
import app.remote2.RemoteManager;
import app.main.LayoutIds;
import app.main.ViewIds;
import app.remote.control.IrSnackBar;
import app.remote.control.RemoteKeyHandler;
import app.remotes.drawer.DrawerPresenter;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.DeviceNameListener;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.valderen.remotemanager.ui.RemoteController.RemoteKey;
import com.valderen.remotemanager.ui.RemoteInteractiveView;
import remote.source.RemotePackage;

public class ActualRemoteScrollView implements ActualRemoteView, RemoteKeyHandler.Callback2 {

    private RemoteInteractiveView remoteView;
    private ImageView smartIconView;
    private ScrollView remoteScroll;
    private ImageView hamImageView;
    /**
     * Selects the vertical fragment layout.
     */
    private int layoutId = LayoutIds.fragment_actual_remote;
    private DrawerPresenter controller;
    private RemoteKeyHandler presenter;
    private RelativeLayout mainLayout;
    private ConstraintLayout adParentContainer;
    private View adSeparator;

    private ViewGroup rootView;
    private RemoteObj remoteObj;
    private LinearLayout adContainer;

    @Override
    public void bindViews() {
        // Looks up children of the root saved by bindRemote, so it depends on that call.
        remoteView = rootView.findViewById(ViewIds.remoteView);
        smartIconView = rootView.findViewById(ViewIds.smart_icon_iv);
        remoteScroll = rootView.findViewById(ViewIds.remote_sv);
        hamImageView = rootView.findViewById(ViewIds.ham_image_view);
        // Finding the main layout here makes getMainLayout usable right after bindViews.
        mainLayout = rootView.findViewById(ViewIds.main_layout_rl);
        adContainer = rootView.findViewById(ViewIds.ad_container_ll);
        adParentContainer = rootView.findViewById(ViewIds.ad_parent_container_ll);
        adSeparator = rootView.findViewById(ViewIds.ad_separator_line);
    }

    @Override
    public void setSmartDevice(DeviceNameListener smartDeviceObj) {
        presenter.setSmartRemote(smartDeviceObj);
    }

    @Override
    public void initPresenter(Activity activity, AdManager adManager) {
        // Looks the remote's package up by id and builds the key handler from its layout.
        RemotePackage sourceObj = RemoteManager.getManager().getRemoteItem(remoteObj.getRemoteId());
        presenter = new RemoteKeyHandler(this, activity, adManager, sourceObj.getLayout());
        // Installs the handler's touch listener on the remote view, so key presses reach the
        // handler.
        remoteView.setOnTouchListener(presenter.touchListener);
    }

    @Override
    public void bindRemote(RemoteObj remoteObj, View rootView) {
        this.remoteObj = remoteObj;
        // The field is a ViewGroup, but the root is still cast to FrameLayout, so any other root
        // type throws ClassCastException.
        this.rootView = (FrameLayout) rootView;
    }

    @Override
    public View getAdParentView() {
        return adParentContainer;
    }

    @Override
    public LinearLayout getAdContainer() {
        return adContainer;
    }

    @Override
    public RemoteInteractiveView getRemoteView() {
        return remoteView;
    }

    @Override
    public ImageView getSmartIcon() {
        return smartIconView;
    }

    @Override
    public View getAdSeparator() {
        return adSeparator;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onRefresh() {
        // Forwards a refresh to the handler as a key press.
        presenter.onPress();
    }

    @Override
    public FrameLayout getRemoteScrollView() {
        // ScrollView extends FrameLayout, which allows this return type.
        return remoteScroll;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void updateRemoteMode(boolean isAdding, RemoteKey button) {
        // Returns quietly when the handler is not created yet.
        if (presenter == null) return;
        presenter.setButton(isAdding, button);
    }

    @Override
    public void setController(IrSnackBar viewModel) {
        // The snackbar is initialised with false and this root, then bound to the handler.
        viewModel.init(false, rootView);
        presenter.setIrSnackBar(viewModel);
    }

    @Override
    public RelativeLayout getMainLayout() {
        return mainLayout;
    }

    @Override
    public void onDestroyView() {
        // Clears view references at view teardown. The handler, remote object, host and
        // adContainer stay set.
        this.remoteView = null;
        this.smartIconView = null;
        this.remoteScroll = null;
        this.hamImageView = null;
        this.mainLayout = null;
        this.rootView = null;
        this.adParentContainer = null;
        this.adSeparator = null;
    }

    @Override
    public ImageView getHamburgerIcon() {
        return hamImageView;
    }

    @Override
    public void onIrFailed() {
        // setHost must have supplied the controller before any IR failure is reported.
        controller.stopRouter();
    }

    @Override
    public void setHost(DrawerPresenter controller) {
        this.controller = controller;
    }
}

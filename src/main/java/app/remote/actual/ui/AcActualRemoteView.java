/*
 * Adapts the air-conditioner remote layout to the fragment's view contract. bindRemote must run
 * first to store the remote object, the root view and its code package; bindViews then finds the
 * child views, and initPresenter picks a presenter from the layout's keys. That presenter later
 * receives touches, favorite results, the snackbar controller and stop events. Of those paths,
 * only updateRemoteMode and onStop check for a missing presenter. onDestroyView drops the view
 * references and lets the presenter release itself.
 */
package app.remote.actual.ui;

import app.main.LayoutIds;
import app.main.ViewIds;
import app.remote2.RemoteManager;
import app.remote.acdisplay.AcConfigLoader;
import app.remote.acdisplay.AcRemoteActions;
import app.remote.acdisplay.AcRemoteFavorite;
import app.remote.acdisplay.AcRemotePresenter;
import app.remotes.drawer.DrawerPresenter;
import app.remote.control.IrSnackBar;
import ads.interval.AdManager;
import remote.manifest.LayoutConfig;
import remote.source.RemotePackage;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.welvazo.generalremotelib.frags.actualremote.smartremote.DeviceNameListener;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.valderen.remotemanager.ui.RemoteController.RemoteKey;
import com.valderen.remotemanager.ui.RemoteInteractiveView;

public class AcActualRemoteView implements ActualRemoteView {

    private RemotePackage remoteCodes;

    private AcRemoteActions presenter;
    private RelativeLayout actualRemoteContainer;
    private RemoteInteractiveView remoteView;
    private ImageView smartIconView;
    private ScrollView remoteScrollView;
    private ImageView hamburgerView;
    private RelativeLayout mainLayout;
    private View rootView;
    private int layoutId = LayoutIds.fragment_actual_remote_ac;


    private ConstraintLayout adParentContainer;
    private LinearLayout adContainer;

    private View adSeparator;

    /**
     * Runs after a layout pass, so the presenter gets the display rectangle only once the remote
     * view has a real size. It unregisters itself on its first call, so later layouts never resend
     * the bounds.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            presenter.updateBounds(remoteView.getACDisplayRect());
            remoteView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    };

    private ACRemoteObj acRemote;

    /**
     * True only when a layout exists and defines a "max_degree" key. initPresenter uses this to
     * choose between the full presenter and the favorite-only one.
     */
    private boolean hasMaxDegree(LayoutConfig config){
        return config != null && config.getKey("max_degree") != null;
    }

    /**
     * Copies capability flags from the layout's keys into the AC remote object. It needs acRemote
     * already set, which bindRemote does just before calling it. With no package or no layout, no
     * flag is set.
     */
    private void applyFeatureFlags() {
        if (remoteCodes == null || remoteCodes.getLayout() == null) {
            return;
        }

        // Either wind key variant is enough to enable wind degrees.
        if (remoteCodes.getLayout().getKey("W20F1") != null
                || remoteCodes.getLayout().getKey("W20F10") != null) {
            acRemote.setHasWindDegrees();
        }

        // Both keys are needed; a layout with only one of them leaves the double power-off flag
        // unset.
        if (remoteCodes.getLayout().getKey("power_off_1") != null
                && remoteCodes.getLayout().getKey("power_off_2") != null) {
            acRemote.setHasDoublePowerOff();
        }

        if (remoteCodes.getLayout().getKey("double_codes") != null) {
            acRemote.setHasDoubleCodes();
        }
    }

    @Override
    public void bindViews() {
        actualRemoteContainer = rootView.findViewById(ViewIds.actual_remote_ac_container);
        remoteView = rootView.findViewById(ViewIds.remoteView_ac);
        smartIconView = rootView.findViewById(ViewIds.smart_icon_iv);
        remoteScrollView = rootView.findViewById(ViewIds.remote_sv_ac);
        hamburgerView = rootView.findViewById(ViewIds.ham_image_view_ac);
        mainLayout = rootView.findViewById(ViewIds.main_layout_rl_ac);
        adContainer = rootView.findViewById(ViewIds.ad_container_ll);
        // Forces left-to-right on the container, so the remote layout is not mirrored in
        // right-to-left locales.
        ViewCompat.setLayoutDirection(actualRemoteContainer, ViewCompat.LAYOUT_DIRECTION_LTR);
        adParentContainer = rootView.findViewById(ViewIds.ad_parent_container_ll);
        adSeparator = rootView.findViewById(ViewIds.ad_separator_line);
    }

    @Override
    public void setSmartDevice(DeviceNameListener listener) {
        presenter.bindSmartRemote(listener);
    }

    @Override
    public void initPresenter(Activity host, AdManager manager) {
        // Requires bindRemote and bindViews to have run, since remoteCodes and remoteView are read
        // here.
        if (hasMaxDegree(remoteCodes.getLayout())) {
            presenter = new AcRemotePresenter(host, this, acRemote, remoteCodes.getLayout(), rootView, manager);
            // The config is loaded into the presenter before any bounds are handed to it.
            AcConfigLoader.loadConfig(remoteCodes.getLayout(), (AcRemotePresenter) presenter);
            // A zero width means the view has not been laid out yet, so the bounds are deferred to
            // layoutListener; otherwise they are sent right away.
            if (remoteView.getACDisplayRect().width() == 0) {
                remoteView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            } else {
                presenter.updateBounds(remoteView.getACDisplayRect());
            }
        } else {
            // Layouts without max_degree get a presenter built without the layout, root view or
            // display bounds.
            presenter = new AcRemoteFavorite(acRemote, host, manager);
        }
        // Both presenter kinds supply the touch listener, so touches on the remote view go to
        // whichever one was chosen.
        remoteView.setOnTouchListener(presenter.getTouchListener());
    }

    @Override
    public void bindRemote(RemoteObj remoteObj, View rootView) {
        // The cast requires an ACRemoteObj; the fragment selects this view only when the remote's
        // type name matches that class.
        acRemote = (ACRemoteObj) remoteObj;
        this.rootView = rootView;
        // Looks up the code package by remote id through the shared manager. A null result is
        // tolerated by applyFeatureFlags.
        remoteCodes = RemoteManager.getManager().getRemoteItem(remoteObj.getRemoteId());
        applyFeatureFlags();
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
    public FrameLayout getRemoteScrollView() {
        return remoteScrollView;
    }

    @Override
    public void updateRemoteMode(boolean isSuccess, RemoteKey keyClicked) {
        // A result that arrives while no presenter exists is dropped.
        if (presenter == null){
            return;
        }
        presenter.setFavorite(isSuccess, keyClicked);
    }

    @Override
    public void setController(IrSnackBar snackBar) {
        // The snackbar is initialised with this view's root before the presenter is given it.
        snackBar.init(false, rootView);
        presenter.bindRemoteView(snackBar);
    }

    @Override
    public RelativeLayout getMainLayout() {
        return mainLayout;
    }

    @Override
    public void onDestroyView() {
        actualRemoteContainer = null;
        remoteView = null;
        smartIconView = null;
        remoteScrollView = null;
        hamburgerView = null;
        mainLayout = null;
        rootView = null;
        // The presenter field is not cleared, so a later onStop still sends IR state through it.
        if (presenter != null) {
            presenter.onDestroy();
        }
        adParentContainer = null;
        adSeparator = null;
    }

    @Override
    public void onStop() {
        // IR state is sent only once initPresenter has created a presenter.
        if (presenter == null){
            return;
        }
        presenter.sendIrState();
    }

    @Override
    public ImageView getHamburgerIcon() {
        return hamburgerView;
    }

    /**
     * Does nothing for this view type, although the fragment calls it after every key event.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void setHost(DrawerPresenter host) {

    }
}

/*
 * Hosts one actual remote screen. onCreate builds all three view variants; onCreateView inflates
 * the layout of the variant matching the remote's type and id into the parent container and binds
 * it. onAppReady shows the remote, attaches it to the activity's remote manager, and starts the
 * banner, the hamburger animation, the chosen view's presenter and the smart-device presenter. The
 * smart presenter is reused across view recreation. refreshRemote must supply the remote data
 * before the view is created, because inflateRemoteView reads remoteObj and remoteId. The banner
 * callback sizes the bottom padding, separator and snackbar margin to the ad, and onStop logs a
 * session with its press count and seconds since resume.
 */
package app.remote.actual.ui;

import app.ui.nav.ActivityHost;
import app.ui.nav.BaseFragment;
import app.main.LayoutIds;
import app.remote2.Analytics;
import app.remote2.Logger;
import app.billing.PremiumManager;
import app.prefs.SharedPrefs;
import app.analytics.EventLogger;
import app.remotes.drawer.DrawerPresenter;
import app.remote.control.IrSnackBar;
import ads.interval.AdManager;
import remote.source.PackageSource;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.welvazo.generalremotelib.frags.actualremote.smartremote.SmartRemotePresenter2;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.ActualRemoteInterface;
import com.welvazo.generalremotelib.frags.actualremote.smartremote.devices.SmartRemoteListener;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.valderen.remotemanager.ui.RemoteController.RemoteKey;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ActualRemoteFragment extends BaseFragment implements AdManager.Callback2, ActualRemoteInterface, IrSnackBar.Callback2 {

    /**
     * Static, so the category is shared by every instance and outlives any one fragment;
     * initSmartRemote matches adapters against it.
     */
    public static String category;


    /**
     * Set in onResume and subtracted in onStop to get the session length.
     */
    private long resumeTime;
    private Handler handler;

    private ActivityHost activityHost;
    /**
     * The active variant, one of the three fields below, chosen in inflateRemoteView; most methods
     * dereference it.
     */
    private ActualRemoteView view;
    private ActualRemoteScrollView standardRemoteView;
    private ActualRemoteHorizontalView headerRemoteView;
    private AcActualRemoteView acRemoteView;
    /**
     * Counts successful sends since the last onStop, which reports the count and resets it.
     */
    private int pressCount = 0;
    protected IrSnackBar controller;

    public static void setCategory(String s){
        category = s;
    }

    public static String getCategory(){
        return category;
    }

    private ObjectAnimator smartIconAnimator;
    /**
     * Becomes true once createSmartIconAnimation has built the animator.
     */
    private boolean animationReady = false;

    private PackageSource remoteData;

    private ViewGroup container;
    private ViewGroup remoteContainer;
    private LayoutInflater layoutInflater;
    private String remoteType;
    private String remoteId;
    private RemoteObj remoteObj;


    private SmartRemotePresenter2 smartManager;
    private DrawerPresenter remoteHost;


    /**
     * Static toggle flipped by long-pressing the hamburger icon. showSmartButtons applies it to
     * the remote view, so the choice carries across instances.
     */
    public static boolean buttonsVisible;
    private AdManager adBanner;
    private HamAnimator hamburgerAnimator;


    /**
     * True once a banner has been shown; reported through isKeyboardShown and cleared in
     * onDestroyView.
     */
    private boolean adShowing = false;
    private View.OnClickListener hamburgerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            activityHost.refreshMenu();
        }
    };


    /**
     * Keeps the left, top and right padding and replaces only the bottom, so the scroll content
     * can end above the banner.
     */
    private void setBottomPadding(int bottomPadding) {
        FrameLayout scrollView = view.getRemoteScrollView();
        scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), bottomPadding);
    }



    @Override
    public boolean isKeyboardShown() {
        // Reports whether a banner is showing, not whether a keyboard is.
        return adShowing;
    }

    private void showSmartButtons(){
        // Posted to the main looper, so it runs on the UI thread after the current work. This is
        // how the remote, hidden in showRemote, becomes visible again with the current button
        // setting.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.getRemoteView().setShowButtons(buttonsVisible);
                view.getRemoteView().setVisibility(View.VISIBLE);
            }
        });
    }


    private void initSmartRemote() {
        // Adapters are matched on the remote's own category and the static category. An empty list
        // means no smart support; setConnected(false) then reconfigures the banner, if one exists.
        List adapters = SmartRemoteListener.RemoteMatcher.matchRemotes(remoteObj.getCategory(),getCategory());
        Logger.log("adapters size is: " + adapters.size());
        if (adapters.size() > 0) {
            Logger.log("creating smart remote manager");
            smartManager = new SmartRemotePresenter2(adapters, this);
            startSmartIconAnimation();
            Logger.log("setting ir mode");
            smartManager.resetState();
            view.setSmartDevice(smartManager);
            // A saved flag saying a smart device existed before triggers an immediate search.
            if (SharedPrefs.getInstance().getHasSmartDevice()) {
                Logger.log("trying to searach for smart device");
                smartManager.restart();
            }
        } else {
            setConnected(false);
        }
    }

    /**
     * Called from onCreate. Because the instance is retained, these three objects stay the same
     * across view recreation.
     */
    private void createViewModels(){
        standardRemoteView = new ActualRemoteScrollView();
        headerRemoteView = new ActualRemoteHorizontalView();
        acRemoteView = new AcActualRemoteView();
    }

    private void showRemote() {
        // Each guard returns silently, so without a view, remote view, manager or data, nothing is
        // shown and no fragment change is reported.
        if (view == null) {
            return;
        }
        if (view.getRemoteView() == null) {
            return;
        }
        if (activityHost.getRemoteManager() == null) {
            return;
        }
        if (remoteData == null) {
            return;
        }
        // Hidden first; showSmartButtons posts the call that makes it visible again.
        view.getRemoteView().setVisibility(View.INVISIBLE);
        activityHost.getRemoteManager().setDialogListener(remoteData);
        showSmartButtons();
        pauseSmartManager();
        activityHost.fragmentChanged("actual_remote_frag");
    }

     private void pauseSmartManager() {
        if (smartManager != null) {
            smartManager.refreshConnectionHelper();
        }
    }


    private void showAdBanner(){
        // For example, 3 sessions with the config key set gives false or false, so no banner; 10
        // sessions gives true unless the user is premium.
        boolean hasLoadedAppInRemoteOk = SharedPrefs.getInstance().getSessionCount() >= 7;
        boolean hasConfigYet =  SharedPrefs.getInstance().isConfigKeySet();
        // ads after the 7th session, or earlier while the config key is not set yet
        boolean showAds = hasLoadedAppInRemoteOk || !hasConfigYet;
        if (PremiumManager.isPremium()) {
            showAds = false;
        }
        if (showAds) {
            System.out.println("showing ads!");
            if (getActivity() != null) {
                EventLogger.logSanitizedEvent("ActualRemoteFrag ad started");
            }
            // adBanner stays null when ads are off, and the other ad methods check for that.
            adBanner = new AdManager(getActivity(), this,remoteObj.getType());
            adBanner.attachBanner(view.getAdContainer());
        }
    }




    /**
     * Only successful sends add to the press count, but every result, failed or not, is passed to
     * the view's presenter.
     */
    public void onRemoteSignalSent(boolean success, RemoteKey keyClicked) {
        if (success) {
           pressCount++;
        }
        view.updateRemoteMode(success, keyClicked);
    }

    public void hideSmartRemote(){
        if (smartManager == null){
            return;
        }
        smartManager.hideRemote();
    }

    public void popAllFragments() {
        // Queues one pop per back stack entry and needs an attached activity; it is used when
        // there is no remote to show.
        for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void updateHamburgerAnimation(int visibility) {
        // Returns early when the icon already has the requested visibility, so the animator is not
        // started or released again.
        if (view.getHamburgerIcon().getVisibility() == visibility) {
            return;
        }
        if (visibility == View.VISIBLE) {
            hamburgerAnimator.startAnimation2();
        } else {
            hamburgerAnimator.release();
        }
    }



    private void initHamburgerAnimator() {
        hamburgerAnimator = new HamAnimator();
        hamburgerAnimator.init(getActivity(),view.getHamburgerIcon());
    }




    /**
     * Chooses the variant. An AC type name picks the AC view, a remote id ending in "_h" picks the
     * horizontal view, and anything else picks the scroll view. For example, a non-AC remote with
     * id "tv_h" gets headerRemoteView. With no remote object, the method pops the back stack and
     * leaves view unset.
     */
    private void inflateRemoteView(){
        Log.d("dbg","remote type: " + remoteType);
        if (remoteObj == null){
            popAllFragments();
            return;
        }
        if (ACRemoteObj.class.getSimpleName().equals(remoteObj.getType())){
            view = acRemoteView;
        }else{
            if (remoteId != null && remoteId.endsWith("_h")){
                view = headerRemoteView;
            }else{
                view = standardRemoteView;
            }
        }
        // The remote layout goes into the parent container, not into the base layout that
        // onCreateView returns. It is added explicitly, so onDestroyView can remove it again.
        remoteContainer = (ViewGroup) layoutInflater.inflate(view.getLayoutId(), container, false);
        container.addView(remoteContainer);
        bindRemoteView();
    }


    private void createSmartIconAnimation() {
        // Slides the icon from 200 pixels above its place down to rest, over 400 ms after a 400 ms
        // delay; the listener shows the icon only when the slide starts.
        smartIconAnimator = ObjectAnimator.ofFloat(view.getSmartIcon(), ImageView.TRANSLATION_Y, -200f, 0f);
        smartIconAnimator.setDuration(400);
        smartIconAnimator.setStartDelay(400);
        smartIconAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.getSmartIcon().setVisibility(View.VISIBLE);
            }
        });
        animationReady = true;
    }


    /**
     * bindRemote must come before bindViews, because bindViews searches the root view that
     * bindRemote stores.
     */
    private void bindRemoteView(){
        view.bindRemote(remoteObj, remoteContainer);
        view.bindViews();
        view.getHamburgerIcon().setOnClickListener(hamburgerClickListener);
        view.getHamburgerIcon().setOnLongClickListener(getBurgerLongClickListener());
        view.setHost(remoteHost);
    }


    private void setupActualRemote() {
        EventLogger.logSanitizedEvent("ActualRemoteFrag setup actual remote");
        showRemote();
    }



    @Override
    public void showCount(int height) {
        // The height is forwarded only when a banner exists.
        if (adBanner != null) {
            adBanner.addActions(height);
        }
    }

    @Override
    protected void onAppReady() {
        setupActualRemote();


        // Attaches only when both the manager and the data exist, matching the guards in
        // showRemote.
        if (activityHost.getRemoteManager() != null && remoteData != null) {
            activityHost.getRemoteManager().attachView(view.getRemoteView());
        }

        // With no inflated view, ads, presenters and smart setup are all skipped.
        if (view == null) {
            return;
        }

        showAdBanner();




        initHamburgerAnimator();
        updateHamburgerAnimation(View.VISIBLE);

       // adBanner may be null here when ads are off; the view's presenter receives it as it is.
       view.initPresenter(getActivity(), adBanner);
       view.setController(controller);
        Logger.log("on actual frag, initing smart remote process");
        // The smart presenter is released only in onDestroy, so a later onAppReady on a recreated
        // view rebinds and resumes it instead of making a new one.
        if (smartManager == null) {
            Logger.log("remote manager is null. Instantiating it");
            initSmartRemote();
        } else {
            view.setSmartDevice(smartManager);
            startSmartIconAnimation();
            smartManager.resume();
        }
        
    }

    /**
     * Returns a new listener on each call. Each long press flips the static setting, applies it to
     * the current remote view and consumes the event.
     */
    public View.OnLongClickListener getBurgerLongClickListener(){
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                System.out.println("on burger clickedIrOrSmart!");
                buttonsVisible = !buttonsVisible;
                if (buttonsVisible) {
                    ActualRemoteFragment.this.view.getRemoteView().setShowButtons(true);
                } else {
                    ActualRemoteFragment.this.view.getRemoteView().setShowButtons(false);
                }
                return true;
            }
        };
    }

    @Override
    public void restartSmartScan(){
        // Disconnects everything before restarting, so a scan starts with no connections; without
        // a smart presenter, nothing happens.
        if (smartManager != null) {
            smartManager.disconnectAll();
            smartManager.restart();
        }
    }


    /**
     * Rebuilds the animator on every call, so each call starts a fresh slide, and only while the
     * smart icon exists.
     */
    public void startSmartIconAnimation(){

        createSmartIconAnimation();

        if (animationReady && view.getSmartIcon() != null) {
           if (smartIconAnimator == null){
               return;
           }
            System.out.println("trying to run smart icon animation!");
            smartIconAnimator.start();
        }
    }

    public void setAdVisible(boolean visible) {
        if (adBanner != null && adBanner.getBannerView()!= null) {
            if (visible) {
                adBanner.getBannerView().setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the banner's space in the layout, unlike GONE.
                adBanner.getBannerView().setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void onBannerState(boolean visible) {
        if (adBanner == null || adBanner.getBannerView() == null) {
            return;
        }
        if (PremiumManager.isPremium()) {
            return;
        }
        // Only a visible state is handled; a hidden state leaves visibility, padding and margins
        // as they were.
        if (visible) {
            adShowing = true;
            adBanner.getBannerView().setVisibility(View.VISIBLE);
            view.getAdParentView().setVisibility(View.VISIBLE);
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            // The limit is half the screen height from the system display metrics.
            final int maxHeight = displayMetrics.heightPixels / 2;
            // Posted so the banner has been measured before its height is read.
            adBanner.getBannerView().post(new Runnable() {
                @Override
                public void run() {
                    int height = adBanner.getBannerView().getMeasuredHeight();
                    // Worked example: a measured height of 100 gives a 15 pixel separator and 115
                    // in total. On a 1920 pixel tall screen the limit is 960, so 115 stays. Any
                    // total above the limit falls back to 150, while the separator keeps its
                    // computed height.
                    int adSeparatorHeight = (int) (height * 0.15);
                    int actualHeight = height + adSeparatorHeight;
                    if (actualHeight > maxHeight) {
                        actualHeight = 150;
                    }
                    view.getAdSeparator().getLayoutParams().height = adSeparatorHeight;
                    // The same total pads the scroll view, shifts the smart presenter's screen and
                    // lifts the snackbar, so all three clear the banner.
                    setBottomPadding(actualHeight);
                    if (smartManager != null) {
                        smartManager.onScreenChanged(actualHeight);
                    }
                    controller.setBottomMargin(actualHeight);
                }
            });
        }
    }


    /**
     * Only stores the values that inflateRemoteView and showRemote read later; nothing is redrawn
     * here. remoteObj must be non-null, since its type and id are read.
     */
    public void refreshRemote(PackageSource source,RemoteObj remoteObj){
        EventLogger.logSanitizedEvent("ActualRemoteFrag on refresh remotes");
        this.remoteData = source;
        this.remoteObj = remoteObj;
        this.remoteType = remoteObj.getType();
        this.remoteId = remoteObj.getRemoteId();
    }

    public void setRemoteHost(DrawerPresenter remoteHost){
        this.remoteHost = remoteHost;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets the base class's tag field before its onCreate runs.
        tag = ActualRemoteFragment.class.getSimpleName();
        Logger.log("oncreate called from actual remote frag");
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the smart presenter and view variants across configuration
        // changes. For that reason, view-bound references are cleared in onDestroyView.
        setRetainInstance(true);
        handler = new Handler();
        // remoteType is whatever refreshRemote stored before onCreate, and null if it has not run.
        controller = new IrSnackBar(this, getActivity(),remoteType);
        createViewModels();
    }

    @Override
    public void onAttach(Context context) {
        Log.i("bug","onAttach: actual remote frag");
        // The activity must implement ActivityHost, or this cast throws ClassCastException.
        activityHost = (ActivityHost) getActivity();
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are kept so inflateRemoteView can add the remote layout to
        // the parent; both are cleared in onDestroyView.
        layoutInflater = inflater;
        this.container = container;
        inflateRemoteView();
        return inflater.inflate(LayoutIds.actual_remote_frag_base, container, false);
    }

    @Override
    public void onDestroy() {
        // Released only when the fragment itself is destroyed, not when its view is, so it
        // survives view recreation.
        if (smartManager != null) {
            smartManager.release();
            smartManager = null;
        }
        Log.i("bug","onDestroy: actualremote frag");

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adShowing = false;
        // destroyAds needs the main layout, so it is skipped when that layout is gone; adBanner is
        // nulled either way.
        if (adBanner != null && view.getMainLayout() != null) {
            adBanner.destroyAds(view.getMainLayout());
        }
        adBanner = null;
        if (activityHost.getRemoteManager() != null) {
            activityHost.getRemoteManager().reset();
        }
        if (view == null){
            return;
        }
        // The cast assumes the remote view's drawable is a BitmapDrawable; its bitmap is recycled
        // when present.
        if (view.getRemoteView().getDrawable() != null && ((BitmapDrawable) view.getRemoteView().getDrawable()).getBitmap() != null){
            ((BitmapDrawable) view.getRemoteView().getDrawable()).getBitmap().recycle();
        }
        if (smartIconAnimator != null){
            smartIconAnimator.cancel();
        }
        if (view.getSmartIcon()  != null){
            view.getSmartIcon().clearAnimation();
        }
        // Drops pending messages only on the handler created in onCreate.
        handler.removeCallbacksAndMessages(null);
        // Runs after the bitmap and icon steps above, because it nulls the references those steps
        // read.
        view.onDestroyView();
        // Removes the layout added to the parent container in inflateRemoteView.
        container.removeView(remoteContainer);
        container = null;
        layoutInflater = null;
        smartIconAnimator = null;
        remoteContainer = null;
    }

    @Override
    public void onDetach() {
        Log.i("bug","onDetach: actual remote frag");
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the start of the session that onStop measures.
        resumeTime = System.currentTimeMillis();
        if (activityHost.getRemoteManager() != null && remoteData != null) {
            // Reattaches the remote view on each resume and reapplies the button setting.
            activityHost.getRemoteManager().attachView(view.getRemoteView());
            showSmartButtons();
        }
    }

    @Override
    public void onStop() {
        // Example: a resume at 10,000 ms and a stop at 75,500 ms give 65 seconds, truncated by the
        // integer division.
        int sessionSeconds = (int) ((System.currentTimeMillis() - resumeTime) / 1000);
        Logger.log("actual remote session seconds: " + sessionSeconds);
        if (remoteObj != null) {
            Analytics.logEvent2(getActivity(),Analytics.sessionEndedEvent, Analytics.sessionBundle(remoteObj.getRemoteId(), pressCount, sessionSeconds));
        }
        // Reset even when nothing was logged, so the next session counts from zero.
        pressCount = 0;
        Log.i("bug","onStop: actual remote frag");
        if (view != null) {
            view.onStop();
            // Disables the snackbar controller whenever a view exists.
            setControllerEnabled(false);
        }
        if (smartManager != null) {
            smartManager.pause();
        }
        super.onStop();
    }


    public void setControllerEnabled(boolean enabled) {
        controller.setEnabled(enabled);
    }

    @Override
    public void onInterstitialOpened() {
        if (smartManager != null) {
            smartManager.updateTouchPadState();
        }
    }


    @Override
    public void onInterstitialClosed() {
        if (smartManager != null) {
            smartManager.postRemoteDisplay();
        }
    }


    @Override
    public void finishView() {
        remoteHost.unlockDrawer();
    }

    @Override
    public void closeView() {
        remoteHost.lockDrawer();
    }

    @Override
    public void onRetry() {
        setSmartEnabled(true);
    }

    @Override
    public void setSmartEnabled(boolean smartEnabled) {
        // true restarts the scan; false disconnects and resets the smart presenter, which must
        // exist for that branch.
        if (smartEnabled){
            restartSmartScan();
        }else{
            smartManager.disconnectAll();
            smartManager.resetState();
        }
    }

    @NotNull
    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void setConnected(boolean adsOn) {
        // Passes the flag with the remote type to the banner; without a banner, nothing happens.
        if (adBanner!= null) {
            adBanner.configure(remoteType,adsOn);
        }
    }

    @NotNull
    @Override
    public ActualRemoteView getRemoteView() {
        return view;
    }

    @Override
    public void onRemoteKeyEvent(boolean success, @NotNull RemoteKey keyClicked) {
        // Each key event updates the press count and the presenter, then asks the view to refresh,
        // which does nothing for the AC view.
        onRemoteSignalSent(success, keyClicked);
        view.onRefresh();
    }

    @Override
    public Context getAppContext() {
        return getContext();
    }

    @NotNull
    @Override
    public String getRemoteId() {
       return remoteId;
    }

    @NotNull
    @Override
    public String getRemoteCategory() {
        return remoteObj.getCategory();
    }

    @NotNull
    @Override
    public String getCategoryName() {
        return getCategory();
    }

    @NotNull
    @Override
    public ViewGroup getRemoteContainer() {
        return remoteContainer;
    }

    @NotNull
    @Override
    public DrawerPresenter getRemoteHost() {
        return remoteHost;
    }

    @Override
    public String getMessage() {
        // Uses the smart presenter's prompt, or a fixed question until one exists.
        if (smartManager != null) {
            return smartManager.getPromptText();
        } else {
            return "Do you have a smart device?";
        }
    }

    @NotNull
    @Override
    public IrSnackBar getController() {
        return controller;
    }
}

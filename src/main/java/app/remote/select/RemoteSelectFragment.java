/*
 * Drives the remote picker screen: a looping carousel of remote images with arrow buttons, an
 * optional banner ad, and the path from a tapped remote to opening or downloading it. onCreateView
 * supplies the views that onAppReady then needs to build the adapter, wrap it in an
 * InfiniteScrollAdapter and attach the arrows. A tap opens the send form for blank_remote, opens a
 * downloaded remote, or hands the remote to RemoteChecker, whose onCompleted starts the download.
 * Depending on NetworkReceiver.isOffline, that check runs at once or waits behind a dialog for
 * onNetworkChanged. selectedRemote carries the tapped remote through these callbacks.
 */
package app.remote.select;

import app.remote3.RemoteManager;
import remote.source.RemotePackage;
import app.main.LayoutIds;
import app.main.MainController;
import app.main.StringResources;
import app.main.ViewIds;
import app.billing.PremiumManager;
import app.remote.RemoteChecker;
import app.ui.nav.ActivityHost;
import app.ui.nav.BaseFragment;
import app.ads.banner.BannerAdManager;
import app.remote.download.RemoteSelectCallback;
import app.analytics.EventLogger;
import app.remote.info.RemoteInfo;
import app.network.NetworkListener;
import app.network.NetworkReceiver;
import app.network.NoNetworkDialog;
import app.prefs.SharedPrefs;
import ui.progress.ProgressAnimator;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.RemotesFactory;
import com.valderen.android.ui.ProgressDialogController;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;

import java.util.ArrayList;
import java.util.List;

public class RemoteSelectFragment extends BaseFragment implements RemoteAdapter.ItemClickListener
        , NetworkListener, RemoteChecker.CompletionCallback, RemoteAdapter.CacheListener {
    /**
     * Carousel position at the last tap; 0 is the start value and makes scrollToSelected do
     * nothing.
     */
    private int lastClickedPosition = 0;
    /**
     * Carousel position after the latest submitRemotes layout, the base that computeTargetPosition
     * jumps from.
     */
    private int centerPosition;
    private RemoteChecker downloadManager;
    /**
     * Same list object the adapter holds as items, so clearAdapter empties this too.
     */
    private ArrayList<RemotePackage> remotes;
    private NoNetworkDialog noInternetDialog;
    private View rootView;
    private DiscreteScrollView remoteList;
    private ImageView leftArrow, rightArrow;
    private Handler handler;
    private ActivityHost host;
    private RemoteManager remoteCache;
    private RemoteAdapter adapter;
    private InfiniteScrollAdapter<RemoteAdapter.RemoteViewHolder> scrollAdapter;
    private RemoteSelectCallback remoteDownloader;
    private BannerAdManager banner;
    private LinearLayout bannerContainer;
    /**
     * Built on each tap and read later by onNetworkChanged and startDownload, so a newer tap
     * changes what a pending retry or download uses.
     */
    private RemoteObj selectedRemote;

    @Override
    public void onCacheCleared() {
        host.finishHost();
    }

    // called when the internet state changes
    @Override
    public void onNetworkChanged(boolean offline) {
        EventLogger.logSanitizedEvent("[Remote Select Frag] internet switched to " + offline);
        if (!offline) { // the flag that NetworkReceiver sends is true when connected
            return;
        }
        // Only a true flag gets here; the dialog closes and the check restarts for the last tapped
        // remote, which later leads to onCompleted.
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetDialog.dismiss();
        }
        EventLogger.logSanitizedEvent("[Remote Select Frag] starting download");
        downloadManager.checkRemote(selectedRemote, this);
    }

    /**
     * replaces the shown remotes and scrolls back to the last clicked one after the next layout
     */
    public void submitRemotes(List<RemotePackage> loadedNames) {
        remotes.clear();
        remotes.addAll(loadedNames);
        scrollAdapter.notifyDataSetChanged();

        // One-shot listener: after the next layout it records the new center, scrolls toward the
        // last tapped item and removes itself, so later layouts don't scroll again.
        remoteList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                centerPosition = remoteList.getCurrentItem();
                scrollToSelected();
                remoteList.removeOnLayoutChangeListener(this);
            }
        });

        scrollAdapter.notifyDataSetChanged();

    }

    /**
     * when remote item is clickedIrOrSmart open the remote it linked to
     */
    @Override
    public void onItemClick(View v, final int imagePosition) {
        // Disabled until the delayed work ends, so more taps during the 140 ms wait don't queue
        // extra opens or checks.
        v.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventLogger.logSanitizedEvent("[Remote Select Frag] user clickedIrOrSmart on remote");
                System.out.println(remotes);
                // Stores the carousel's current item rather than imagePosition; scrollToSelected
                // returns to this value after new data arrives.
                lastClickedPosition = remoteList.getCurrentItem();
                RemotePackage remote = remotes.get(imagePosition);
                String remoteName = remote.name;
                // Takes the first category as the controller name, so every remote needs at least
                // one category.
                String controllerName = remote.categories.iterator().next();

                if (remoteName.equals("blank_remote")) {
                    host.openSendForm();
                } else {
                    selectedRemote = RemotesFactory.createRemoteObj(remoteName, controllerName, imagePosition);

                    if (!SharedPrefs.getInstance().isRemoteDownloaded(remoteName)) {
                        EventLogger.logSanitizedEvent("[Remote Select Frag] clickedIrOrSmart on un downloaded remote");
                        // When isOffline returns false the dialog is shown and the check waits for
                        // onNetworkChanged; otherwise the check starts now.
                        if (!NetworkReceiver.isOffline(getContext())) {
                            EventLogger.logSanitizedEvent("[Remote Select Frag] internet not accessible. Waiting for internet");
                            showNoInternetDialog();
                        } else {
                            downloadManager.checkRemote(selectedRemote, RemoteSelectFragment.this);
                        }
                    } else {
                        EventLogger.logSanitizedEvent("[Remote Select Frag] remote exits. opening it");
                        host.openRemote(selectedRemote);
                    }
                }
                v.setEnabled(true);

            }
        }, 140);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onAppReady() {
        remotes = new ArrayList<>();
        handler = new Handler();
        host = (ActivityHost) getActivity();
        remoteCache = host.getRemoteManager();
        // Without a remote manager nothing more is built, which leaves the adapter, arrows and
        // banner unset; remotes and handler still exist.
        if (remoteCache == null) {
            return;
        }

        setupAdapter();
        loadBanner(bannerContainer);
    }

    private void loadBanner(LinearLayout bannerLayout) {
        SharedPrefs prefs = SharedPrefs.getInstance();
        RemoteInfo info = MainController.getConfig();
        boolean needsConfig = prefs.isConfigKeySet();
        boolean activeGlobally = info.isVisible();
        boolean devActive = info.isActive();
        // && binds tighter than ||, so the banner shows when visible with the config key set, or
        // when active without the key for a non-premium user; for example visible, key set and
        // premium still shows it.
        if (activeGlobally && needsConfig || devActive && !needsConfig && !PremiumManager.isPremium()) {
            bannerContainer.setVisibility(View.VISIBLE);
            banner = new BannerAdManager(getActivity());
            banner.attachAd(bannerLayout);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        tag = RemoteSelectFragment.class.getSimpleName();
        super.onCreate(savedInstanceState);
        Log.i("bug", "onCreate: remote select frag");
        // A retained instance keeps downloadManager, remoteDownloader and banner across activity
        // recreation, so each is built once here or lazily.
        setRetainInstance(true);
        downloadManager = new RemoteChecker(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("bug", "remote select frag onCreateView");
        rootView = inflater.inflate(LayoutIds.fragment_remote_select, container, false);
        remoteList = rootView.findViewById(ViewIds.remote_list);
        remoteList.i(createScrollListener());

        // A banner kept from an earlier view is destroyed before the new container is found; the
        // field holds the old object until loadBanner assigns a new one.
        if (banner != null) {
            banner.destroyAd();
        }
        bannerContainer = rootView.findViewById(ViewIds.banner_container);
        return rootView;
    }

    // keeps the jump from the current center to the last clicked item within one list length
    private int computeTargetPosition() {
        // Example with 5 remotes, center 1000 and last tap 1013: delta 13 exceeds 5, 13 % 5 gives
        // 3, so the target is 1003; a delta of at most 5 is used unchanged.
        int delta = lastClickedPosition - centerPosition;
        if (Math.abs(delta) > remotes.size()) {
            if (delta < 0) delta = delta % remotes.size() * -1;
            else delta = delta % remotes.size();
        }

        return centerPosition + delta;
    }

    /**
     * Only logs and prints each new center position; it does not change selection state.
     */
    private DiscreteScrollView.OnItemChangedListener<?> createScrollListener() {
        return new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {

            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                EventLogger.logSanitizedEvent("[Remote Select Frag] user scrolled to " + adapterPosition);
                System.out.println(adapterPosition);
            }
        };
    }


    @Override
    public void onDestroy() {
        Log.i("bug", "onDestroy: remote select frag");

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // clearAdapter runs first because it notifies through remoteList, which is nulled right
        // after.
        clearAdapter();
        remoteList = null;

        if (leftArrow != null) leftArrow.clearAnimation();
        leftArrow = null;

        if (rightArrow != null) rightArrow.clearAnimation();
        rightArrow = null;

        remoteList = null;
        rootView = null;

        super.onDestroyView();
    }

    private void clearAdapter() {
        if (adapter != null) {
            // Frees the tracked bitmaps and empties the shared list, so the notify below tells the
            // list's adapter there are no items.
            adapter.recycleImages();
            adapter.items.clear();
        }
        if (remoteList != null && remoteList.getAdapter() != null) {

            remoteList.getAdapter().notifyDataSetChanged();
        }
        adapter = null;
        scrollAdapter = null;
    }

    @Override
    public void onDetach() {
        Log.i("bug", "onDetach: fragment");
        super.onDetach();
    }

    private void showNoInternetDialog() {
        noInternetDialog = new NoNetworkDialog(getContext());
        // Registers the receiver and this fragment as listener; startDownload removes the listener
        // once the check completes.
        NetworkReceiver.getInstance().register(getActivity());
        NetworkReceiver.getInstance().addListener(this);
        noInternetDialog.show();

    }

    private void scrollToSelected() {
        // Skips the scroll when nothing has been recorded as tapped, which includes a tap at
        // position 0.
        if (lastClickedPosition != 0) {
            int offset = computeTargetPosition();
            remoteList.smoothScrollToPosition(offset);

        }
    }

    private void setupArrows() {
        findArrowViews();
        bindArrowListeners();
    }

    private void bindArrowListeners() {
        ArrowClickHelper helper = new ArrowClickHelper(remoteList);
        leftArrow.setOnClickListener(helper.createPrevClickListener());
        rightArrow.setOnClickListener(helper.createNextClickListener());
    }

    private void findArrowViews() {
        leftArrow = rootView.findViewById(ViewIds.left_arrow_IV);
        rightArrow = rootView.findViewById(ViewIds.right_arrow_IV);
    }

    private void setupAdapter() {
        // The fragment serves as both cache listener and click listener; passing remotes makes
        // adapter and fragment share one list.
        adapter = new RemoteAdapter(this, remoteCache, remotes, getActivity(), this);
        adapter.setHasStableIds(true);
        // Short 50 ms item transitions and no items kept offscreen.
        remoteList.setItemTransitionTimeMillis(50);
        remoteList.setOffscreenItems(0);
        // Wrapped so the carousel loops; the arrows and scrollToSelected work on the wrapper's
        // positions.
        scrollAdapter = InfiniteScrollAdapter.wrap(adapter);
        remoteList.setAdapter(scrollAdapter);
        setupArrows();
        host.fragmentChanged("remote_select_frag");
    }


    private void startDownload() {
        EventLogger.logSanitizedEvent("[Remote Select Frag] internet accessible. Starting download");
        // No more network changes are needed once the check has completed.
        NetworkReceiver.getInstance().removeListener(this);

        ProgressDialogController controller = new ProgressDialogController(getActivity());
        ProgressAnimator animator = new ProgressAnimator();

        if (remoteDownloader == null) {
            // in case the callback hasnt been initialized yet
            remoteDownloader = new RemoteSelectCallback(host, selectedRemote, getActivity(), animator);
        } else {
            // if it has been initialized we send it the selected remote object
            remoteDownloader.setRemote(selectedRemote);
        }

        // Downloads by the selected remote's id with a progress dialog controller and the
        // downloading text; the animator then drives that controller's progress.
        host.getRemoteManager().download(selectedRemote.getRemoteId(), remoteDownloader, controller, getString(StringResources.downloading_remotes));
        animator.animateProgress(controller);
    }

    @Override
    public void onCompleted() {
        startDownload();

    }
}

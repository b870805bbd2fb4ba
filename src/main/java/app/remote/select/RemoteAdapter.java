/*
 * Shows remote packages as image items in a RecyclerView and reports taps and a cleared cache back
 * to the fragment through two listener interfaces. Each holder binds once per remote name, then
 * posts work that runs after layout. That work picks an image stream from the remote manager's
 * name list, a downloaded remote's background image or the bundled assets, and loads it at the
 * view's measured height. A missing stream clears the app cache and calls onCacheCleared. Every
 * bound ImageView goes into a static list shared by all instances, so recycleImages can free the
 * bitmaps when the screen is torn down.
 */
package app.remote.select;

import app.lib.image.request.FileStore;
import app.lib.image.request.ImageRequestBuilder;
import app.remote3.RemoteManager;
import remote.source.RemotePackage;
import app.tasks.Logger;
import app.tasks.StreamUtils;
import app.main.DrawableIds;
import app.main.LayoutIds;
import app.main.ViewIds;
import app.remote2.AppUtils;
import app.remote2.AssetUtils;
import app.analytics.EventLogger;
import app.prefs.SharedPrefs;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class RemoteAdapter extends RecyclerView.Adapter<RemoteAdapter.RemoteViewHolder> {

    /**
     * Static, so each new adapter replaces it with an empty list, and recycleImages sets it to
     * null.
     */
    private static List<ImageView> loadedImages;
    /**
     * Public so the fragment can clear it; the fragment passes in its own list, so both hold one
     * list object.
     */
    public final List<RemotePackage> items;
    private final ItemClickListener clickListener;
    private final Activity activity;
    private final RemoteManager remoteCache;
    private final CacheListener fragment;

    RemoteAdapter(CacheListener fragment, RemoteManager remoteCache, List<RemotePackage> items, Activity context, ItemClickListener clickListener) {
        this.fragment = fragment;
        this.items = items;
        this.activity = context;
        this.clickListener = clickListener;
        this.remoteCache = remoteCache;
        loadedImages = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RemoteViewHolder holder, int position) {
        holder.bind(items.get(position), position);
        // Added on every bind, so a holder reused for several positions is tracked more than once.
        loadedImages.add(holder.image);
    }

    @Override
    public RemoteViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.remote_item, parent, false);
        return new RemoteViewHolder(view);
    }

    /**
     * Recycles the bitmap of each tracked image that holds one, then drops the list; only the
     * constructor creates a fresh one.
     */
    void recycleImages() {
        if (loadedImages == null) return;
        for (ImageView imageView : loadedImages) {
            if (imageView.getDrawable() != null && ((BitmapDrawable) imageView.getDrawable()).getBitmap() != null) {
                ((BitmapDrawable) imageView.getDrawable()).getBitmap().recycle();
            }
        }
        loadedImages = null;
    }

    interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface CacheListener {
        void onCacheCleared();
    }

    class RemoteViewHolder extends RecyclerView.ViewHolder {


        ImageView image;
        TextView name;
        /**
         * Name this holder last bound; a repeat bind for the same name returns at once and keeps
         * the image, listener and label already set.
         */
        String boundRemoteId;


        RemoteViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(ViewIds.remote_image);
            name = itemView.findViewById(ViewIds.remote_name);
        }


        void bind(RemotePackage remote, final int position) {
            if (remote.name.equals(boundRemoteId)) return;

            itemView.setBackground(ContextCompat.getDrawable(activity, DrawableIds.ripple));

            boundRemoteId = remote.name;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position);
                }
            });

            // Posted so it runs after layout, when getMeasuredHeight gives the laid-out height.
            image.post(new Runnable() {
                @Override
                public void run() {
                    int height = image.getMeasuredHeight();
                    remoteCache.getRemoteNames();
                    InputStream imageStream;
                    // Source order: names the remote manager lists come first, then a remote
                    // marked downloaded in prefs, then the bundled asset for that name.
                    if (remoteCache.getRemoteNames().contains(remote.name)) {
                        imageStream = remoteCache.openStream(remote.name);
                        Logger.debug("KORDA: remote asset img loaded from aws");
                        EventLogger.logSanitizedEvent("KORDA: remote asset img loaded from aws");
                    } else {
                        if (SharedPrefs.getInstance().isRemoteDownloaded(remote.name)) {
                            imageStream = remoteCache.getRemoteItem(remote.name).openBackgroundImage();
                            EventLogger.logSanitizedEvent("KORDA: remote asset img loaded from downloaded remote");
                        } else {
                            imageStream = AssetUtils.openRemoteImage(activity, remote.name);
                            EventLogger.logSanitizedEvent("KORDA: remote asset img loaded from local storage");
                        }
                    }

                    // No source produced a stream, so the cache is cleared and the fragment is
                    // told, and the fragment finishes its host.
                    if (imageStream == null) {
                        EventLogger.logSanitizedEvent("remote is missing. Removing cache and restarting app!");
                        clearCacheAndRestart();
                        return;
                    }

                    System.out.println("loading remote: " + remote.name );


                    ImageRequestBuilder.load(FileStore.fromBytes(StreamUtils.readBytes(imageStream))
                            .resize(0, height)
                    ).into(image);
                }
            });

            // Only the blank_remote item shows its text label; all others use GONE, so the label
            // takes no space.
            boolean showName = false;
            if (boundRemoteId.equals("blank_remote")) {
                showName = true;
            }
            if (showName) {
                name.setVisibility(View.VISIBLE);
            } else {
                name.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The listener here is the fragment, whose onCacheCleared finishes the host activity.
     */
    private void clearCacheAndRestart() {
        AppUtils.clearAppCache(activity.getApplicationContext());
        fragment.onCacheCleared();
    }
}

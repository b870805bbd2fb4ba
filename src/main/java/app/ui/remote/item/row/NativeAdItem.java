/*
 * Renders a Google unified native ad as a row in the drawer list. setNativeAd must be called
 * before the row is bound, because bindView reads the ad's headline and call to action. The view
 * holder finds the ad container, text views and media view in the ad_content layout. bindView then
 * fills the text and registers each asset view with the UnifiedNativeAdView before attaching the
 * ad. getType uses the ad view's id as this row's type, so the adapter keeps its views apart from
 * other drawer items.
 */
package app.ui.remote.item.row;

import app.main.LayoutIds;
import app.main.ViewIds;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mikepenz.materialdrawer.model.AbstractDrawerItem;

import java.util.List;

public class NativeAdItem extends AbstractDrawerItem<NativeAdItem, NativeAdItem.NativeAdViewHolder> {

    private UnifiedNativeAd nativeAd;

    @Override
    @LayoutRes
    public int getLayoutRes() {
        return LayoutIds.ad_content;
    }

    @Override
    public int getType() {
        return ViewIds.native_content_ad_view;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Holds the views looked up once per inflated row, so each rebind only sets data.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private UnifiedNativeAdView adView;
        private TextView headlineView, callToActionView;
        private MediaView mediaView;

        private NativeAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(ViewIds.native_content_ad_view);
            headlineView = view.findViewById(ViewIds.headline_tv);
            callToActionView = view.findViewById(ViewIds.call_to_action);
            mediaView = view.findViewById(ViewIds.advertiser_logo_iv);

        }
    }

    @Override
    public void bindView(NativeAdViewHolder holder, List payloads) {
        super.bindView(holder, payloads);

        // MediaView adds an ImageView child for image ads; scaling it to fit the center with
        // adjusted bounds keeps the whole image visible. Setting this before the ad is attached
        // catches the child added at that point.
        holder.mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View view, View view1) {
                if (view1 instanceof ImageView) {
                    ImageView imageView = (ImageView) view1;
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }

            @Override
            public void onChildViewRemoved(View view, View view1) {

            }
        });

        // Runs any post-bind hook set on the item, after the base drawer binding.
        onPostBindView(this, holder.itemView);


        holder.headlineView.setText(nativeAd.getHeadline());
        holder.callToActionView.setText(nativeAd.getCallToAction());

        // Asset views are registered with the ad view before setNativeAd, which the ads SDK uses
        // to attach click and impression tracking to them.
        holder.adView.setMediaView(holder.mediaView);

        holder.adView.setHeadlineView(holder.headlineView);
        holder.adView.setCallToActionView(holder.callToActionView);
        // Attaching the ad comes last, once every asset view is registered.
        holder.adView.setNativeAd(nativeAd);
    }

    @Override
    public NativeAdViewHolder getViewHolder(View v) {
        return new NativeAdViewHolder(v);
    }
}

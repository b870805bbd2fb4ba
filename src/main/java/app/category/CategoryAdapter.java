/*
 * Feeds a grid of device categories, where each row shows a localized name and an icon for a
 * category key such as "tv" or "ac". getView inflates a new row on every call. It takes the icon
 * from the remote manager's "<key>.png" file when openInput returns a stream, and from a bundled
 * drawable otherwise, then tags the row with the raw key so click handling can read it. The key
 * list is a static field that each constructor overwrites and that CategoryFragment fills and
 * clears directly, so all adapter instances see one list. With fewer than four keys, rows are
 * stretched using the values given to setDimensions.
 */
package app.category;

import app.main.DrawableIds;
import app.main.LayoutIds;
import app.main.StringResources;
import app.main.ViewIds;
import app.remote3.RemoteManager;
import app.tasks.StreamUtils;
import app.lib.image.request.FileStore;
import app.lib.image.request.ImageRequestBuilder;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.welvazo.generalremotelib.tools.views.VarelaTextView;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.util.List;

class CategoryAdapter extends BaseAdapter {

    private final RemoteManager remoteProvider;
    private Activity activity;
    private int gridWidth;
    private int spacing;
    /**
     * Static, and replaced by each constructor call; getCount, getView and CategoryFragment all
     * read or change this one list, so changing it without notifying the adapter leaves the grid
     * stale.
     */
    static List<String> categories;

    CategoryAdapter(Activity activity, List<String> categories, RemoteManager remoteProvider) {
        this.activity = activity;
        this.remoteProvider = remoteProvider;
        CategoryAdapter.categories = categories;
    }

    /**
     * Maps a category key to a localized label; any key not listed here, including "media_center"
     * and "misc", falls through and is shown as the raw key itself.
     */
    private String getCategoryName(String category) {

        Resources res = activity.getResources();
        switch (category) {

            case "ac":
                return res.getString(StringResources.ac_category_name);

            case "cable":
                return res.getString(StringResources.cable_category_name);

            case "tv":
                return res.getString(StringResources.tv_category_name);

            case "sound_bar":
                return res.getString(StringResources.sound_bar_category_name);

            case "projector":
                return res.getString(StringResources.projector_category_name);

            case "dvr":
                return res.getString(StringResources.dvr_category_name);

            case "led":
                return res.getString(StringResources.led_category_name);

            case "tv_box":
                return res.getString(StringResources.tv_box_category_name);

            case "game":
                return res.getString(StringResources.game_category_name);

            case "audio_receiver":
                return res.getString(StringResources.audio_receiver_category_name);

            case "car":
                return res.getString(StringResources.car_radio_category_name);

            case "camera":
                return res.getString(StringResources.camera_category_name);

            default:
                return category;
        }
    }

    /**
     * Gives the bundled icon for a key; unknown keys get the cable drawable, so a new category
     * shows that icon unless a case is added here or a remote file exists.
     */
    private int getCategoryIcon(String category) {

        int resource;
        switch (category) {
            case "ac":
                resource = DrawableIds.category_ac;
                break;

            case "cable":
                resource = DrawableIds.category_cable;
                break;

            case "tv":
                resource = DrawableIds.category_tv;
                break;

            case "sound_bar":
                resource = DrawableIds.category_sound_bar;
                break;

            case "projector":
                resource = DrawableIds.category_projector;
                break;

            case "dvr":
                resource = DrawableIds.category_dvr;
                break;

            case "led":
                resource = DrawableIds.category_led;
                break;

            case "tv_box":
                resource = DrawableIds.category_tv_box;
                break;

            case "game":
                resource = DrawableIds.category_game;
                break;

            case "audio_receiver":
                resource = DrawableIds.category_audio_receiver;
                break;

            case "car":
                resource = DrawableIds.category_car_radio;
                break;

            case "camera":
                resource = DrawableIds.category_camera;
                break;

            case "media_center":
                resource = DrawableIds.category_media_center;
                break;

            case "misc":
                resource = DrawableIds.category_misc;
                break;

            default:
                resource = DrawableIds.category_cable;
        }
        return resource;
    }

    /**
     * Spreads the rows over the stored extent, less the spacing. Example: gridWidth 900, spacing
     * 30, three items gives size 300 and height 300 - (30 - 10) = 280. getView calls this only
     * when there are fewer than four items, and at least the one being drawn, so the divisor is
     * never zero.
     */
    private void setItemHeight(View convertView) {

        int size = gridWidth / getCount();

        int height = size - (spacing - (spacing / getCount()));

        // -1 is MATCH_PARENT for the width; only the height is computed.
        convertView.setLayoutParams(new AbsListView.LayoutParams(-1, height));
    }

    /**
     * CategoryFragment passes the grid's measured height and vertical spacing here before
     * setAdapter. With the default values of zero, setItemHeight would give rows a height of 0.
     */
    void setDimensions(int hight, int spacing) {
        this.gridWidth = hight;
        this.spacing = spacing;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    /**
     * Rows carry their category key as the view tag, so no item object or stable id is returned.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflator = LayoutInflater.from(activity);
        CategoryViewHolder cach = new CategoryViewHolder();

        // The incoming convertView is always replaced by a new inflation, so rows are never
        // recycled and the holder is not stored on the view.
        convertView = inflator.inflate(LayoutIds.category_list_item, null);
        cach.icon = (ImageView) convertView.findViewById(ViewIds.category_item_iv);
        cach.label = (VarelaTextView) convertView.findViewById(ViewIds.category_item_tv);
        cach.container = (LinearLayout) convertView.findViewById(ViewIds.papa_ll);
        cach.container.setBackground(ContextCompat.getDrawable(activity, DrawableIds.ripple));

        // use the remote manager's "<category>.png" icon if it has one, else the bundled drawable
        String defaultNameForCategoryIcon = categories.get(position) + ".png";
        // A null stream means there is no remote icon for the key; a non-null stream is read fully
        // into memory before the image request is built.
        InputStream categoryImage = remoteProvider.openInput(defaultNameForCategoryIcon);
        if (categoryImage != null) {
            byte[] imageData = StreamUtils.readBytes(categoryImage);
            ImageRequestBuilder.from(FileStore.fromBytes(imageData)).into(cach.icon);
        } else {
            Picasso.get().load(getCategoryIcon(categories.get(position))).into(cach.icon);
        }

        String categoryName = getCategoryName(categories.get(position));
        cach.label.setText(categoryName);

        // With four or more categories, the layout's own row height is kept.
        if (getCount() < 4) {
            setItemHeight(convertView);
        }

        convertView.invalidate();

        // Applied to the row root after the ripple is set on the inner container, so the two
        // backgrounds sit on different views.
        convertView.setBackgroundResource(DrawableIds.shadow_shape);
        // CategoryFragment's click listener reads this tag with toString(), so it must stay the
        // raw key and not the display name.
        convertView.setTag(categories.get(position));

        return convertView;
    }

    private static class CategoryViewHolder {

        ImageView icon;
        VarelaTextView label;
        LinearLayout container;
    }

}

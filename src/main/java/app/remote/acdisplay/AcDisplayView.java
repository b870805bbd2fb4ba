/*
 * Draws an air conditioner remote's state (temperature text, mode sign, mode icon, fan speed icon
 * with a spinning fan, and a short signal flash) into a layout placed over a given rectangle.
 * attachTo inflates a vertical, horizontal or square layout by aspect ratio and binds its views.
 * Two independent steps then run: Picasso loads the spinning fan image and the rotate animation is
 * created, and the degree container's first layout pass builds the degree text. Whichever finishes
 * second refreshes every view and calls Listener.onReady. release drops the views, after which
 * attachTo must run again before any update.
 */
package app.remote.acdisplay;

import app.main.AnimResources;
import app.main.AttrRes;
import app.main.LayoutIds;
import app.main.ViewIds;
import app.remote2.AppUtils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.welvazo.generalremotelib.remotes.types.ACRemoteObj;
import com.welvazo.generalremotelib.tools.views.DegreeTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class AcDisplayView {
    private final ACRemoteObj remote;
    private final Context context;
    /**
     * Maps a mode letter to its icon drawable; updateMode unboxes the entry, so every mode in
     * modes needs one.
     */
    private final HashMap<String, Integer> modeIcons;
    /**
     * Fan speed drawables, picked by updateFanSpeed through a 1-based icon number.
     */
    private final int[] fanIcons;
    private final int iconRes;
    private Animation rotateAnimation;
    /**
     * Rotation period in ms, used only if updateFanSpeed runs before the animation exists;
     * startSpinAnimation applies it.
     */
    private long animationDuration = 1250;
    /**
     * One readiness flag per asynchronous setup step; both must be true before notifyIfReady acts.
     */
    private boolean animationStarted, layoutReady;
    private final int remoteIdx;
    private DegreeTextView degreeText;
    private ImageView degreesView, fanView, signalView, spinningFanView;
    private ImageView modeSlot1View, modeSlot2View, modeSlot3View;
    /**
     * Number of fan speeds the remote reports, used to scale fan power onto the icons.
     */
    private int fanSpeedCount;
    private String[] modes;
    private String defaultMode;

    private final View rootView;
    private final AcDisplayView.Listener listener;

    public interface Listener {
        void onReady();
    }

    public AcDisplayView(View rootView, ACRemoteObj remote, Context context, AcDisplayView.Listener listener) {
        this.remoteIdx = remote.getRemoteIdx();
        this.context = context;
        this.remote = remote;
        this.modeIcons = DrawableResolver.getModeIconMap(context, remoteIdx);
        this.fanIcons = DrawableResolver.getFanSpeedDrawables(context);
        this.iconRes = DrawableResolver.getFanSpinningDrawable(remoteIdx, context);
        this.rootView = rootView;
        this.listener = listener;
    }

    private void setSpinning(boolean spinning) {
        // Needs rotateAnimation, which exists only after the fan image has loaded.
        if(spinning) spinningFanView.startAnimation(rotateAnimation);
        else spinningFanView.clearAnimation();
    }

    private void notifyIfReady() {
        // Called by both setup steps, so whichever completes second triggers the refresh and
        // onReady.
        if(animationStarted && layoutReady) {
            refreshAll();
            listener.onReady();
        }
    }

    private void startSpinAnimation() {
        rotateAnimation = AnimationUtils.loadAnimation(context, AnimResources.rotate);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(animationDuration);
        animationStarted = true;
        notifyIfReady();
    }

    private void refreshAll() {
        updateDegree();
        // The null mode loads the default sign first; updateMode then loads the sign for the
        // actual mode.
        updateModeIcon(null);
        updateMode();
        updateFanSpeed();
    }

    private void addDegreeTextView(FrameLayout layout) {
         /*
            We need to calculate the size of the text view after it takes
            width and height so we'll do it after both of them have been drawn.
        */
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the text view is built on the first layout
                // pass only; the older method name is needed below API 16.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int width = layout.getMeasuredWidth();
                int height = layout.getMeasuredHeight();

                degreeText = new DegreeTextView(context);
                degreeText.setVisibility(View.INVISIBLE);

                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                degreeText.setGravity(Gravity.CENTER);
                degreeText.setTextColor(ContextCompat.getColor(context, AttrRes.ac_degree_text_color));
                degreeText.setLayoutParams(fl);

                // Text size is half the container width converted from px to sp, and the sign is
                // lifted by a quarter of the height; a 400 x 300 px container gives 200 px of text
                // size and 75 px bottom padding.
                float newSize = AppUtils.pxToSp(context, width / 2);
                degreeText.setTextSize(newSize);
                degreesView.setPadding(0, 0, 0, height / 4);
                layout.addView(degreeText);
                markReady();
            }
        });
    }

    private ImageView selectModeSlot(int modeIdx) {
        // Any index above 2 is reduced by 2 until it fits, so 3 maps to slot 2, 4 to slot 3 and 5
        // to slot 2 again.
        while (modeIdx > 2) modeIdx -= 2;

        // All three slots are hidden so only the selected one stays visible; a negative index
        // matches no case and returns null with every slot hidden.
        modeSlot1View.setVisibility(View.INVISIBLE);
        modeSlot2View.setVisibility(View.INVISIBLE);
        modeSlot3View.setVisibility(View.INVISIBLE);

        switch (modeIdx) {
            case 0:
                modeSlot1View.setVisibility(View.VISIBLE);
                return modeSlot1View;
            case 1:
                modeSlot2View.setVisibility(View.VISIBLE);
                return modeSlot2View;
            case 2:
                modeSlot3View.setVisibility(View.VISIBLE);
                return modeSlot3View;
            default:
                return null;
        }
    }

    private void markReady() {
        // Posting defers the flag to a later pass of the message queue, after the newly added
        // degree text has been handled.
        degreeText.post(new Runnable() {
            @Override
            public void run() {
                layoutReady = true;
                notifyIfReady();
            }
        });
    }

    private void bindViews(View rootView) {
        FrameLayout layout = rootView.findViewById(ViewIds.ac_degree_container);
        degreesView = rootView.findViewById(ViewIds.degrees_iv);
        modeSlot1View = rootView.findViewById(ViewIds.mode_slot1_iv);
        modeSlot2View = rootView.findViewById(ViewIds.mode_slot2_iv);
        modeSlot3View = rootView.findViewById(ViewIds.mode_slot3_iv);
        fanView = rootView.findViewById(ViewIds.fan_iv);
        signalView = rootView.findViewById(ViewIds.signal_iv);
        spinningFanView = rootView.findViewById(ViewIds.spinning_fan_iv);

        // Only a successful load starts the animation step.
        Picasso.get().load(iconRes).into(spinningFanView, new Callback() {
            @Override
            public void onSuccess() {
                startSpinAnimation();
            }

            @Override
            public void onError(Exception e) {

            }
        });
        addDegreeTextView(layout);
    }

    public void showUnknownDegree() {
        // The sign is hidden with GONE; updateDegree makes it visible again.
        degreeText.setText("--");
        degreesView.setVisibility(View.GONE);
    }

    public void flashSignal() {
        signalView.setVisibility(View.VISIBLE);
        signalView.invalidate();
        // The no-argument Handler uses the calling thread's looper, so this must run on a looper
        // thread such as the main thread; the signal shows for 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                signalView.setVisibility(View.GONE);
                signalView.invalidate();
            }
        }, 200);

    }

    public void attachTo(Rect rect) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View displayView;
        // Each dimension grows by 2 percent; a 500 x 300 rect gives a 510 x 306 container shifted
        // left by 5 and up by 3.
        int horizontalMargin = (int) (0.02f * rect.width());
        int correctedWidth = horizontalMargin + rect.width();
        int verticalMargin = (int) (0.02f * rect.height());
        int correctedHeight = verticalMargin + rect.height();

        // A 300 x 600 rect has width/height 0.5 and is vertical, 600 x 300 is horizontal, and 400
        // x 500 passes neither test and is square.
        if (isVertical(rect.width(), rect.height()))
            displayView = inflater.inflate(LayoutIds.ac_display_layout_vertical, null);
        else if (isHorizontal(rect.width(), rect.height()))
            displayView = inflater.inflate(LayoutIds.ac_display_layout_horizontal, null);
        else
            displayView = inflater.inflate(LayoutIds.ac_display_layout_square, null);

        bindViews(displayView);

        FrameLayout layout = rootView.findViewById(ViewIds.ac_layout_container);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(correctedWidth, correctedHeight);
        // the reported size is larger than the rect, so shift it back by half the extra margin
        params.setMargins(rect.left - horizontalMargin / 2, rect.top - verticalMargin / 2, 0, 0);
        layout.setLayoutParams(params);
        layout.addView(displayView);
        layout.requestLayout();
    }

    public void release() {
        Log.d("devtag", "onDestroy: called!");
        // With both flags cleared, a later attachTo must complete both setup steps again before
        // onReady fires.
        layoutReady = false;
        animationStarted = false;
        if (rotateAnimation != null) rotateAnimation.cancel();
        degreeText = null;
        degreesView = null;
        fanView = null;
        signalView = null;
        spinningFanView = null;
        modeSlot1View = null;
        modeSlot2View = null;
        modeSlot3View = null;
        rotateAnimation = null;
    }

    // ─── Public view update methods ─────────────────────────────

    public void setVisible(boolean visible) {
        setSpinning(visible);
        // INVISIBLE keeps the views' space in the layout; the spinning fan is only stopped, not
        // hidden.
        int v = visible ? View.VISIBLE : View.INVISIBLE;
        degreeText.setVisibility(v);
        degreesView.setVisibility(v);
        fanView.setVisibility(v);
    }

    public void updateDegree() {
        degreeText.setText(remote.getDegree() + "");
        degreesView.setVisibility(View.VISIBLE);
    }

    void updateModeIcon(String mode) {
        // Mode "A" uses the "th" sign; any other mode, null included, uses the default mode's
        // sign.
        int picId = "A".equals(mode)
                ? DrawableResolver.getSignDrawable(context, "th")
                : DrawableResolver.getSignDrawable(context, defaultMode);
        Picasso.get().load(picId).into(degreesView);
    }


    public void updateFanSpeed() {
        int power = remote.getFanPower();
        int icons = fanIcons.length;
        int end = icons;
        // Power equal to the speed count uses the last icon and one below it the second to last;
        // other powers are scaled and kept below the last. With 4 icons and 5 speeds: power 5
        // gives icon 4, power 4 gives icon 3, power 3 gives ceil(2.4) = 3.
        boolean fullAgain = (power == fanSpeedCount);
        boolean plusOneFull = (power + 1 == fanSpeedCount);

        if (!fullAgain) {
            if (plusOneFull) {
                end--;
            } else {
                // E.g. power 2 of 5 speeds with 4 icons gives ceil(1.6) = 2. Power 0 uses the
                // first icon.
                end = Math.max(1, (int) Math.ceil((double) power / fanSpeedCount * icons));
                if (end == icons) end--;
            }
        }

        Picasso.get().load(fanIcons[end - 1]).into(fanView);
        // The icon number also sets the rotation period, from 1600 ms at icon 1 down to 800 ms at
        // icon 6, so the fan spins faster at higher speeds.
        if (rotateAnimation != null) rotateAnimation.setDuration(rotationDuration(end));
        else this.animationDuration = rotationDuration(end);
    }

    public void updateMode() {
        int modeIdx = remote.getModeIdx();
        // modeIdx must be a valid index into modes; the same index then picks the slot for the
        // mode icon.
        String mode = modes[modeIdx];
        updateModeIcon(mode);

        int modeImageId = modeIcons.get(mode);
        ImageView modeView = selectModeSlot(modeIdx);
        Picasso.get().load(modeImageId).into(modeView);
    }

    // ─── Helpers ────────────────────────────────────────────────

    public void setModes(String[] modes, String defaultMode, int fanPowerReporting) {
        // Must run before both setup steps complete, since the first refresh reads these three
        // values.
        this.modes = modes;
        this.defaultMode = defaultMode;
        this.fanSpeedCount = fanPowerReporting;
    }

    private boolean isHorizontal(int width, int height) {
        // Wide when height is under 65 percent of width.
        float percent = 0.65f;
        float heightToWidthRatio = ((float) height) / width;
        if (heightToWidthRatio < percent)
            return true;
        else return false;
    }

    private boolean isVertical(int width, int height) {
        // Tall when width is under 65 percent of height.
        float percent = 0.65f;
        float widthToHeightRatio = ((float) width) / height;
        if (widthToHeightRatio < percent)
            return true;
        else return false;
    }

    /**
     * Period in ms per icon number; anything outside 1 to 6 falls back to 1250.
     */
    private long rotationDuration(int gears) {
        switch (gears) {
            case 1:
                return 1600;
            case 2:
                return 1500;
            case 3:
                return 1200;
            case 4:
                return 1100;
            case 5:
                return 900;
            case 6:
                return 800;
            default:
                return 1250;
        }
    }
}

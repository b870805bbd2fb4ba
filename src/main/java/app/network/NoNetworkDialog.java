/*
 * Modal dialog that reuses the loading layout, swaps in its own animation asset and sets the
 * no-network string as its message. Touches outside the dialog and back presses do not cancel it,
 * so it closes only through dismiss.
 */
package app.network;

import app.dialog.TrackedDialog;
import app.main.LayoutIds;
import app.main.StringResources;
import app.main.StyleIds;
import app.main.ViewIds;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.welvazo.generalremotelib.tools.views.VarelaTextView;

public class NoNetworkDialog extends TrackedDialog {

    /**
     * This is an asset file path that Lottie loads, not a resource id.
     */
    private String animationFile = "no_connection.json";

    private LottieAnimationView lottieView;
    private VarelaTextView messageView;

    public NoNetworkDialog(Context context) {
        super(context, StyleIds.FullHeightDialog);
        setContentView(LayoutIds.loading_dialog);
        configureWindow();
        initViews();
    }

    private void configureWindow() {
        if(getWindow() != null) {
            getWindow().setDimAmount(0.5f);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initViews() {
        lottieView = findViewById(ViewIds.loading_lav);
        lottieView.setAnimation(animationFile);
        messageView = findViewById(ViewIds.loading_dialog_text);
        messageView.setText(getContext().getString(StringResources.no_network));
    }

    @Override
    public void dismiss() {
        // Because the view is cleared before dismissing, a later show displays the dialog without
        // playing the animation.
        lottieView = null;
        super.dismissDialog(this);
    }

    @Override
    public void show() {
        super.show();
        if(lottieView != null) {
            lottieView.playAnimation();
        }
    }
}

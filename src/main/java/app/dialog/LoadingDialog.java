/*
 * Modal loading dialog that plays an animation and changes its message as timer ticks arrive. The
 * constructor loads the strings and tick thresholds, inflates the layout and creates a timer of
 * 18000 ms with a 2500 ms interval; this class receives its ticks. show delays the real display by
 * one second through a second call to show. dismiss cancels both the timer and any pending
 * display, so a dialog dismissed within that second never appears.
 */
package app.dialog;

import app.main.LayoutIds;
import app.main.StringResources;
import app.main.StyleIds;
import app.main.ViewIds;
import app.remote2.AppUtils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;

import com.airbnb.lottie.LottieAnimationView;
import com.welvazo.generalremotelib.tools.views.VarelaTextView;

public class LoadingDialog extends TrackedDialog implements AppUtils.TimerListener {

    private LottieAnimationView lottieView;
    private VarelaTextView messageView;
    private CountDownTimer timer;

    /**
     * Set from the first show until dismiss; the delayed runnable shows the dialog only while this
     * is non-null.
     */
    private LoadingDialog pendingShow;

    private long threshold3s;
    private long threshold7s;
    private long threshold10s;
    private long threshold14s;

    private String noNetworkMessage;
    private String message1;
    private String message2;
    private String message3;
    private String message4;

    public LoadingDialog(Context context) {
        super(context, StyleIds.FullHeightDialog);
        initMessages(context);

        setContentView(LayoutIds.loading_dialog);

        timer = AppUtils.createTimer(18000L, 2500, this);
        configureWindow();
        findViews();
    }

    private void configureWindow() {
        if(getWindow() != null) {
            getWindow().setDimAmount(0.5f);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void findViews() {
        lottieView = findViewById(ViewIds.loading_lav);
        messageView = findViewById(ViewIds.loading_dialog_text);
    }

    private void startTimer(){
        long mills = System.currentTimeMillis();
        timer.start();
    }

    @Override
    public void dismiss() {
        timer.cancel();
        pendingShow = null;
        super.dismissDialog(this);
    }

    @Override
    public void onFinish2() {

    }

    @Override
    public void onTick2(long millis) {
        //keep showing the "no network" msg when you get it
        if(!isShowing()){
            return;
        }
        // Text placed on the view from outside through getMessageView, such as the no-network
        // string, stays in place for every later tick.
        if(messageView.getText().equals(noNetworkMessage)){
            return;
        }
        // The checks run from the smallest threshold up, so the first one not exceeded wins: 9000
        // is above 6900 but not above 10600, which gives message2; values above 14300 leave the
        // text unchanged.
        if(millis <= threshold3s){
            messageView.setText(message4);
        }
        else if(millis <= threshold7s){
            messageView.setText(message3);
        }
        else if(millis <= threshold10s){
            messageView.setText(message2);
        }
        else if(millis <= threshold14s){
            messageView.setText(message1);
        }
    }

    public VarelaTextView getMessageView() {
        return messageView;
    }

    public void release(){
        // With lottieView null, later calls to show start the timer but return before displaying
        // anything.
        lottieView = null;
        dismiss();
    }

    public void initMessages(Context context){
        loadMessages(context);
        initThresholds();
    }

    private void initThresholds() {
        threshold3s = 3200;
        threshold7s = 6900;
        threshold10s = 10600;
        threshold14s = 14300;
    }

    public void loadMessages(Context context) {
        noNetworkMessage = context.getString(StringResources.no_network);
        message1 = context.getString(StringResources.loadingMsg1);
        message2 = context.getString(StringResources.loadingMsg2);
        message3 = context.getString(StringResources.loadingMsg3);
        message4 = context.getString(StringResources.loadingMsg4);
    }

    @Override
    public void show() {
        // CountDownTimer.start restarts the countdown, so the delayed second call counts from the
        // moment the dialog actually appears.
        startTimer();
        if(lottieView == null){
            return;
        }
        if (pendingShow != null) {
            lottieView.playAnimation();
            super.show();
            return;
        }

        // the first call only schedules the real show one second later
        pendingShow = this;
        // Handler() binds to the calling thread's Looper, so show must be called on a Looper
        // thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingShow != null) {
                    pendingShow.show();
                }
            }
        }, 1000);
    }
}

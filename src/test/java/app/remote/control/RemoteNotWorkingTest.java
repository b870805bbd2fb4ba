package app.remote.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import app.main.StringResources;
import app.main.ViewIds;
import app.testing.CatalogueServer;
import app.testing.ShadowConsumerIr;
import app.testing.Ui;

import com.airbnb.lottie.LottieAnimationView;
import com.andexert.library.RippleView;
import com.welvazo.generalremotelib.noir.NoIrActivity;
import com.welvazo.generalremotelib.noir.YoutubeActivity;
import com.welvazo.generalremotelib.remotes.RemotesFactory;
import com.zalnotor.tvbox_xiaomi_remotes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** "does the remote work?" → hint → calibration → smart-TV question → the No-IR screens; the drawer's "not working" dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowConsumerIr.class, qualifiers = "w360dp-h1000dp")
public class RemoteNotWorkingTest {

    @Test
    public void noAnswersLeadToTheBlasterOffers() throws Exception {
        // These are read as remote-config values, the same way CatalogueServer passes the S3 keys.
        // They are set before the app starts and cleared in finally so no later test in this JVM
        // inherits them.
        System.setProperty("remoteconfig.aliexpressExternalIrUrl", "https://blaster.example/buy");
        System.setProperty("remoteconfig.diyYouTubeUrl", "https://video.example/diy");
        CatalogueServer server = CatalogueServer.start();
        try {
            MainActivity a = Ui.startApp();
            a.openRemote(RemotesFactory.createRemoteObj("tv_samsung", "tv", 0));
            Ui.settle(3000);

            // The number of "no" answers picks the step. The first gives the hint, the second the
            // calibration, the third the No-IR screen.
            answerNo(a); // first no: the hint
            assertTrue(Ui.texts(a).contains("Point the top of your phone at the device and press a button again."));
            Ui.tap(a, "OK");
            answerNo(a); // second no: the calibration animation, then the smart-TV question
            assertTrue(Ui.texts(a).contains(a.getString(StringResources.calibrating_msg)));
            List<View> windows = Ui.windows(a);
            // The dialog shown last is the newest window, so the animation view is looked up
            // there.
            LottieAnimationView gears = windows.get(windows.size() - 1).findViewById(ViewIds.calibrating_lav);
            // The animation only advances as frames are drawn. The composition is checked after 4
            // s of frames.
            Ui.frames(a, 4000);
            assertNotNull(gears.getComposition());
            assertTrue(Ui.texts(a).contains(a.getString(StringResources.question_smart_remote)));
            Ui.tap(a, a.getString(StringResources.no_have_smart_remote));
            Ui.settle(300);
            Ui.tap(a, a.getString(StringResources.no_have_smart_remote)); // "are you sure?"
            Ui.settle(300);
            assertTrue(Ui.texts(a).contains(a.getString(StringResources.calibrating_end_msg)));
            Ui.tap(a, "OK");
            answerNo(a); // third no: the No-IR screen
            // getNextStartedActivity removes the intent it returns. The later call therefore sees
            // only what the drawer flow starts.
            assertEquals(NoIrActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

            // the drawer's "Remote not working?": the first no asks again, the second opens the No-IR screen
            a.refreshMenu();
            Ui.frames(a, 600);
            Ui.tap(a, a.getString(StringResources.remote_not_working_item));
            Ui.frames(a, 300);
            Ui.tap(a, "No");
            Ui.frames(a, 1500);
            assertTrue(Ui.texts(a).contains(a.getString(StringResources.phone_not_work_ask_again)));
            Ui.tap(a, a.getString(StringResources.phone_not_work_still_no_go));
            Intent noIrIntent = shadowOf(a).getNextStartedActivity();

            // The started activity is only recorded, not launched, so it is built from the
            // recorded intent.
            Activity noIr = Robolectric.buildActivity(NoIrActivity.class, noIrIntent).setup().get();
            Ui.settle(300);
            // the phone has an emitter (the IR shadow reports one)
            assertTrue(Ui.texts(noIr).contains(a.getString(StringResources.noIrHasEmitterPrimary)));
            ripple(noIr, ViewIds.option_2_RV);
            ripple(noIr, ViewIds.youtube_rv);
            Activity video = Robolectric.buildActivity(YoutubeActivity.class, shadowOf(noIr).getNextStartedActivity()).setup().get();
            assertEquals("https://video.example/diy", shadowOf((WebView) video.findViewById(ViewIds.webView)).getLastLoadedUrl());
            // Back returns from the DIY choice to the option list, so option_1 can be tapped next.
            noIr.onBackPressed();
            Ui.settle(300);
            // the buy screen (its gif comes 800 ms later: android-gif-drawable's decoder is native, Android only)
            ripple(noIr, ViewIds.option_1_RV);
            noIr.findViewById(ViewIds.aliexpressLinkIV).performClick();
            Intent buy = shadowOf(noIr).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, buy.getAction());
            assertEquals(Uri.parse("https://blaster.example/buy"), buy.getData());
        } finally {
            server.stop();
            System.clearProperty("remoteconfig.aliexpressExternalIrUrl");
            System.clearProperty("remoteconfig.diyYouTubeUrl");
        }
    }

    /** Presses "power" on the remote picture, waits for the snack bar and answers "no". */
    private static void answerNo(MainActivity a) {
        // (50, 40) hits the "power" rect of this remote's picture.
        Ui.tapImage(a.findViewById(ViewIds.remoteView), 50, 40);
        Ui.frames(a, 700);
        assertTrue(Ui.texts(a).contains(a.getString(StringResources.remote_works_question_snackbar)));
        a.findViewById(ViewIds.ir_works_no_btn).performClick();
        Ui.frames(a, 700);
    }

    /** Taps a ripple button of the No-IR screens: its listener runs once the ripple is drawn to its end. */
    private static void ripple(Activity activity, int id) {
        RippleView button = activity.findViewById(id);
        // animateRipple only starts the ripple, and the click listener fires when it ends. About
        // 100 draws onto an offscreen 50×50 canvas carry it to its end.
        button.animateRipple(1, 1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 100; frame++) button.draw(canvas);
        Ui.settle(300);
    }
}

/*
 * Sends IR codes through IrCodec when external mode is on and headphones are plugged, and through
 * the device emitter otherwise. The choice rests on the static externalIr flag and
 * HeadsetPlugReceiver's plugged state. init must run first to set up irSession, irManager and
 * irEmitter, which the built-in path uses. Built-in sends run on an AsyncTask that parses the
 * space-separated hex code into a frequency value and an int pattern before handing one frame to
 * irManager.
 */
package app.ir;

import app.main.StringResources;
import app.remote2.AppUtils;
import app.analytics.EventLogger;
import app.prefs.SharedPrefs;
import app.ir2.IrCodec;

import a.h.a.d.d_2;
import a.h.a.e.c_2;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class for managing IR capabilities
 * depending on the device it decides whether to send with the emitter
 * or with the external ir transmitter
 */
public class IrRemoteController {
    private static IrRemoteController instance;
    /**
     * Static, so setEnabled on any instance turns sending on or off for every caller.
     */
    private static boolean enabled = true;
    private static boolean externalIr;

    /**
     * Index into the frames built per send; transmitCode builds exactly one frame, so this wraps
     * back to 0 after every send.
     */
    private int sendIndex = 0;

    private a.h.a.a_2 irManager;
    private c_2 irEmitter;
    private a.h.a.c.a_2 irSession;

    public static IrRemoteController getInstance() {
        if (instance == null) instance = new IrRemoteController();
        return instance;
    }

    /**
     * The first token is dropped, the second is parsed as the hex frequency word, the third and
     * fourth are dropped and the rest become the pattern. Example: "0000 006D 0000 0002 0010 0020"
     * gives frequency 109, freq (int)(1000000 / 26.2958...) = 38028 and pattern {16, 32}. Fewer
     * than four tokens or a non-hex token throws a RuntimeException.
     */
    private static Pair<Integer, int[]> parseIrCode(String code) {
        List<String> list = new ArrayList<>(Arrays.asList(code.split(" ")));
        list.remove(0);
        int frequency = Integer.parseInt(list.remove(0), 16);
        list.remove(0);
        list.remove(0);

        for (int i = 0; i < list.size(); i++) {
            String dec = Integer.toString(Integer.parseInt(list.get(i), 16));
            list.set(i, dec);
        }

        int freq = (int) (1000000 / (frequency * 0.241246));
        int[] pattern = new int[list.size()];
        for (int i = 0; i < pattern.length; i++) {
            pattern[i] = Integer.parseInt(list.get(i));
        }
        return new Pair<>(freq, pattern);
    }

    public static void setExternalIr(boolean on) {
        externalIr = on;
    }

    public void init(Activity context) {
        this.irSession = new a.h.a.c.a_2(IrRemoteController.class.getSimpleName());
        this.irManager = new a.h.a.a_2(context, irSession);
        irEmitter = irManager.b();
        this.irManager.a(irEmitter);
        // Availability is decided by the emitter's name alone, and the resulting flag is stored in
        // SharedPrefs.
        boolean emitterDefined = !irEmitter.name().equals("Undefined");
        Log.d("IRHandler", "emitter defined: " + emitterDefined);
        SharedPrefs.getInstance().setConfigKeyValue(emitterDefined);
    }

    public void sendIr(String btnName, String irCode, Context context) {
        if (!enabled) return;
        if (irCode == null || btnName == null) return;
        EventLogger.logSanitizedEvent("sent ir of btn " + btnName);
        // In external mode with nothing plugged, the method only shows a toast and sends nothing;
        // the built-in emitter is used only when external mode is off.
        if (IrRemoteController.externalIr && HeadsetPlugReceiver.isHeadphonesPlugged()) {
            this.sendViaIrBlaster(irCode, context);
        } else if (IrRemoteController.externalIr) {
            AppUtils.showToastText(context, context.getResources().getString(StringResources.no_external_ir_detected_msg));
        } else {
            this.sendInBackground(irCode);
        }
    }

    private void sendViaIrBlaster(String irCode, Context context) {
        IrCodec.transmit(context, IrCodec.parseKey(irCode));

        // new Handler() binds to the calling thread's looper, so sendIr must be called on a looper
        // thread; the codec is cleared 200 ms after transmitting.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IrCodec.clear();
            }
        }, 200);
    }

    private void sendInBackground(String irCode) {
        new IrSendTask(irCode).execute();
    }

    public void setEnabled(boolean enablePermanent) {
        enabled = enablePermanent;
    }

    private void transmitCode(String irCode) {
        List<a.h.a.d.c_2> frames = new ArrayList<>();
        Pair<Integer, int[]> data = parseIrCode(irCode);
        frames.add(new a.h.a.d.c_2(d_2.Cycles, data.first, data.second));
        a.h.a.d.a_2 toSend = new a.h.a.d.a_2(irSession, irEmitter);

        int size = frames.size();
        a.h.a.e.a_2[] actualIr = new a.h.a.e.a_2[size];

        for (int i = 0; i < size; i++) {
            actualIr[i] = toSend.d(frames.get(i));
        }

        irManager.c();

        a.h.a.e.a_2 currentFrame = actualIr[sendIndex];
        sendIndex++;
        if (sendIndex >= actualIr.length) {
            sendIndex = 0;
        }
        irManager.d(currentFrame);
    }

    private class IrSendTask extends AsyncTask<Void, Void, Void> {
        private final String code;

        IrSendTask(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                transmitCode(code);
            } catch (RuntimeException e) {
                // an empty or malformed code is not sent
                Log.w("IRHandler", "cannot send code: " + code, e);
            }
            return null;
        }
    }
}

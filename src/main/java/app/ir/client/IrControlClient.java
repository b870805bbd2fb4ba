/*
 * Client side of a Messenger link to an external IR service. start() launches the service and
 * binds to it. Once connected, the client sends message 1 with a random RID, which is logged as
 * registering the client, and posts what=8 to the caller's Handler. transmitIrCommand packs an
 * IrData, a fresh UUID and a drop flag into message 4. Every outgoing message sets replyTo to
 * IncomingHandler, which relays result codes 1, 2, 6 and 7 to the caller's Handler with their args
 * and Bundle. isBound and serviceMessenger are shared state changed only by the connection
 * callbacks.
 */
package app.ir.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import app.ir.data.IrData;

import java.util.UUID;

public class IrControlClient {
    private Context context = null;
    private Messenger serviceMessenger = null;
    /**
     * Becomes true only in onServiceConnected, which runs asynchronously after bindService
     * returns. Calls made straight after start() are therefore refused until the what=8 notice
     * arrives.
     */
    private boolean isBound = false;
    private Handler handler = null;
    private String tag = "CIRControl";

    /**
     * IncomingHandler uses the no-argument Handler constructor, so it binds to the Looper of the
     * thread that constructs this client, and replies are handled on that thread.
     */
    private final Messenger replyMessenger = new Messenger(new IncomingHandler());

    /**
     * With a null context nothing is stored, handler included. start() and transmitIrCommand then
     * log and refuse, and UI messages are dropped.
     */
    public IrControlClient(Context context, Handler mHandler) {
        if (context != null) {
            this.context = context;
            this.handler = mHandler;
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            serviceMessenger = new Messenger(service);
            Log.w(tag, "onServiceConnected register client");
            isBound = true;

            Bundle data = new Bundle();
            data.putSerializable("RID", UUID.randomUUID());
            sendMessageToService(1, data);
            sendMessageToUI(8, null, 0, 0);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.w(tag, "onServiceDisconnected");
            // Clearing both makes later sends log an error instead of using a dead messenger, and
            // lets start() bind again.
            serviceMessenger = null;
            isBound = false;
        }
    };

    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each handled result is rebuilt for the UI with the same what, arg1, arg2 and Bundle.
            // Unlisted codes go to the base Handler.
            switch (msg.what) {
                case 1: // learn IR result
                    Log.w(tag, "Got <MSG_RET_LEARN_IR>");
                    sendMessageToUI(msg.what, msg.getData(), msg.arg1, msg.arg2);
                    break;
                case 2: // transmit IR result
                    Log.w(tag, "Got <MSG_RET_TRANSMIT_IR>");
                    sendMessageToUI(msg.what, msg.getData(), msg.arg1, msg.arg2);
                    break;
                case 6: // cancel result
                    Log.w(tag, "Got <MSG_RET_CANCEL>");
                    sendMessageToUI(msg.what, msg.getData(), msg.arg1, msg.arg2);
                    break;
                case 7: // discard result
                    Log.w(tag, "Got <MSG_RET_DISCARD>");
                    sendMessageToUI(msg.what, msg.getData(), msg.arg1, msg.arg2);
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private void sendMessageToService(int what, Bundle data) {
        // Failures here are only logged. A RemoteException is printed, not rethrown, so
        // transmitIrCommand still returns its UUID when the send itself failed.
        if (isBound) {
            if (serviceMessenger != null) {
                try {
                    Message msg = Message.obtain(null, what);
                    if (data != null) {
                        msg.setData(data);
                    }
                    msg.replyTo = replyMessenger;
                    Log.w(tag, "sendMessageToService: " + what);
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(tag, "sendMessageToService: mService null");
            }
        } else {
            Log.e(tag, "sendMessageToService: mIsBound false");
        }
    }

    private void sendMessageToUI(int what, Bundle data, int arg1, int arg2) {
        if (handler != null) {
            // A new pooled Message is built rather than forwarding the incoming one, because the
            // Looper recycles a message once handleMessage returns.
            Message msg = Message.obtain(null, what, arg1, arg2);
            if (data != null) {
                msg.setData(data);
            }
            Log.w(tag, "sendMessageToUI: " + what + " and " + arg1 + " and " + arg2);
            handler.sendMessage(msg);
        } else {
            Log.e(tag, "sendMessageToUI: mHandler null");
        }
    }

    private void startService() {
        Intent intent = new Intent();
        // The explicit component targets that one service. startService keeps it running apart
        // from the binding, and BIND_AUTO_CREATE in bindService creates it if needed.
        intent.setClassName("com.htc.cirmodule", "com.htc.cirmodule.CIRControlService");
        Log.w(tag, "StartCIRService");
        context.startService(intent);
    }

    void bindService() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.htc.cirmodule", "com.htc.cirmodule.CIRControlService");
        Log.w(tag, "doBindService");
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean isBound() {
        return isBound;
    }

    public void start() {
        // Refuses a second start while bound, which avoids a duplicate binding of the same
        // connection.
        if (context != null && !isBound) {
            startService();
            bindService();
        } else {
            Log.e(tag, "Cannot start because null context or is bound already!");
        }
    }

    /**
     * Returns null when not ready; otherwise returns the same UUID placed under "RID", so the
     * caller holds the id the service received. A null command throws NullPointerException at the
     * log line below.
     */
    public UUID transmitIrCommand(IrData command, boolean drop) {
        if (context == null || !isBound) {
            Log.e(tag, "Cannot transmitIRCmd because null context or not bound yet!");
            return null;
        }

        // The lock serializes building and sending among concurrent callers, but the isBound check
        // above runs outside it.
        synchronized ( this ) {
            Bundle data = new Bundle();
            data.putSerializable("Command", command);
            UUID reqId = UUID.randomUUID();
            data.putSerializable("RID", reqId);
            Log.w(tag, "Control(L&S): UUID=" + reqId);
            Log.w(tag, "transmitIRCmd: drop=" + drop + " {" + command.getRc() + " and " + command.getFrequency() + " and " + command.getData().length + "}");
            data.putBoolean("Drop", drop);
            sendMessageToService(4, data);
            return reqId;
        }
    }
}

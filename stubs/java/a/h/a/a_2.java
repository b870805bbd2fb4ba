// Stand-in for the IR emitter library's entry point (obfuscated a.h.a.a_2, InfraRed of the
// com.obd.infrared library, not served). b() detects the emitter, a() creates its transmitter,
// c() starts it, d() transmits: Android's ConsumerIrManager ("Actual"), or the project's own
// LG QuickSet (app.device.locale.IrBlaster) and HTC CIR (app.ir.client.IrControlClient) clients.
package a.h.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.ConsumerIrManager;

import a.h.a.e.c_2;
import app.device.locale.IrBlaster;
import app.ir.client.IrControlClient;
import app.ir.data.IrData;

public class a_2 {
    private final Context context;
    private final a.h.a.c.a_2 logger;
    private c_2 type = c_2.Undefined;
    private ConsumerIrManager irManager;
    private IrBlaster lgBlaster;
    private IrControlClient htcClient;

    public a_2(Context context, a.h.a.c.a_2 logger) {
        this.context = context;
        this.logger = logger;
    }

    private boolean installed(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Detects the emitter. */
    public c_2 b() {
        if (installed("com.htc.cirmodule")) return c_2.HTC;
        if (installed("com.uei.lg.quicksetsdk")) return c_2.LG;
        ConsumerIrManager cir = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        return cir != null && cir.hasIrEmitter() ? c_2.Actual : c_2.Undefined;
    }

    /** Creates the transmitter of the type. */
    public void a(c_2 type) {
        this.type = type;
        logger.log("transmitter: " + type);
        if (type == c_2.HTC) {
            htcClient = new IrControlClient(context, null);
        } else if (type == c_2.LG || type == c_2.LG_Actual || type == c_2.LG_WithOutDevice) {
            lgBlaster = IrBlaster.create(context, null);
        } else if (type == c_2.Actual) {
            irManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        }
    }

    /** Starts the transmitter. */
    public void c() {
        if (htcClient != null && !htcClient.isBound()) htcClient.start();
    }

    /** Transmits. */
    public void d(a.h.a.e.a_2 info) {
        if (irManager != null) {
            irManager.transmit(info.frequency, info.pattern);
        } else if (lgBlaster != null) {
            lgBlaster.sendIrPattern(info.frequency, info.pattern);
        } else if (htcClient != null) {
            htcClient.transmitIrCommand(new IrData(1, info.frequency, info.pattern), false);
        }
    }
}

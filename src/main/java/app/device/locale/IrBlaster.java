/*
 * Wraps two remote services bound from the resolved SDK package: a control service that sends and
 * stops IR and lists devices, and a setup service that manages a session and activation. Instances
 * come from create, which first checks the required apps; the constructor loads a token, binds
 * both services and registers a device-added receiver. When the setup service reports ready, it
 * activates the service, and a background thread polls for up to ten seconds until both
 * connections are up and a stop call succeeds, then calls onReady. Service callbacks and the
 * polling thread share the connection flags, the session ID and lastResult; 1 is what calls return
 * when they cannot reach a service.
 */
package app.device.locale;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import app.device.provider.DevicesTable;
import app.remotecontrol.ControlCallback;
import app.remotecontrol.ControlServiceProxy;
import app.remotecontrol.DeviceInfo;
import app.remotecontrol.LearnIrStatusCallback;
import app.remotecontrol.SetupReadyCallback;
import app.remotecontrol.SetupServiceProxy;

import java.util.ArrayList;
import java.util.List;

public class IrBlaster {

	/**
	 * Package used by both service intents; it stays null until ensureQuickSetInstalled reaches
	 * its resolve step.
	 */
	private static String sdkPackage;
	
	protected IrBlasterCallback callback;
	protected Context context;

	/**
	 * This object can be empty or can have a valid value of registered and supported devices on the control environment.
	 */
	private DeviceNameLocalizer[] devices = null;
	
	protected boolean controlConnected = false;
	/**
	 * Set by the polling thread once stopIr returns 0 and never reset afterwards, so later polls
	 * see it as already true.
	 */
	private boolean initialized = false;
	
	protected static boolean debug = true;
	/**
	 * Token holder that hasValidSession needs; it is recreated there if null.
	 */
	protected TokenLoader session = null;
	protected ControlServiceProxy controlService;
	private boolean setupConnected = false;
	private boolean setupReady = false;
	/**
	 * 0 means no session; it is refreshed when setup connects and when validation reports status
	 * 6.
	 */
	protected long sessionId = 0;
	protected SetupServiceProxy setupService;
	private boolean sessionReady;
	/**
	 * Counts retries for validation status 9; it is reset only when the limit of 3 is hit, so
	 * retries add up across calls.
	 */
	private int retryCount = 0;
	/**
	 * Stops hasValidSession from starting a second rebind; it is cleared when the setup service
	 * connects.
	 */
	private boolean rebindPending = false;
	protected int lastResult = 1;
	
	/**
	 * A missing extra yields -1 and is logged; a valid ID goes to the app callback if one is set.
	 */
	protected BroadcastReceiver deviceAddedReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if( intent != null ) {
				int deviceId = intent.getIntExtra("openSdkDeviceId", -1);
				if( deviceId != -1 ) {
					Log.i("IRBlaster", "Broadcast received, added device ID broad = " + deviceId);
					IrBlasterCallback callback = IrBlaster.this.callback;
					if( callback != null ) {
						callback.onDeviceAdded(deviceId);
					} else {
						Log.e("IRBlaster", "IRBlasterCallback is not registered.");
					}
				} else {
					Log.e("IRBlaster", "Broadcast received, wrong device ID.");
				}
			}
		}
	};
			
	/**
	 * Placeholder registered with the control service on connect; asBinder returns null.
	 */
	ControlCallback emptyCallback = new ControlCallback() {
		
		@Override
		public IBinder asBinder() {
			return null;
		}
	};
	
	ServiceConnection controlConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if( debug ) {
				Log.d("IRBlaster", "IControl Connected");
			}
			controlService = new ControlServiceProxy(service);
			controlConnected = true;
			try {
				controlService.registerCallback(emptyCallback);
			} catch (RemoteException e) {
				Log.e("IRBlaster", e.getMessage());
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Rebinds both services and starts a new polling thread before the old proxy is
			// cleared.
			rebind();
			if( debug ) {
				Log.d("IRBlaster", "IControl disconnected");
			}
			controlService = null;
			controlConnected = false;
		}
	};
	
	private ServiceConnection setupConnection = new ServiceConnection() {
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if( debug ) {
				Log.d("IRBlaster", "Connect setup service...");
			}
			try {
				setupService = new SetupServiceProxy(service);
				setupConnected = true;
				rebindPending = false;
				
				// getSetupSessionId and getSetupStatus each run hasValidSession, which may
				// activate or renew the session before these values are read.
				sessionId = getSetupSessionId();
				lastResult = getSetupStatus();
				if(debug) Log.i("IRBlaster", "Setup service session ID obtained [" + sessionId + "].");
				
				// Activation continues in onSetupReady once the service reports ready.
				setupService.registerSetupReadyCallback(setupCallback);
				if(debug) Log.d("IRBlaster", "HW ready callback registered.");
			} catch ( Exception e) {
				if(debug) Log.d("IRBlaster", e.toString());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			if(debug) Log.d("IRBlaster", "ISetup disconnected.");
			// Unlike the control connection, no rebind is started here; hasValidSession starts one
			// when it next finds no setup service.
			setupConnected = false;
			setupReady = false;
			setupService = null;
		}
	};

	private SetupReadyCallback setupCallback = new SetupReadyCallback.SetupReadyCallbackStub() {
		
		@Override
		public void onSetupReady(int StatusCode) {
			try {
				if(debug) Log.d("IRBlaster", "QS SDK Services callback: StatusCode = " + StatusCode);
				int status = ResultMapper.map(StatusCode);
				if( callback != null && status != 0 ) {
					callback.onError(status);
				}
				boolean activated = activate();
				lastResult = getSetupStatus();
				if(debug) Log.d("IRBlaster", "Activate quicksetservices " + activated + " : " + lastResult);
				// Set even when activate returned false, so readiness does not depend on
				// activation succeeding.
				setupReady = true;
				if(debug) Log.d("IRBlaster", "Unregistering ISetupReadyCallback...");
				// Unregistering itself makes this run once per registration before the polling
				// thread starts.
				setupService.unregisterSetupReadyCallback(setupCallback);
				if(debug) Log.d("IRBlaster", "HW ready callback unregistered.");
				waitUntilReady();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	LearnIrStatusCallback learnCallback = new LearnIrStatusCallback.LearnIrStatusCallbackStub() {

		@Override
		public void onStatusChanged(int learnStatus) {
			if( debug ) {
				Log.d("IRBlaster", "learnIRCompleted  ReadyCallback...");
			}
			callback.onLearnCompleted(learnStatus);
		}

		@Override
		public void onProgressChanged(int progressValue) {
		}
	};

	/**
	 * Context and token must be set before init, because binding uses the context and the setup
	 * connection validates the session with the token.
	 */
	protected IrBlaster(Context context, IrBlasterCallback callback) {
		if( debug ) {
			Log.d("IRBlaster", "IRBlaster(context, callback)");
		}
		this.context = context;
		this.session = new TokenLoader();
		init(callback);
	}

	/**
	 * This method checks is the required Quick Set package installed.
	 * @param context	reference to some context used by application along regularly on the device for the period
	 * @return			'true' only if "com.lge.qremote" is installed and enabled and the SDK package is resolved
	 */
	public static boolean ensureQuickSetInstalled(Context context) {
		// Missing package: an external service is asked to download it and false is returned, so
		// the caller must check again later.
		if ( !isPackageInstalled(context, "com.lge.qremote")) {
			Intent intent = new Intent("com.lge.appbox.commonservice.update");
			intent.setComponent(new ComponentName("com.lge.appbox.client",
					"com.lge.appbox.service.AppBoxCommonService"));
			intent.putExtra("packagename", "com.lge.qremote");
			intent.putExtra("type", "download");
			context.startService(intent);
		} else if( isPackageDisabled(context, "com.lge.qremote") ) {
			Intent intent = new Intent("com.lge.appbox.commonservice.update");
			intent.setComponent(new ComponentName("com.lge.appbox.client",
					"com.lge.appbox.service.AppBoxCommonService"));
			intent.putExtra("packagename", "com.lge.qremote");
			intent.putExtra("type", "enable");
			context.startService(intent);
		} else if( (sdkPackage = QuickSetPackageResolver.resolvePackage(context)) != null ) {
			return true;
		} else {
			// Fallback dialog titled with the device model; it cannot be cancelled and its OK
			// button only dismisses it.
			String modelName = android.os.Build.MODEL;
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
			alt_bld.setTitle(modelName);
			alt_bld.setMessage(Html.fromHtml("<b>QuickSetSDK is not installed</b>")).setCancelable(false)
					.setPositiveButton(Html.fromHtml("<b>OK</b>"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
								}
							});

			AlertDialog alert = alt_bld.create();
			alert.show();
		}
		return false;
	}

	/**
	 * Called when a send maps to result 18; it looks up a named string in the remote app's
	 * resources and shows it as a toast, and each missing step is only logged.
	 */
	private void showPolicyResource( ) {
		Resources resources = null;
		PackageManager pm = context.getPackageManager();

		try {
			resources = pm.getResourcesForApplication( "com.lge.qremote" );
		} catch( PackageManager.NameNotFoundException ne) {
			if( debug ) {
				Log.w( "IRBlaster", "com.lge.qremote" + " package can not be found," +
						" string resources won't be extracted.");
			}
		}
		if( resources != null ) {
			// getIdentifier returns 0 when no resource has that name.
			int resId = resources.getIdentifier( "ir_3rdapp_mdm_policy", "string", "com.lge.qremote" );
			if( resId != 0 ) {
				try {
					String str = resources.getString( resId );
					if( str == null ) {
						if(debug) Log.w("IRBlaster", "The resource string for IR policy is not found.");
					} else {
						if(debug) Log.i("IRBlaster", "The resource is obtained : " + str);
						Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
					}
				} catch(Resources.NotFoundException e) {
					if(debug) Log.i("IRBlaster", "This resource ID for IR policy is not found : " + resId);
				}
			} else if( debug ) {
				Log.i("IRBlaster", "The resource with ir_3rdapp_mdm_policy name is not found.");
			}
		}
	}

	/**
	 * Returns false when there is no valid session or the remote call fails.
	 */
	private boolean activate() {
		try {
			if (hasValidSession()) {
				return setupService.activateQuicksetService(session.getToken());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns null when the install check fails, so callers must handle null.
	 */
	public static IrBlaster create(Context context, IrBlasterCallback callback) {
		if( ensureQuickSetInstalled(context) ) {
			return new IrBlaster(context, callback);
		}
		return null;
	}

	protected static String getControlServiceClass() {
		return "com.uei.control.Service";
	}

	protected static String getSdkPackage() {
		return sdkPackage;
	}

	/**
	 * Each call also starts another polling thread.
	 */
	private void rebind() {
		bindServices2(context);
		waitUntilReady();
	}

	private boolean isControlReady() {
		return controlService != null && controlConnected;
	}

	/**
	 * A package that cannot be found counts as not disabled, which is why ensureQuickSetInstalled
	 * checks installation first.
	 */
	private static boolean isPackageDisabled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean disabled = false;
		try {
			disabled = ! pm.getApplicationInfo(packageName, 0).enabled;
		} catch (NameNotFoundException e) {
		}
		return disabled;
	}

    /**
     * Runs on a new thread. It gives up at once if the SDK package is missing, otherwise registers
     * the learn callback and polls until ready or timed out.
     */
    private void waitUntilReady() {
        new Thread() {
            public void run() {
                long start = System.currentTimeMillis();      
                boolean isInstalled = false;
                try {
                	context.getPackageManager().getPackageInfo(getSdkPackage(), PackageManager.GET_ACTIVITIES);
                    isInstalled = true;
                } catch (NameNotFoundException e) {
                    isInstalled = false;
                }
                if( isInstalled ) {
	                try {
	    				registerLearnCallback();
	    				// Polls at 50 ms intervals for at most 10000 ms, so about 200 rounds at
	    				// most and fewer because each round makes a remote stopIr call; on timeout
	    				// it ends without notifying the app.
	    				while( System.currentTimeMillis() - start < 10000 ) {
	    					if( debug ) {
	    						Log.d( "IRBlaster", "Setup service ready [" + setupReady + "] and connected [" + setupConnected + "]." );
	    						Log.d( "IRBlaster", "Control service connected [" + controlConnected + "] and initialized [" + initialized + "]." );
	    					}
	    					// a successful stop call marks the control service as initialized
	    					if( stopIr() == 0 ) {
	    						initialized = true;
	    					}
	    					// onReady runs on this background thread, at most once per thread.
	    					if (setupConnected && controlConnected && setupReady && initialized ) {
		                        callback.onReady();
	    						break;
	    					} else {
	    						Thread.sleep(50);
	    					}
	    				}
	                } catch (Exception e) {
	                	e.printStackTrace();
	    			}
                } else if( debug ) {
                	Log.e("IRBlaster", "No IR blaster SDK found.");
                }
            };
        }.start();
    }
	
	private static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packageName, 0);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * The callback is set before binding so connection callbacks can reach it, and the receiver
	 * then listens for device-added broadcasts.
	 */
	protected void init(IrBlasterCallback callback) {
		setCallback(callback);
		bindServices2(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lge.qremote.action.DeviceAdded");
		context.registerReceiver(deviceAddedReceiver, filter);
	}

	/**
	 * Sets application callback.
	 * @param callback	application callback implementation
	 */
	public void setCallback(IrBlasterCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Does nothing when there is no valid session.
	 */
	protected void registerLearnCallback() throws RemoteException {
		if(hasValidSession()) {
			setupService.registerLearnIrStatusCallback(learnCallback);
		}
	}
	
	/**
	 * This method sends some IR pattern using already known/registered device as well as key/power command.
	 * @param irCode	data structure used to declare single IR command wrt. a device
	 * @return	result of calling as a code
	 */
	public int sendIr(DeviceCode irCode) {
		// Reset first so an unready service or a remote failure returns 1; a mapped 18 also shows
		// the policy toast.
		lastResult = 1;
		try {
			if(isControlReady()) {
				lastResult = ResultMapper.map(controlService.sendIr(SdkTypeConverter.toLibraryRequest(irCode)));
				if( lastResult == 18 ) {
					showPolicyResource();
				}
			}
			if( debug ) {
				Log.d("IRBlaster", "IR sent, result: " + describeResult(lastResult) );
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e("IRBlaster",  "Send IR failed: " + e.getMessage());
		}
		return lastResult;
	}
	
	/**
	 * Same result rules as sendIr, but the frequency and raw pattern go to the service unchanged.
	 */
	public int sendIrPattern(int frequency, int[] pattern) {
		if( !isControlReady() ) {
			lastResult = 1;
			return lastResult;
		}
		try {
			lastResult = ResultMapper.map(controlService.sendIrCodes(frequency, pattern));
			if( lastResult == 18 ) {
				showPolicyResource();
			}
			Log.d("IRBlaster", "Send IR Pattern: " + lastResult + " - " + ResultDescriber.describe(lastResult));
		} catch (RemoteException e) {
			lastResult = 1;
			e.printStackTrace();
		}
		return lastResult;
	}

	/**
	 * Method tries to stop an already running IR pattern, if any.
	 * @return	result of calling as a code
	 */
	public int stopIr() {
		// Also used by the polling thread as a readiness probe, where a result of 0 marks the
		// control service initialized.
		lastResult = 1;
		try {
			if(isControlReady()) {
				lastResult = ResultMapper.map(controlService.stopIr());
			}
			if( debug ) {
				Log.d("IRBlaster", "IR stopped, result: " + describeResult(lastResult) );
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e("IRBlaster", "Stop IR failed: " + e.getMessage());
		}
		return lastResult;
	}
	
	/**
	 * Needs getSdkPackage to be non-null, which create ensures. Both intents name the same service
	 * class with different actions, and each connection object builds its own proxy.
	 */
	protected void bindServices2(Context context) {
		this.controlService = null;
		Intent controlIntent = new Intent("com.uei.control.IControl");
		controlIntent.setClassName(getSdkPackage(), getControlServiceClass());
		context.bindService(controlIntent, controlConnection, Context.BIND_AUTO_CREATE);

		// An already connected setup proxy is kept so its session stays usable while the rebind is
		// pending.
		if( !setupConnected ) {
			this.setupService = null;
		}
		Intent setupIntent = new Intent("com.uei.control.ISetup");
		setupIntent.setClassName(getSdkPackage(), getControlServiceClass());
		context.bindService(setupIntent, setupConnection, Context.BIND_AUTO_CREATE);

		if(debug) Log.d("IRBlaster", "IRBlaster bindServices() ");
	}

	/**
	 * Obtains information about available devices that are registered for a control environment.
	 * @return	array of available devices registered at the control environment, or 'null' if none could be obtained
	 */
	public DeviceNameLocalizer[] getDevices() {
		// Reads local devices that are not of type "Flexible" into an ID-to-name map, then keeps
		// only the service devices whose type is a key in that map. For example, table rows {3:
		// "TV"} and service types 3 and 5 give one device named from "TV". It returns null when
		// not ready, when the table is empty, on remote failure, or when the service lists none.
		if (isControlReady()) {
			DeviceNameLocalizer[] result;
			ContentResolver resolver = context.getContentResolver();
	        Cursor cursor = resolver.query(DevicesTable.CONTENT_URI, new String[] { "device_id", "device_name", "room_key" }, "device_type_name <> 'Flexible'", null, null);
			try {
				if(cursor != null && cursor.getCount() > 0) {
		            SparseArray<String> d = new SparseArray<String>(cursor.getCount());
		            while(cursor.moveToNext()) {
		                d.put(cursor.getInt(cursor.getColumnIndex("device_id")),
		                        cursor.getString(cursor.getColumnIndex("device_name")));
		            }
					if (debug) {
						Log.d("IRBlaster", "getDevices of control.");
					}
					DeviceInfo[] available = null;
					try {
						available = controlService.getDevices();
					} catch (RemoteException e) {
						e.printStackTrace();
						return null;
					}
					// Records the service's own last result for this query.
					lastResult = getLastResultCode();
					if (available != null && available.length > 0) {
						DeviceNameLocalizer[] test = SdkTypeConverter
								.toDevices(available);
						List<DeviceNameLocalizer> devices = new ArrayList<DeviceNameLocalizer>();
						for (DeviceNameLocalizer dev : test) {
							// Null entries from the converter are skipped; if every entry is
							// filtered out, the result is an empty array, not null.
							if (dev != null && d.indexOfKey(dev.type) >= 0) {
								dev.localizeName(context, d.get(dev.type));
								devices.add(dev);
							}
						}
						if (debug) {
							Log.d("IRBlaster", "Obtained devices count ["
									+ devices.size() + "].");
						}
						// Sized to the list so toArray fills it in place; the field and the return
						// value are the same array.
						this.devices = new DeviceNameLocalizer[devices.size()];
						result = devices.toArray(this.devices);
						return result;
					}
				} else {
					if( debug ) {
						Log.d("IRBlaster", "There are no items in the tblDevices.");
					}
				}
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
		} else {
			if( debug ) {
				Log.w("IRBlaster", "getDevices failed, invalid control environment settings.");
			}
		}
		return null;
	}

	/**
	 * Maps the control service's code; it returns 1 when the service is not ready or the call
	 * fails.
	 */
	protected int getLastResultCode() {
		int code = 1;
		try {
			if (isControlReady()) {
				code = controlService.getLastResultCode();
				code = ResultMapper.map(code);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e("IRBlaster", "getLastResultcode() failed: " + e.getMessage());
		}
		return code;
	}

	/**
	 * Unlike getLastResultCode, the setup code is returned unmapped; it returns 1 when there is no
	 * valid session.
	 */
	protected int getSetupStatus() {
		try {
			if( hasValidSession() ) {
				return setupService.getLastResultCode( );
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Obtain text description of available result code.
	 * @param result	result code of library operation
	 * @return			textual description used for developers and log files
	 */
	public String describeResult(int result) {
		return ResultDescriber.describe(result);
	}

	protected long getSetupSessionId() throws RemoteException {
		return ( hasValidSession() ? setupService.getSession() : 0);
	}

	/**
	 * Returns false with no token, or with no setup binding after starting one rebind. A
	 * validation code of 0 is valid; 6 renews the session ID; -1 activates with the token; 9
	 * sleeps 1 s and retries; any other code, or a failed step, throws RemoteException. Example:
	 * four 9s in a row take retryCount 0→1→2→3, then the fourth resets it to 0 and throws.
	 */
	protected boolean hasValidSession() throws RemoteException {
		sessionReady = false;
		int validSessionStatus = -1;
		if(debug) {
			Log.d("IRBlaster", "has ValidSession() start");
		}
		if( session == null ) {
			session = new TokenLoader();
		}
		if( session != null && session.getToken() != null ) {
			if( setupService != null ) {
				validSessionStatus = setupService.validateSession(sessionId);
				if (validSessionStatus != 0) {
					if (debug) {
						Log.e("IRBlaster", "Invalid session result: " + validSessionStatus);
					}
					switch (validSessionStatus) {
						case 6:
							if (debug) {
								Log.i("IRBlaster", "Renew setup session.");
							}
							sessionId = setupService.getSession();
							if (sessionId != 0) {
								sessionReady = true;
							} else {
								throw new RemoteException("IRBlaster not ready");
							}
							break;
						case -1:
							if (setupService.activateQuicksetService(session.getToken())) {
								if (debug) {
									Log.d("IRBlaster", "Blaster activated.");
								}
							} else {
								if (debug) {
									Log.e("IRBlaster", "Failed to activate blaster. ");
								}
								throw new RemoteException("IRBlaster not ready");
							}
							sessionReady = true;
							break;
						case 9:
							if (retryCount < 3) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								retryCount++;
								// Recursion nests up to three levels, and each level blocks the
								// calling thread for 1 s.
								sessionReady = hasValidSession();
							} else {
								retryCount = 0;
								throw new RemoteException("IRBlaster not ready");
							}
							break;
						default:
							throw new RemoteException("IRBlaster not ready");
					}
				} else {
					sessionReady = true;
				}
			} else {
				// Without a setup binding, a rebind starts unless one is already pending, and false
				// is returned immediately. The caller does not wait for the connection.
				if( !rebindPending ) {
					rebindPending = true;
					rebind();
				}
				sessionReady = false;
			}
		} else {
			if( debug ) {
				Log.w("IRBlaster", "Additional functionalities are not initialized to support setup operations.");
			}
		}
		return sessionReady;
	}
}

/*
 * Tracks whether the user has premium, through a singleton that wraps the Play Billing client.
 * init builds the client once, with a purchase-update listener that feeds handlePurchases, and
 * starts the connection. On a successful setup it restores existing subscription and in-app
 * purchases, marks setup as done, notifies the setup listener and then loads product details
 * asynchronously. launchPurchaseFlow does nothing until those in-app details have arrived. A
 * granted purchase sets a static flag and fires the pending purchase listener once.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import app.prefs.SharedPrefs;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class PremiumManager{
	/**
	 * Static, so it outlives any one client; nothing here resets it to false once set.
	 */
	private static boolean premiumGranted=false;

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static PremiumManager instance=null;

	/**
	 * Both stay null until their asynchronous detail queries answer; launchPurchaseFlow relies on
	 * inAppDetails being null until then.
	 */
	private List<SkuDetails> inAppDetails,subsDetails;
	private SkuDetailsParams.Builder inAppQueryBuilder,subsQueryBuilder;
	private BillingClient billingClient;
	/**
	 * Set only after a setup that returns OK, so init builds a new client on each call until a
	 * connection has succeeded.
	 */
	private boolean setupDone;
	private SetupListener setupListener;
	private PurchaseListener purchaseListener;


	public interface SetupListener{
		void onSetupFinished();
	}
	public interface PurchaseListener{
		void onPremiumGranted();
	}

	private PremiumManager(){
		initQueries();
	}

	public static PremiumManager getInstance() {
		if(instance==null){
			instance=new PremiumManager();
		}

		return instance;
	}

	/**
	 * Returns null when no loaded detail has the id; the id must match the one queried in
	 * initQueries.
	 */
	private SkuDetails findPremiumProduct(){
		SkuDetails ret=null;

		for(SkuDetails detail: inAppDetails){
			if(detail.getSku().equals("premium_upgrade")){
				ret=detail;
				break;
			}
		}

		return ret;
	}

	private void initQueries(){
		List<String> inApp=new ArrayList<>();
		inApp.add("premium_upgrade");

		List<String> subs=new ArrayList<>();
		subs.add("premium_upgrade_sub");

		inAppQueryBuilder=SkuDetailsParams.newBuilder();
		inAppQueryBuilder.setSkusList(inApp);
		inAppQueryBuilder.setType("inapp");

		subsQueryBuilder=SkuDetailsParams.newBuilder();
		subsQueryBuilder.setSkusList(subs);
		subsQueryBuilder.setType("subs");
	}

	/**
	 * Premium comes from a purchase or from a stored reward expiry in epoch millis: a rewardUntil
	 * of now plus 3,600,000 counts as premium for one hour, and the default 0 never does.
	 */
	public static boolean isPremium(){
		// a reward ad grants the same for reward_video_hours (RemoteInfo.grantReward)
		return premiumGranted || SharedPrefs.getInstance().getLongByKey("rewardUntil", 0L) > System.currentTimeMillis();
	}

	/**
	 * Notifies the waiting caller and then drops it, so each launchPurchaseFlow listener fires at
	 * most once.
	 */
	private void clearPurchaseListener(){
		if(purchaseListener!=null){
			purchaseListener.onPremiumGranted();
			purchaseListener=null;
		}
	}

	private void startConnection(){

		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				Log.d("mira","billing setup finished");
				// Response code 0 is the library's OK; on any other code nothing is restored and
				// setupDone stays false.
				if(billingResult.getResponseCode()==0){
					Log.d("mira","billing setup finished OK");
					// These purchase queries return directly, so an already acknowledged purchase
					// sets premiumGranted before the setup listener runs.
					queryExistingPurchases();
					setupDone=true;
					setupListener.onSetupFinished();

					// Results are stored whatever the response code, so a failed query can leave a
					// null list.
					billingClient.querySkuDetailsAsync(subsQueryBuilder.build(), new SkuDetailsResponseListener() {
						@Override
						public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
								subsDetails=skuDetailsList;
						}
					});
					billingClient.querySkuDetailsAsync(inAppQueryBuilder.build(), new SkuDetailsResponseListener() {
						@Override
						public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
							inAppDetails=skuDetailsList;
						}
					});
				}
			}
			@Override
			public void onBillingServiceDisconnected() {
				// Reconnect right away.
				startConnection();
			}
		});
	}

	/**
	 * Only the two premium ids in the PURCHASED state count, and pending purchases are skipped. An
	 * unacknowledged purchase is acknowledged first and grants premium in that callback, whatever
	 * result it reports.
	 */
	private void handlePurchases(List<Purchase> purchases){
		Log.d("mira","got purchases from server");

		for (Purchase purchase : purchases) {
			if((purchase.getSku().equals("premium_upgrade"))||
			   (purchase.getSku().equals("premium_upgrade_sub"))){
				if(purchase.getPurchaseState()== Purchase.PurchaseState.PURCHASED){
					String consmumeToken=purchase.getPurchaseToken();

					if(!purchase.isAcknowledged()){
						AcknowledgePurchaseParams.Builder params=AcknowledgePurchaseParams.newBuilder();
						params.setPurchaseToken(consmumeToken);
						AcknowledgePurchaseParams acknowledgePurchaseParams=params.build();
						billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
							@Override
							public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
								premiumGranted=true;
								Log.d("mira","user is premium");
								clearPurchaseListener();
							}
						});
					}else{
						premiumGranted=true;
						Log.d("mira","user is premium");
						clearPurchaseListener();
					}
				}
			}
		}
	}

	/**
	 * Checks subscriptions before in-app purchases, and skips any result whose list is null.
	 */
	private void queryExistingPurchases(){
		Purchase.PurchasesResult subsPurchaseQuery=billingClient.queryPurchases(BillingClient.SkuType.SUBS);

		Purchase.PurchasesResult inAppPurchaseQuery=billingClient.queryPurchases(BillingClient.SkuType.INAPP);

		if(subsPurchaseQuery.getPurchasesList()!=null){
			handlePurchases(subsPurchaseQuery.getPurchasesList());
		}

		if(inAppPurchaseQuery.getPurchasesList()!=null){
			handlePurchases(inAppPurchaseQuery.getPurchasesList());
		}


	}

	/**
	 * The listener is stored before the details check, so it is still kept when no flow launches.
	 * The outcome arrives through the PurchasesUpdatedListener built in init.
	 */
	public void  launchPurchaseFlow(Activity activity,PremiumManager.PurchaseListener purchaseListen){
		SkuDetails details=null;
		purchaseListener=purchaseListen;
		if(inAppDetails!=null){
			details=findPremiumProduct();

			BillingFlowParams.Builder purchaseParams=BillingFlowParams.newBuilder();
			purchaseParams.setSkuDetails(details);

			BillingFlowParams params2=purchaseParams.build();

			billingClient.launchBillingFlow(activity,params2);
		}

	}

	/**
	 * Returns the singleton so calls can be chained.
	 */
	public PremiumManager init(Context context,PremiumManager.SetupListener listen) {

		Log.d("mira","billing init started");

		if(!setupDone){
			setupListener=listen;
			BillingClient.Builder billingBuilder=BillingClient.newBuilder(context);
			billingBuilder.setListener(new PurchasesUpdatedListener() {
				@Override
				public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
					// A non-OK result or a null list, such as a cancelled purchase, changes no
					// state.
					if(billingResult.getResponseCode()==0 && purchases!=null){
						Log.d("mira","billing purchases result OK");
						handlePurchases(purchases);
					}else{
						int debug;
						debug=billingResult.getResponseCode();
					}
				}
			});

			// The billing library requires pending-purchase support to be enabled before build.
			billingBuilder.enablePendingPurchases();

			billingClient=billingBuilder.build();
			startConnection();

		}

		return instance;
	}
}

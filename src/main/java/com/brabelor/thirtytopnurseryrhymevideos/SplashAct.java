package com.brabelor.thirtytopnurseryrhymevideos;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gcm.GCMRegistrar;
import com.brabelor.data.ParserHelper;
import com.brabelor.helper.AdCls;
import com.brabelor.helper.CampaignModelClass;
import com.brabelor.helper.Constant;
import com.brabelor.helper.CustomAdModelClass;
import com.brabelor.helper.DownloadHelper;
import com.brabelor.helper.Utility;
import com.brabelor.privacypolicy.OnAcceptClick;
import com.brabelor.privacypolicy.PrivacyPolicyDialog;
import com.brabelor.rateus.AnalyticsHelper;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import pushnotification.android.GCMReceiver;

public class SplashAct extends Activity implements OnAcceptClick {

	boolean _active = true;
	int _splashTime = 4000;
	
	int pass = 1;
	AudioContainer mAudioContainer;
	DataContainer dataContainer;
	String strVideoURL, strFilename;
	ProgressDialog mProgressDialog;
	Context context;
	ParserHelper parserHelper;
	Utility mUtilities;
	static Thread spThread;
	static boolean showAdd;
	public static String PACKAGE_NAME;
	Animation title;
	ImageView imgvwApptitle;
	Utility utils;
	String json_Version_URL;
	public static GCMReceiver mConnReceiver;
	DownloadHelper downloadHelper;
	PrivacyPolicyDialog privacyPolicyDialog;

	static String language;
	public static String className="";

	 public static void openAppRating(Context context) {
		    // you can also use BuildConfig.APPLICATION_ID
		    String appId = context.getPackageName();
		    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
		    boolean marketFound = false;

		    // find all applications able to handle our rateIntent
		    final List<ResolveInfo> otherApps = context.getPackageManager()
		            .queryIntentActivities(rateIntent, 0);
		    for (ResolveInfo otherApp: otherApps) {
		        // look for Google Play application
		        if (otherApp.activityInfo.applicationInfo.packageName
		                .equals("com.android.vending")) {

		            ActivityInfo otherAppActivity = otherApp.activityInfo;
		            ComponentName componentName = new ComponentName(
		                    otherAppActivity.applicationInfo.packageName,
		                    otherAppActivity.name
		                    );
		            // open in a new task, resetting that task if needed
		            rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		            // this make sure only the Google Play app is allowed to
		            // intercept the intent
		            rateIntent.setComponent(componentName);
		            context.startActivity(rateIntent);
		            marketFound = true;
		            break;

		        }
		    }

		    // if GP not present on device, open web browser
		    if (!marketFound) {
		        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
		        context.startActivity(webIntent);
		    }
		}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.splashscreen);

		 if (!isTaskRoot())
			{
				finish();
				return;
			}
			context = this;
			PACKAGE_NAME = getApplicationContext().getPackageName();
			mUtilities = new Utility(this);
			utils = new Utility(this);

			GetKeyHash();

			dataContainer = dataContainer.getInstance();

			imgvwApptitle = (ImageView) findViewById(R.id.ximgvwApptitle);
			downloadHelper=new DownloadHelper(this);
			// splash animation
			title = AnimationUtils.loadAnimation(context,
					R.anim.grow_from_bottomleft_to_topright);
			title.setDuration(2000);
			imgvwApptitle.setAnimation(title);
			imgvwApptitle.startAnimation(title);
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
			{
				int Result=checkMyPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if(Result==PackageManager.PERMISSION_GRANTED)
				{
					processToken();
				} else {
					requestMyPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE}, 101);
				}
			}else
			{
				processToken();
			}
			trackCampaignAnalytics();

			downloadHelper.renameCacheToFiles();

			
	}
	private void trackCampaignAnalytics() {
		
		
		Calendar cal = Calendar.getInstance();
	    int hour = cal.get(Calendar.HOUR_OF_DAY);
	    int nextHour=0;
	    if(hour<23 && hour>0)   //each hour between 0 to 23//
	    {
	    	nextHour=hour+1;
	    }
	    else if(hour==0)
	    {
	    	nextHour=1;
	    }
	    language = Locale.getDefault().getDisplayLanguage();
	    Constant.strHourDay=",Hours of the day - "+hour+":00 & "+nextHour+":00";	
	    TrackEvent("Hour of the Day", "Hour of the Day : "+hour+":00 & "+nextHour+":00", "Hour of the Day : "+hour+":00 & "+nextHour+":00", null);
	    
	    Constant.strLanguage=",Language "+language;	
	    TrackEvent("User Language", "User Language :"+language, "User Language :"+language, null);
	    
	    getDeviceDetails(); //calling for device details tracking//
	    
	}
	
	private void getDeviceDetails(){
		String strdeviceModel = android.os.Build.MODEL;
		String strdevicemanufacturer = android.os.Build.MANUFACTURER;
		String strdeviceOSVersion = android.os.Build.VERSION.RELEASE;
		TrackEvent("Device Details", "Device Details : "+"Model - "+strdeviceModel+" Manufacturer - "+strdevicemanufacturer+" OS "+strdeviceOSVersion, "Device Details : "+"Model - "+strdeviceModel+" Manufacturer - "+strdevicemanufacturer+" OS "+strdeviceOSVersion, null);
		Constant.strDeviceDetails=",Device Details - "+"Model "+strdeviceModel+" Manufacturer "+strdevicemanufacturer+" OS"+strdeviceOSVersion;	
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    switch (requestCode) {
	        case 101: {
	            // continue whether or not the permissions were granted
	            if (grantResults.length > 0) {
	            	processToken();
	            }
	        }
	    }
	}

	private void launchHomeScreen() {
		// 2 seconds splash
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				final Intent i = new Intent(SplashAct.this, SelectActivity.class);
				SplashAct.this.overridePendingTransition(R.anim.right_slide, R.anim.left_slide);
				startActivity(i);
				SplashAct.this.finish();

			}
		}, 2000);
	}

	public void startParsingProcess() {
		json_Version_URL = getResources().getString(R.string.json_Version_URL);
		strVideoURL = getResources().getString(R.string.str_json_url);
		strFilename = getResources().getString(R.string.json_file_name);
		parserHelper = new ParserHelper(SplashAct.this, strFilename);
		new Parse_Version().execute();
	}

	void checkAppVersion(AudioContainer mAudioContainer, boolean isnewversion) {
		boolean proceed = true;
		if (mAudioContainer != null
				&& mAudioContainer.getAndroidVersionCls() != null
				&& mAudioContainer.getAndroidVersionCls().getiCurrent() != 0
				&& mAudioContainer.getAndroidVersionCls().getiThreshold() != 0) {
			if (mAudioContainer.getAndroidVersionCls().getiThreshold() > getVersion(SplashAct.this)) {
				showForceUpdatePopup(mAudioContainer.getAndroidVersionCls()
						.getStrCurrentName());
				proceed = false;
			} 
		}
		if (proceed) {
			parseMainJsonData(isnewversion);
		}
	}
	
	/**
	 * parses main json which stores the list of songs
	 */
	private void parseMainJsonData(boolean isnewversion) {
		if (isnewversion) {
			ContextThemeWrapper ctw = new ContextThemeWrapper(context,
					android.R.style.Theme_DeviceDefault);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setTitle("New Song List");
			alertDialogBuilder.setMessage("New Videos Available!! Would you like to view the New Videos?");
			// set positive button: Yes message
			alertDialogBuilder.setPositiveButton("Yes. View",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// on pressing yes
							dialog.dismiss();
							dialog.cancel();
							try {
								new ParserData(true).execute();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			
			alertDialogBuilder.setNegativeButton("No. Continue",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							new ParserData(false).execute();
						}
					});
			alertDialogBuilder.show();
		} else {
			new ParserData(false).execute();
		}
	}
	
	@Override
	public void onAcceptClicked() {
		privacyPolicyDialog.hidePrivayPolicyDialog();
		mUtilities.saveInPreferences("PRIVACY_POLICY", true);
		AnalyticsHelper.getInstance(this).TrackEvent("Privacy Policy",
				"Privacy Policy Permissions Accept","Privacy Policy Accept", null);
		launchHomeScreen();
	}
	
	
	private void checkIfPolicy() {
		if (mUtilities.isOnline(this)) {
			if (!mUtilities.getFromPreferences("PRIVACY_POLICY", false)) {
				if (!PrivacyPolicyDialog.PRIVACY_URL.equalsIgnoreCase("")) {
					privacyPolicyDialog = new PrivacyPolicyDialog(this, this,
							this);
					privacyPolicyDialog
							.showPrivacyPolicyDialog(PrivacyPolicyDialog.PRIVACY_URL);
				} else {
					launchHomeScreen();
				}
			} else {
				launchHomeScreen();
			}
		} else {
			launchHomeScreen();
		}
	}
	public void showForceUpdatePopup(String currentVersionName) {
		AlertDialog.Builder forceupdate = new AlertDialog.Builder(SplashAct.this);

		forceupdate.setTitle(getString(R.string.app_update_title));
		forceupdate.setMessage(getString(R.string.app_update_message,
				currentVersionName));
		forceupdate.setCancelable(false); // otherwise back button closes the
											// popup
		forceupdate.setPositiveButton("Update Now",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						openAppRating(SplashAct.this);
						SplashAct.this.finish();
					}
				});

		forceupdate.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					SplashAct.this.finish();

				}
				return true;
			}
		});
		forceupdate.show();
	}
	
	public class Parse_Version extends AsyncTask<String, Void, Void> {

		AudioContainer container;
		boolean isnewversion = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = ProgressDialog.show(SplashAct.this, "",
					"Please wait...", true);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			
			parserHelper = new ParserHelper(SplashAct.this, "Version");

		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				if (utils.isOnline(context) == true) {

					container = parserHelper.parseVersion(json_Version_URL,
							"Version");
					isnewversion = container.isbIsNewVersion();

				} else {

					utils.showNetworkErrotToast(context);
					Parse_OffLineJSON();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				if (mProgressDialog.isShowing() && mProgressDialog != null && !isFinishing()) {
					mProgressDialog.dismiss();
	
				}
				if (container != null)
					setCampaignData(container);
				Constant.bNewVersion = isnewversion;
				checkAppVersion(container, isnewversion);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	  private void setCampaignData(AudioContainer mAudioContainer){
			
			if(mAudioContainer!=null){
			
			CampaignModelClass campaignModel=mAudioContainer.getCampaignModelClass();
			if(campaignModel!=null){
				
			    //for audio campaign 

				if(campaignModel.isbIsCampaignActive()){
					Constant.bCampaignActive=true ;
				}
				else{
					Constant.bCampaignActive=false ;
				}
					//for audio    
					if(campaignModel.getAudioAd()!=null){
						CustomAdModelClass audiomodel=campaignModel.getAudioAd();
						if(audiomodel.isbIsActive()){
							Constant.bAudioAdActive=true ;
							Constant.strAudioAdUrl=audiomodel.getStrUrl() ;
							Constant.strAudioAdClickUrl=audiomodel.getStrClickURL();
							Constant.strAudioAdThumb=audiomodel.getStrAudioThumbURL();
						}else{
							Constant.bAudioAdActive=false ;	
						}
					}
					else{
						Constant.bAudioAdActive=false ;	
					}
						//for AdMob Banner
						
							if(mAudioContainer.getAdMobBanner()!=null){
								AdCls admobconstant=mAudioContainer.getAdMobBanner();
								if(admobconstant.getIsActive().equalsIgnoreCase("true")){
									
									Constant.strAdmobBannerId=admobconstant.getId();
									
								// save the ad unit id so it is available after the app is terminated
									mUtilities.saveInPreferences("ADMOB_BANNER_ID", admobconstant.getId().trim());
								
								}
							}
							
						//for AdMob Interstitials//
							
							if(mAudioContainer.getAdMobInterstitials()!=null){
								AdCls admobconstant=mAudioContainer.getAdMobInterstitials();
								
								if(admobconstant.getIsActive().equalsIgnoreCase("true")){
									
									Constant.strAdmobInterstitialsId=admobconstant.getId();
									
								// save the ad unit id so it is available after the app is terminated
									mUtilities.saveInPreferences("ADMOB_INTERSTITIALS_ID", admobconstant.getId().trim());
									 Constant.ADS_TIMER=admobconstant.getiTime();
									 if(Constant.ADS_TIMER==0){
										 Constant.ADS_TIMER=60000;//milliseconds - 1 min
									 }

								}
							}
						//for video when entering//
							   if(campaignModel.getVideoAdEntry()!=null){
									CustomAdModelClass videoEntryad=campaignModel.getVideoAdEntry();
									if(videoEntryad.isbIsActive()){
										Constant.bVideoAdEntryActive=true ;
										Constant.strVideoEntryUrl=videoEntryad.getStrUrl() ;
										Constant.strVideoEntryClickUrl=videoEntryad.getStrClickURL();
										
									}else{
										Constant.bVideoAdEntryActive=false ;	
									}
								}
								else{
									Constant.bVideoAdEntryActive=false ;	
								}
					    //for video when exiting//
								if(campaignModel.getVideoAdExit()!=null){
									CustomAdModelClass videoExitAd=campaignModel.getVideoAdExit();
									if(videoExitAd.isbIsActive()){
										Constant.bVideoAdExitActive=true;
										Constant.strVideoExitUrl=videoExitAd.getStrUrl() ;
										Constant.strVideoExitClickUrl=videoExitAd.getStrClickURL();
										
										
									}else{
										Constant.bVideoAdExitActive=false ;	
									}
								}
								else{
									Constant.bVideoAdExitActive=false ;	
								}
								
			}
			else{
				Constant.bCampaignActive=false ;	
			}
			
			
			//for privacy url//
			if(mAudioContainer.getStrPrivacyUrl()!=null){
				PrivacyPolicyDialog.PRIVACY_URL=mAudioContainer.getStrPrivacyUrl();
			}
			
			
			
			}
			
		}
	// ===========For Offline JSON Parsing===================================
	/**
	 * This method parses the locally stored json, copying it from the Assets
	 * folder first when it is not stored yet.
	 */
	private void Parse_OffLineJSON() {
		try {
			String jsonfilename=getString(R.string.json_file_name);			
			
			File jsonfile=new File(downloadHelper.getStrDefaultFolder()
					+jsonfilename);			
			if(jsonfile.exists()){				
				
				mAudioContainer = parserHelper.parseArticlesOffline(
						  getString(R.string.str_json_url),
						getString(R.string.json_file_name));
				
			}else{
				// Copy the file from the assets to apps data area if stored in SD card, SD card is mounted
				Boolean SDpresent = Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED);
				if (SDpresent.booleanValue() == true) {
					if (parserHelper.copyFileFromAssets(context.getApplicationContext().getString(R.string.json_file_name)) == true){
						mAudioContainer = parserHelper.parseArticlesOffline(
								  getString(R.string.str_json_url),
								getString(R.string.json_file_name));
					}
				} else {
					// Copy file from assets to internal memory
					if (parserHelper.copyFileFromAssetsToInternalStorage(context.getApplicationContext().getString(R.string.json_file_name)) == true) {
					mAudioContainer = parserHelper.parseAOffline_Internalmemory(
							getString(R.string.str_json_url),
							getString(R.string.json_file_name));
					}
				}
			}
			
			try {
				mProgressDialog.hide();
			} catch (Exception e) {

				e.printStackTrace();
			}
			
			

		} catch (Exception e) {

			e.printStackTrace();
			mProgressDialog.hide();
		}

	}
	
	public class ParserData extends AsyncTask<String, Void, Void> {

		
		boolean newversion = false;

		public ParserData(boolean b) {
			this.newversion = b;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mProgressDialog = ProgressDialog.show(SplashAct.this, "",
					"Please wait...", true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
			
			
		}

		@Override
		protected Void doInBackground(String... params) {
			if (newversion) {
				try {

					mAudioContainer = parserHelper.parseArticles(strVideoURL,
							strFilename);

				} catch (Exception e) {

					e.printStackTrace();
				}

			} else {
				try {
					Parse_OffLineJSON();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mProgressDialog.isShowing() && mProgressDialog != null && !isFinishing()) {
					mProgressDialog.dismiss();
				}
				
				dataContainer.setAlSongs(mAudioContainer.getVideo_List());
				
				if (dataContainer.getAlSongs() != null) {
					
					checkIfPolicy();
				
				}
				

				

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onBackPressed() {
		// back is disabled on the splash screen
		}

	public int getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
	
	private void processToken() {
		try {
			long registertime = System.currentTimeMillis();
			long pretime = mUtilities.getFromPreferences(
					"TOKEN_REGISTRATION_TIME", 0l);
			
			registerToken(registertime);
			
			long diff = registertime - pretime;
			if (diff > 24 * 60 * 60 * 1000) {
				if (mUtilities.isOnline(this)) {
					registerToken(registertime);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		startParsingProcess();
	}
	
		
	
	/**
	 * Register token.
	 * 
	 * @param time
	 *            the time
	 */
	@SuppressLint({ "NewApi", "SimpleDateFormat", "MissingPermission" })
	public void registerToken(final Long time) {
		RequestQueue mQueue = Volley.newRequestQueue(this);
		GCMRegistrar.checkDevice(context);
		
		GCMRegistrar.checkManifest(context);
		String strtoken = GCMRegistrar.getRegistrationId(context);
		Log.d("strtoken", strtoken);
		if (strtoken.equals("")) {
			try {
				GCMRegistrar.register(context,
						"YOUR_GCM_SENDER_ID");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
			try {
				strtoken = GCMRegistrar.getRegistrationId(context);
			} catch (Exception e) {
				e.printStackTrace();
			}	
			Log.d("strtoken", strtoken);
		final String finalStrToken = strtoken;
		
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(context.TELEPHONY_SERVICE);
		
			final String	deviceId = telephonyManager.getDeviceId();
		
		
		// getting screen width and height
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// --
		
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		Date resultdate = new Date();
		String lastused = sdf.format(resultdate);
		lastused=lastused.substring(0,lastused.length()-8)+"000Z";
		

		
		PackageInfo pInfo = null;
		try {
			pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// last matching account name is used as the email
		String possibleEmail = null;
		try
		{
			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			Account[] accounts = AccountManager.get(context).getAccounts();
			for (Account account : accounts) {
				if (emailPattern.matcher(account.name).matches()) {
					possibleEmail = account.name;
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			possibleEmail = null;
		}

		 String registerUrl = "http://push-service.example:82/api/Wine/SetTokenUserData?Platform="
		 + "Android" + "&ProductCode="
		 + getString(R.string.application_product_code) + "&tokenCode="
		 + strtoken
		 
		 + "&bIsDevelopment=" + "false"
		 + "&DeviseDetails=" + Build.VERSION.RELEASE
		 + "&DeviceId=" + deviceId + "&OSVersion="
		 + Build.VERSION.RELEASE + "&UserName="
		 + "null" + "&email="
		 + possibleEmail + "&city="
		 + "null" + "&LastUsedwithin="
		 + lastused + "&Model="
		 + Build.MODEL + "&AppVersionCode="
		 + pInfo.versionName + "&Manufacturer="
		 + Build.MANUFACTURER + "&Brand="
		 + Build.MANUFACTURER + "&AppVersion="
		 + String.valueOf(pInfo.versionCode)+ "&ScreenWidth="+width + "&ScreenHeight="+height+"&Tags="+getString(R.string.wine_tags_all);
		
		
		  if (registerUrl != null && registerUrl.length() > 0) { registerUrl =
			  registerUrl.replace(" ", "%20"); }
		 
		StringRequest sr = new StringRequest(
				Request.Method.GET, registerUrl,

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						System.out.print("Success");
						if (!finalStrToken.equals("")) {
							mUtilities.saveInPreferences(
									"TOKEN_REGISTRATION_TIME", time.longValue());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.print("Failed");
					}
				});

		  mQueue.add(sr); }

	@SuppressLint("NewApi")
	public int checkMyPermission(String permissionName) 
	{
	    return checkSelfPermission(permissionName);
	}
	@SuppressLint("NewApi")
	public void requestMyPermissions(final String[] permissionName, final int permissionId) 
	{
	    requestPermissions(permissionName,permissionId);
	}

	private void GetKeyHash() {
		
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("hash key", new String(Base64.encode(md.digest(), Base64.DEFAULT)));
				}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("name not found", e.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("no such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}

		}
	
	@Override
	public void onStart()
	{
		super.onStart();			
		EasyTracker.getInstance(this).activityStart(this);
		GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
		TrackEvent("Splash screen", "Screen viewed", "App Start", null);    
		
		}
	
	
	/**
	 * Tracks an event with the given params.
	 *
	 * @param category
	 * @param action
	 * @param label
	 */
	private void TrackEvent(String category, String action, String label, Long Value)
	{
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		
		 
		easyTracker.send(MapBuilder
				    .createEvent(category, action, label, Value)
				    .build()
				);
		}
	
	
	
	@Override
	protected void onDestroy() {
		
		   super.onDestroy();

			if (GCMRegistrar.isRegistered(SplashAct.this))
				GCMRegistrar.onDestroy(context);
	}
	@Override
	protected void onStop()
	{
	super.onStop();			
	EasyTracker.getInstance(this).activityStop(this);
	
	}
}

/*
 * Wraps a game-center SDK and a mediation ad SDK behind static entry points for an Activity-based
 * game: startup init, privacy consent, login with an optional real-name check, payment, and
 * interstitial, reward-video and banner ads. All state lives in static fields. appInit needs only
 * the Application, but nearly every other method uses mainActivity, so unityInit must run first;
 * it opens the preference store and either shows the consent dialog or, if consent is already
 * stored, goes straight to login. Ads run init, then load, then show: the load callback keeps the
 * loaded ad in a static field, a show call plays it or loads again, and closing an ad starts the
 * next load. Results reach the game through Ka.unitySendMessage, with object and function names
 * read from Ka.c.
 */
package edu.belnora;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jym.fslbx.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.banner.MMAdBanner;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import edu.Cb;
import edu.Ka;
import edu.Kb;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, so the process shares one Activity reference, one preference store and
 * one set of ad objects; after the Activity is recreated, calls act on whatever unityInit last
 * stored.
 */
public class Comm {
	/**
	 * Key of the consent flag; it is stored as the string "true" in the same preference file that
	 * getSp reads.
	 */
	private static final String PRIVATECHECK = "private_check";

	/**
	 * Set true when the init listener's onMiSplashEnd callback fires.
	 */
	private static boolean miSplashEnd = false;
	/**
	 * While true, the login callback returns before any real-name verification. unityInit loads it
	 * from storage with true as the default.
	 */
	private static boolean isRealName = true;
	/**
	 * Boolean key in the "mi_pay_realname" preferences; it is written true only after a successful
	 * verification.
	 */
	private static String isRealNameKey = "isRealName";

	/**
	 * Set by unityInit and used as the host for dialogs, SDK calls and runOnUiThread; most methods
	 * here dereference it without a null check.
	 */
	private static Activity mainActivity;
	private static SharedPreferences sp;
	/**
	 * Outer full-screen frame added through addContentView; each showBanner call replaces it, and
	 * closeBanner detaches it.
	 */
	private static FrameLayout mBannerContainer;

	/**
	 * SDK loader objects created by the init methods; the load and show methods call them, so the
	 * matching init must have run first.
	 */
	private static MMAdFullScreenInterstitial mInterstitialAd;
	private static MMAdRewardVideo mVideoAd;
	private static MMAdBanner mBannerAd;

	/**
	 * Last loaded interstitial; it stays null until the first load callback and is replaced by
	 * each later load.
	 */
	private static MMFullScreenInterstitialAd interAd;
	/**
	 * Kb handed to the most recent show call of each ad type; closeBanner and the video completion
	 * callback read these.
	 */
	private  static Kb bannerKb;
	private static Kb IAdKb;
	private static Kb videoKb;
	private static MMRewardVideoAd videoAd;

	/**
	 * The ids come from Ka.c and go through toString, so a missing key throws before either SDK is
	 * initialised.
	 */
	public static final void appInit(Application act) {
		MiAppInfo info = new MiAppInfo();
		info.setAppId(Ka.c.get("mi_app_id").toString());
		info.setAppKey(Ka.c.get("mi_app_key").toString());
		// Both listener callbacks only log or set a flag; nothing here waits for init to finish
		// before login or pay.
		MiCommplatform.Init(act, info, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int code) {
            	Ka.logi("====> 计费SDK Init success");

            }
            @Override
            public void onMiSplashEnd() {
            	miSplashEnd = true;
            }
        });

		//广告
		Ka.logi("====> mi_app_id:"+Ka.c.get("mi_app_id") + ",gameName:" + Ka.c.get("gameName"));
		// Debug and staging are both off. Success and failure are only logged, and ad loads later
		// in this class don't check the result.
		MiMoNewSdk.init(act, Ka.c.get("mi_app_id").toString(), Ka.c.get("gameName").toString(), new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build(), new IMediationConfigInitListener() {
			@Override
			public void onSuccess() {
				Ka.logi("====> MiMoNewSdk.init onSuccess");
			}

			@Override
			public void onFailed(int i) {
				Ka.loge("====> MiMoNewSdk.init onFailed:" + i);
			}
		});
	}

	/**
	 * Always returns true.
	 */
	public static final boolean isGoMain() {
		return true;
	}

	/**
	 * Needs mainActivity, so it only works after unityInit. The pay flow also calls it again when
	 * payment reports the not-logged-in code.
	 */
	public static final void miLogin() {
		MiCommplatform.getInstance().miLogin(mainActivity, new OnLoginProcessListener(){
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
            	//调用实名认证
            	Ka.logi("====> finishLoginProcess code:"+code + ",isRealName:" + isRealName);
            	if(isRealName)
            		return ;

            	// On success only the stored flag changes; the in-memory isRealName is read back
            	// from storage at the next unityInit. On failure the Activity is finished and the
            	// process exits.
            	MiCommplatform.getInstance().realNameVerify(mainActivity, new OnRealNameVerifyProcessListener() {

                    @Override
                    public void onSuccess() {
                    	Ka.toast("实名认证成功");
                    	// commit writes synchronously, so the flag is on disk before a quick exit
                    	// could lose it.
                    	sp.edit().putBoolean(isRealNameKey, true).commit();
                    }

                    @Override
                    public void onFailure() {
                    	Ka.toast("实名认证失败");
                    	mainActivity.finish();
                        System.exit(0);
                    }

                    @Override
                    public void closeProgress() {
                    }
                });

            }
        });
	}

	/**
	 * Order matters: mainActivity and sp must be set before showPrivate, which reads both and may
	 * go on to login.
	 */
	public static final void unityInit(Activity main) {
		mainActivity =  main;
		// getSp lazily opens the same file name, so both paths share one preference store.
		sp = main.getSharedPreferences("mi_pay_realname", Context.MODE_PRIVATE);
    	isRealName = sp.getBoolean(isRealNameKey, true);
		showPrivate();
	}

	/**
	 * Returns early with a log when unityInit hasn't run, because miAppExit needs an Activity.
	 */
	public static final void exit() {
		if (mainActivity == null) {
			Ka.loge("[exit]unityInit not finished.");
			return;
		}

		MiCommplatform.getInstance().miAppExit(mainActivity, new OnExitListner(){
            @Override
            public void onExit(int code) {
                // Only code 10001 finishes the Activity and ends the process; for any other code
                // the game keeps running.
                if (code == 10001) {
                	mainActivity.finish ();
                	System.exit(0);
                }
            }
        });
	}

	/**
	 * Reads the success target from the Ka.c keys "buy_succ_object" and "buy_succ_fn". amount
	 * appears only in the log line in payWithSuc; the purchase itself is defined by feeCode with a
	 * count of 1.
	 */
	public static final void pay(final String feeCode, final int amount, final String productName) {
		payWithSuc(feeCode, amount, productName,(String)Ka.c.get("buy_succ_object"),(String)Ka.c.get("buy_succ_fn"));
	}

	public static final void payWithSuc(final String feeCode, final int amount, final String productName, final String sucObj, final String sucFn) {
		Ka.logi("===> pay:" + feeCode + "," + amount + "," + productName);
		// The purchase runs on the UI thread, so this may be called from any thread as long as
		// mainActivity is set.
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The order id is "MI" plus the current milliseconds, e.g. a clock of 123456 gives
				// "MI123456"; two calls in the same millisecond get the same id.
				final String  orderId = "MI" + System.currentTimeMillis();
                MiBuyInfo miBuyInfo = new MiBuyInfo();
                miBuyInfo.setProductCode(feeCode);
                miBuyInfo.setCount(1);
                miBuyInfo.setCpOrderId(orderId);

                try {
                    MiCommplatform.getInstance().miUniPay(mainActivity, miBuyInfo, new OnPayProcessListener(){

                        @Override
                        public void finishPayProcess(int code) {

                        	Ka.logi("===> mi finishPayProcess code:" + code + ", orderId:" + orderId);

                        	// Only code 0 notifies the game, passing productName as the message to
                        	// sucObj and sucFn.
                        	if(code == 0) {
                        		Ka.logi("===> mi MI_XIAOMI_PAYMENT_SUCCESS");
                                Ka.unitySendMessage(sucObj, sucFn, productName);
                                Ka.toast("支付成功!");
                            }
                        	else if(code == -12 || code == -18004) {
                        		Ka.logi("===> mi finishPayProcess cancel:" + orderId);
                        		Ka.toast("支付取消");
                        	}
                        	else if(code == -102) {
                        		Ka.logi("===> mi finishPayProcess 未登录小米账号:" + orderId);
                        		miLogin();
                        	}
                        	else {
                        		Ka.logi("===> mi finishPayProcess 失败 code:" + code);
                        	}
                        }
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Ka.alert(mainActivity, "支付发生错误! ");
                }
			}
		});
	}

	/**
	 * Returns "" when the key is absent, which is why callers can compare the result with equals
	 * without a null check.
	 */
	public static String getSp(String key) {
		if (sp == null) {
			sp = mainActivity.getSharedPreferences("mi_pay_realname" , Context.MODE_PRIVATE);
		}
		return sp.getString(key, "");
	}

	/**
	 * Opens the page in a WebView inside a plain dialog with JavaScript enabled; the confirm
	 * button has a null listener, so it only dismisses. It is reached from the consent dialog's
	 * link spans, which run on the UI thread.
	 */
	public static final void showPrivWebContent(String url) {
		if (mainActivity == null) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        View view = mainActivity.getLayoutInflater().inflate(R.layout.priv_alert_web, null);
		WebView mwebView = view.findViewById(R.id.priv_web);

		mwebView.getSettings().setJavaScriptEnabled(true);
		mwebView.loadUrl(url);
		builder.setPositiveButton("确定", null);
		builder.setView(view);
		builder.show();
	}

	public static final void showPrivate() {
		if (mainActivity == null) {
			return;
		}

		// Once consent is stored, the dialog is skipped: the game is notified, the SDK is told the
		// user agreed, and login starts straight away.
		if (getSp(PRIVATECHECK).equals("true")) {
			// The game is notified only when both keys exist and the object name is non-empty; the
			// same check repeats in the confirm handler below.
			if (Ka.c.containsKey("private_obj") && Ka.c.containsKey("private_fn")
					&& Ka.c.get("private_obj").toString().length() > 0) {
				Ka.unitySendMessage(Ka.c.get("private_obj").toString(), Ka.c.get("private_fn").toString(), "true");
			}
			MiCommplatform.getInstance().onUserAgreed(mainActivity);
			miLogin();
		}
		else {
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final AlertDialog alert_private = new AlertDialog.Builder(mainActivity).create();
			        String alert_txt = "为更好地保障您的个人权益，请您仔细阅读《服务协议》和《隐私政策》。本游戏接入了小米游戏服务SDK,提供登录和支付以及实名服务,请阅读《小米游戏服务隐私政策》.\n点击\"确定\"即表示您已阅读完毕并同意上述协议和政策中的全部内容。";
			        // The service-agreement link opens private_url with "2" appended, and the
			        // privacy link opens private_url as is, so a value ending in "p" yields one
			        // ending in "p2".
			        final String private_url = Ka.c.get("private_url").toString();

			        SpannableStringBuilder txt = new SpannableStringBuilder(alert_txt);
			        // Span lengths count the brackets: 《服务协议》 and 《隐私政策》 are 6 characters each,
			        // and the SDK policy title is 12. indexOf takes the first match, and 《隐私政策》
			        // never occurs inside the later longer title, because there it is preceded by
			        // other characters rather than an opening bracket.
			        int pos =alert_txt.indexOf("《服务协议》");
					txt.setSpan(new ClickableSpan(){

						@Override
						public void onClick(View widget) {
							Ka.logi("=====> 《服务协议》clicked!!" + private_url+"2");
							showPrivWebContent(private_url+"2");
						}

						@Override
					    public void updateDrawState(TextPaint ds) {
					       // Overriding without calling super sets only the colour, so the default
					       // link underline is not applied.
					       ds.setColor(Color.parseColor("#2a90d7"));
					    }
					}, pos, pos + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					pos =alert_txt.indexOf("《隐私政策》");
					txt.setSpan(new ClickableSpan(){

						@Override
						public void onClick(View widget) {
							Ka.logi("=====> 《隐私政策》clicked!!");
							showPrivWebContent(private_url);
						}

						@Override
					    public void updateDrawState(TextPaint ds) {
					       ds.setColor(Color.parseColor("#2a90d7"));
					    }
					}, pos, pos + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					pos =alert_txt.indexOf("《小米游戏服务隐私政策》");
					txt.setSpan(new ClickableSpan(){

						@Override
						public void onClick(View widget) {
							Ka.logi("=====> 《小米游戏服务隐私政策》clicked!!");
							showPrivWebContent("https://privacy.mi.com/xiaomigame-sdk/zh_CN/");
						}

						@Override
					    public void updateDrawState(TextPaint ds) {
					       ds.setColor(Color.parseColor("#2a90d7"));
					    }
					}, pos, pos + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					ViewGroup view_priv = (ViewGroup) LayoutInflater.from(mainActivity).inflate(R.layout.priv_alert, null);
			        TextView mDialog_text = view_priv.findViewById(R.id.pri_alert_dialog_message);
			        TextView yes = view_priv.findViewById(R.id.pri_alert_dialog_yes);
			        TextView pri = view_priv.findViewById(R.id.pri_alert_dialog_pri);

			        mDialog_text.setText(txt);
			        // LinkMovementMethod is needed for the ClickableSpans to receive taps; without
			        // it the text renders but the links do nothing.
			        mDialog_text.setMovementMethod(LinkMovementMethod.getInstance());
			        yes.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							Ka.logi("=====> 隐私政策 确定");
							// Consent is stored before anything else, so the next launch takes the
							// early branch in showPrivate.
							sp.edit().putString(PRIVATECHECK, "true").commit();

							MiCommplatform.getInstance().onUserAgreed(mainActivity);

							if (Ka.c.containsKey("private_obj") && Ka.c.containsKey("private_fn")
									&& Ka.c.get("private_obj").toString().length() > 0) {
								Ka.unitySendMessage(Ka.c.get("private_obj").toString(), Ka.c.get("private_fn").toString(), "true");
							}
							// The dialog is dismissed before login so that the login UI isn't
							// shown beneath it.
							alert_private.dismiss();
							miLogin();
						}
			        });
			        pri.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							Ka.logi("=====> 退出游戏");
							// Ends the process without storing anything, so the dialog appears
							// again on the next launch.
							System.exit(0);
						}
			        });
	 	            // Not cancelable, so Back and outside taps can't close it; only the two
	 	            // buttons can.
	 	            alert_private.setCancelable(false);
			        alert_private.show();

			        // setContentView comes after show() because the dialog installs its default
			        // layout when it is first shown; set earlier, the custom view would be
			        // replaced.
			        alert_private.setContentView(view_priv);
				}
			});
		}
	}

	/**
	 * Interstitial and video init also start a load; banner init only creates the loader, because
	 * showBanner loads and shows in one step. Unknown types are ignored apart from the log line.
	 */
	public static void initAD(final String adType) {
		Ka.logi("===> initAD:" + adType);
		if (adType.equals("interstitial")) {
			initInterstitialAd();
		} else if (adType.equals("video")) {
			initVideoAd();
		} else if (adType.equals("banner")) {
			initBanner();
		}
	}

	// 暂不实现
	public static void onShowKds(final String adsType, final int index, String json, String ruleJson) {
	}

	//广告Task回调
	public static final Cb createTask(String adType, final Kb kb, HashMap adConf) {
		// An unknown adType returns null, so callers must check the result before invoking
		// callback.
		Cb task = null;
		// Each branch captures kb and calls the matching show method only when callback is
		// invoked, so no ad work happens here.
		if (adType.equals("interstitial")) {
			task = new Cb() {
				@Override
				public void callback() {
					Comm.showInterstitialAd(kb);
				}
			};
		} else if (adType.equals("banner")) {
			task = new Cb() {
				@Override
				public void callback() {
					Comm.showBanner(kb);
				}
			};
		} else if (adType.equals("video")) {
			task = new Cb() {
				@Override
				public void callback() {
					Comm.showVideoAd(kb);
				}
			};
		} else {
			Ka.loge("===> [ERR!!!!!!]kdInitsPara ERROR!");
		}
		return task;
	}

	/**
	 * Rounds dp times density, e.g. 90 dp at density 2.75 gives 247.5, which rounds to 248 px.
	 */
	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = mainActivity.getResources().getDisplayMetrics();
		return Math.round(dp * (displayMetrics.density));
	}

	/**
	 * Failures are printed and swallowed, leaving mBannerAd null, and showBanner then fails inside
	 * its own try.
	 */
	public static final void initBanner() {
		try {
			Ka.logi("====> initBanner:" + Ka.c.get("mi_banner_id"));
			mBannerAd = new MMAdBanner(mainActivity, (String)Ka.c.get("mi_banner_id"));
			mBannerAd.onCreate();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * first load and then show
	 * 该方式为广告拉取成功后再去显示
	 */
	public static final void showBanner(Kb kb) {
		// Kept so that closeBanner can call stopT on it.
		bannerKb = kb;
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 删除掉之前的view
				if (mBannerContainer != null) {
					ViewGroup viewGroup = (ViewGroup) mBannerContainer.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mBannerContainer);
					}
				}
				//新建一个全布局
				mBannerContainer = new FrameLayout(mainActivity);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				mainActivity.addContentView(mBannerContainer, lp);
				FrameLayout bannerIn = new FrameLayout(mainActivity);
				final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				//绑定宽度
				if (Ka.c.containsKey("banner_width")) {
					// banner_width is in dp and is applied only when it is positive and narrower
					// than the screen; e.g. 1080 px at density 3 is 360 dp, so 320 becomes 960 px,
					// while 400 is ignored and the width stays WRAP_CONTENT.
					int bannerWidth = Integer.parseInt((String) Ka.c.get("banner_width"));
					DisplayMetrics displayMetrics = mainActivity.getResources().getDisplayMetrics();
					
					if(bannerWidth > 0 && bannerWidth < displayMetrics.widthPixels/displayMetrics.density){
						layoutParams.width = dpToPx(bannerWidth);
					}
				}

				//绑定Margin
				if (Ka.c.containsKey("banner_margins")) {
					// Keys "0" to "3" map to left, top, right and bottom in dp, and missing keys
					// stay 0; e.g. {"3":"20"} gives only a 20 dp bottom margin.
					int[] margins = {0,0,0,0};
					HashMap all = (HashMap) Ka.c.get("banner_margins");
					for (int i = 0; i < margins.length; i++) {
						if(all.get(String.valueOf(i)) != null){
							margins[i] = Integer.parseInt(all.get(String.valueOf(i)).toString());
						}
					}
					layoutParams.setMargins(dpToPx(margins[0]), dpToPx(margins[1]),dpToPx(margins[2]), dpToPx(margins[3]));
				}

				//绑定Gravity
				int gravity = Gravity.CENTER_HORIZONTAL;
				// Takes a raw Gravity bit mask as a string; e.g. "81" is BOTTOM (80) plus
				// CENTER_HORIZONTAL (1). Without the key, only horizontal centring is used.
				if(Ka.c.containsKey("banner_gravity")){
					gravity = Integer.parseInt((String) Ka.c.get("banner_gravity"));
				}
				layoutParams.gravity = gravity;
				Ka.logi("===> banner gravity:"+layoutParams.gravity);

				mBannerContainer.addView(bannerIn, layoutParams);

				try {

				MMAdConfig adConfig = new MMAdConfig();
				adConfig.supportDeeplink = true;
				adConfig.imageWidth = 640;
				adConfig.imageHeight = 320;
				adConfig.viewWidth = 600; //单位是DP
				adConfig.viewHeight = 90; //单位是DP
				adConfig.setBannerContainer(bannerIn);
				adConfig.setBannerActivity(mainActivity);
				// 广告加载和展示
				mBannerAd.loadAndShow(adConfig, new MMAdBanner.BannerAdInteractionListener() {
					@Override
					public void onError(MMAdError mmAdError) {
						Ka.logi("===> banner onError:" + mmAdError.errorCode + "," + mmAdError.errorMessage);
					}
					@Override
					public void onAdShow() {
						Ka.logi("===> banner onAdShow");
					}
					@Override
					public void onAdClicked() {
						Ka.logi("===> banner onAdClicked");
					}
					@Override
					public void onAdDismissed() {
						Ka.logi("===> banner onAdDismissed");
					}
					@Override
					public void onAdLoad() {
						Ka.logi("===> banner onAdLoad");
					}
				});
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Does nothing unless a banner has been shown. stopT runs on the caller's thread, and the view
	 * is removed later on the UI thread; the container field is kept and replaced by the next
	 * showBanner.
	 */
	public static final void closeBanner() {
		if (bannerKb != null && mBannerContainer != null) {
			bannerKb.stopT();
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ViewGroup viewGroup = (ViewGroup) mBannerContainer.getParent();
					if (viewGroup != null) {
						viewGroup.removeView(mBannerContainer);
					}
				}
			});
		}
	}

	/**
	 * The load runs even when creating the loader failed; loadIAd then fails inside its own try.
	 */
	public static final void initInterstitialAd() {
		try {
			Ka.logi("====> initInterstitialAd:" + Ka.c.get("mi_inter_id"));
			mInterstitialAd = new MMAdFullScreenInterstitial(mainActivity, (String)Ka.c.get("mi_inter_id"));
			mInterstitialAd.onCreate();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		loadIAd();
	}

	/**
	 * 展示插屏广告 每加载一次 只能展示一次
	 *
	 */
	public static void showInterstitialAd(Kb kb) {
		// Ka.setReady is called with false before showing, and only a later successful load sets
		// it back to true.
		IAdKb = kb;
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Ka.setReady("interstitial", false);

				try {
					// With no loaded ad, this call shows nothing and only starts a load for the
					// next show call.
					if(interAd != null) {
						interAd.showAd(mainActivity);
					}
					else {
						loadIAd();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Only the exact string "portrait" switches to vertical video; any other value keeps
	 * horizontal.
	 */
	public static void loadIAd() {
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					//全屏插屏 1080x1920
					MMAdConfig adConfig = new MMAdConfig();
					adConfig.supportDeeplink = true;
					adConfig.imageHeight = 1920;
					adConfig.imageWidth = 1080;
					adConfig.setInsertActivity(mainActivity);
					adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;

					if (Ka.c.get("screenOrientation").equals("portrait")) {
						adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
					}

					mInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
						@Override
						public void onFullScreenInterstitialAdLoaded(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
							Ka.logi("===> inter onFullScreenInterstitialAdLoaded");
							// Stored before the null check, so a null result also clears any
							// earlier ad.
							interAd = mmFullScreenInterstitialAd;
							if(interAd == null) {
								Ka.logi("===> inter NoAD");
								return;
							}

							// Marked ready only once a non-null ad exists.
							Ka.setReady("interstitial", true);

							interAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
								@Override
								public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
									Ka.logi("===> inter onAdShown");
								}
								@Override
								public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
									Ka.logi("===> inter onAdClicked");
								}
								@Override
								public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
									Ka.logi("===> inter onAdVideoComplete");
								}
								@Override
								public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
									Ka.logi("===> inter onAdClosed");
									// Loads again, so that the next show has an ad.
									loadIAd();
								}
								@Override
								public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
									Ka.logi("===> inter onAdVideoSkipped");
								}
								@Override
								public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errorCode, String errorMessage) {
									Ka.logi("===> inter onAdRenderFail:" + errorCode + "," + errorMessage);
								}
							});
						}

						@Override
						public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
							Ka.logi("===> inter onFullScreenInterstitialAdLoadError:" + mmAdError.errorCode + "," + mmAdError.errorMessage);
						}
					});

				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * As with interstitials, the load is attempted even when creating the loader failed.
	 */
	public static final void initVideoAd() {
		try {
			Ka.logi("====> initVideoAd:" + Ka.c.get("mi_video_id"));
			mVideoAd = new MMAdRewardVideo(mainActivity, (String)Ka.c.get("mi_video_id"));
			mVideoAd.onCreate();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		loadVideoAd();
	}

	public static void showVideoAd(Kb kb) {
		videoKb = kb;
		// Readiness is cleared on the caller's thread here, whereas the interstitial path clears
		// it inside the UI runnable.
		Ka.setReady("video", false);
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if(videoAd != null) {
						videoAd.showAd(mainActivity);
					}
					else {
						loadVideoAd();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void loadVideoAd() {
		mainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					MMAdConfig adConfig = new MMAdConfig();
					adConfig.imageWidth = 1080;
					adConfig.imageHeight = 1920;
					// A fixed reward of one item named "金币" with an empty user id.
					adConfig.rewardCount = 1;
					adConfig.rewardName = "金币";
					adConfig.userId = ""; //没有id传空字符串
					adConfig.setRewardVideoActivity(mainActivity);
					adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;

					if (Ka.c.get("screenOrientation").equals("portrait")) {
						adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
					}
					// 广告加载
					mVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener(){
						@Override
						public void onRewardVideoAdLoaded(MMRewardVideoAd ad){
							// 广告加载成功
							Ka.logi("===> video onRewardVideoAdLoaded");
							// Marked ready as soon as the ad is stored; the interaction listener
							// is attached before any show call can use it.
							videoAd = ad;
							Ka.setReady("video", true);
							videoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener(){
								@Override
								public void onAdShown(MMRewardVideoAd ad){
									// 广告展示后回调
									Ka.logi("===> video onAdShown");
								}

								@Override
								public void onAdError(MMRewardVideoAd ad, MMAdError error){
									// 广告错误回调
									Ka.logi("===> video onAdError");
								}

								@Override
								public void onAdClicked(MMRewardVideoAd ad){
									// 广告点击回调
									Ka.logi("===> video onAdClicked");
								}

								@Override
								public void onAdClosed(MMRewardVideoAd ad){
									// 广告关闭回调
									Ka.logi("===> video onAdClosed");
									// 再次加载，以便下次播放
									loadVideoAd();
								}

								// Only logs; the game's done callback is driven by
								// onAdVideoComplete instead.
								@Override
								public void onAdReward(MMRewardVideoAd ad, MMAdReward reward){
									Ka.logi("===> video onAdReward");
								}

								@Override
								public void onAdVideoSkipped(MMRewardVideoAd ad){
									// 广告视频跳过回调
									Ka.logi("===> video onAdVideoSkipped");
								}

								@Override
								public void onAdVideoComplete(MMRewardVideoAd ad){
									Ka.logi("===> video onAdVideoComplete");
									// Uses the Kb from the most recent showVideoAd call. It fires
									// on completion, so a skipped video never calls it.
									videoKb.getDoneCallback().callback();
								}
							});
						}
						@Override
						public void onRewardVideoAdLoadError(MMAdError adError){
							// 广告加载失败
							Ka.logi("===> video onRewardVideoAdLoadError:" + adError.errorCode + "," + adError.errorMessage);
						}
					});
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Returns null when the asset can't be opened or decoded, because BitmapFactory.decodeStream
	 * returns null for data it can't read.
	 */
	public static Bitmap getImageFromAssetsFile(String fileName,Activity activity)
	  {
		   Bitmap image = null;
		   AssetManager am = activity.getResources().getAssets();
		   try
		   {
		    InputStream is = am.open(fileName);
		    image = BitmapFactory.decodeStream(is);
		    is.close();
		   }
		   catch (Exception e)
		   {
		    e.printStackTrace();
		   }

		   return image;

	  }

	/**
	 * The lifecycle hooks here, and onActivityResult, onStop and onStart below, have empty bodies;
	 * only onDestroy does work.
	 */
	public static final void onResume(Activity mainActivity) {
	}

	public static final void onPause(Activity mainActivity) {
	}

	/**
	 * Releases the banner loader and the last loaded interstitial; if the first call throws, the
	 * second is skipped.
	 */
	public static final void onDestroy(Activity mainActivity) {
		try {
			if(mBannerAd != null)
				mBannerAd.destroy();
			if(interAd != null)
				interAd.onDestroy();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	public static final void onStop() {
	}

	public static final void onStart() {
	}
}

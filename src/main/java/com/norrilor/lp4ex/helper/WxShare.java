/*
 * Registers the app with the WeChat Open SDK and sends timeline shares and mini-program launches
 * through it. Call regToWx first: it stores the Activity and the IWXAPI in static fields that
 * every other method reads. It also listens for WeChat's refresh broadcast and registers the app
 * again each time it arrives. Each share method builds a WXMediaMessage with the launcher icon as
 * thumbnail, wraps it in a SendMessageToWX.Req for the timeline scene and sends it. unregToWx
 * clears the statics, and after that the share methods throw.
 */
package com.norrilor.lp4ex.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.norrilor.lp4ex.R;
import com.norrilor.lp4ex.util.LogUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShare {
	private static final String TAG = "WxShare";
	private static final String webShareUrl = "https://cdn.example/reading/share.png";
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";// 微信id
	/**
	 * Shared by every method: null before regToWx and again after unregToWx, which is what the
	 * share methods' guard checks.
	 */
	private static IWXAPI api;
	private static Activity activity;
	private static BroadcastReceiver receiver;


	public static void regToWx(final Activity activity) {
		WxShare.activity = activity;
		api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
		api.registerApp(APP_ID);
		// Calls registerApp with APP_ID on the same api on every refresh broadcast, so
		// registration is repeated whenever WeChat sends it.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				api.registerApp(APP_ID);
			}
		};
		IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		// The broadcast comes from another app: from Android 14 its receiver must be registered as exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			WxShare.activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			WxShare.activity.registerReceiver(receiver, filter);
		}
	}

	public static void unregToWx(final Activity activity) {
		// Unregisters through the stored activity rather than the argument, because that is the
		// object the receiver was registered on; before regToWx the field is null and this line
		// throws.
		WxShare.activity.unregisterReceiver(receiver);
		WxShare.activity = null;
		api.unregisterApp();
		api = null;
	}

	public static void shareWebToTimeLine() {
		// Both statics must be set by regToWx, otherwise a RuntimeException is thrown before any
		// bitmap is decoded.
		if (activity == null || api == null) {
			throw new RuntimeException("尚未将app注册到微信");
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webShareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "梯田阅读 ";
		msg.description = "课程介绍";
		Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),
				R.mipmap.ic_launcher);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the current time in milliseconds, so requests sent in different
		// milliseconds get different ids.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	public static void shareImgToTimeLine() {
		if (activity == null || api == null) {
			throw new RuntimeException("尚未将app注册到微信");
		}
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.book_intro_option_2_ed);
		// The decoded drawable is the shared image itself; the launcher icon decoded below is only
		// its thumbnail.
		WXImageObject wxImageObject=new WXImageObject(bmp);
		WXMediaMessage msg=new WXMediaMessage();
		msg.mediaObject=wxImageObject;
		Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(),
				R.mipmap.ic_launcher);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		// The boolean from sendReq is only logged; a false result does not reach the caller.
		boolean succeed = api.sendReq(req);
		LogUtils.e(TAG, "succeed = " + succeed);
		
	}
	
	// 跳到小程序
	public static void goMiniProgram() {
		// Reads api without the registration check, so regToWx must have run; it opens the release
		// build of the mini program named by userName.
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序中 id
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
		api.sendReq(req);
	}

}

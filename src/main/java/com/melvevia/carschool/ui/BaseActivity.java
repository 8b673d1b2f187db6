/*
 * Shared base for the app's screens. onCreate prepares preferences, the data service and three
 * broadcast receivers; onResume registers the receivers and onPause unregisters them, so they only
 * deliver while the screen is in the foreground. Subclasses call the protected helpers to wire up
 * the toolbar, the disconnect banner and the loading/error layouts. The receivers call back into
 * the three listener methods, which toggle the disconnect banner, show an upgrade dialog, or clear
 * the stored login and prompt a relaunch. The preference key "last_check_update_time" is shared:
 * onUpgradeAvailable stamps it and installApk resets it.
 */
package com.melvevia.carschool.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melvevia.carschool.R;
import com.melvevia.carschool.config.AppConfig;
import com.melvevia.carschool.model.VersionInfo;
import com.melvevia.carschool.service.NetworkStatusReceiver;
import com.melvevia.carschool.service.OffLineReceiver;
import com.melvevia.carschool.service.ServerService;
import com.melvevia.carschool.service.UpgradeReceiver;
import com.melvevia.carschool.view.CustomDialog;
import com.melvevia.carschool.view.CustomToolbar;
import com.melvevia.carschool.view.SimpleProgressDialog;

import java.io.File;

/**
 * 所有Activity的基类
 */
public class BaseActivity extends AppCompatActivity implements NetworkStatusReceiver.NetworkChangeListener,
		OffLineReceiver.OffLineListener, UpgradeReceiver.UpgradeListener {

	/**
	 * 网络变化广播接收类
	 */
	protected NetworkStatusReceiver networkReceiver;

	/**
	 * 下线广播接收类
	 */
	private OffLineReceiver offLineReceiver;

	/**
	 * 升级版本广播接收类
	 */
	private UpgradeReceiver upgradeReceiver;

	/**
	 * 共享配置
	 */
	protected SharedPreferences prefs;

	/**
	 * 服务接口
	 */
	protected ServerService dataService;

	/**
	 * 显示网络断开的布局
	 */
	protected LinearLayout disconnectLayout;

	/**
	 * 进度窗体
	 */
	protected SimpleProgressDialog loadingDialog;

	/**
	 * 版本升级对话框
	 */
	protected CustomDialog updateDialog;

	/**
	 * 顶部标题栏
	 */
	protected CustomToolbar toolbar;

	/**
	 * 获取错误的布局
	 */
	private LinearLayout errorLayout;

	/**
	 * 显示错误信息的textview
	 */
	private TextView errorText;

	/**
	 * 显示loading的布局
	 */
	private LinearLayout loadingLayout;

	/**
	 * 安装下载好的apk
	 */
	static void installApk(BaseActivity activity, File apkFile) {
		// Resets the stored check time to 0 before installing, undoing the timestamp that
		// onUpgradeAvailable stores for optional upgrades.
		activity.prefs.edit().putLong("last_check_update_time", 0L).commit();
		Uri uri = Uri.fromFile(apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// An ACTION_VIEW intent with the APK MIME type hands the file to the system package
		// installer; NEW_TASK starts it in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The receivers are created here but registered only in onResume; prefs must be set here
		// because onResume reads it on the first resume.
		super.onCreate(savedInstanceState);

		// 网络状态变化广播接收者
		networkReceiver = new NetworkStatusReceiver(this);

		// 升级处理广播接收者
		upgradeReceiver = new UpgradeReceiver(this);

		// 处理下线广播接收者
		offLineReceiver = new OffLineReceiver(this);

		prefs = getSharedPreferences(AppConfig.appPackage, Context.MODE_PRIVATE);

		// 初始化数据接口
		dataService = ServerService.createService(this, ServerService.TYPE_REMOTE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 未登录时提示下线
		if (prefs.getInt("user_id", -1) == -1 && !(this instanceof LoginActivity) && !(this instanceof WelcomeActivity)) {

			// A user_id of -1, the default when the key is absent, means no stored login; the
			// login and welcome screens are exempt. The dialog cannot be cancelled, which leaves
			// its positive button as the only way out.
			new CustomDialog.AlertDialogBuilder(this).setMessage("您被强制下线，请重新登录！").setCancelable(false)
					.setPositiveButton("确定", new RelaunchLoginClickListener(this)).setNegativeButton(null, null).build();
		}

		// 极光推送统计Activity打开
		JPushInterface.onResume(this);

		// 注册网络变化广播接收者
		IntentFilter networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		// Each receiver registered here is unregistered in onPause; the two lists must stay
		// paired, because unregisterReceiver throws for a receiver that is not registered.
		registerReceiver(networkReceiver, networkFilter);

		// 注册版本更新广播接收者
		IntentFilter upgradeFilter = new IntentFilter(AppConfig.upgradeActionName);
		registerReceiver(upgradeReceiver, upgradeFilter);

		// 注册下线广播接收者
		IntentFilter offLineFilter = new IntentFilter(AppConfig.offlineActionName);
		registerReceiver(offLineReceiver, offLineFilter);

	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);

		// 取消注册网络变化广播接收者
		unregisterReceiver(networkReceiver);

		// 取消注册版本更新广播接收者
		unregisterReceiver(upgradeReceiver);

		// 取消注册下线广播接收者
		unregisterReceiver(offLineReceiver);
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog before super.onDestroy so the progress dialog does not outlive the
		// activity window it is attached to.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 初始化断网view
	 */
	protected final void initDisconnectView() {
		// Must be called after setContentView; if the layout has no lyt_disconnect,
		// disconnectLayout stays null and onNetworkChanged does nothing.
		disconnectLayout = (LinearLayout) findViewById(R.id.lyt_disconnect);
		if (disconnectLayout != null) {
			disconnectLayout.setOnClickListener(new ReconnectClickListener(this));
		}
	}

	/**
	 * 设置头部栏
	 */
	protected final void setToolbar(int resLeftIconId, OnClickListener leftClickListener, int resRightIconId,
			OnClickListener rightClickListener, int resTitleId) {

		Drawable leftIcon = null;
		// A resource id of 0 means no icon, so null is passed to the toolbar; the title id has no
		// such check and must name a real string.
		if (resLeftIconId != 0) {
			leftIcon = getResources().getDrawable(resLeftIconId);
		}

		Drawable rightIcon = null;
		if (resRightIconId != 0) {
			rightIcon = getResources().getDrawable(resRightIconId);
		}

		CharSequence title = getText(resTitleId);
		toolbar = (CustomToolbar) findViewById(R.id.common_toolbar);
		if (toolbar != null) {
			toolbar.setLeftBtnIcon(leftIcon);
			toolbar.setOnLeftIconClickListner(leftClickListener);

			toolbar.setTitle(title);
			// Title clicks are cleared on every call, so any listener set earlier on the title is
			// dropped.
			toolbar.setOnTitleClickListener(null);

			toolbar.setRightBtnIcon(rightIcon);
			toolbar.setOnRightIconClickListener(rightClickListener);
		}
	}

	/**
	 * 设置头部栏(右边标题为文字)
	 */
	protected final void setToolbarWithIconAndTextRes(Drawable leftIcon, OnClickListener leftClickListener, int rightText,
			OnClickListener rightClickListener, int title) {

		// Same as setToolbar, except that the left icon is passed as a Drawable and the right side
		// shows text from a string resource instead of an icon.
		toolbar = (CustomToolbar) findViewById(R.id.common_toolbar);
		if (toolbar != null) {
			toolbar.setLeftBtnIcon(leftIcon);
			toolbar.setOnLeftIconClickListner(leftClickListener);

			toolbar.setTitle(title);
			toolbar.setOnTitleClickListener(null);

			toolbar.setRightBtnText(rightText);
			toolbar.setOnRightTextClickListener(rightClickListener);
		}
	}

	/**
	 * 设置头部栏(右边标题为文字)
	 */
	protected final void setToolbarWithIconAndText(Drawable leftIcon, OnClickListener leftClickListener, CharSequence rightText,
			OnClickListener rightClickListener, CharSequence title) {

		// Variant that takes the right text and the title as CharSequence rather than resource
		// ids.
		toolbar = (CustomToolbar) findViewById(R.id.common_toolbar);
		if (toolbar != null) {
			toolbar.setLeftBtnIcon(leftIcon);
			toolbar.setOnLeftIconClickListner(leftClickListener);

			toolbar.setTitle(title);
			toolbar.setOnTitleClickListener(null);

			toolbar.setRightBtnText(rightText);
			toolbar.setOnRightTextClickListener(rightClickListener);
		}
	}

	/**
	 * 绑定loading和error视图
	 */
	protected final void bindLoadingAndErrorViews(View layout, OnClickListener retryListener) {
		// With a layout, all three views are looked up inside it. With null, the loading and error
		// layouts come from the activity's content view, and the error text is looked up inside
		// the error layout; it stays unset when that layout is absent.
		if (layout != null) {
			loadingLayout = (LinearLayout) layout.findViewById(R.id.lyt_loading);
			errorLayout = (LinearLayout) layout.findViewById(R.id.lyt_error);
			errorText = (TextView) layout.findViewById(R.id.tv_error);
		} else {
			loadingLayout = (LinearLayout) findViewById(R.id.lyt_loading);
			errorLayout = (LinearLayout) findViewById(R.id.lyt_error);
			if (errorLayout != null) {
				errorText = (TextView) errorLayout.findViewById(R.id.tv_error);
			}
		}
		if (errorLayout != null) {
			// Tapping the error layout runs retryListener.
			errorLayout.setOnClickListener(retryListener);
		}
	}

	/**
	 * 显示进度框
	 */
	protected final void showLoadingDialog(String msg) {
		// Reuses a dialog that is still showing by only changing its message, so repeated calls do
		// not stack dialogs; otherwise a new dialog replaces the field.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.setMessage(msg);
		} else {
			loadingDialog = SimpleProgressDialog.show(this, msg);
		}
	}

	/**
	 * 显示loading
	 */
	protected final void showLoading() {
		// Every view is null-checked except iv_loading, which must exist inside lyt_loading once
		// that layout is bound.
		if (errorLayout != null) {
			errorLayout.setVisibility(View.GONE);
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
			ImageView img = (ImageView) loadingLayout.findViewById(R.id.iv_loading);
			// A fresh rotate animation is loaded and started on every call.
			Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate360);
			img.startAnimation(rotation);
		}
	}

	/**
	 * 隐藏loading，并显示或隐藏错误视图
	 * 
	 * @param isShowLoading 为true时隐藏错误视图，否则显示错误视图
	 */
	protected final void setErrorVisible(boolean isShowLoading) {

		// The loading layout is hidden in both cases; the parameter only picks the error layout's
		// visibility: true hides it, false shows it.
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (errorLayout != null) {
			if (isShowLoading) {
				errorLayout.setVisibility(View.GONE);
			} else {
				errorLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示错误信息
	 */
	protected final void showErrorMessage(String errMsg) {
		// Shows the error layout first, then sets the text only if bindLoadingAndErrorViews found
		// tv_error.
		setErrorVisible(false);
		if (errorText != null) {
			errorText.setText(errMsg);
		}
	}

	/**
	 * 获取头部栏
	 */
	protected final CustomToolbar getToolbar() {
		// Null until one of the setToolbar variants finds R.id.common_toolbar.
		return toolbar;
	}

	/**
	 * 取消进度框
	 */
	protected final void dismissLoadingDialog() {
		// Does nothing when no dialog exists or it is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public final void onNetworkChanged(NetworkInfo info) {
		if (disconnectLayout != null) {
			// A null NetworkInfo is treated the same as a disconnected one and shows the banner.
			if (info != null && info.isConnected()) {
				disconnectLayout.setVisibility(View.GONE);
			} else {
				disconnectLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onUpgradeAvailable(VersionInfo info) {
		// The text is the prefix resource, then the version name and " :", then a blank line, then
		// the update notes.
		String msg = getResources().getString(R.string.content_update_prefix) + info.versionName + " :\n\n" + info.updateInfo;

		boolean isForceUpgrade = info.forceUpdate;

		if (!isForceUpgrade) {
			// Only optional upgrades record the prompt time; a forced upgrade leaves the stored
			// time unchanged.
			prefs.edit().putLong("last_check_update_time", System.currentTimeMillis()).commit();
		}

		// The dialog is built once per activity. Later calls only replace the message text and
		// re-show the dialog when it is hidden, so the download listener, its VersionInfo and the
		// cancelable flag stay those of the first call.
		if (updateDialog == null) {
			CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
			builder.params.title = "";
			CustomDialog.AlertDialogBuilder messageBuilder = builder.setMessage(msg);
			DownloadClickListener downloadListener = new DownloadClickListener(this, info);
			messageBuilder.params.positiveButtonText = messageBuilder.context.getString(R.string.update_now);
			// The positive button goes through onDismissClickListener to DownloadClickListener
			// with the VersionInfo. The negative button goes through onCancelClickListener to
			// FinishOnClickListener, which receives the force flag.
			messageBuilder.params.onDismissClickListener = downloadListener;
			FinishOnClickListener laterListener = new FinishOnClickListener(this, isForceUpgrade);
			messageBuilder.params.negativeButtonText = messageBuilder.context.getString(R.string.update_later);
			messageBuilder.params.onCancelClickListener = laterListener;
			// A forced upgrade makes the dialog non-cancelable.
			updateDialog = messageBuilder.setCancelable(!isForceUpgrade).build();
		} else {
			if (!updateDialog.isShowing()) {
				updateDialog.messageView.setText(msg);
				updateDialog.show();
			}
		}
	}

	@Override
	public final void onOffLine() {
		// Clears the stored login and session keys; with user_id gone, the next onResume of any
		// screen except login and welcome also shows the forced-offline dialog.
		prefs.edit().remove("user_id").remove("user_name")
				.remove("user_avatar").remove("session_id").apply();

		// 提示用户下线
		new CustomDialog //
				.AlertDialogBuilder(this)
				//
				.setMessage(R.string.logout_tips) //
				.setCancelable(false) //
				.setPositiveButton("我知道了", new RelaunchLoginClickListener(this)) //
				.setNegativeButton(null, null).create().show();
	}

}

/*
 * Shows the message-notification settings and the cache size, and lets the user change them. Three
 * checkboxes are first filled from a SettingBean passed in the activity intent under
 * "setting_info", and each tap sends the new 0 or 1 value to MyLogic. Both the modify-success and
 * modify-fail callbacks then ask MyLogic for the current settings. A successful fetch resets the
 * checkboxes and writes the three flags to preferences, while a failed fetch restores the boxes
 * from the last bean held. The other rows open web pages or delete the cache folder.
 */
package com.obrirel.xss.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.logic.MyLogic;
import com.obrirel.xss.logic.callback.IMyCallback;
import com.obrirel.xss.model.SettingBean;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.StorageCleanUtils;
import com.obrirel.xss.utils.ToastHelper;

import java.io.File;

public class SysSettingFragment extends BaseFragment implements IMyCallback.ISettingCallback, IMyCallback.IModifySettingCallback {

	private static final String TAG = SysSettingFragment.class.getSimpleName();

	@BindView(R.id.tv_bar_title)
	TextView mBarTitle;
	@BindView(R.id.cb_new_msg)
	CheckBox cbNewMsg;
	@BindView(R.id.cb_new_msg_beep)
	CheckBox cbBeep;
	@BindView(R.id.cb_new_msg_vibrate)
	CheckBox cbVibrate;
	@BindView(R.id.tv_catch)
	TextView mTvCatch;

	private View mRootView;
	/**
	 * The last settings this screen knows. It starts from the intent extra, may be null, and is
	 * replaced by each successful fetch.
	 */
	private SettingBean mSettingBean;
	private MyLogic mMyLogic;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_sys_setting, container, false);
		ButterKnife.bind(this, mRootView);

		Intent intent = this.getActivity().getIntent();
		// If the extra is absent the bean is null, and initView leaves the checkboxes in their
		// layout state.
		mSettingBean = (SettingBean) intent.getSerializableExtra("setting_info");

		mBarTitle.setText("系统设置");
		//获取逻辑层
		mMyLogic = getLogic(MyLogic.class);

		initView();
		return mRootView;
	}

	private void initView() {
		if (mSettingBean != null) {
			// A box is checked only when its flag equals 1; any other value, such as 0 or 2,
			// unchecks it.
			if (1 == mSettingBean.getNew_msg()) {
				cbNewMsg.setChecked(true);
			} else {
				cbNewMsg.setChecked(false);
			}

			if (1 == mSettingBean.getIs_voice()) {
				cbBeep.setChecked(true);
			} else {
				cbBeep.setChecked(false);
			}


			if (1 == mSettingBean.getIs_vibrate()) {
				cbVibrate.setChecked(true);
			} else {
				cbVibrate.setChecked(false);
			}

		}

		// The cache label shows the formatted total size of the folder at AppUtils.getXssPath().
		File loadDir = new File(AppUtils.getXssPath());
		String size = StorageCleanUtils.getFormatSize(StorageCleanUtils.getFolderSize(loadDir));
		mTvCatch.setText(size);
	}

	@OnClick({R.id.rl_back, R.id.cb_new_msg, R.id.cb_new_msg_beep, R.id.cb_new_msg_vibrate,
			R.id.rl_about, R.id.rl_catch, R.id.rl_privacy, R.id.rl_protocol})
	public void onViewClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				this.getActivity().finish();
				break;
			case R.id.cb_new_msg:
				// The checkbox has already toggled by the time the click arrives, so isChecked
				// gives the new state; it is sent as 1 for on and 0 for off.
				if (cbNewMsg.isChecked()) {
					mMyLogic.setNewMsgSwitch(1);
				} else {
					mMyLogic.setNewMsgSwitch(0);
				}
				break;
			case R.id.cb_new_msg_beep:
				if (cbBeep.isChecked()) {
					mMyLogic.setIsVoiceSwitch(1);
				} else {
					mMyLogic.setIsVoiceSwitch(0);
				}
				break;
			case R.id.cb_new_msg_vibrate:
				if (cbVibrate.isChecked()) {
					mMyLogic.setIsVibrateSwitch(1);
				} else {
					mMyLogic.setIsVibrateSwitch(0);
				}
				break;
			case R.id.rl_about:
				// A random number is added as the query string, so each opening uses a different
				// URL.
				UIHelper.startWebBrowser(getContext(), AppConfig.getStaticServer() + "agreement/about.html?" + Math.random(), "关于校省事", "");
				break;
			case R.id.rl_catch:
				// The label is set to "0MB" directly, without measuring the folder again.
				StorageCleanUtils.deleteFile(AppUtils.getXssPath());
				mTvCatch.setText("0MB");
				ToastHelper.toastLongMessage("缓存已清除");
				break;
			case R.id.rl_protocol:
				UIHelper.startWebBrowser(getContext(), AppConfig.getStaticServer() + "agreement/user.html?" + Math.random(), "用户协议", "");
				break;
			case R.id.rl_privacy:
				UIHelper.startWebBrowser(getContext(), AppConfig.getStaticServer() + "agreement/privacy.html?" + Math.random(), "隐私政策", "");
				break;
			default:
				break;
		}
	}

	/**
	 * 获取系统设置-成功
	 *
	 * @param mSettingBean
	 */
	@Override
	public void onGetSettingSuccess(SettingBean mSettingBean) {
		// The parameter shadows the field, so this.mSettingBean is needed to store it. A null
		// result changes neither the boxes nor the NewMsg, NewMsgVoice and NewMsgVibrate
		// preferences.
		if (mSettingBean != null) {
			this.mSettingBean = mSettingBean;

			if (mSettingBean != null) {
				if (1 == mSettingBean.getNew_msg()) {
					cbNewMsg.setChecked(true);
					PreferenceUtils.setBoolean("NewMsg", true);
				} else {
					cbNewMsg.setChecked(false);
					PreferenceUtils.setBoolean("NewMsg", false);
				}

				if (1 == mSettingBean.getIs_voice()) {
					cbBeep.setChecked(true);
					PreferenceUtils.setBoolean("NewMsgVoice", true);
				} else {
					cbBeep.setChecked(false);
					PreferenceUtils.setBoolean("NewMsgVoice", false);
				}


				if (1 == mSettingBean.getIs_vibrate()) {
					cbVibrate.setChecked(true);
					PreferenceUtils.setBoolean("NewMsgVibrate", true);
				} else {
					cbVibrate.setChecked(false);
					PreferenceUtils.setBoolean("NewMsgVibrate", false);
				}

			}
		}

	}

	/**
	 * 获取系统设置-失败
	 *
	 * @param errMsg
	 */
	@Override
	public void onGetSettingFail(String errMsg) {
		ToastHelper.toastLongMessage(errMsg);

		// After a failed fetch the boxes go back to the last held bean, so a box the user toggled
		// shows its earlier value again.
		if (mSettingBean != null) {
			if (1 == mSettingBean.getNew_msg()) {
				cbNewMsg.setChecked(true);
			} else {
				cbNewMsg.setChecked(false);
			}

			if (1 == mSettingBean.getIs_voice()) {
				cbBeep.setChecked(true);
			} else {
				cbBeep.setChecked(false);
			}


			if (1 == mSettingBean.getIs_vibrate()) {
				cbVibrate.setChecked(true);
			} else {
				cbVibrate.setChecked(false);
			}
		}
	}

	/**
	 * 修改系统设置-成功
	 *
	 * @param sucMsg
	 */
	@Override
	public void onModifySettingSuccess(String sucMsg) {
		ToastHelper.toastLongMessage(sucMsg);
		// Fetching again after a change lets onGetSettingSuccess reset the boxes and preferences
		// to whatever MyLogic returns.
		mMyLogic.getSysSetting();
	}

	/**
	 * 修改系统设置-失败
	 *
	 * @param errMsg
	 */
	@Override
	public void onModifySettingFail(String errMsg) {
		ToastHelper.toastLongMessage(errMsg);
		// A failed change still starts a fetch; if that fetch succeeds, the boxes show the
		// returned values, and if it fails they return to the last held bean.
		mMyLogic.getSysSetting();
	}
}

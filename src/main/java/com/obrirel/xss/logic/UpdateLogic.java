/*
 * Checks the server for a newer app version and reports the result to observers fetched from
 * NotificationCenter, either the home-screen or the settings-screen callback. init loads the
 * current version name and the last prompted version and its expiry from preferences, so it must
 * run before any check. autoCheckUpdate and userCheckUpdate both send a GET to version/check
 * through checkUpdate. The response handler stores the returned entity in mNewVersion, and
 * hasNewVersion compares it with the current version. On the home path a prompt for the same
 * version is held back for three days, tracked both in fields and in preferences.
 */
package com.obrirel.xss.logic;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obrirel.xss.XssApplication;
import com.obrirel.xss.http.BaseCodeJson;
import com.obrirel.xss.http.callback.JsonCallback;
import com.obrirel.xss.logic.callback.UpdateCallback;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.NumberUtils;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.ToastHelper;

/**
 * 更新逻辑
 *
 */

public class UpdateLogic extends BaseLogic {

    private static final String TAG = "UpdateLogic";

    /**
     * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000. The product is computed
     * in int, which it fits, then widened to long.
     */
    public static final long THREE_DAY = 3 * 24 * 60 * 60 * 1000;

    public static final String LAST_VER = "last_ver";               // 上一次更新的版本号
    public static final String EXPIRES_TIME = "expires_time";     // 上一次不提示的过期时间


    /**
     * Latest entity with status 1 from the server. It is null until such a response arrives, and
     * while it is null hasNewVersion returns false.
     */
    private VersionInfoEntity mNewVersion;
    private String curVer;             // 当前版本号
    private int curVersionCode;
    private String lastVer;            // 上一次更新最高版本
    private long expiresTime;          // 不提示的过期时间(上一次更新不提示，则这一次需要超过某一个时间段才再次提示)


    public static final int SHOW_IN_HOME = 1;  // 主界面弹窗使用
    public static final int SHOW_IN_SETTING = 2;  // 设置界面弹窗使用

    /**
     * With nothing stored, lastVer falls back to the current version name and expiresTime to the
     * moment init runs, which has already passed by the next check.
     */
    @Override
    public void init()
    {
        curVer = AppUtils.getVersionName(XssApplication.instance().getApplicationContext());
        curVersionCode = AppUtils.getVersionCode(XssApplication.instance().getApplicationContext());
        lastVer = PreferenceUtils.getString(LAST_VER, curVer);
        expiresTime = PreferenceUtils.getLong(EXPIRES_TIME, System.currentTimeMillis());

    }

    // 是否需要强制更新
    public boolean needForceUpdate()
    {
        // Returns false, so the home path in checkUpdate does not take the force-update branch.
        return false;
    }

    /**
     * SHOW_IN_HOME takes the throttled home path for status 1, and any other check_type takes the
     * settings path. For status 0 only SHOW_IN_SETTING gets a callback.
     */
    private void checkUpdate(final int check_type)
    {
        try {
            // A NameNotFoundException from this lookup is only printed, and the version request
            // below is sent either way.
            getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Tagged with this object so OkGo can cancel the request by that tag. The token header
        // falls back to an empty string when no appToken is stored.
        OkGo.<BaseCodeJson<VersionInfoEntity>>get(getUrl("version/check"))
                .tag(this)
                .headers("sign", "1")
                .headers("app-type", "android")
                .headers("token", PreferenceUtils.getString("appToken", ""))
                .execute(new JsonCallback<BaseCodeJson<VersionInfoEntity>>() {
                    // Any exception while reading the response, such as a null body or result, is
                    // caught below and ends in the same failure log as an unknown status. Only
                    // status-1 responses return before that log.
                    @Override
                    public void onSuccess(Response<BaseCodeJson<VersionInfoEntity>> response)
                    {
                        BaseCodeJson<VersionInfoEntity> respEntity;
                        VersionInfoEntity infoEntity;
                        try {
                            respEntity = response.body();
                            infoEntity = respEntity.getResult();

                            // The entity is stored in mNewVersion before hasNewVersion runs,
                            // because that method reads the field.
                            if (1 == infoEntity.getStatus()) {
                                Log.d(TAG, "UpdateLogic::checkUpdate success.");

                                // 需要更新
                                mNewVersion = infoEntity;

                                if (check_type == SHOW_IN_HOME) {
                                    // A forced update goes to onForceUpdate and returns at once,
                                    // skipping the throttle and the preference writes.
                                    if (needForceUpdate()) {        // 强制更新
                                        NotificationCenter.INSTANCE.getObserver(UpdateCallback.homeCheckResult.class)
                                                .onForceUpdate(infoEntity.getAddress(), infoEntity.getMessage());
                                        return;
                                    }

                                    // On the home screen only updateType 1 can produce a prompt.
                                    // Other types end silently after mNewVersion has been stored.
                                    if (infoEntity.getUpdateType() == 1)
                                    {
                                        // 同一版本在过期时间内不重复弹出
                                        if (hasNewVersion())
                                        {
                                            // lastVer and expiresTime hold the values loaded in
                                            // init. The writes below update these fields together
                                            // with the preferences.
                                            if (TextUtils.equals(infoEntity.getNewVersion(), lastVer))
                                            {
                                                // Same version as last prompted: prompt again only
                                                // after the stored expiry. Example: prompted at time
                                                // T, so expiresTime = T + 259,200,000. A check one
                                                // day later shows nothing, while a check three days
                                                // and 1 ms later prompts and moves the expiry three
                                                // days further on.
                                                if (System.currentTimeMillis() > expiresTime)
                                                {
                                                    NotificationCenter.INSTANCE.getObserver(UpdateCallback.homeCheckResult.class)
                                                            .onNewVersionUpdate(infoEntity.getAddress(), infoEntity.getMessage());
                                                    // The field and the preference are written together,
                                                    // so the throttle holds for the rest of this run
                                                    // and, through init, after a restart.
                                                    lastVer = infoEntity.getNewVersion();
                                                    expiresTime = System.currentTimeMillis() + THREE_DAY;
                                                    PreferenceUtils.setString(LAST_VER, lastVer);
                                                    PreferenceUtils.setLong(EXPIRES_TIME, expiresTime);
                                                }
                                            }
                                            else
                                            {
                                                // A version different from the last prompted one
                                                // prompts at once and starts a new three-day window.
                                                NotificationCenter.INSTANCE.getObserver(UpdateCallback.homeCheckResult.class)
                                                        .onNewVersionUpdate(infoEntity.getAddress(), infoEntity.getMessage());
                                                lastVer = infoEntity.getNewVersion();
                                                expiresTime = System.currentTimeMillis() + THREE_DAY;
                                                PreferenceUtils.setString(LAST_VER, lastVer);
                                                PreferenceUtils.setLong(EXPIRES_TIME, expiresTime);
                                            }
                                        }
                                    }
                                } else {
                                    // The settings path has no throttle: each user check reports
                                    // either a new version or none.
                                    if (hasNewVersion()) {
                                        NotificationCenter.INSTANCE.getObserver(UpdateCallback.settingCheckResult.class)
                                                .onNewVersionUpdate(infoEntity.getAddress(), infoEntity.getMessage());
                                    } else {
                                        NotificationCenter.INSTANCE.getObserver(UpdateCallback.settingCheckResult.class)
                                                .onNoNewVersionUpdate();
                                    }
                                }
                                return;
                            } else if (0 == infoEntity.getStatus()) {
                                // The home screen gets no callback for status 0. Execution then
                                // falls through to the failure log.
                                if (check_type == SHOW_IN_SETTING) {
                                    NotificationCenter.INSTANCE.getObserver(UpdateCallback.settingCheckResult.class)
                                            .onNoNewVersionUpdate();
                                }
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        Log.d(TAG, "update version info failed.");
                    }

                    // Network and parse failures arrive here instead of onSuccess. After the base
                    // handling, a short toast says version detection failed.
                    @Override
                    public void onError(Response<BaseCodeJson<VersionInfoEntity>> response)
                    {
                        super.onError(response);
                        Log.d(TAG, "checkUpdate onError");
                        ToastHelper.toastShortMessage("版本检测失败");
                    }
                });

    }


    public void autoCheckUpdate()
    {
        checkUpdate(SHOW_IN_HOME);
    }

    public void userCheckUpdate()
    {
        checkUpdate(SHOW_IN_SETTING);
    }

    /**
     * Turns each three-part dotted name into one number: major × 10000 + middle × 100 + last.
     * Example: current 1.2.3 gives 10203 and new 1.3.0 gives 10300, so the result is true. A new
     * name equal to curVer returns false before any parsing.
     */
    public boolean hasNewVersion() {
        boolean hasNewVer = false;

        if (mNewVersion != null && !TextUtils.equals(mNewVersion.getNewVersion(), curVer)) {
            String[] strCurVer = curVer.split("\\.");
            String[] strNewVer = mNewVersion.getNewVersion().split("\\.");

            if (strCurVer.length == strNewVer.length && strCurVer.length == 3) {
                int curTopVer = NumberUtils.toInt(strCurVer[0]);
                int curMidVer = NumberUtils.toInt(strCurVer[1]);
                int curBtmVer = NumberUtils.toInt(strCurVer[2]);

                int newTopVer = NumberUtils.toInt(strNewVer[0]);
                int newMidVer = NumberUtils.toInt(strNewVer[1]);
                int newBtmVer = NumberUtils.toInt(strNewVer[2]);

                int curVersion = curTopVer * 10000 + curMidVer * 100 + curBtmVer;
                int newVersion = newTopVer * 10000 + newMidVer * 100 + newBtmVer;
                if (newVersion > curVersion) {
                    hasNewVer = true;
                }
            } else {
                // Names that differ but don't both have three parts, such as 1.2 against 1.2.3,
                // count as a new version.
                hasNewVer = true;
            }
        }

        return hasNewVer;
    }

    /**
     * Version record read from the response result. checkUpdate treats status 1 as an update
     * available and 0 as none, and only updateType 1 may prompt on the home screen. address and
     * message pass unchanged to the observers.
     */
    class VersionInfoEntity {

        private String address;
        private String message;
        private String newVersion;
        private int status;
        private int updateType;
        private int minVersion;

        public String getAddress()
        {
            return address;
        }

        public void setAddress(String address)
        {
            this.address = address;
        }

        public String getMessage()
        {
            return message;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }

        public String getNewVersion()
        {
            return newVersion;
        }

        public void setNewVersion(String newVersion)
        {
            this.newVersion = newVersion;
        }


        public int getStatus()
        {
            return status;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public int getUpdateType()
        {
            return updateType;
        }

        public void setUpdateType(int updateType)
        {
            this.updateType = updateType;
        }

        public int getMinVersion()
        {
            return minVersion;
        }

        public void setMinVersion(int minVersion)
        {
            this.minVersion = minVersion;
        }
    }
}

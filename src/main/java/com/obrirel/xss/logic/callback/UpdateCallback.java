package com.obrirel.xss.logic.callback;

public interface UpdateCallback {

    /**
     * 设置页面检查版本更新
     */
    interface settingCheckResult {
        void onNewVersionUpdate(String url, String message);

        void onNoNewVersionUpdate();
    }

    /**
     * 首页检查更新
     */
    interface homeCheckResult {

        void onNewVersionUpdate(String url, String message);

        /**
         * A forced update has its own method only in the home check. The settings check has none.
         */
        void onForceUpdate(String url, String message);
    }

    /**
     * 更新进度
     */
    interface updateProgress {

        //进度
        void onUpdateProgress(String url, int progress);

        // 下载完成，安装  下载地址
        void onUpdateComplete(String url);

        /**
         * Failure gets a message String, while completion gets the address of the finished
         * download.
         */
        void onUpdateProgressFailed(String msg);
    }
}

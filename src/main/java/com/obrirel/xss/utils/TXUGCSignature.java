/*
 * Builds an upload signature from three values that must be set first through the setters: the
 * current time and the validity in seconds, and a random number.
 */
package com.obrirel.xss.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 视频上传签名。应用里不放任何云端密钥：签名只是把给定的参数拼成
 * "currentTimeStamp=..&expireTime=..&random=.." 再做 Base64，没有用密钥做散列；
 * 视频服务器（后端替身）只要求签名不为空。
 */
public class TXUGCSignature {

    /** 当前时间，秒 */
    private long mCurrentTime;
    private int mRandom;
    /** 有效期，秒 */
    private int mSignValidDuration;

    public void setCurrentTime(long currentTime) {
        mCurrentTime = currentTime;
    }

    public void setRandom(int random) {
        mRandom = random;
    }

    public void setSignValidDuration(int signValidDuration) {
        mSignValidDuration = signValidDuration;
    }

    /**
     * Example: time 1000, duration 600 and random 7 encode
     * currentTimeStamp=1000&expireTime=1600&random=7; NO_WRAP keeps the Base64 on one line. The
     * random value is not checked, so 0 passes.
     */
    public String getUploadSignature() throws Exception {
        if (mCurrentTime <= 0 || mSignValidDuration <= 0) {
            throw new IllegalStateException("current time and valid duration must be set");
        }
        String original = "currentTimeStamp=" + mCurrentTime
                + "&expireTime=" + (mCurrentTime + mSignValidDuration)
                + "&random=" + mRandom;
        return Base64.encodeToString(original.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

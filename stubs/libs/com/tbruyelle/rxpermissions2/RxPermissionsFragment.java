// Stands in for RxPermissions' headless fragment (com.tbruyelle.rxpermissions2): asks Android for permissions and receives the answer.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {

    private final SparseArray<ObservableEmitter<Permission>> mPending = new SparseArray<>();
    private int mNextRequestCode = 1;

    /**
     * 发出请求；结果在 onRequestPermissionsResult 里合并成一个 Permission 发给 emitter。
     */
    void request(String[] permissions, ObservableEmitter<Permission> emitter) {
        // Fragment 的请求码只能用低 16 位
        int requestCode = mNextRequestCode;
        mNextRequestCode = mNextRequestCode % 0xff + 1;
        mPending.put(requestCode, emitter);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ObservableEmitter<Permission> emitter = mPending.get(requestCode);
        if (emitter == null) {
            return;
        }
        mPending.remove(requestCode);
        // 请求被打断时 grantResults 为空，按拒绝处理
        boolean granted = grantResults.length > 0;
        boolean rationale = false;
        for (int i = 0; i < permissions.length; i++) {
            boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!ok) {
                granted = false;
                rationale |= shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        // RxPermissions' own fragment emits one Permission per requested name; here the whole
        // request yields a single combined Permission, and the emitter then completes.
        emitter.onNext(new Permission(RxPermissions.joinNames(permissions), granted, rationale));
        emitter.onComplete();
    }
}

/*
 * Displays a QR code for a class passed in the host activity's intent, together with the class and
 * school names, and lets the user save or share it. onCreateView reads the "class_info" ClassBean
 * and the "class_name" string, then initView encodes the class id with BarcodeProvider (size 400)
 * into mQrImage and shows it. Save and share both work from that bitmap. Without a ClassBean no
 * bitmap is created, and save shows a toast instead.
 */
package com.obrirel.xss.ui.classes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.im.main.services.BarcodeProvider;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.utils.ImageUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.imageload.ImageLoader;

import java.io.File;

public class ClassQRCodeFragment extends BaseFragment {

    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_school)
    TextView tvSchool;

    private View mRootView;
    private ClassBean mClassBean;
    /**
     * Replaced by the "class_name" extra in onCreateView, which is null if the intent lacks that
     * extra.
     */
    private String mSchoolName = "";

    /**
     * Stays null until initView runs with a non-null class.
     */
    private Bitmap mQrImage;

    private static final String TAG = "ClassQRCodeFragment";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_classes_qrcode, container, false);
        ButterKnife.bind(this, mRootView);

        Intent intent = getActivity().getIntent();
        mClassBean = (ClassBean)intent.getSerializableExtra("class_info");
        mSchoolName = intent.getStringExtra("class_name");
        mBarTitle.setText("班级二维码");

        initView();

        return mRootView;
    }

    @OnClick({R.id.btn_save, R.id.btn_share, R.id.rl_back})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.rl_back:
                getActivity().finish();
                break;

            case R.id.btn_share:
                // saveToShare writes the bitmap to a file, and sharing continues only when a file
                // comes back.
                File file = ImageUtils.saveToShare(getContext(), mQrImage, "xss");
                if (file != null){
                    shareFile(getActivity(), file);
                }
                break;

            case R.id.btn_save:
                if (mQrImage != null) {
                    ImageUtils.saveImageToGallery(getContext(), mQrImage, "xss");
                }else {
                    ToastHelper.toastLongMessage("没有二维码图片可保存");
                }
                break;

        }
    }

    private void initView() {
        if (mClassBean != null) {
            tvClass.setText(mClassBean.getClass_name());
            tvSchool.setText(mSchoolName);

            Bitmap bitmapLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_qr_logo);
            mQrImage = BarcodeProvider.create2dBarcodeBitmap(String.valueOf(mClassBean.getClass_id()), 400);
            ivQrCode.setImageBitmap(mQrImage);
            ImageLoader.LoadImage(getContext(), mQrImage, ivQrCode);
        }
    }

    public void shareFile(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        try {
            Uri uri;

            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(getContext(), "com.obrirel.xss.files", file);
            } else {
                uri = Uri.fromFile(file);
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "分享课程表"));
        } catch (Exception e) {
            Log.e(TAG, "shareFile failed", e);
            ToastHelper.toastLongMessage("分享失败");
        }
    }
}

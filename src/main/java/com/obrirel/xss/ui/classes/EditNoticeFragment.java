/*
 * Loads an existing class notice into an editable form and sends the edited version back.
 * onCreateView reads the class, article id and type from the host activity's intent, and initView
 * then requests the article detail. onArticleDetail fills the title, text, class label, publish
 * time and image grid from that detail. Server images removed from the grid are collected as ids
 * in mDelImgIds, and newly picked local images arrive through onActivityResult. On submit,
 * modifyNotice validates the form and withRx compresses only the local images on an RxJava chain
 * before calling ClassLogic.modifyNotice, whose result returns through onModifyNoticeSuccess or
 * onModifyNoticeFailed.
 */
package com.obrirel.xss.ui.classes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.ContextMenuDialog;
import com.obrirel.xss.logic.ArticleLogic;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IArticleCallback;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ArticleDetailBean;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.model.StudentBean;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.GifSizeFilter;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.widget.datepicker.CustomDatePicker;
import com.obrirel.xss.widget.datepicker.DateFormatUtils;
import com.obrirel.xss.widget.ninegridview.GlideImageLoader;
import com.obrirel.xss.widget.ninegridview.NineGirdImageContainer;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;
import com.obrirel.xss.widget.ninegridview.preview.ImagePreviewActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 编辑通知
 */
public class EditNoticeFragment extends BaseFragment implements
        IClassCallback.IClassPublishNoticeCallback, ContextMenuDialog.OnContextMenuDialogItemClick
        , IArticleCallback.IArticleDetail, IClassCallback.IModifyNoticeCallback {

    private static final String TAG = EditNoticeFragment.class.getSimpleName();

    @BindView(R.id.tv_bar_title)
    TextView mBarTitle;
    @BindView(R.id.tv_class_name)
    TextView mTvClassName;
    @BindView(R.id.edt_title)
    EditText mEdtNoticeTitle;
    @BindView(R.id.edt_notice_text)
    EditText mEdtNoticeText;
    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;
    @BindView(R.id.tv_is_now)
    TextView mTvIsNow;
    @BindView(R.id.ll_fixed_time)
    LinearLayout mLlFixedTime;
    @BindView(R.id.v_line)
    View mLine;
    @BindView(R.id.tv_select_time)
    TextView mTvSelectedTime;
    @BindView(R.id.btn_summit)
    Button mBtnSubmit;

    /**
     * Request codes keep the send-time menu callback (101) apart from the image picker result
     * (102).
     */
    private static final int REQUEST_CODE_SEND_TIME = 101;
    private static final int REQUEST_CODE_CHOOSE = 102;
    private View mRootView;
    private ClassLogic mClassLogic;
    private ArticleLogic mArticleLogic;
    private CompositeDisposable mDisposable;
    private CustomDatePicker mTimerPicker;
    private ClassBean mClassBean;
    /**
     * Publish time in seconds since the epoch. It starts at now, is replaced by the article's
     * update_time when the detail loads, and is later set by the picker or by the send-now menu
     * choice.
     */
    private long mPubTime;
    /**
     * Both ids come from the intent and are 0 when the extra is absent.
     */
    private int mArticleId;
    private int mArticleType;
    /**
     * Comma-separated ids of server images the user deleted. Each deletion appends "id,", and
     * modifyNotice strips the trailing comma before sending: deleting 12 then 15 gives "12,15,"
     * and then "12,15".
     */
    private String mDelImgIds="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_publish_notice, container, false);
        ButterKnife.bind(this, mRootView);
        // Arguments come from the hosting activity's intent, not from fragment arguments. initView
        // dereferences class_info without a check, so that extra must be present.
        Intent intent = getActivity().getIntent();
        mClassBean = (ClassBean) intent.getSerializableExtra("class_info");
        mArticleId = intent.getIntExtra("article_id", 0);
        mArticleType = intent.getIntExtra("article_type", 0);
        // Created before initView so withRx can add to it; onDestroy disposes it.
        mDisposable = new CompositeDisposable();
        initView();
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed picker result is handled. The picked file paths are appended to the
        // grid as local images, which modifyNotice later treats as new because they do not start
        // with "http".
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK && data != null) {
                try {
                    List<String> filePaths = Matisse.obtainPathResult(data);
                    List<NineGridBean> gridBeans = new ArrayList<>();
                    for (String filePath : filePaths) {
                        gridBeans.add(new NineGridBean(filePath));
                    }
                    mNineGridView.addDataList(gridBeans);
                } catch (Exception e) {
                }
            }
        }
    }

    private void initView() {
        mBarTitle.setText("编辑通知");
        mBtnSubmit.setText("确认修改");
        mClassLogic = getLogic(ClassLogic.class);
        mClassLogic.setContext(getContext());
        mArticleLogic = getLogic(ArticleLogic.class);
        mArticleLogic.setContext(getContext());
        // The student id stays 0 when the class has no student info. It is passed with the article
        // id and type, and the answer arrives in onArticleDetail or onArticleError.
        StudentBean studentBean = mClassBean.getStudent_info();
        int studentId = 0;
        if (studentBean != null) {
            studentId = studentBean.getId();
        }
        mArticleLogic.getArticleDetail(mArticleId, studentId, mArticleType);
        mTvClassName.setText(mClassBean.getClass_name());
        // The fixed-time row stays hidden until the user chooses scheduled sending in the
        // send-time menu.
        mLlFixedTime.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        // 默认到此刻
        mPubTime = System.currentTimeMillis() / 1000;
        initTimerPicker();
        initNineGridView();
    }

    /**
     * One handler for five views, dispatched by view id; the binding class attaches it to each
     * listed view.
     */
    @OnClick({R.id.btn_summit, R.id.rl_back, R.id.iv_selected_photo, R.id.rl_is_now, R.id.ll_fixed_time})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_summit:
                // 确认修改
                modifyNotice();
                break;
            case R.id.rl_back:
                // 返回
                getActivity().finish();
                break;
            case R.id.iv_selected_photo:
                // 从手机相册中选择通讯图片
                showSelectPhotoDialog();
                break;
            case R.id.rl_is_now:
                // 发送时间
                selectSendTime();
                break;
            case R.id.ll_fixed_time:
                // Opens the picker preset to the time text currently shown.
                mTimerPicker.show(mTvSelectedTime.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onContextMenuDialogItemClick(int requestCode, int index, ContextMenuDialog.Item item) {
        // Index 0 is the first item added in selectSendTime, "send now": it resets mPubTime to the
        // current second and hides the fixed-time row. Any other index shows the row but leaves
        // mPubTime unchanged until the picker reports a time.
        if (requestCode == REQUEST_CODE_SEND_TIME) {
            // 发送时间
            if (index == 0) {
                mTvIsNow.setText("不定时，立即发送");
                mPubTime = System.currentTimeMillis() / 1000;
                mLlFixedTime.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
            } else {
                mTvIsNow.setText("定时");
                mLlFixedTime.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
            }
        }
    }

    private void selectSendTime() {
        // Item order matters, because onContextMenuDialogItemClick treats index 0 as immediate
        // sending.
        new ContextMenuDialog.Builder()
                .setTitle("发布时间")
                .setRequestCode(REQUEST_CODE_SEND_TIME)
                .addItem("不定时，立即发送")
                .addItem("定时")
                .build()
                .show(this);
    }

    private void initTimerPicker() {
        // beginTime is only the initial label. The picker range itself starts at the fixed
        // 2000-01-01 00:00, and its end is formatted from the current millis multiplied by ten.
        String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        String endTime = DateFormatUtils.long2Str(System.currentTimeMillis() * 10, true);
        mTvSelectedTime.setText(beginTime);
        mTimerPicker = new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                mTvSelectedTime.setText(DateFormatUtils.long2Str(timestamp, true));
                // The picker reports milliseconds; dividing by 1000 keeps mPubTime in seconds.
                mPubTime = timestamp / 1000;
            }
        }, "2000-01-01 00:00", endTime);
        // 允许点击屏幕或物理返回键关闭
        mTimerPicker.setCancelable(true);
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker.setCanShowAnim(true);
    }

    /**
     * Prepares the edit for upload. It fills an empty title from the publish time, rejects a
     * notice with neither text nor images, trims the deletion list and collects local image paths.
     * Any exception ends in a failure toast.
     */
    private void modifyNotice() {
        try {
            if (TextUtils.isEmpty(mEdtNoticeTitle.getText().toString())) {
                // mPubTime is in seconds, so it is scaled to milliseconds for TimeUtil. The title
                // becomes that formatted time followed by the "notice" suffix.
                String title = TimeUtil.getTitleTime(mPubTime * 1000) + "的通知";
                mEdtNoticeTitle.setText(title);
            }
            List<NineGridBean> dataList = mNineGridView.getDataList();
            // Text or at least one image is required; an empty body with an empty grid stops here.
            if (TextUtils.isEmpty(mEdtNoticeText.getText().toString()) && dataList.size() <= 0) {
                ToastHelper.toastLongMessage("请输入通知内容或者通知图片");
                return;
            }

            if (!TextUtils.isEmpty(mDelImgIds)) {
                // Removes the trailing comma that each deletion leaves, so "12,15," becomes
                // "12,15". The field itself is changed, so a later deletion starts from the
                // trimmed string, and the delete handler covers that by adding a comma when one is
                // missing.
                if (mDelImgIds.endsWith(",")) {
                    mDelImgIds = mDelImgIds.substring(0, mDelImgIds.length() - 1);
                }
            }

            List<String> imageFiles = new ArrayList<>();
            // 编辑只是对新增的图片做压缩，删除的数据直接通过ID传给后台处理
            for (NineGridBean bean : dataList) {
                // Items whose URL starts with "http" are already on the server and are not
                // uploaded again; removed server images travel as ids instead.
                if (!bean.getOriginUrl().startsWith("http")) {
                    imageFiles.add(bean.getOriginUrl());
                }
            }
            withRx(imageFiles);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.toastLongMessage("编辑失败");
        }
    }

    /**
     * 用RxJava压缩新增图片后提交修改
     */
    private <T> void withRx(List<T> imageFiles) {
        // map runs on the io scheduler because of the first observeOn. The result is then
        // delivered on the main thread, where the views are read and ClassLogic.modifyNotice is
        // called. The subscription is held in mDisposable so onDestroy can cancel it.
        mDisposable.add(
                Flowable.just(imageFiles).observeOn(Schedulers.io())
                        .map(new Function<List<T>, List<File>>() {
                            @Override
                            public List<File> apply(List<T> paths) throws Exception {
                                // Luban compresses each path into the app's Image directory and
                                // returns the output files. When there are no new images the input
                                // list is empty.
                                return Luban.with(getContext())
                                        .setTargetDir(AppUtils.getXssFilePath(getContext(), "Image"))
                                        .load(paths)
                                        .get();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                Log.e(TAG, e.getMessage());
                            }
                        })
                        .onErrorResumeNext(Flowable.empty())
                        .subscribe(new Consumer<List<File>>() {
                            @Override
                            public void accept(List<File> files) {
                                // mArticleDetailBean stays null until onArticleDetail delivers a
                                // detail. Until then, submitting shows a failure toast instead of
                                // calling the server.
                                if (mClassBean != null && mArticleDetailBean != null) {
                                    // 调用编辑通知接口
                                    mClassLogic.modifyNotice(mClassBean.getClass_id(), mArticleDetailBean.getId()
                                            , mDelImgIds, mEdtNoticeTitle.getText().toString()
                                            , mEdtNoticeText.getText().toString(), files, mPubTime);
                                } else {
                                    ToastHelper.toastLongMessage("发布失败");
                                }
                            }
                        })
        );
    }


    /**
     * 选择图片
     */
    private void showSelectPhotoDialog() {
        // The grid allows at most 8 images, the same limit as setMaxNum in initNineGridView.
        // residueNum caps the picker's selection: with 3 images shown, 5 more may be chosen.
        final int maxNum = 8;
        // 当前剩余可以选择的图片
        int residueNum = maxNum - mNineGridView.getDataList().size();
        if (residueNum == 0) {
            ToastHelper.toastLongMessage("图片已达到上限");
            return;
        }
        // Matisse is limited to images, with camera capture through the given file provider
        // authority. The selection arrives in onActivityResult under REQUEST_CODE_CHOOSE, and the
        // two listeners below only log.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
                .maxSelectable(residueNum)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener((uriList, pathList) -> {
                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                })
                .showSingleMediaType(true)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(isChecked -> {
                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                })
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private void initNineGridView() {
        mNineGridView.setImageLoader(new GlideImageLoader());
        mNineGridView.setColumnCount(4);
        // 设置为可编辑模式（默认为查看模式）
        mNineGridView.setIsEditMode(true);
        // 设置为不显示新增图片（默认为显示）
        mNineGridView.setIsShowAddMore(false);
        // Sizes and spacing are passed in the grid's own units; there are 4 columns and a cap of 8
        // images.
        mNineGridView.setSingleImageSize(80);
        mNineGridView.setSingleImageRatio(1.0f);
        mNineGridView.setMaxNum(8);
        mNineGridView.setSpcaeSize(2);
        mNineGridView.setRatioOfDeleteIcon(0.2f);
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int dataListSize) {
            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                // Tapping an image previews the whole current list, starting at the tapped
                // position.
                galleryImages(position, mNineGridView.getDataList());
            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                //如果是网络图片，删除的时候把网络图片的ID备份起来
                if (gridBean.getId() != 0) {
                    // An id of 0 marks a local image, and nothing is recorded for it. Otherwise
                    // the id is appended, with a comma inserted only if the string is non-empty
                    // and lacks one: "" gives "12", and a trimmed "12" gives "12,15". The next
                    // line then adds the trailing comma.
                    mDelImgIds = (mDelImgIds.isEmpty() || mDelImgIds.endsWith(",") ? mDelImgIds : mDelImgIds + ",") + gridBean.getId();
                    mDelImgIds = mDelImgIds + ",";
                }
            }
        });
    }


    /**
     * ImagePreview 预览大图
     */
    private void galleryImages(int position, List<NineGridBean> currentImageList) {
        try {
            Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            // The cast assumes the grid's list implementation is Serializable. The preview reads
            // the list under IMAGE_INFO and the start index under CURRENT_ITEM.
            bundle.putSerializable("IMAGE_INFO", (Serializable) currentImageList);
            bundle.putInt("CURRENT_ITEM", position);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            // Passing 0, 0 turns off the transition animation for opening the preview.
            getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written by onArticleDetail and read by the withRx subscriber, which needs the article id.
     */
    ArticleDetailBean mArticleDetailBean;
    @Override
    public void onArticleDetail(ArticleDetailBean bean) {
        try {
            mArticleDetailBean = bean;
            if (bean != null) {
                // The article's update_time overwrites the "now" default set in initView, so a
                // notice whose time is not changed keeps its stored time.
                mPubTime = bean.getUpdate_time() ;
                mEdtNoticeTitle.setText(bean.getTitle());
                mEdtNoticeText.setText(bean.getContent());
                mTvClassName.setText(bean.getPub_from());
                List<ImageBean> beanImgs = bean.getImage();
                List<NineGridBean> imgBeans = new ArrayList<>();
                // A null image list is iterated as an empty one.
                for (ImageBean img : beanImgs != null ? beanImgs : new ArrayList<ImageBean>()) {
                    String imgStr = img.getImage();
                    // Relative server paths are made absolute by turning backslashes into slashes
                    // and prefixing the upload server: "a\\b.jpg" becomes the server address plus
                    // "a/b.jpg".
                    if (!TextUtils.isEmpty(imgStr) && !imgStr.startsWith("http")) {
                        imgStr = AppConfig.getUploadServer() + imgStr.replace("\\", "/");
                    }
                    // Keeping the image id lets a later deletion of this item record it in
                    // mDelImgIds.
                    imgBeans.add(new NineGridBean(img.getId(), imgStr));
                }
                mNineGridView.addDataList(imgBeans);
            } else {
                ToastHelper.toastLongMessage("获取通知失败");
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.toastLongMessage("获取通知失败");
        }
    }

    @Override
    public void onArticleError(int errorCode) {
        // Only error code 100 closes the screen; other codes are ignored here.
        if (errorCode == 100) {
            ToastHelper.toastLongMessage("编辑失败");
            getActivity().finish();
        }
    }

    @Override
    public void onModifyNoticeSuccess(String msg) {
        // Shows the server's message and closes the screen.
        ToastHelper.toastLongMessage(msg);
        getActivity().finish();
    }

    @Override
    public void onModifyNoticeFailed(String msg) {
        ToastHelper.toastLongMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Releases the picker and cancels any compression still running.
        super.onDestroy();
        mTimerPicker.onDestroy();
        mDisposable.dispose();
    }

    @Override
    public void onPublishNoticeSuccess(String msg) {
        ToastHelper.toastLongMessage(msg);
        // On success it requests page 1 of the class notice list with 10 items, then closes.
        if (mClassBean != null) {
            mClassLogic.getClassNoticeList(mClassBean.getClass_id(), 1, 10);
        }
        getActivity().finish();
    }

    @Override
    public void onPublishNoticeFailed(String msg) {
        ToastHelper.toastLongMessage(msg);
    }


}

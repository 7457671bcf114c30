/*
 * Screen for publishing a notice to one class: it reads the class and an optional template from
 * the host activity's intent, collects a title, body text and up to 8 images, and sends them
 * through ClassLogic. The send time is kept in mPubTime as Unix seconds; it is shared by the
 * send-time menu, the date picker and publish, and is set to "now" unless a scheduled time is
 * picked. Images arrive from the Matisse picker only after the storage and camera permissions are
 * granted, and they are added to the grid in onActivityResult. Publishing compresses the images on
 * an IO thread with Luban, then calls publishNotice on the main thread. The server's answer comes
 * back through onPublishNoticeSuccess or onPublishNoticeFailed.
 */
package com.obrirel.xss.ui.classes;

import android.Manifest;
import android.annotation.SuppressLint;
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

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.ContextMenuDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.NoticeTplBean;
import com.obrirel.xss.notification.NotificationCenter;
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
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 发布通知fragment
 */
public class PublishNoticeFragment extends BaseFragment implements IClassCallback.IClassPublishNoticeCallback,
    ContextMenuDialog.OnContextMenuDialogItemClick {
  private static final String TAG = "PublishNoticeFragment";
  /**
   * Request codes keep the two asynchronous answers apart: 102 marks the Matisse activity result
   * and 101 marks the send-time context menu callback.
   */
  private static final int REQUEST_CODE_CHOOSE = 102;
  private static final int REQUEST_CODE_SEND_TIME = 101;
  @BindView(R.id.tv_bar_title) TextView mBarTitle;
  @BindView(R.id.btn_summit) Button mBtnSubmit;
  @BindView(R.id.edt_title) EditText mEdtNoticeTitle;
  @BindView(R.id.edt_notice_text) EditText mEdtNoticeText;
  @BindView(R.id.tv_class_name) TextView mTvClassName;
  @BindView(R.id.nine_grid_view) NineGridView mNineGridView;
  @BindView(R.id.tv_is_now) TextView mTvIsNow;
  @BindView(R.id.ll_fixed_time) LinearLayout mLlFixedTime;
  @BindView(R.id.tv_select_time) TextView mTvSelectedTime;
  @BindView(R.id.v_line) View mLine;
  /**
   * Created in initTimerPicker and released in onDestroy.
   */
  private CustomDatePicker mTimerPicker;//选择时间dialog
  private ClassLogic mClassLogic;
  private CompositeDisposable mDisposable;
  private View mRootView;
  private ClassBean mClassBean;
  private NoticeTplBean mTemplateNoticeBean;
  /**
   * Send time in Unix seconds, for example 1700000000123 ms becomes 1700000000.
   */
  private long mPubTime;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mRootView = inflater.inflate(R.layout.fragment_publish_notice, container, false);
    ButterKnife.bind(this, mRootView);
    final Intent intent = getActivity().getIntent();
    // initView calls getClass_name on this bean, so the host activity must supply "class_info" or
    // the screen fails while it is being created.
    mClassBean = (ClassBean) intent.getSerializableExtra("class_info");
    // The template is optional and only pre-fills the title and body.
    if (intent.getSerializableExtra("NOTICE_TEMP") != null) {
      mTemplateNoticeBean =
          (NoticeTplBean) intent.getSerializableExtra("NOTICE_TEMP");
    }
    // Must exist before initView and before any publish, because withRx adds its subscription
    // here; onDestroy disposes it.
    mDisposable = new CompositeDisposable();
    initView();
    return mRootView;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
      if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
        if (data != null) {
          try {
            // Matisse returns file paths; each path becomes a grid item and is appended after the
            // images already shown.
            List<String> imgs = Matisse.obtainPathResult(data);
            List<NineGridBean> mImgLists = new ArrayList<>();
            for (String vo : imgs) {
              NineGridBean bean = new NineGridBean(vo);
              mImgLists.add(bean);
            }
            mNineGridView.addDataList(mImgLists);
          } catch (Exception e) {
          }
        }
      }
    }
  }

  private void initView() {
    mBarTitle.setText("发布通知");
    mBtnSubmit.setText("确认发布");
    // The logic object gets the context before any publishNotice call made through it.
    mClassLogic = getLogic(ClassLogic.class);
    mClassLogic.setContext(getContext());

    mTvClassName.setText(mClassBean.getClass_name());
    if (mTemplateNoticeBean != null) {
      mEdtNoticeTitle.setText(mTemplateNoticeBean.getTitle());
      mEdtNoticeText.setText(mTemplateNoticeBean.getContent());
    }
    // The default is an immediate send, so the fixed-time row and its divider stay hidden until
    // "定时" is chosen.
    mLlFixedTime.setVisibility(View.GONE);
    mLine.setVisibility(View.GONE);
    mPubTime = System.currentTimeMillis() / 1000L;
    initTimerPicker();
    initNineGridView();
  }

  @OnClick({ R.id.btn_summit, R.id.iv_selected_photo, R.id.ll_fixed_time, R.id.rl_back,
      R.id.rl_is_now }) public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.btn_summit://保存
        publish();
        break;
      case R.id.rl_back://返回
        getActivity().finish();
        break;
      case R.id.iv_selected_photo://选择图片
        checkRxPermissions();
        break;
      case R.id.ll_fixed_time:
        // The picker opens at the time shown in the row; initTimerPicker fills that text first, so
        // it is never empty here.
        mTimerPicker.show(mTvSelectedTime.getText().toString());
        break;
      case R.id.rl_is_now://选择发送时间
        selectSendTime();
        break;
    }
  }

  @SuppressLint("CheckResult") private void checkRxPermissions() {
    RxPermissions rxPermissions = new RxPermissions(getActivity());
    // requestEachCombined emits a single combined result: granted is true only if all three
    // permissions are granted. Both denial branches show the same toast.
    rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        .subscribe(permission -> {
          if (permission.granted) {
            // 用户已经同意该权限
            showSelectPhotoDialog();
          } else if (permission.shouldShowRequestPermissionRationale) {
            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
            ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
          } else {
            // 用户拒绝了该权限，并且选中『不再询问』
            ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
          }
        });
  }

  @Override
  public void onContextMenuDialogItemClick(int requestCode, int item, ContextMenuDialog.Item tag) {
    // Item indexes follow the order in which selectSendTime added them: 0 is the immediate send,
    // and any other index is the scheduled send. Choosing the scheduled send does not touch
    // mPubTime, which keeps its last value until a time is picked in the date picker.
    if (requestCode == REQUEST_CODE_SEND_TIME) {
      if (item == 0) {
        mTvIsNow.setText("不定时，立即发送");
        mPubTime = System.currentTimeMillis() / 1000L;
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
    // The order of these addItem calls defines the indexes that onContextMenuDialogItemClick
    // tests.
    new ContextMenuDialog.Builder().setTitle("发布时间")
        .setRequestCode(REQUEST_CODE_SEND_TIME)
        .addItem("不定时，立即发送")
        .addItem("定时")
        .build()
        .show(this);
  }

  private void initTimerPicker() {
    String beginTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
    // Multiplying the current milliseconds by ten puts the upper bound far in the future; for
    // example, 1.7e12 ms becomes 1.7e13 ms, several centuries ahead. The picker therefore allows
    // any time from 2000-01-01 onward.
    String endTime = DateFormatUtils.long2Str(System.currentTimeMillis() * 10, true);

    mTvSelectedTime.setText(beginTime);

    mTimerPicker =
        new CustomDatePicker(getContext(), new CustomDatePicker.Callback() {
          @Override public void onTimeSelected(long timestamp) {
            mTvSelectedTime.setText(DateFormatUtils.long2Str(timestamp, true));
            // The picker reports milliseconds; dividing by 1000 stores seconds, the unit that
            // publish and the menu use.
            mPubTime = timestamp / 1000;
          }
        }, "2000-01-01 00:00", endTime); // 初始化
    mTimerPicker.setCancelable(true);// 允许点击屏幕或物理返回键关闭
    mTimerPicker.setCanShowPreciseTime(true);// 显示时和分
    mTimerPicker.setScrollLoop(true);// 允许循环滚动
    mTimerPicker.setCanShowAnim(true);// 显示动画
  }

  /**
   * An empty title is replaced by one built from mPubTime, converted back to milliseconds. A
   * notice needs either body text or at least one image. TextUtils.isEmpty checks only the length,
   * so text made only of spaces still passes.
   */
  private void publish() {
    try {
      if (TextUtils.isEmpty(mEdtNoticeTitle.getText().toString())) {
        mEdtNoticeTitle.setText(TimeUtil.getTitleTime(mPubTime * 1000) + "的通知");
      }
      final List<NineGridBean> dataList = mNineGridView.getDataList();
      if (TextUtils.isEmpty(mEdtNoticeText.getText().toString()) && dataList.size() == 0) {
        ToastHelper.toastLongMessage("请输入通知内容或者通知照片");
        return;
      }
      final List<String> mImgLists = new ArrayList<>();
      for (NineGridBean bean : dataList) {
        // The original paths are what Luban compresses in withRx.
        mImgLists.add(bean.getOriginUrl());
      }

      withRx(mImgLists);
    } catch (Exception e) {
    }
  }

  private void showSelectPhotoDialog() {
    // The limit of 8 matches setMaxNum in initNineGridView; with 3 images already shown, up to 5
    // more can be picked.
    int maxSelectable = 8;
    maxSelectable -= mNineGridView.getDataList().size();
    if (maxSelectable == 0) {
      ToastHelper.toastLongMessage("图片已达到上限");
      return;
    }
    Matisse.from(this)
        .choose(MimeType.ofImage(), false)
        .countable(true)
        .capture(true)
        .captureStrategy(new CaptureStrategy(true, "com.obrirel.xss.files", "xss"))
        .maxSelectable(maxSelectable)
        .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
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
    // 设置图片加载器
    mNineGridView.setImageLoader(new GlideImageLoader());
    mNineGridView.setColumnCount(4);
    mNineGridView.setIsEditMode(true);
    // The grid's own add-more cell is hidden, so images are added only through the
    // iv_selected_photo button; the grid item callbacks below do nothing.
    mNineGridView.setIsShowAddMore(false);
    mNineGridView.setSingleImageSize(80);
    mNineGridView.setSingleImageRatio(1);
    mNineGridView.setMaxNum(8);
    mNineGridView.setSpcaeSize(2);
    mNineGridView.setRatioOfDeleteIcon(0.2f);
    mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
      @Override
      public void onNineGirdAddMoreClick(int maxNum) {
      }

      @Override
      public void onNineGirdItemClick(int position, NineGridBean gridBean,
          NineGirdImageContainer imageContainer) {
      }

      @Override
      public void onNineGirdItemDeleted(int position, NineGridBean gridBean,
          NineGirdImageContainer imageContainer) {
      }

      @Override
      public void onNineGirdItemMarking(int position, NineGridBean gridBean,
          NineGirdImageContainer imageContainer) {
      }
    });
  }

  /**
   * Flowable.just emits the path list once. The first observeOn moves the Luban compression off
   * the main thread, and the second brings the compressed files back to the main thread for the
   * view reads and the publish call. On failure, doOnError shows a toast and onErrorResumeNext
   * completes the stream empty, so the subscriber is skipped and the error is not rethrown.
   */
  private <T> void withRx(List<T> list) {
    mDisposable.add(Flowable
        .just(list)
        .observeOn(Schedulers.io())
        .map(new Function<List<T>, List<File>>() {
          @Override public List<File> apply(List<T> list) throws Exception {
            return Luban.with(getContext())
                .setTargetDir(AppUtils.getXssFilePath(getContext(), "Image"))
                .load(list)
                .get();
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) {
            Log.e(TAG, throwable.getMessage());
            ToastHelper.toastLongMessage("发布失败");
          }
        })
        .onErrorResumeNext(Flowable.<List<File>>empty())
        .subscribe(new Consumer<List<File>>() {
          @Override public void accept(List<File> files) {
            // The title and body are read at emission time, after compression, so edits made
            // during compression are included.
            if (mClassBean != null) {
              mClassLogic.publishNotice(mClassBean.getClass_id(),
                  mEdtNoticeTitle.getText().toString(), mEdtNoticeText.getText().toString(), files,
                  mPubTime);
            } else {
              ToastHelper.toastLongMessage("发布失败");
            }
          }
        }));
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Disposing stops a pending compression from reaching the subscriber after the views are gone.
    mDisposable.dispose();
    mTimerPicker.onDestroy();
  }

  @Override public void onPublishNoticeSuccess(String message) {
    ToastHelper.toastLongMessage(message);
    // Tells every IPublishCallback observer that publishing finished, passing 103, then closes the
    // host activity.
    NotificationCenter.INSTANCE.getObserver(IClassCallback.IPublishCallback.class)
        .onPublishComplete(103);
    getActivity().finish();
  }

  @Override public void onPublishNoticeFailed(String message) {
    // Only shows the message; the screen stays open so the user can retry.
    ToastHelper.toastLongMessage(message);
  }
}

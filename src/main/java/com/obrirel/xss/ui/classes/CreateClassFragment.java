/*
 * Collects the inputs for a new class and passes them to ClassLogic.createClass: a class name, a
 * teacher nickname, a school and a course picked from lists loaded when the view is created, an
 * optional compressed photo, and a join flag. The course and school lists arrive through the list
 * callbacks, which rebuild the item lists that the pick dialogs show; onContextMenuDialogItemClick
 * then reads a pick back by its index. The photo runs through checkRxPermissions, the Matisse
 * picker, onActivityResult, dealwithPhoto and withLs, and the compressed result is shown and kept
 * as mImage. On success, enabled chat accounts are disabled, the new class is stored as current
 * and the activity closes; on failure only a message is shown.
 */
package com.obrirel.xss.ui.classes;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.ContextMenuDialog;
import com.obrirel.xss.dialog.EditNameDialog;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.im.main.entities.Account;
import com.obrirel.xss.im.main.ui.XmppActivity;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.CourseLogic;
import com.obrirel.xss.logic.LoginLogic;
import com.obrirel.xss.logic.SchoolLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.logic.callback.ICourseCallback;
import com.obrirel.xss.logic.callback.ISchoolCallback;
import com.obrirel.xss.model.ClassBean;
import com.obrirel.xss.model.CourseBean;
import com.obrirel.xss.model.SchoolBean;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.GifSizeFilter;
import com.obrirel.xss.utils.PreferenceUtils;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CreateClassFragment extends BaseFragment
    implements IClassCallback.ICreateClassCallback, ICourseCallback.ICourseListCallback,
    ISchoolCallback.ISchoolListCallback,
    ContextMenuDialog.OnContextMenuDialogItemClick {
  private static final String TAG = CreateClassFragment.class.getSimpleName();
  /**
   * REQUEST_CODE_CHOOSE comes back through onActivityResult. The other two codes are handed to
   * ContextMenuDialog and come back in onContextMenuDialogItemClick to say which list answered, so
   * those two must differ.
   */
  private static final int REQUEST_CODE_CHOOSE = 26;
  private static final int REQUEST_CODE_COURSE = 1;
  private static final int REQUEST_CODE_SCHOOL = 0;
  @BindView(R.id.tv_bar_title) TextView mBarTitle;
  @BindView(R.id.iv_class) ImageView mIvClass;
  @BindView(R.id.cb_is_interest) CheckBox cbIsInterest;
  @BindView(R.id.edt_class_name) EditText mEdtClassName;
  @BindView(R.id.edt_teacher_name) TextView edtNickName;
  @BindView(R.id.tv_school_name) TextView tvSchoolName;
  @BindView(R.id.tv_course) TextView tvCourse;
  private LoadProgressDialog loadProgressDialog;
  private View mRootView;
  private ClassLogic mClassLogic;
  private CourseLogic mCourseLogic;
  private SchoolLogic mSchoolLogic;
  //是否集体加群
  private int mIsInterest = 0;
  //班级名称
  private String mClassName;
  //老师称呼
  private String mNickName;
  //学校信息
  private List<SchoolBean> mSchoolBeanList = new ArrayList<SchoolBean>();
  /**
   * The item at position i carries the bean at index i of mSchoolBeanList, so a dialog position
   * maps straight back to a bean.
   */
  private ArrayList<ContextMenuDialog.Item> mSchoolItems = new ArrayList<ContextMenuDialog.Item>();
  /**
   * 0 means no school has been picked yet. onCreateClass refuses to create while this is 0 or
   * less.
   */
  private int mSchoolId = 0;
  //学校查询页码
  private int mPageIndex = 1;
  //页码大小
  private int mPageSize = 20;
  //课程集信息信息
  private List<CourseBean> mCourseBeanList = new ArrayList<CourseBean>();
  private ArrayList<ContextMenuDialog.Item> mCourseItems = new ArrayList<ContextMenuDialog.Item>();
  /**
   * 0 until a course is picked. No check requires a course, so createClass can receive 0.
   */
  private int mCourseId = 0;
  //班级图片
  private File mImage;
  private List<File> mFiles = new ArrayList<>();


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mRootView = inflater.inflate(R.layout.fragment_create_class, container, false);
    ButterKnife.bind(this, mRootView);
    mBarTitle.setText("创建班级");
    mClassLogic = getLogic(ClassLogic.class);
    mCourseLogic = getLogic(CourseLogic.class);
    mSchoolLogic = getLogic(SchoolLogic.class);
    //课程集列表预加载
    mCourseLogic.getCourseData();
    //学校信息预加载
    mSchoolLogic.querySchoolData(mPageIndex, mPageSize);
    // Not cancelable, so the user cannot dismiss it while createClass is pending; only the two
    // create callbacks dismiss it.
    loadProgressDialog = new LoadProgressDialog(getContext(), "班级创建中...", false);
    loadProgressDialog.setCancelable(false);
    // Keeps mIsInterest at 1 or 0 to match the box, and it is passed to createClass as is.
    cbIsInterest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
          mIsInterest =1;
        else
          mIsInterest =0;
      }
    });
    return mRootView;
  }

  /**
   * Ids without a case, such as rl_adviser, fall to default and do nothing.
   */
  @OnClick({R.id.btn_create, R.id.ll_school, R.id.rl_back, R.id.rl_course, R.id.rl_my_class, R.id.rl_adviser})
  public void onViewClick(View v) {
    switch (v.getId()) {
      case R.id.btn_create:
        onCreateClass();
        break;
      case R.id.ll_school:
        onSelectSchool();
        break;
      case R.id.rl_back:
        getActivity().finish();
        break;
      case R.id.rl_course:
        onSelectCourse();
        break;
      case R.id.rl_my_class:
        //图片选择
        checkRxPermissions();
        break;
      default:
        break;
    }
  }

  /**
   * which is the picked position, and a value below 0 is ignored, so the previous choice and its
   * id stay as they were.
   */
  @Override public void onContextMenuDialogItemClick(int requestCode, int which, ContextMenuDialog.Item item) {
    if (requestCode == REQUEST_CODE_COURSE) {
      if (which > -1) {
        CourseBean bean = (CourseBean) mCourseItems.get(which).getData();
        tvCourse.setText(bean.getCourse_name());
        //更新所在课程id
        mCourseId = bean.getId();
      }
    } else if (requestCode == REQUEST_CODE_SCHOOL) {
      if (which > -1) {
        SchoolBean bean = (SchoolBean) mSchoolItems.get(which).getData();
        tvSchoolName.setText(bean.getSchool_name());
        //更新所在学校id
        mSchoolId = bean.getId();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful picker result is handled. Any exception while reading or handling the
    // paths asks the user to pick again.
    if(requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK){
      try {
        List<String> pathList = Matisse.obtainPathResult(data);
        dealwithPhoto(pathList);
      }catch (Exception e){
        ToastHelper.toastShortMessage("请重新选择");
      }
    }
  }

  /**
   * 处理已选择的图片
   */
  private void dealwithPhoto(List<String> pathList) {
    // READ_EXTERNAL_STORAGE is requested again before compressing. Only the first path is used
    // because the picker allows one image, and an empty list does nothing.
    try {
      RxPermissions rxPermissions = new RxPermissions(this);
      rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
        if (granted) {
          if (pathList.size() > 0) {
            withLs(pathList.get(0));
            Log.d(TAG,"dealPhoto");
          }
        } else {
          ToastHelper.toastLongMessage(getResources().getString(R.string.permission_request_denied));
        }
      }, Throwable::printStackTrace);
    }catch (Exception e){
      ToastHelper.toastShortMessage("请重新选择");
    }
  }

  /**
   * 图片压缩工具
   */
  private void withLs(String path) {
    // Luban's ignoreBy(100) leaves files of 100 KB or less uncompressed. Output goes to the app's
    // "Image" folder, and setFocusAlpha(false) means the alpha channel is not kept.
    Luban.with(getContext()).load(path)
        .ignoreBy(100).setTargetDir(AppUtils.getXssFilePath(getContext(), "Image"))
        .setFocusAlpha(false)
        .setCompressListener(new OnCompressListener() {
          @Override public void onStart() {
          }

          // mImage changes only here, so after a failed compression the previously chosen image,
          // or null, is still the one that gets sent.
          @Override public void onSuccess(File file) {
            // 压缩成功后调用，返回压缩后的图片文件
            Log.i(TAG, file.getAbsolutePath());
            // The image gets rounded corners of 5, and ic_classes is shown if loading the file
            // fails.
            RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.ic_classes)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(5));
            ImageLoader.LoadImage(getContext(), file, mIvClass, options);
            mImage = file;
          }

          @Override public void onError(Throwable e) {
            // 当压缩过程出现问题时调用
            ToastHelper.toastShortMessage("请重新选择");
          }
        }).launch();
  }

  private void onSelectSchool() {
    // While the list is still empty because the load has not arrived or has failed, a tap only
    // starts another load of page 1; the user has to tap again once it arrives.
    if (mSchoolItems.size() < 1) {
      //学校信息预加载
      mSchoolLogic.querySchoolData(mPageIndex, mPageSize);
      return;
    }
    ContextMenuDialog.Builder builder = new ContextMenuDialog.Builder();
    builder.setRequestCode(REQUEST_CODE_SCHOOL).setTitle("选择所在学校").setItems(mSchoolItems).build().show(this);
  }

  private void onSelectCourse() {
    // Same as for schools: an empty list only triggers a reload, and the dialog opens on a later
    // tap.
    if (mCourseItems.size() < 1) {
      mCourseLogic.getCourseData();
      return;
    }
    ContextMenuDialog.Builder builder = new ContextMenuDialog.Builder();
    builder.setRequestCode(REQUEST_CODE_COURSE).setTitle("选择任课学科").setItems(mCourseItems).build().show(this);
  }

  /**
   * Prefills the school text and limits it to 16 characters. An empty name returns false and shows
   * a toast; any other name is written to tvSchoolName. Only the shown text changes, not
   * mSchoolId.
   */
  private void onEditSchoolName() {
    EditNameDialog.Builder builder = new EditNameDialog.Builder();
    builder.setTitle("学校名称")
        .setNameText(tvSchoolName.getText().toString())
        .setLimitNum(16)
        .setPositiveButton("确定", new EditNameDialog.NameInfoListener() {
          @Override public boolean onClick(String name) {
            if (!TextUtils.isEmpty(name)) {
              tvSchoolName.setText(name);
              return true;
            } else {
              ToastHelper.toastLongMessage("好像少了点什么");
              return false;
            }
          }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        });
    showDialog(builder.build());
  }

  private void onCreateClass() {
    // The checks run in the order name, nickname, school, and the first missing one stops the
    // call. The text is not trimmed, so a name made only of spaces passes.
    mClassName = mEdtClassName.getText().toString();
    if (TextUtils.isEmpty(mClassName)) {
      ToastHelper.toastLongMessage("请输入班级名称");
      return;
    }
    mNickName = edtNickName.getText().toString();
    if (TextUtils.isEmpty(mNickName)) {
      ToastHelper.toastLongMessage("请输入老师称呼");
      return;
    }
    if (mSchoolId<=0) {
      ToastHelper.toastLongMessage("请选择所属学校");
      return;
    }
    // Shown before the request; onCreateClassSuccess or onCreateClassFailed must dismiss it.
    loadProgressDialog.show();
    mClassLogic.createClass(
        mClassName,  mCourseId,  mSchoolId,  mIsInterest,  mNickName,  mImage);
  }

  /**
   * Any exception along this path is treated like having no current user: the dialog is dismissed,
   * a message is shown and the user is logged out.
   */
  @Override public void onCreateClassSuccess(ClassBean mClassBean) {
    try {
      // Only a class that was made turns the enabled chat accounts off; a failure leaves them on.
      disableAllAccounts();
      if (AppUtils.getCurrentUser() != null) {
        // The stored current class is removed before the new one is saved, and the activity closes
        // only after both steps.
        PreferenceUtils.remove("current_class");
        AppUtils.saveCurrentClass(mClassBean);
        loadProgressDialog.dismiss();
        getActivity().finish();
      } else {
        loadProgressDialog.dismiss();
        ToastHelper.toastShortMessage("出现意外，请重新登录");
        getLogic(LoginLogic.class).logout();
      }
    } catch (Exception e) {
      loadProgressDialog.dismiss();
      ToastHelper.toastShortMessage("出现意外，请重新登录");
      getLogic(LoginLogic.class).logout();
    }
  }

  @Override public void onCreateClassFailed(String errorMsg) {
    loadProgressDialog.dismiss();
    Log.d(TAG, errorMsg);
    ToastHelper.toastShortMessage("创建班级失败");
  }

  /**
   * Items are cleared, then refilled. Each item carries its list index i and the bean that
   * onContextMenuDialogItemClick reads back. A null list changes nothing.
   */
  @Override public void onCourseListSuccess(List<CourseBean> mCourseBeanList) {
    if (mCourseBeanList != null) {
      // The list from the callback is kept by reference, not copied.
      this.mCourseBeanList = mCourseBeanList;
      mCourseItems.clear();
      for (int i = 0; i < this.mCourseBeanList.size(); i++) {
        CourseBean bean = this.mCourseBeanList.get(i);
        ContextMenuDialog.Item item =
            new ContextMenuDialog.Item(bean.getCourse_name(), i, bean);
        mCourseItems.add(item);
      }
    }
  }

  @Override public void onCourseListFailed(String errorMsg) {
    ToastHelper.toastLongMessage(errorMsg);
  }

  @Override public void onSchoolListSuccess(List<SchoolBean> mSchoolBeanList) {
    // Only page 1 with up to 20 schools is ever requested, because mPageIndex and mPageSize never
    // change, so these items hold at most one page.
    if (mSchoolBeanList != null) {
      this.mSchoolBeanList = mSchoolBeanList;
      mSchoolItems.clear();
      for (int i = 0; i < this.mSchoolBeanList.size(); i++) {
        SchoolBean bean = this.mSchoolBeanList.get(i);
        ContextMenuDialog.Item item =
            new ContextMenuDialog.Item(bean.getSchool_name(), i, bean);
        mSchoolItems.add(item);
      }
    }
  }

  @Override public void onSchoolListFailed(String errorMsg) {
    ToastHelper.toastLongMessage(errorMsg);
  }

  private void checkRxPermissions() {
    // requestEachCombined emits one merged result, and granted is true only when all three
    // permissions are granted. Both refusal branches show the same message.
    RxPermissions rxPermissions = new RxPermissions(getActivity());
    rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA).subscribe(permission -> {
      if (permission.granted) {
        // 全部权限被允许后，打开图片选择
        showSelectPhotoDialog();
      } else if (permission.shouldShowRequestPermissionRationale) {
        // 只要有一个选择：禁止，但没有选择“以后不再询问”，以后申请权限，会继续弹出提示
        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
      } else {
        // 只要有一个勾选了禁止，不再询问
        ToastHelper.toastLongMessage("需要授权权限才能功能使用功能！");
      }
    });
  }

  /**
   * Allows a single image, with the camera offered in the grid. GifSizeFilter takes 320 by 320 and
   * a limit of 5*1024*1024 = 5242880 bytes. The selected and checked listeners only log; the pick
   * itself returns through onActivityResult under REQUEST_CODE_CHOOSE.
   */
  private void showSelectPhotoDialog() {
    Matisse.from(this)
        .choose(MimeType.ofImage(),false)
        .countable(true)
        .capture(true)//选择照片时，是否显示拍照
        .captureStrategy(new CaptureStrategy(true,"com.obrirel.xss.files","xss"))//参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同；参数3表示图片存储路径
        .maxSelectable(1)//图片选择的最多数量
        .addFilter(new GifSizeFilter(320,320,5*1024*1024))
        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        .thumbnailScale(0.85f)
        .imageEngine(new GlideEngine())// 使用的图片加载引擎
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

  /**
   * 禁用所有已启用的账号
   */
  private void disableAllAccounts() {
    // Requires the host context to be an XmppActivity. Otherwise the cast throws, the exception is
    // caught and printed, and no account changes.
    try {
      List<Account> accountList = new ArrayList<>();
      accountList.addAll(((XmppActivity) getContext()).xmppConnectionService.getAccounts());
      if (accountList.size() > 0) {
        Log.d(TAG, "accountList>0");
        // Enabled accounts are collected first and disabled in a second loop, so disabling never
        // runs while the account list is still being scanned.
        List<Account> enabledAccounts = new ArrayList<>();
        synchronized (accountList) {
          for (Account account : accountList) {
            if (account.isEnabled()) {
              enabledAccounts.add(account);
            }
          }
        }
        for (Account enabledAccount : enabledAccounts) {
          disableAccount(enabledAccount);
        }
      } else {
        Log.d(TAG, "accountList<0，无操作");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * @param account 要禁用并更新的账号
   */
  private void disableAccount(Account account) {
    // A failed updateAccount is only logged, and the loop in disableAllAccounts goes on to the
    // next account.
    try {
      // 选项1：禁用账号
      account.setOption(1, true);
      if (!((XmppActivity) getContext()).xmppConnectionService.updateAccount(account)) {
        Log.d(TAG, account.getJid().toString() + "关闭账号失败");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}

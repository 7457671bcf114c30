/*
 * Lets a teacher grade one student's homework submission. The submission arrives as a serialized
 * HomeworkStuBean in the host activity's intent. initView fills in the comment, grade and
 * excellent flag, and asks CommonLogic to download the student's images and, when an earlier
 * correction exists, that correction's images too. Each finished download comes back through
 * onDownloadImageSuccess, which places the file in one of two image grids and records it. Tapping
 * an image opens IMGEditActivity on the downloaded file, and onActivityResult swaps the annotated
 * copy into the grid and queues it. markSubmit sends the queued files, their ids, the grade, flag
 * and comment through ClassLogic; on success the fragment refreshes the homework lists and closes,
 * and onDestroy deletes every local image file it tracked.
 */
package com.obrirel.xss.ui.classes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.imageedit.IMGEditActivity;
import com.obrirel.xss.R;
import com.obrirel.xss.base.BaseFragment;
import com.obrirel.xss.dialog.LoadProgressDialog;
import com.obrirel.xss.logic.ClassLogic;
import com.obrirel.xss.logic.CommonLogic;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.logic.callback.ICommonCallback;
import com.obrirel.xss.model.HomeworkStuBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.model.MarkingImageBean;
import com.obrirel.xss.model.StuCorrectBean;
import com.obrirel.xss.model.XssUserInfo;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.ToastHelper;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.ninegridview.GlideImageLoader;
import com.obrirel.xss.widget.ninegridview.NineGirdImageContainer;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Results of image downloads and of the grading request come back through the two callback
 * interfaces this fragment implements, not through return values.
 */
public class MarkingStuHwFragment extends BaseFragment implements
        ICommonCallback.IDownloadImageCallback, IClassCallback.IStuModifyHomeworkCallback {

    private static final String TAG = "MarkingStuHwFragment";
    /**
     * Request codes tell onActivityResult which grid launched the editor: 16 is the student's
     * original images and 17 is the earlier correction's images.
     */
    private static final int REQ_IMAGE_EDIT = 16;
    private static final int REQ_IMAGE_EDIT_CORRECT = 17;

    @BindView(R.id.tv_bar_title)
    TextView mTvBarTitle;
    @BindView(R.id.tv_nick_name)
    TextView tvWho;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.edt_marked)
    EditText edtMarked;
    @BindView(R.id.rg_grade)
    RadioGroup rgGrade;
    @BindView(R.id.rb_a_top)
    RadioButton rbATop;
    @BindView(R.id.rb_a)
    RadioButton rbA;
    @BindView(R.id.rb_b)
    RadioButton rbB;
    @BindView(R.id.rb_c)
    RadioButton rbC;
    @BindView(R.id.rb_d)
    RadioButton rbD;
    @BindView(R.id.rb_d_low)
    RadioButton rbDLow;
    @BindView(R.id.cb_is_top)
    CheckBox cbIsTop;
    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;

    @BindView(R.id.ngv_correct)
    NineGridView mNgvCorrect;
    @BindView(R.id.tv_marking)
    TextView tvMarking;
    @BindView(R.id.tv_marking_flag)
    TextView tvMarkingFlag;
    @BindView(R.id.ll_homework_correct)
    LinearLayout llHwCorrect;
    @BindView(R.id.tv_content_correct)
    TextView tvCorrect;

    private View mRootView;
    private HomeworkStuBean mHomeworkStuBean;

    private LoadProgressDialog loadProgressDialog;

    private ClassLogic mClassLogic;
    private CommonLogic mCommonLogic;
    private XssUserInfo mUserInfo;
    /**
     * Holds the radio button found on the last grade change; it is read only for its label text.
     */
    private RadioButton chkRadioButton;
    /**
     * Save path for the most recent editor launch. onActivityResult reads it together with
     * mMarkingId, so only the latest launch's output is matched to an image.
     */
    private File mImageMarkFile;

    /**
     * Every file reported by onDownloadImageSuccess, keyed by image id. getDownloadImage looks up
     * editor input here, and onDestroy deletes these files.
     */
    private List<MarkingImageBean> mListImageDownload = new ArrayList<>(); //下载的图片
    /**
     * Annotated copies of original images, in edit order; markSubmit uploads them as the first
     * file list.
     */
    private List<MarkingImageBean> mListImageMarked = new ArrayList<>(); //批改的图片
    /**
     * Annotated copies of correction images; markSubmit uploads them as the second file list.
     */
    private List<MarkingImageBean> mListImageMarkedSecond = new ArrayList<>(); //批改的图片


    /**
     * Id of the image last opened in the editor. It tags the edited file in onActivityResult.
     */
    private int mMarkingId = 0;
    /**
     * Rebuilt on every submit as a comma-joined list of edited image ids, for example edits of ids
     * 5 and 9 give "5,9".
     */
    private String mDelImgIds = ""; // 批改目标的图片id
    /**
     * Sent as 1 when the excellent box is checked and 0 otherwise.
     */
    private int mIsTop = 0; //是否优秀作业
    /**
     * Grade label sent on submit. It stays empty unless a known grade was loaded or a radio button
     * was chosen.
     */
    private String mGrade = ""; //评分
    private String mComment = ""; // 评语

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_marking_stu_hw, container, false);
        ButterKnife.bind(this, mRootView);
        // A missing extra leaves this null, and initView then shows an error toast and finishes
        // the activity.
        mHomeworkStuBean = (HomeworkStuBean) getActivity().getIntent().getSerializableExtra("HOMEWORK");
        loadProgressDialog = new LoadProgressDialog(getContext(), "加载中...", false);
        mCommonLogic = getLogic(CommonLogic.class);
        mClassLogic = getLogic(ClassLogic.class);
        // initView needs the bound views and both logic objects, so it has to run after the steps
        // above.
        initView();
        return mRootView;
    }

    private void initView() {
        mTvBarTitle.setText("批改作业");
        // Both grids are set up before any download is requested, because download callbacks add
        // images to them.
        initNineGridView();
        initNgvCorrect();
        if (null != mHomeworkStuBean) {
            tvContent.setText(mHomeworkStuBean.getContent());
            tvWho.setText(mHomeworkStuBean.getUsername());
            tvDate.setText(TimeUtil.getTimeShowString(mHomeworkStuBean.getUpdate_time(), false));
            edtMarked.setText(mHomeworkStuBean.getComment());
            // Only the exact value 1 checks the box; any other value leaves mIsTop at 0.
            if (1 == mHomeworkStuBean.getIs_top()) {
                mIsTop = 1;
                cbIsTop.setChecked(true);
            }
            // getGradePos returns -1 for unknown labels, which matches no case, so no button is
            // checked and mGrade stays empty.
            switch (getGradePos(mHomeworkStuBean.getGrade())) {
                case 0:
                    rbATop.setChecked(true);
                    mGrade = "A+";
                    break;
                case 1:
                    rbA.setChecked(true);
                    mGrade = "A";
                    break;
                case 2:
                    rbB.setChecked(true);
                    mGrade = "B";
                    break;
                case 3:
                    rbC.setChecked(true);
                    mGrade = "C";
                    break;
                case 4:
                    rbD.setChecked(true);
                    mGrade = "D";
                    break;
                case 5:
                    rbDLow.setChecked(true);
                    mGrade = "D-";
                    break;
            }
            String userImg = mHomeworkStuBean.getUser_image();
            if (!TextUtils.isEmpty(userImg)) {
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .error(R.mipmap.ic_img_load_error)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(50));
                // Absolute URLs are used as they are. Relative paths get the upload server prefix,
                // and their backslashes become forward slashes, so "img\a.jpg" becomes the server
                // prefix plus "img/a.jpg".
                if (userImg.startsWith("http")) {
                    ImageLoader.LoadImage(getContext(), userImg, ivAvatar, requestOptions);
                } else {
                    userImg = AppConfig.getUploadServer() + userImg.replace("\\", "/");
                    ImageLoader.LoadImage(getContext(), userImg, ivAvatar, requestOptions);
                }
            }

            // Downloads are only requested here. The grid fills in later, as each
            // onDownloadImageSuccess arrives.
            for (ImageBean bean : mHomeworkStuBean.getImage_list()) {
                String path = bean.getImage();
                if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                    path = AppConfig.getUploadServer() + path.replace("\\", "/");
                }
                // The local file name is the text after the last slash. With no slash, lastIndexOf
                // gives -1 and the whole path is used.
                String name = path.substring(path.lastIndexOf("/") + 1);
                mCommonLogic.downloadImage(AppUtils.getXssFilePath(getContext(), "Image"), bean.getId(), name, path);
            }

            //批改信息
            StuCorrectBean correct = mHomeworkStuBean.getCorrect();

            if (null != correct) {
                // The correction section is shown, and its images downloaded, only when the
                // correction carries a homework id above zero.
                if (null != correct && correct.getHomework_id() > 0) {
                    llHwCorrect.setVisibility(View.VISIBLE);
                    tvCorrect.setText(correct.getContent());
                    processCorrect();
                } else {
                    llHwCorrect.setVisibility(View.GONE);
                }
            } else {
                llHwCorrect.setVisibility(View.GONE);
            }
        } else {
            ToastHelper.toastLongMessage("批改异常");
            getActivity().finish();
        }

        rgGrade.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is looked up in the activity's view tree. Its label becomes
                // the grade, so labels must match the strings getGradePos handles.
                chkRadioButton = (RadioButton) getActivity().findViewById(rgGrade.getCheckedRadioButtonId());
                mGrade = chkRadioButton.getText().toString();
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.tv_marking})
    public void onViewClick(View view) {
        // Back closes the screen without submitting anything.
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.tv_marking:
                markSubmit();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three lists are walked, so downloaded originals and annotated copies from both grids
        // are all removed from local storage.
        for (MarkingImageBean bean : mListImageDownload) {
            if (null != bean && null != bean.getFile()) {
                bean.getFile().delete();
            }
        }
        for (MarkingImageBean bean : mListImageMarked) {
            if (null != bean && null != bean.getFile()) {
                bean.getFile().delete();
            }
        }
        for (MarkingImageBean bean : mListImageMarkedSecond) {
            if (null != bean && null != bean.getFile()) {
                bean.getFile().delete();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the code and RESULT_OK must match. A cancelled edit changes nothing in the grid and
        // queues nothing for upload.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_IMAGE_EDIT) {
            //图片批注完成
            NineGridBean bean = new NineGridBean(mMarkingId, mImageMarkFile.getPath());
            // The edited file is passed under the same id the tapped image had, so the grid can
            // match it to that entry.
            mNineGridView.updateDataBean(bean);

            //添加到已经批注，后面上传
            MarkingImageBean markingImageBean = new MarkingImageBean(mMarkingId, mImageMarkFile);
            // Appended on every completed edit. Editing the same image twice queues two files with
            // the same id.
            mListImageMarked.add(markingImageBean);
        }


        // Same handling as above, but for the correction grid and the second upload list.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_IMAGE_EDIT_CORRECT) {
            //图片批注完成
            NineGridBean bean = new NineGridBean(mMarkingId, mImageMarkFile.getPath());
            mNgvCorrect.updateDataBean(bean);

            //添加到已经批注，后面上传
            MarkingImageBean markingImageBean = new MarkingImageBean(mMarkingId, mImageMarkFile);
            mListImageMarkedSecond.add(markingImageBean);
        }
    }


    private void initNineGridView() {
        mNineGridView.setImageLoader(new GlideImageLoader());
        // One column, at most 8 images, 400-pixel single images at a 1:1 ratio. There is no
        // add-more tile, and marking mode is on.
        mNineGridView.setColumnCount(1);
        mNineGridView.setIsEditMode(false);
        mNineGridView.setIsMarkingMode(true);
        mNineGridView.setIsShowAddMore(false);
        mNineGridView.setSingleImageSize(400);
        mNineGridView.setSingleImageRatio(1.0f);
        mNineGridView.setMaxNum(8);
        mNineGridView.setSpcaeSize(5);
        mNineGridView.setRatioOfDeleteIcon(0.1f);
        // A plain item click and a marking action both open the editor the same way.
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean model,
                                              NineGirdImageContainer imageContainer) {
            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean model,
                                            NineGirdImageContainer imageContainer) {
                try {
                    mMarkingId = model.getId();
                    // A new name of the form id-UUID.jpg is built for each edit, for example
                    // "12-<uuid>.jpg" for id 12. The editor therefore writes a fresh file instead
                    // of overwriting the download. The directory string is joined directly to the
                    // name.
                    mImageMarkFile = new File(AppUtils.getXssFilePath(getContext(), "Image") + mMarkingId + "-" + UUID.randomUUID().toString() + ".jpg");
                    Intent it = new Intent(getActivity(), IMGEditActivity.class);
                    // getDownloadImage returns null for an id not yet downloaded. Uri.fromFile
                    // then throws, and the catch below shows a toast instead.
                    it.putExtra("IMAGE_URI", Uri.fromFile(getDownloadImage(mMarkingId)));
                    it.putExtra("IMAGE_SAVE_PATH", mImageMarkFile.getPath());
                    // The editor is started from the host activity with REQ_IMAGE_EDIT, marking
                    // the result as belonging to the originals grid.
                    getActivity().startActivityForResult(it, REQ_IMAGE_EDIT);
                } catch (Exception ex) {
                    ToastHelper.toastLongMessage("处理图片异常，请联系平台");
                }
            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean model, NineGirdImageContainer imageContainer) {
                try {
                    mMarkingId = model.getId();
                    mImageMarkFile = new File(AppUtils.getXssFilePath(getContext(), "Image") + mMarkingId + "-" + UUID.randomUUID().toString() + ".jpg");
                    Intent it = new Intent(getActivity(), IMGEditActivity.class);
                    it.putExtra("IMAGE_URI", Uri.fromFile(getDownloadImage(mMarkingId)));
                    it.putExtra("IMAGE_SAVE_PATH", mImageMarkFile.getPath());
                    getActivity().startActivityForResult(it, REQ_IMAGE_EDIT);
                } catch (Exception ex) {
                    ToastHelper.toastLongMessage("处理图片异常，请联系平台");
                }
            }

            @Override
            public void onNineGirdAddMoreClick(int position) {
            }
        });
    }

    @Override
    public void onDownloadImageSuccess(int id, Uri uri, String fileFullPath) {
        //这里需要判断一下，是批改还是原图
        boolean isOriginal = false;
        // An id found among the student's original images goes to the top grid. Any other id is
        // treated as a correction image.
        for (ImageBean bean : mHomeworkStuBean.getImage_list()) {
            if (id == bean.getId()) {
                isOriginal = true;
                break;
            }
        }

        NineGridBean bean = new NineGridBean(id, fileFullPath);
        if (isOriginal) {
            mNineGridView.addDataBean(bean);
        } else {
            mNgvCorrect.addDataBean(bean);
        }

        // Every download is recorded, whichever grid it went to, so the editor can find it and
        // onDestroy can delete it.
        MarkingImageBean imageBean = new MarkingImageBean(id, new File(fileFullPath));
        mListImageDownload.add(imageBean);
    }

    @Override
    public void onDownloadImageFaild(String message) {
        ToastHelper.toastLongMessage(message);
    }

    /**
     * Linear search that returns the first file with this id, or null when none was downloaded.
     */
    private File getDownloadImage(int id) {
        for (MarkingImageBean bean : mListImageDownload) {
            if (id == bean.getId()) {
                return bean.getFile();
            }
        }
        return null;
    }

    @Override
    public void onStuModifyHomeworkSuccess(String message) {
        ToastHelper.toastLongMessage(message);
        // After a successful submit, three refreshes are requested: page 1 of 10 of the class
        // list, and page 1 of 50 of the stat list for flags 1 and 0. Then the screen closes.
        mClassLogic.getStuHomeworkList(mHomeworkStuBean.getClass_id(), mHomeworkStuBean.getHomework_id(), 1, 10);
        mClassLogic.getStuHomeworkStatList(mHomeworkStuBean.getHomework_id(), 1, 1, 50);
        mClassLogic.getStuHomeworkStatList(mHomeworkStuBean.getHomework_id(), 0, 1, 50);
        getActivity().finish();
    }

    @Override
    public void onStuModifyHomeworkFailed(String message) {
        ToastHelper.toastLongMessage(message);
    }


    /**
     * A+ -> 0
     * A  -> 1
     * B  -> 2
     * C  -> 3
     * D  -> 4
     * D- -> 5
     * other -> -1
     *
     * @param grade
     * @return
     */
    private int getGradePos(String grade) {
        // A switch on a null String throws NullPointerException, so grade must be non-null. Any
        // label not listed below returns -1.
        int gradePos = -1;
        switch (grade) {
            case "A+":
                gradePos = 0;
                break;
            case "A":
                gradePos = 1;
                break;
            case "B":
                gradePos = 2;
                break;
            case "C":
                gradePos = 3;
                break;
            case "D":
                gradePos = 4;
                break;
            case "D-":
                gradePos = 5;
                break;
        }

        return gradePos;
    }

    /**
     * 老师批改作业
     */
    private void markSubmit() {
        // EditText.getText is non-null, so an empty field yields "" and the comment is always sent
        // as a string.
        mComment = edtMarked.getText().toString();
        if (TextUtils.isEmpty(mComment)) {
            mComment = "";
        }

        List<File> listMarked = new ArrayList<>();
        // Reset before each submit, so repeated taps do not accumulate ids from earlier attempts.
        mDelImgIds = "";
        for (MarkingImageBean bean : mListImageMarked) {
            listMarked.add(bean.getFile());
            mDelImgIds += bean.getId();
            mDelImgIds += ",";
        }

        List<File> listMarkedSecond = new ArrayList<>();
        // Correction-grid ids are appended to the same string after the original-grid ids. The two
        // file lists stay separate.
        for (MarkingImageBean bean : mListImageMarkedSecond) {
            listMarkedSecond.add(bean.getFile());
            mDelImgIds += bean.getId();
            mDelImgIds += ",";
        }

        // Drops the trailing comma, so "5,9," becomes "5,9". When nothing was edited, the string
        // stays empty.
        if (!TextUtils.isEmpty(mDelImgIds) && mDelImgIds.endsWith(",")) {
            //去掉最后一个逗号
            mDelImgIds = mDelImgIds.substring(0, mDelImgIds.length() - 1);
        }

        // The checkbox state at submit time overrides the value loaded in initView.
        if (cbIsTop.isChecked()) {
            mIsTop = 1;
        } else {
            mIsTop = 0;
        }

        // The outcome arrives later through onStuModifyHomeworkSuccess or
        // onStuModifyHomeworkFailed.
        mClassLogic.correctHomeworkTeacher(mHomeworkStuBean.getClass_id(), mHomeworkStuBean.getHomework_id(),
                mHomeworkStuBean.getUser_id(), mHomeworkStuBean.getStu_id(), mDelImgIds, mIsTop, mGrade, mComment, listMarked, listMarkedSecond);
    }


    private void initNgvCorrect() {
        // Same layout settings as the originals grid. Only the request code used for editing
        // differs.
        mNgvCorrect.setImageLoader(new GlideImageLoader());
        mNgvCorrect.setColumnCount(1);
        mNgvCorrect.setIsEditMode(false);
        mNgvCorrect.setIsMarkingMode(true);
        mNgvCorrect.setIsShowAddMore(false);
        mNgvCorrect.setSingleImageSize(400);
        mNgvCorrect.setSingleImageRatio(1.0f);
        mNgvCorrect.setMaxNum(8);
        mNgvCorrect.setSpcaeSize(5);
        mNgvCorrect.setRatioOfDeleteIcon(0.1f);
        mNgvCorrect.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean model, NineGirdImageContainer imageContainer) {
            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean model, NineGirdImageContainer imageContainer) {
                try {
                    mMarkingId = model.getId();
                    mImageMarkFile = new File(AppUtils.getXssFilePath(getContext(), "Image") + mMarkingId + "-" + UUID.randomUUID().toString() + ".jpg");
                    Intent it = new Intent(getActivity(), IMGEditActivity.class);
                    it.putExtra("IMAGE_URI", Uri.fromFile(getDownloadImage(mMarkingId)));
                    it.putExtra("IMAGE_SAVE_PATH", mImageMarkFile.getPath());
                    // REQ_IMAGE_EDIT_CORRECT routes the edited file into this grid and into
                    // mListImageMarkedSecond.
                    getActivity().startActivityForResult(it, REQ_IMAGE_EDIT_CORRECT);
                } catch (Exception ex) {
                    ToastHelper.toastLongMessage("处理图片异常，请联系平台");
                }
            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean model, NineGirdImageContainer imageContainer) {
                try {
                    mMarkingId = model.getId();
                    mImageMarkFile = new File(AppUtils.getXssFilePath(getContext(), "Image") + mMarkingId + "-" + UUID.randomUUID().toString() + ".jpg");
                    Intent it = new Intent(getActivity(), IMGEditActivity.class);
                    it.putExtra("IMAGE_URI", Uri.fromFile(getDownloadImage(mMarkingId)));
                    it.putExtra("IMAGE_SAVE_PATH", mImageMarkFile.getPath());
                    // Identical to the click handler above, so marking and tapping lead to the
                    // same editor launch.
                    getActivity().startActivityForResult(it, REQ_IMAGE_EDIT_CORRECT);
                } catch (Exception ex) {
                    ToastHelper.toastLongMessage("处理图片异常，请联系平台");
                }
            }

            @Override
            public void onNineGirdAddMoreClick(int position) {
            }
        });
    }

    /**
     * Requests downloads of the earlier correction's images. The results are routed by
     * onDownloadImageSuccess to the correction grid because their ids are not among the originals.
     */
    private void processCorrect() {
        try {
            // Any exception in this method is caught and ignored, so a failure stops the remaining
            // requests without showing a message.
            List<ImageBean> listCorrectImage = mHomeworkStuBean.getCorrect().getImage_list();

            if (null != listCorrectImage) {
                for (ImageBean bean : listCorrectImage) {
                    String path = bean.getImage();
                    // Same path handling as for the originals: absolute URLs are kept, and
                    // relative paths get the server prefix and forward slashes.
                    if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                        path = AppConfig.getUploadServer() + path.replace("\\", "/");
                    }
                    String name = path.substring(path.lastIndexOf("/") + 1);
                    mCommonLogic.downloadImage(AppUtils.getXssFilePath(getContext(), "Image"), bean.getId(), name, path);
                }
            }

        } catch (Exception ex) {

        }
    }
}

/*
 * RecyclerView row for the class showcase feed. setData fills avatar, name, date, title and
 * content, shows either a video cover or an image grid plus the favor label and count, and
 * rebuilds the comment lines. It also stores the bean and position that every click handler reads
 * later. Edit, video and image taps start screens through UIHelper or the preview Activity. Server
 * image paths go through fullUrl before loading.
 */
package com.obrirel.xss.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;
import com.obrirel.xss.logic.callback.IClassCallback;
import com.obrirel.xss.model.ClassRoomShowBean;
import com.obrirel.xss.model.ImageBean;
import com.obrirel.xss.notification.NotificationCenter;
import com.obrirel.xss.ui.UIHelper;
import com.obrirel.xss.ui.classroom.bean.CommentNewItem;
import com.obrirel.xss.ui.classroom.widgets.CommentListView;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.AppUtils;
import com.obrirel.xss.utils.TimeUtil;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;
import com.obrirel.xss.widget.ninegridview.GlideImageLoader;
import com.obrirel.xss.widget.ninegridview.NineGirdImageContainer;
import com.obrirel.xss.widget.ninegridview.NineGridBean;
import com.obrirel.xss.widget.ninegridview.NineGridView;
import com.obrirel.xss.widget.ninegridview.preview.ImagePreviewActivity;
import com.obrirel.xss.widget.pulltoloadview.PullToLoadViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课堂风采列表的一行：发布者、标题、内容、图片或视频、点赞、评论与回复。
 * 点赞、评论、删除都交给 IClassCircleCallback（ClassRoomShowFragment）处理。
 */
public class ClassRoomShowHolder extends PullToLoadViewHolder {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.nine_grid_view)
    NineGridView mNineGridView;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.iv_video_cover)
    ImageView ivVideoCover;
    @BindView(R.id.tv_favor_count)
    TextView tvFavorCount;
    @BindView(R.id.tv_favor)
    TextView tvFavor;
    @BindView(R.id.commentList)
    CommentListView mCommentListView;

    /**
     * mShowBean and mPosition are replaced on every setData and read at tap time, so clicks refer
     * to the row's latest binding.
     */
    private Context mContext;
    private ClassRoomShowBean mShowBean;
    private int mPosition;

    public ClassRoomShowHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // Binding must come before initNineGridView, which configures the bound mNineGridView.
        ButterKnife.bind(this, itemView);
        initNineGridView();
    }

    public static ClassRoomShowHolder build(ViewGroup parent) {
        View view = inflate(parent, R.layout.holder_class_room_show);
        return new ClassRoomShowHolder(view);
    }

    public void setData(ClassRoomShowBean bean, int position) {
        try {
            this.mShowBean = bean;
            // Bean and position are stored before the null check. A null bean therefore clears
            // mShowBean and makes onViewClick ignore taps, while the views themselves are left
            // untouched.
            this.mPosition = position;
            if (bean == null) {
                return;
            }
            loadAvatar(bean.getPub_image());
            tvNickName.setText(bean.getPub_name());
            tvDate.setText(TimeUtil.getTimeShowString(bean.getUpdate_time(), false));

            tvTitle.setText(bean.getTitle());
            // An empty title or content hides its view rather than leaving a blank line.
            tvTitle.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? View.GONE : View.VISIBLE);
            tvContent.setText(bean.getContent());
            tvContent.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);

            // 自己发布的才能删除；编辑页只改图片，视频风采不给编辑
            boolean isMine = AppUtils.getCurrentUser() != null && AppUtils.getCurrentUser().getId() == bean.getPub_id();
            // isMine is false when no user is logged in; otherwise it compares the user id with
            // pub_id.
            tvDelete.setVisibility(isMine ? View.VISIBLE : View.GONE);
            // Type 1 rows never get the edit button, even when their video_url is empty.
            tvEdit.setVisibility(isMine && bean.getType() != 1 ? View.VISIBLE : View.GONE);

            // 1 = 视频：显示封面，点击播放；其他为图片
            if (bean.getType() == 1 && !TextUtils.isEmpty(bean.getVideo_url())) {
                // The grid is hidden so only the video cover shows.
                mNineGridView.setVisibility(View.GONE);
                rlVideo.setVisibility(View.VISIBLE);
                String cover = bean.getCover_url();
                if (!TextUtils.isEmpty(cover)) {
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .error(R.mipmap.ic_img_load_error)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    ImageLoader.LoadImage(mContext, fullUrl(cover), ivVideoCover, options);
                } else {
                    // Clearing the drawable keeps a reused row from showing the previous post's
                    // cover.
                    ivVideoCover.setImageDrawable(null);
                }
            } else {
                // Reached for non-video types and also for type 1 rows with no video_url.
                rlVideo.setVisibility(View.GONE);
                List<NineGridBean> imageList = new ArrayList<>();
                if (bean.getImage_list() != null) {
                    for (ImageBean image : bean.getImage_list()) {
                        // Each grid item keeps the image id together with the completed URL.
                        imageList.add(new NineGridBean(image.getId(), fullUrl(image.getImage())));
                    }
                }
                mNineGridView.setDataList(imageList);
                mNineGridView.setVisibility(imageList.isEmpty() ? View.GONE : View.VISIBLE);
            }

            // 点赞状态与人数
            tvFavor.setText(bean.getIs_up_vote() == 1 ? "已赞" : "点赞");
            // The count is the size of up_vote_list, e.g. 3 entries shows 3人点赞, while zero or a
            // null list shows nothing.
            int favorCount = bean.getUp_vote_list() == null ? 0 : bean.getUp_vote_list().size();
            tvFavorCount.setText(favorCount > 0 ? favorCount + "人点赞" : "");

            // Comments are rebuilt last. Any exception in the steps above is caught and only
            // logged, so the steps after it are skipped for this bind.
            setComments(bean.getComment_list());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_favor, R.id.tv_comment, R.id.tv_delete, R.id.tv_edit, R.id.rl_video})
    public void onViewClick(View v) {
        // Taps before any bean was bound, or after a null bind, do nothing.
        if (mShowBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_favor:
                // The observer receives the bean and row position and handles the favor toggle
                // itself.
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onPostFavor(mShowBean, mPosition);
                break;
            case R.id.tv_comment:
                // 新评论：不回复任何人，没有评论 id
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onPostComment(mShowBean, 0, 0, mPosition, 0);
                break;
            case R.id.tv_delete:
                NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class).onPostDelete(mShowBean);
                break;
            case R.id.tv_edit:
                // Edit needs an Activity context, and any other context ignores the tap. It passes
                // the current class from AppUtils along with the bean.
                if (mContext instanceof Activity) {
                    UIHelper.startEditClassroomShowFragment((Activity) mContext, AppUtils.getCurrentClass(), mShowBean);
                }
                break;
            case R.id.rl_video:
                // Relative video paths are completed by fullUrl before the player screen starts.
                UIHelper.startPlayActivity(mContext, fullUrl(mShowBean.getVideo_url()));
                break;
            default:
                break;
        }
    }

    /**
     * 每条评论一行：“评论人：内容”或“评论人 回复 对方：内容”。点击一条评论时把评论人和评论 id
     * 交给页面：是自己的评论就弹出删除，否则回复评论人。
     */
    private void setComments(List<CommentNewItem> comments) {
        // Old lines are removed first because the holder is reused for other posts and would
        // otherwise pile up comment views.
        mCommentListView.removeAllViews();
        if (comments == null || comments.isEmpty()) {
            mCommentListView.setVisibility(View.GONE);
            return;
        }
        mCommentListView.setVisibility(View.VISIBLE);
        // 3 dp converted to pixels for the current screen, e.g. 6 px at density 2.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, mContext.getResources().getDisplayMetrics());
        // item is final, so each listener captures its own comment, while mShowBean and mPosition
        // are read when the line is tapped.
        for (final CommentNewItem item : comments) {
            String text = commentName(item.getPub_user_nickname(), item.getPub_stu_name());
            // A positive target user id or target student id marks a reply. For example, nickname
            // A replying to student B with content hi renders as A 回复 B：hi; without a target it is
            // A：hi.
            if (item.getTo_user_id() > 0 || item.getTo_stu_id() > 0) {
                text += " 回复 " + commentName(item.getTo_user_nickname(), item.getTo_stu_name());
            }
            text += "：" + unescape(item.getContent());

            TextView tvItem = new TextView(mContext);
            tvItem.setText(text);
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvItem.setTextColor(0xFF333333);
            tvItem.setPadding(pad, pad, pad, pad);
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationCenter.INSTANCE.getObserver(IClassCallback.IClassCircleCallback.class)
                            .onPostComment(mShowBean, item.getPub_user_id(), item.getPub_stu_id(), mPosition, item.getId());
                }
            });
            mCommentListView.addView(tvItem);
        }
    }

    private static String commentName(String nickname, String stuName) {
        // The nickname wins, then the student name, then an empty string, so the line never shows
        // null.
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        return stuName == null ? "" : stuName;
    }

    /**
     * 评论以 \\uXXXX 形式发送（UnicodeUtil.stringToUnicode），显示前还原；普通文字原样返回。
     */
    private static String unescape(String text) {
        // Null content renders as an empty string.
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // Needs a backslash, a u and four more characters, which i + 5 < length guarantees.
            // For example, backslash u 0041 at i = 0 in a six-character string passes since 5 < 6;
            // the digits parse as hex 0x41 = 65, A is appended and i advances by 6.
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                try {
                    // Each escape yields one UTF-16 unit, so a character beyond the basic plane
                    // arrives as two consecutive escapes and is rejoined simply by appending both.
                    sb.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // 不是转义，按原字符输出
                }
            }
            // Ordinary characters, and the backslash of an escape that failed to parse, are copied
            // one at a time; the rest of a failed escape is copied on later passes.
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    private void loadAvatar(String image) {
        // Both branches share these options, so the default icon also gets the centre crop and
        // rounded transform.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.icon_default)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(50));
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.LoadImage(mContext, fullUrl(image), ivAvatar, options);
        } else {
            ImageLoader.LoadImage(mContext, ContextCompat.getDrawable(mContext, R.mipmap.icon_default), ivAvatar, options);
        }
    }

    // 相对路径加上上传服务器地址，反斜杠换成斜杠
    private static String fullUrl(String path) {
        // Null and empty paths come back as they are, and anything starting with http, https
        // included, is kept. For example, img\a.jpg becomes the upload server address followed by
        // img/a.jpg.
        if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
            return AppConfig.getUploadServer() + path.replace("\\", "/");
        }
        return path;
    }

    /**
     * 只读九宫格：3 列，最多 9 张，点击查看大图。
     */
    private void initNineGridView() {
        mNineGridView.setImageLoader(new GlideImageLoader());
        mNineGridView.setColumnCount(3);
        mNineGridView.setIsEditMode(false);
        mNineGridView.setIsShowAddMore(false);
        mNineGridView.setSingleImageSize(150);
        mNineGridView.setSingleImageRatio(1.0f);
        mNineGridView.setMaxNum(9);
        mNineGridView.setSpcaeSize(4);
        mNineGridView.setRatioOfDeleteIcon(0.2f);
        // Only item taps act; the add-more, delete and marking callbacks stay empty since edit
        // mode and the add tile are off.
        mNineGridView.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                // Uses the grid's current list, which setData replaced, so the index matches what
                // this row shows.
                galleryImages(position, mNineGridView.getDataList());
            }

            @Override
            public void onNineGirdAddMoreClick(int itemCounts) {
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
            }

            @Override
            public void onNineGirdItemMarking(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
            }
        });
    }

    /**
     * 查看大图
     */
    private void galleryImages(int position, List<NineGridBean> list) {
        try {
            // Uses the same extras keys as the details screen, with the whole list under
            // IMAGE_INFO and the tapped index under CURRENT_ITEM. Any failure, including a list
            // that is not Serializable, is only logged.
            Intent intent = new Intent(mContext, ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_INFO", (Serializable) list);
            bundle.putInt("CURRENT_ITEM", position);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

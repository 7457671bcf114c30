/*
 * A ListView adapter that shows each StatUserBean as a name plus a rounded avatar. getView
 * inflates holder_user_stat only when no recycled view is given, and caches its views in a
 * ViewHold tag so reused rows skip findViewById. Row taps are forwarded by position to the
 * Callback given to setCallBack. The list passed to the constructor is used directly rather than
 * copied, so getCount follows whatever the caller later puts in it.
 */
package com.obrirel.xss.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrirel.xss.R;
import com.obrirel.xss.model.StatUserBean;
import com.obrirel.xss.utils.AppConfig;
import com.obrirel.xss.utils.imageload.GlideRoundTransform;
import com.obrirel.xss.utils.imageload.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：统计用户选择
 */
public class StatUserAdapter extends BaseAdapter {


    private Context context;

    /**
     * The constructor replaces this empty list with its argument; a null argument makes getCount
     * throw.
     */
    private List<StatUserBean> mList=new ArrayList<>();

    private Callback mCallBack;

    public StatUserAdapter(Context context,List<StatUserBean> list) {
        this.context= context;
        this.mList=list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final  StatUserBean entity= mList.get(position);
        ViewHold hold;
        if (convertView==null){
            convertView= View.inflate(context, R.layout.holder_user_stat,null);
            hold=new ViewHold();
            hold.tv_name=convertView.findViewById(R.id.tv_user_name);
            hold.iv_icon=convertView.findViewById(R.id.iv_album);
            convertView.setTag(hold);
        }
        else hold= (ViewHold) convertView.getTag();

        hold.tv_name.setText(entity.getStu_name());
        String icon=entity.getStu_icon();
        // A null or empty icon path loads nothing into the image view.
        if (!TextUtils.isEmpty(icon)){
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.mipmap.icon_default)//图片加载出错时显示的图片
                    .priority(Priority.HIGH)//优先级
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存到硬盘
                    .transform(new GlideRoundTransform(80));
            // Relative paths become absolute: backslashes turn into slashes and the upload server
            // is prefixed, e.g. "a\\b.png" becomes getUploadServer() + "a/b.png". Anything
            // starting with "http", https included, is used as given.
            if (!icon.startsWith("http")) {
                icon = AppConfig.getUploadServer() + icon.replace("\\", "/");
            }
            ImageLoader.LoadImage(context,icon,hold.iv_icon,options);
        }
        // The listener is set again on every bind, so a recycled view reports the position it now
        // shows, not the one it was inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public void setCallBack(Callback callBack) {
        this.mCallBack = callBack;
    }

    private static class ViewHold{
        private TextView tv_name;
        private ImageView iv_icon;
    }

    /**
     * This adapter only calls onItemClick; no long-click listener is attached to the rows.
     */
    public interface Callback{
        void onItemClick(int position);
        boolean onItemLongClick(int position);

    }
}

/*
 * A list adapter for the events the user applied for; each row shows a picture, a name and a
 * status text from R.array.apply_status. It keeps its own list, and new pages arrive through
 * notifyDatas. Because no page number is passed, notifyDatas detects a reload from overlapping
 * ids. Pictures load through the given ImageFetcher from the stored image base plus each item's
 * list_url.
 */
package com.dradatro.activitymodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.activitymodule.beans.ApplyEventItem;
import com.dradatro.activitymodule.waterfall.bitmaputil.ImageFetcher;
import com.pridenix.mangguocaijing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我报名的活动：图片、名称和报名状态
 */
public class ApplyEventAdapter extends BaseAdapter {

    private Context context;
    private List<ApplyEventItem> datas = new ArrayList<ApplyEventItem>();
    private ImageFetcher imageFetcher;
    private String imgUrl;

    public ApplyEventAdapter(Context context, List<ApplyEventItem> datas, ImageFetcher imageFetcher) {
        this.context = context;
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // do not show up here.
        if (datas != null) {
            this.datas.addAll(datas);
        }
        this.imageFetcher = imageFetcher;
    }

    public void setUrl(String activeUrl, String imgUrl) {
        // Only the image base is stored; it prefixes every item's list_url, so it must be set
        // before the list draws.
        this.imgUrl = imgUrl;
    }

    /**
     * 没有页码：含有已显示的活动的一页是重新加载的第1页，替换列表；其它页追加
     */
    public void notifyDatas(List<ApplyEventItem> applyevents) {
        // A reload is detected when any incoming id is already shown. E.g. shown [1,2] with
        // incoming [1,2] gives [1,2]; incoming [3,4] gives [1,2,3,4].
        for (ApplyEventItem e : applyevents) {
            for (ApplyEventItem shown : datas) {
                if (shown.getId().equals(e.getId())) {
                    datas.clear();
                    // The break leaves the inner loop at once, so the cleared list is not iterated
                    // further.
                    break;
                }
            }
        }
        datas.addAll(applyevents);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; every field is rebound below either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.event_item, parent, false);
        }
        ApplyEventItem item = datas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_event_name)).setText(item.getName());
        String[] status = context.getResources().getStringArray(R.array.apply_status);
        ((TextView) convertView.findViewById(R.id.tv_event_status)).setText(status[Integer.parseInt(item.getApply_status())]);
        imageFetcher.loadImage(imgUrl + item.getList_url(), (ImageView) convertView.findViewById(R.id.iv_event_pic));
        return convertView;
    }
}

/*
 * A list adapter for events. Rows show a picture, a name and an offline label. A tap opens the
 * offline notice, or the detail screen with title, content, page and share URL, picture URL, type
 * and numeric id. Pages arrive through notifyDatas: page 1 replaces the list and later pages
 * append. setUrl supplies the page base and image base that every row and every tap uses, so it
 * must be called before rows are drawn or tapped.
 */
package com.dradatro.activitymodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.activitymodule.activity.EventDetailActivity1;
import com.dradatro.activitymodule.activity.EventOffLineActivity;
import com.dradatro.activitymodule.beans.EventItem;
import com.dradatro.activitymodule.waterfall.bitmaputil.ImageFetcher;
import com.pridenix.mangguocaijing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表：一行一个活动，点击打开活动详情，已下线的活动打开下线提示
 */
public class EventAdapter extends BaseAdapter {

    private Context context;
    private ImageFetcher imageFetcher;
    private List<EventItem> datas = new ArrayList<EventItem>();
    private String activeUrl, imgUrl;

    public EventAdapter(Context context, ImageFetcher imageFetcher) {
        this.context = context;
        this.imageFetcher = imageFetcher;
    }

    public void setUrl(String activeUrl, String imgUrl) {
        this.activeUrl = activeUrl;
        this.imgUrl = imgUrl;
    }

    /**
     * 第1页替换列表，之后的页追加
     */
    public void notifyDatas(List<EventItem> events, int pageNum) {
        // E.g. pages 1 and 2 of 10 items give 20 rows, and page 1 again gives 10.
        if (pageNum == 1) {
            datas.clear();
        }
        datas.addAll(events);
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.event_item, parent, false);
        }
        // final so the click listener below can capture this row's item.
        final EventItem item = datas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_event_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_event_status)).setText(isOffline(item) ? context.getString(R.string.offline_event) : "");
        imageFetcher.loadImage(imgUrl + item.getList_url(), (ImageView) convertView.findViewById(R.id.iv_event_pic));
        // The listener is set on every bind, so a recycled row opens the item it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it;
                if (isOffline(item)) {
                    it = new Intent(context, EventOffLineActivity.class);
                    it.putExtra(EventOffLineActivity.TITLE, item.getName());
                } else {
                    // E.g. page base "A" and id "12" give "A?id=12"; the same value is passed as
                    // both page and share URL.
                    String url = activeUrl + "?id=" + item.getId();
                    it = new Intent(context, EventDetailActivity1.class);
                    it.putExtra(EventDetailActivity1.TITLE, item.getName());
                    it.putExtra(EventDetailActivity1.CONTENT, item.getContent());
                    it.putExtra(EventDetailActivity1.URL, url);
                    it.putExtra(EventDetailActivity1.SHAREURL, url);
                    it.putExtra(EventDetailActivity1.PIC_URL, imgUrl + item.getList_url());
                    it.putExtra(EventDetailActivity1.TYPE, item.getType());
                    // The id must parse as an int; otherwise the tap throws NumberFormatException.
                    it.putExtra(EventDetailActivity1.ACTIVITYID, Integer.parseInt(item.getId()));
                }
                context.startActivity(it);
            }
        });
        return convertView;
    }

    private boolean isOffline(EventItem item) {
        // Calling equals on the constant makes a null status count as online.
        return "0".equals(item.getStatus());
    }
}

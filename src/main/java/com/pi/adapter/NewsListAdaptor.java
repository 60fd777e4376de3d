/*
 * Binds a list of news items to rows that reuse a holder kept in each row's tag. Text is set
 * straight from the item. The image goes through an ImageLoader that shows the imgo_app drawable
 * until the download arrives.
 */
package com.pi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pi.CricketBuddy.R;
import com.pi.Utils.ImageLoader;
import com.pi.entity.NewsItem;

import java.util.ArrayList;

/**
 * One row per NewsItem: title, date, description and image. The list is kept by reference, so
 * items added to it show after notifyDataSetChanged.
 */
public class NewsListAdaptor extends BaseAdapter {
    Activity activity;
    ArrayList<NewsItem> newsItems;
    /**
     * Overwritten on each getView with the item being bound; it holds only the last bound item.
     */
    NewsItem newsItem;
    LayoutInflater layoutInflater;
    ImageLoader imageLoader;

    public NewsListAdaptor(Activity activity, ArrayList<NewsItem> newsItems) {
        this.activity = activity;
        this.newsItems = newsItems;
        // One loader per adapter, but its memory cache and threads are static, so images already
        // loaded by another loader show at once.
        this.imageLoader = new ImageLoader(activity, R.drawable.imgo_app);
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return newsItems.size();
    }

    @Override
    public Object getItem(int position) {
        return newsItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are added at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        newsItem = newsItems.get(position);

        viewHolder holder = null;
        // Inflates a row only when none can be recycled; otherwise reuses the holder from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_news_item, null);
            holder = new viewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }

        holder.setData(newsItem);

        return convertView;
    }

    class viewHolder {
        TextView tv_news_title;
        TextView tv_news_date;
        TextView tv_news_description;
        ImageView iv_news_image;

        public viewHolder(View convertView) {
            tv_news_title = (TextView) convertView
                    .findViewById(R.id.tv_news_title);
            tv_news_date = (TextView) convertView
                    .findViewById(R.id.tv_news_date);
            tv_news_description = (TextView) convertView
                    .findViewById(R.id.tv_news_description);
            iv_news_image = (ImageView) convertView
                    .findViewById(R.id.iv_news_image);
        }

        void setData(NewsItem newsItem) {
            tv_news_title.setText(newsItem.title);
            tv_news_date.setText(newsItem.newsdate);
            tv_news_description.setText(newsItem.description);
            // DisplayImage records this url as the view's latest, so when a recycled row is
            // rebound, a download for its earlier item is not shown on it.
            imageLoader.DisplayImage(newsItem.imageurl, iv_news_image);
        }
    }

}

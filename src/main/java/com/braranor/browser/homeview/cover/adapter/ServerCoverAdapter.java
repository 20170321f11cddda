/*
 * Lists server covers, each with a picture and a radio mark whose selected state mirrors its bean.
 * A tap marks only that bean as selected, rebinds every row so all marks update, then passes the
 * bean's file path to the OnItemClickListener.
 */
package com.braranor.browser.homeview.cover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.homeview.R;
import com.braranor.browser.homeview.home.cover.HomeCoverBean;
import com.braranor.commontools.glide.ImageLoader;

import java.util.List;

/**
 * The server covers, one per row with a radio mark; a tap reports the cover's path as its mode.
 */
public class ServerCoverAdapter extends RecyclerView.Adapter<ServerCoverAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    public Context context;
    public boolean nightMode;
    public List<HomeCoverBean> data;
    public OnItemClickListener listener;

    public ServerCoverAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<HomeCoverBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_cover_server, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final HomeCoverBean bean = data.get(position);
        // The path goes to the image loader as-is, with the default wallpaper as placeholder.
        ImageLoader.loadImage(context, bean.getFilePath(), R.mipmap.cover_wallpaper_default, holder.imageView);
        // The background is a selector, so setSelected below picks which of its states is drawn.
        holder.radioView.setBackgroundResource(nightMode ? R.drawable.cover_radio_selector_night : R.drawable.cover_radio_selector);
        holder.radioView.setSelected(bean.isSelected());
        holder.itemView.setOnClickListener(v -> {
            for (HomeCoverBean other : data) {
                // Identity comparison: exactly the tapped bean ends up selected, even if another
                // entry has the same path.
                other.setSelected(other == bean);
            }
            // Every row is rebound because the previously selected row changes too.
            notifyDataSetChanged();
            if (listener != null) {
                // The listener runs after the selection has changed.
                listener.onItemClick(bean.getFilePath());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView radioView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.cover_item_image);
            radioView = itemView.findViewById(R.id.cover_item_radio);
        }
    }
}

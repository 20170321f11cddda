/*
 * Shows a row of HomeCoverBean entries. An entry without a file path is drawn as the add tile and
 * reports taps to the listener; each other entry loads its picture file and has a delete badge.
 * Deleting removes the file and the entry from the list passed to setData, rebinds the row and
 * then tells the listener.
 */
package com.braranor.browser.homeview.cover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.homeview.R;
import com.braranor.browser.homeview.home.cover.HomeCoverBean;
import com.braranor.commontools.glide.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * The local covers in a row: the first entry (no file) is the "add" tile, each other one shows its
 * picture with a remove badge that deletes the file.
 */
public class LocalCoverAdapter extends RecyclerView.Adapter<LocalCoverAdapter.Holder> {

    public Context context;
    public boolean nightMode;
    public List<HomeCoverBean> data;
    public CoverLocalListener listener;

    public LocalCoverAdapter(Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    public void setListener(CoverLocalListener listener) {
        this.listener = listener;
    }

    public void setData(List<HomeCoverBean> data) {
        // The list is kept by reference, so a deletion below also changes the caller's list.
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_cover_local, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final HomeCoverBean bean = data.get(position);
        // A null or empty path marks the add tile.
        if (TextUtils.isEmpty(bean.getFilePath())) {
            holder.imageView.setImageResource(nightMode ? R.mipmap.cover_add_night : R.mipmap.cover_add);
            holder.deleteView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddClick();
                }
            });
        } else {
            ImageLoader.loadImageFromFile(context, new File(bean.getFilePath()), R.mipmap.cover_illustration_default, holder.imageView);
            holder.deleteView.setVisibility(View.VISIBLE);
            // Holders are recycled, so one that last showed the add tile must drop that click
            // handler here.
            holder.itemView.setOnClickListener(null);
            holder.deleteView.setOnClickListener(v -> {
                // The file is deleted first; the entry is then removed by the bean itself rather
                // than the bound position, which still finds it after earlier entries have
                // shifted.
                new File(bean.getFilePath()).delete();
                data.remove(bean);
                // Every row is rebound so the remaining positions stay in step with the list.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onLocalCoverRemoved();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Before setData is called the row is empty.
        return data == null ? 0 : data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.cover_item_image);
            deleteView = itemView.findViewById(R.id.cover_item_delete);
        }
    }
}

/*
 * A RecyclerView adapter that shows each SkinInfo as a SkinView row and hands it the row's
 * position, the list size and mType. When the list is empty and an empty view is set, it reports
 * one item of TYPE_EMPTY and hosts that view in a full-size FrameLayout.
 */
package com.tencent.lite.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.lite.main.data.SkinInfo;
import com.tencent.lite.main.widget.SkinView;

import java.util.ArrayList;
import java.util.List;

/**
 * One SkinView per skin; while the list is empty, the empty view (if set).
 */
public class SkinsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;
    private List<SkinInfo> mData;
    private final String mType;
    private View mEmptyView;

    public SkinsAdapter(List<SkinInfo> data, String type) {
        // A null list is replaced by an empty one, so isEmpty and the size calls work from the
        // start.
        mData = data == null ? new ArrayList<SkinInfo>() : data;
        mType = type;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        // A full refresh is needed because the item count can switch between 1 and the list size.
        notifyDataSetChanged();
    }

    public List<SkinInfo> getData() {
        return mData;
    }

    public void setNewData(List<SkinInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * The empty view alone does not count: with no data and no empty view, the count is 0.
     */
    private boolean isEmpty() {
        return mData.isEmpty() && mEmptyView != null;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // For example, an empty list with an empty view gives 1, and 5 skins give 5.
        return isEmpty() ? 1 : mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EMPTY) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A view can have only one parent, so it is removed from an earlier holder's container
            // before being added here; without this, addView throws IllegalStateException.
            if (mEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
            }
            container.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view = container;
        } else {
            view = new SkinView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty holder is a FrameLayout and is skipped here, so mData.get is never called on
        // an empty list.
        if (holder.itemView instanceof SkinView) {
            ((SkinView) holder.itemView).updateProgress(position, mData.size(), mData.get(position), mType, false);
        }
    }
}

/*
 * Backs a RecyclerView with up to nine image paths, optionally followed by one trailing add tile,
 * and optionally with a delete button on each image. The path list is the one shared state:
 * addPhoto appends to it, the delete handler removes from it, and getItemCount and getItemViewType
 * derive the rows from its size plus mIsShowAdd. Clicks go to a single OnPhotoItemClickListener,
 * which gets the adapter's own list, not a copy. Filling the ninth slot hides the add tile, and
 * any delete shows it again.
 */
package com.telrolia.module_signin.upload;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrolia.module_signin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报信息-图片选择与显示
 */
public class PhotoRecAdapter extends RecyclerView.Adapter {
    //正常显示 图片
    public static final int TYPE_IMG = 0;
    //最后显示 添加图片icon
    public static final int TYPE_ADD = 1;
    //图片列表
    private List<String> mPhotoPathList;
    //是否显示 添加图片icon
    private boolean mIsShowAdd;
    //是否显示删除标志
    private boolean mIsShowDel;
    //监听
    private OnPhotoItemClickListener mOnPhotoItemClickListener;

    /**
     * Only one listener is kept, and a later call replaces it. Passing null turns off every click
     * callback, because each handler checks for null.
     */
    public void setOnClickListener(OnPhotoItemClickListener onPhotoItemClickListener) {
        mOnPhotoItemClickListener = onPhotoItemClickListener;
    }

    /**
     * The list arguments are the adapter's backing list itself, so a receiver that changes them
     * changes what the adapter shows.
     */
    public interface OnPhotoItemClickListener {
        //查看图片 当前点击图片position，列表
        void onPhotoClick(int position, List<String> list);

        //添加图片
        void onAddClick();

        //删除图片
        void onPhotoDelete(int position, String path, List<String> list);
    }

    /**
     * 获取列表
     */
    public List<String> getPhotoPathList() {
        // Returns the backing list itself. Edits made through it are not reported to the
        // RecyclerView until some notify call runs.
        return mPhotoPathList;
    }

    /**
     * 清空列表
     */
    public void clear() {
        // mIsShowAdd is left as it was.
        mPhotoPathList.clear();
        notifyDataSetChanged();
    }

    public void setPhotoPathList(List<String> photoPathList) {
        // Null becomes a fresh empty list. Otherwise the caller's list is used directly, and
        // mIsShowAdd is not recomputed even if the new list holds nine entries.
        mPhotoPathList = photoPathList == null ? new ArrayList<>() : photoPathList;
        notifyDataSetChanged();
    }

    /**
     * @param list         图片列表
     * @param isShowDel    是否显示删除标志
     * @param mIsShow2Show 是否显示“添加”icon item
     */
    public PhotoRecAdapter(ArrayList<String> list, boolean isShowDel, boolean mIsShow2Show) {
        // The caller's list is kept by reference, so later add and delete calls change it in
        // place.
        mPhotoPathList = list == null ? new ArrayList<>() : list;
        mIsShowDel = isShowDel;
        mIsShowAdd = mIsShow2Show;
    }

    /**
     * 添加图片
     *
     * @param photoPath
     */
    public void addPhoto(String photoPath) {
        // A path is appended only if it is not already present and fewer than nine are held.
        // Duplicates and overflow are dropped silently.
        if (!isHasImage(photoPath) && mPhotoPathList.size() < 9) {
            mPhotoPathList.add(photoPath);
            // This holds when the new size is a multiple of four. Going from 3 to 4 gives 5 % 4 =
            // 1, so everything is redrawn. Going from 2 to 3 gives 4 % 4 = 0, so only position 2
            // is reported as inserted.
            if ((mPhotoPathList.size() + 1) % 4 == 1) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(mPhotoPathList.size() - 1);
            }
        }
        // This runs even when nothing was added, so every call made at nine entries clears the
        // flag and redraws again.
        if (mPhotoPathList.size() == 9) {
            //不显示添加icon
            mIsShowAdd = false;
            notifyDataSetChanged();
        }

    }

    /**
     * 批量添加图片
     *
     * @param photoList
     */
    public void addPhoto(List<String> photoList) {
        // Each path goes through the single add, so the duplicate check and the nine cap apply per
        // item, and items past the cap are dropped.
        if (photoList == null) {
            return;
        }
        for (String photoPath : photoList) {
            addPhoto(photoPath);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Any view type other than TYPE_IMG gets the add-tile layout.
        if (i == TYPE_IMG) {
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.signin_photo_item, viewGroup, false));
        } else {
            return new AddViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.signin_photo_item_add, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The position equal to the list size is the add tile. Every other position indexes into
        // the path list.
        if (getItemViewType(position) == TYPE_IMG) {
            onBindViewHolderIMG((PhotoViewHolder) viewHolder, position);
        } else {
            onBindViewHolderAdd((AddViewHolder) viewHolder, position);
        }
    }

    private void onBindViewHolderAdd(@NonNull AddViewHolder viewHolder, int position) {
        // The tile only reports the click. A photo is added only if the receiver calls addPhoto.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPhotoItemClickListener != null) {
                    mOnPhotoItemClickListener.onAddClick();
                }
            }
        });
    }

    private void onBindViewHolderIMG(@NonNull PhotoViewHolder viewHolder, int position) {
        // The path is captured at bind time and later used by the delete callback and by Glide.
        final String path = mPhotoPathList.get(position);
        if (mIsShowDel) {
            viewHolder.imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's current layout position is used instead of the bound position,
                    // because earlier removals may have shifted this row without rebinding it.
                    mPhotoPathList.remove(viewHolder.getLayoutPosition());
                    boolean wasAddHidden = !mIsShowAdd;
                    // Fewer than nine remain after any removal, so the add tile comes back.
                    mIsShowAdd = true;
                    //为4个整数倍时，删除后需刷新界面（界面错位问题）
                    if (wasAddHidden || (mPhotoPathList.size() + 1) % 4 == 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyItemRemoved(viewHolder.getLayoutPosition());
                    }
                    if (mOnPhotoItemClickListener != null) {
                        mOnPhotoItemClickListener.onPhotoDelete(viewHolder.getLayoutPosition(), path, mPhotoPathList);
                    }
                }
            });
        } else {
            // Without delete mode the button is hidden and gets no listener.
            viewHolder.imgDel.setVisibility(View.GONE);
        }
        // The same placeholder image is shown while loading and when loading fails.
        Glide.with(viewHolder.itemView.getContext()).load(path).error(R.mipmap.signin_photo_placeholder).placeholder(R.mipmap.signin_photo_placeholder).into(viewHolder.imgShow);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPhotoItemClickListener != null) {
                    // The position is read when the click happens, so it reflects rows shifted by
                    // earlier deletes.
                    mOnPhotoItemClickListener.onPhotoClick(viewHolder.getLayoutPosition(), mPhotoPathList);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // When the tile is hidden, the count equals the size, so this position is never requested.
        if (position == mPhotoPathList.size()) {
            return TYPE_ADD;
        }
        return TYPE_IMG;
    }

    @Override
    public int getItemCount() {
        // Base of one for the add tile. Example: 3 paths with the tile give 4 items, and 9 paths
        // with the tile hidden give 9.
        int itemCount = 1;
        if (mPhotoPathList != null) {
            itemCount += mPhotoPathList.size();
        }
        if (!mIsShowAdd) {
            itemCount -= 1;
        }
        return itemCount;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        TextView imgDel;
        ImageView imgShow;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            imgDel = itemView.findViewById(R.id.img_del);
            imgShow = itemView.findViewById(R.id.imgShow);
        }
    }

    /**
     * The add tile has no child views to bind, and its whole itemView is the click target.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 是否存在对应图片
     *
     * @param path
     * @return
     */
    private boolean isHasImage(String path) {
        // Linear scan using equals, with at most nine comparisons because of the cap.
        for (int i = 0, len = mPhotoPathList.size(); i < len; i++) {
            if (mPhotoPathList.get(i).equals(path)) {
                return true;
            }
        }
        return false;
    }

}

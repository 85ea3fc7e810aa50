/*
 * Shows up to four recorded clips in a RecyclerView, each with its duration and an optional delete
 * button, followed by an optional "+" cell that records a new clip while it is held. Positions 0
 * to size-1 map to entries of mAudioBeanList, and position size is the "+" cell, which
 * getItemCount counts only while mIsShowAdd is true. mCanAdd records whether adding is allowed at
 * all, so the "+" cell can be hidden at four clips and shown again after a delete. Tapping a clip
 * starts or stops playback through AudioPlayManager, and the clip's frame animation follows the
 * player callbacks.
 */
package com.telrolia.module_signin.upload;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.audio.AudioPlayManager;
import com.telrolia.module_signin.audio.AudioRecordManager;
import com.telrolia.module_signin.audio.IAudioPlayListener;

import java.util.ArrayList;
import java.util.List;

public class AudioRecAdapter extends RecyclerView.Adapter {

    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_ADD = 1;
    /**
     * Held by reference: the list passed to the constructor or to setAudioList is used directly,
     * and getAudioBeanList returns that same live list.
     */
    private List<AudioBean> mAudioBeanList;
    private Context mContext;

    public List<AudioBean> getAudioBeanList() {
        return mAudioBeanList;
    }

    /**
     * mIsShowDel hides the delete button on every clip when false. mIsShowAdd decides whether the
     * "+" cell is counted. mCanAdd keeps the constructor's add flag.
     */
    private boolean mIsShowAdd, mIsShowDel, mCanAdd;
    private AddViewHolder mAddViewHolder;

    public AudioRecAdapter(Context context, ArrayList<AudioBean> audioBeans, boolean del, boolean add) {
        mContext = context;
        this.mAudioBeanList = null == audioBeans ? new ArrayList<>() : audioBeans;
        this.mIsShowDel = del;
        this.mIsShowAdd = add;
        this.mCanAdd = add;
    }

    public void clear() {
        mAudioBeanList.clear();
        notifyDataSetChanged();
    }

    public void setAudioList(List<AudioBean> list) {
        mAudioBeanList = null == list ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }


    /**
     * Clips whose URI path is already present are ignored, and at most four are kept. After
     * adding, (size + 1) % 4 == 1 holds only when size reaches 4, so going from 3 to 4 clips
     * refreshes everything while smaller sizes insert just the new row.
     */
    public void addAudio(AudioBean audioBean) {
        if (!isHasImage(audioBean.getUri().getPath())) {
            if (mAudioBeanList.size() < 4) {
                mAudioBeanList.add(audioBean);
                if ((mAudioBeanList.size() + 1) % 4 == 1) {
                    notifyDataSetChanged();
                } else {
                    notifyItemInserted(mAudioBeanList.size() - 1);
                }
            }
        }
        // This check runs even when nothing was added, so a rejected or duplicate clip on a full
        // list still hides the "+" cell.
        if (mAudioBeanList.size() == 4) {//满4条则移除+号
            mIsShowAdd = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Each item follows the single-clip rules, so items past the fourth and repeated paths are
     * dropped.
     */
    public void addAudio(List<AudioBean> list) {
        if (null == list) {
            return;
        }
        for (AudioBean item : list) {
            addAudio(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AUDIO) {
            return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_audio_item, parent, false));
        } else {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_audio_item_add, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position size gives the "+" view type, so each cast matches the holder that
        // onCreateViewHolder built for that type.
        if (getItemViewType(position) == TYPE_AUDIO) {
            onbindViewHolderAudio((AudioViewHolder) holder, position);
        } else {
            onBindViewHolderAdd((AddViewHolder) holder, position);
        }
    }

    private void onBindViewHolderAdd(AddViewHolder holder, int position) {
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Recording lasts for one press: down starts it, up or cancel stops and releases
                // it, and moves in between switch between willCancelRecord and continueRecord
                // depending on where the finger is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeps the parent views from intercepting the rest of the gesture, for
                        // example as a scroll, while recording; the flag is cleared again on up or
                        // cancel.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        AudioRecordManager.getInstance(mContext).startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        AudioRecordManager.getInstance(mContext).stopRecord();
                        AudioRecordManager.getInstance(mContext).destroyRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isCancelled(v, event)) {
                            AudioRecordManager.getInstance(mContext).willCancelRecord();
                        } else {
                            AudioRecordManager.getInstance(mContext).continueRecord();
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void onbindViewHolderAudio(final AudioViewHolder audioViewHolder, final int position) {
        final AudioBean audioBean = mAudioBeanList.get(position);
        if (mIsShowDel) {
            audioViewHolder.imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time instead of the bound position,
                    // because earlier removals shift rows without rebinding them; the same index
                    // is then passed to notifyItemRemoved.
                    mAudioBeanList.remove(audioViewHolder.getLayoutPosition());
                    // Any removal drops the count below four, so "+" comes back when adding is allowed.
                    AudioPlayManager.getInstance().stopPlay();
                    notifyItemRemoved(audioViewHolder.getLayoutPosition());
                    // notifyItemInserted(size) puts the "+" cell at the new last position, which
                    // matches getItemViewType.
                    if (mCanAdd && !mIsShowAdd) {
                        mIsShowAdd = true;
                        notifyItemInserted(mAudioBeanList.size());
                    }
                }
            });
        } else {
            audioViewHolder.imgDel.setVisibility(View.GONE);
        }
        audioViewHolder.tvAudioTime.setText(formatTime(audioBean.getDurationMillisecond()));
        audioViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag is one flag for the whole adapter, not one per clip, so while any clip
                // plays, tapping any clip stops playback instead of starting that clip.
                if (tag == 1) {//点击时正在播放，则停止播放，将图标复位
                    AudioPlayManager.getInstance().stopPlay();
                } else {//点击时未播放
                    AudioPlayManager.getInstance().startPlay(mContext, audioBean.getUri(), new IAudioPlayListener() {

                        @Override
                        public void onStart(Uri uri) {
                            tag = 1;
                            if (audioViewHolder.ivAudioShow != null && audioViewHolder.ivAudioShow.getBackground() instanceof AnimationDrawable) {
                                AnimationDrawable mVoiceAnimation = (AnimationDrawable) audioViewHolder.ivAudioShow.getBackground();
                                mVoiceAnimation.start();
                            }
                        }

                        @Override
                        public void onStop(Uri uri) {
                            if (audioViewHolder.ivAudioShow != null && audioViewHolder.ivAudioShow.getBackground() instanceof AnimationDrawable) {
                                AnimationDrawable mVoiceAnimation = (AnimationDrawable) audioViewHolder.ivAudioShow.getBackground();
                                mVoiceAnimation.stop();
                                // Rewinds the animation to its first frame and restores the
                                // duration text so the row looks idle again.
                                mVoiceAnimation.selectDrawable(0);
                                audioViewHolder.tvAudioTime.setText(formatTime(audioBean.getDurationMillisecond()));
                                tag = 0;
                            }
                        }

                        @Override
                        public void onComplete(Uri uri) {
                            if (audioViewHolder.ivAudioShow != null && audioViewHolder.ivAudioShow.getBackground() instanceof AnimationDrawable) {
                                AnimationDrawable mVoiceAnimation = (AnimationDrawable) audioViewHolder.ivAudioShow.getBackground();
                                mVoiceAnimation.stop();
                                tag = 0;
                                mVoiceAnimation.selectDrawable(0);
                                audioViewHolder.tvAudioTime.setText(formatTime(audioBean.getDurationMillisecond()));
                            }
                        }
                    });
                }
            }
        });
    }

    int tag = 0;//标记是否正在播放音频，0未播放，1正在播放


    /**
     * 是否取消
     *
     * @return
     */
    private boolean isCancelled(View view, MotionEvent event) {
        // The gesture counts as cancelled once the finger leaves the view's horizontal span or
        // rises more than 40 px above its top; moving down never cancels. Example: for a view at x
        // 100, y 500 and width 200, raw (350, 520) cancels because 350 > 300, and (150, 450)
        // cancels because 450 < 460, but (150, 470) does not.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mAudioBeanList.size()) {//若无数据(即position=0)或即将加载+号
            return TYPE_ADD;
        }
        return TYPE_AUDIO;

    }

    @Override
    public int getItemCount() {
        // With mIsShowAdd false the "+" slot is dropped; for example, 4 clips give 4 items instead
        // of 5.
        int count = mAudioBeanList != null ? 1 + mAudioBeanList.size() : 1;
        return mIsShowAdd ? count : count - 1;
    }

    /**
     * 是否已存在此音频
     *
     * @param path
     * @return
     */
    private boolean isHasImage(String path) {
        int size = mAudioBeanList.size();
        for (int i = 0; i < size; i++) {
            if (mAudioBeanList.get(i).getUri().getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

    }

    public interface OnAudioAddTouchListener {
        void onAudioTouch();
    }

    /*item view*/
    class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView imgDel;
        ImageView ivAudioShow;
        TextView tvAudioTime;

        public AudioViewHolder(View itemView) {
            super(itemView);
            imgDel = itemView.findViewById(R.id.img_del);
            ivAudioShow = itemView.findViewById(R.id.ivAudioShow);
            tvAudioTime = itemView.findViewById(R.id.tvAudioTime);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View view) {
            super(view);
        }
    }

    public String formatTime(long durationMillisecond) {
        // Whole seconds, truncated: 5999 ms shows as 5" and anything under 1000 ms as 0".
        int second = (int) (durationMillisecond / 1000);
        String time = second + "\"";
        return time;
    }
}

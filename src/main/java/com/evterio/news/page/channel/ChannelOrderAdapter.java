/*
 * RecyclerView adapter that shows channel names in the edit grid and reorders the caller's list in
 * place as items are dragged. At construction, the indices of locked channels go into noMoveList;
 * a channel is locked when isLock is non-empty and not "0". These indices drive both the move
 * filter in onItemMove and the locked styling in startEditMode. A long press on an unlocked name
 * enters edit mode, which makes the visible cells shake and starts a drag. While in edit mode,
 * touches held past SPACE_TIME start drags and taps no longer report item clicks.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.news.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelOrderAdapter
        extends RecyclerView.Adapter<ChannelOrderAdapter.ChanneViewHolder>
        implements OnItemMoveListener {

    /**
     * This is the caller's list itself, not a copy, so the activity later reads back the moves
     * made here.
     */
    private List<ChannelItem> data;
    private OnMyChannelItemClickListener mChannelItemClickListener;
    private ItemTouchHelper mItemTouchHelper;
    private Context context;
    /**
     * Time of the last ACTION_DOWN in edit mode, reset to 0 on UP or CANCEL.
     */
    private long startTime;
    /**
     * Milliseconds a finger must stay down before a move starts a drag.
     */
    private static final long SPACE_TIME = 100;
    /**
     * Set by a long press: true on an unlocked item and false on a locked one. While true, taps
     * are swallowed and touches can start drags.
     */
    private boolean isEditModel = false;
    /**
     * Indices are never updated after construction. They stay correct because onItemMove refuses
     * any move whose span covers one of them, and a remove-then-add move shifts only the items
     * inside its span.
     */
    private List<Integer> noMoveList = new ArrayList<>();


    public ChannelOrderAdapter(Context context, List<ChannelItem> data, ItemTouchHelper itemTouchHelper) {
        this.context = context;
        this.data = data;
        this.mItemTouchHelper = itemTouchHelper;

        if(!data.isEmpty()){
            for(int i = 0;i < data.size();i++){
                ChannelItem channelItem = data.get(i);
                // Example: isLock values ["1", "0", null, "1"] give noMoveList [0, 3].
                if(channelItem != null && !TextUtils.isEmpty(channelItem.getIsLock()) && !channelItem.getIsLock().equals("0")){
                    noMoveList.add(new Integer(i));
                }
            }
        }
    }

    public interface OnMyChannelItemClickListener {
        void onItemClick(View v, int position);

        void isEdit(boolean isEdit);
    }

    @Override
    public ChanneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View chanView = LayoutInflater.from(context).inflate(R.layout.channel_item_my, parent, false);
        ChanneViewHolder holder = new ChanneViewHolder(chanView);

        // A locked item clears edit mode and consumes the press without notifying the listener. An
        // unlocked item sets edit mode, reports isEdit(true), starts the shaking and starts a drag
        // on this holder.
        holder.nameTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAbsoluteAdapterPosition();
                ChannelItem channelItem = data.get(position);
                if (channelItem != null && !TextUtils.isEmpty(channelItem.getIsLock()) && !channelItem.getIsLock().equals("0")) {
                    isEditModel = false;
                    return true;
                }else{
                    isEditModel = true;
                }

                if(mChannelItemClickListener != null){
                    mChannelItemClickListener.isEdit(isEditModel);
                }

                if(isEditModel){
                    RecyclerView recyclerView = (RecyclerView) parent;
                    startEditMode(recyclerView);

                    if (channelItem == null || TextUtils.isEmpty(channelItem.getIsLock()) || channelItem.getIsLock().equals("0")) {
                        mItemTouchHelper.startDrag(holder);
                    }
                }

                return true;
            }
        });
        // Returning false leaves each event to the click and long-click listeners. In edit mode, a
        // move more than 100 ms after the down starts a drag unless the item is locked. For
        // example, a down at t=1000 and a move at t=1150 gives 150 > 100, so the drag starts.
        holder.nameTv.setOnTouchListener((v, event) -> {
            if (!isEditModel) return false;

            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN: {
                    startTime = System.currentTimeMillis();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    long nowTime = System.currentTimeMillis();
                    long intervalTime = nowTime - startTime;
                    if (intervalTime > SPACE_TIME) {
                        int position = holder.getAbsoluteAdapterPosition();
                        ChannelItem channelItem = data.get(position);
                        if (channelItem != null && !TextUtils.isEmpty(channelItem.getIsLock()) && !channelItem.getIsLock().equals("0")) {
                            return false;
                        }
                        mItemTouchHelper.startDrag(holder);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    startTime = 0;
                    break;
                }
            }
            return false;
        });


        // Taps are ignored in edit mode; otherwise the listener gets the holder's current
        // position, which reflects any earlier drags.
        holder.nameTv.setOnClickListener(v -> {

            if (isEditModel) return;

            if (mChannelItemClickListener != null) {
                mChannelItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });

        return holder;
    }


    public void onBindViewHolder(ChanneViewHolder holder, int position) {

        // 设置频道名称
        ChannelItem channelItem = data.get(position);
        holder.nameTv.setText(channelItem.getName());
    }

    /**
     * Returns the live list, so later drags also show through the returned reference.
     */
    public List<ChannelItem> getChangeList() {
        return data;
    }

    /**
     * A move whose span from fromPosition to toPosition includes an index in noMoveList is
     * ignored, so locked slots keep their item.
     * Otherwise remove then add shifts the items in between. Example: [A,B,C] with a move from 0
     * to 2 gives [B,C,A].
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        boolean ishasNoMoveItem = false;
        if (!noMoveList.isEmpty()) {
            for (Integer integer : noMoveList) {
                // Example: with noMoveList [0], a move from 3 to 1 checks the span 1..3, finds no
                // locked index and proceeds. A move from 2 to 0 spans 0..2 and is ignored.
                if (integer.intValue() >= Math.min(fromPosition, toPosition)
                        && integer.intValue() <= Math.max(fromPosition, toPosition)) {
                    ishasNoMoveItem = true;
                    break;
                }
            }
        }

        if (ishasNoMoveItem) return;

        Log.e("fromPosition", fromPosition + "/****************************");
        Log.e("toPosition", toPosition + "/****************************");
        ChannelItem item = data.get(fromPosition);
        data.remove(fromPosition);
        data.add(toPosition, item);
        // The list must already reflect the move before this call, since the RecyclerView animates
        // the single move from the adapter's current data.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChangeItem() {

    }


    //开启编辑模式
    private void startEditMode(RecyclerView recyclerView) {
        // Only children currently laid out are styled, so cells bound later by scrolling get no
        // icon or shake from here. Locked cells hide the edit icon, grey their text and stop any
        // animation. All other cells show the icon and shake.
        isEditModel = true;
        int visibleItemCount = recyclerView.getChildCount();

        for (int i = 0; i < visibleItemCount; i++) {
            // 显示编辑图标并让可拖动的频道抖动
            View v = recyclerView.getChildAt(i);
            // A child that is being removed reports NO_POSITION (-1), which matches no locked
            // index, so it is styled as unlocked.
            int position = recyclerView.getChildAdapterPosition(v);
            ImageView imageView = (ImageView) v.findViewById(R.id.img_edit);
            TextView textView = (TextView) v.findViewById(R.id.tv);
            RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.my_rela_item);
            if (imageView != null) {
                if (!noMoveList.isEmpty()) {
                    boolean isLock = false;
                    for (Integer integer : noMoveList) {
                        if (position == integer.intValue()) {
                            isLock = true;
                            break;
                        }
                    }
                    if (isLock) {
                        imageView.setVisibility(View.GONE);
                        textView.setTextColor(Color.parseColor("#A3A3A3"));
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }

                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            if (relativeLayout != null) {
                if (!noMoveList.isEmpty()) {
                    boolean isLock = false;
                    for (Integer integer : noMoveList) {
                        if (position == integer.intValue()) {
                            isLock = true;
                            break;
                        }
                    }
                    if (isLock) {
                        ShakeView(relativeLayout, false);
                    } else {
                        ShakeView(relativeLayout, true);
                    }

                } else {
                    ShakeView(relativeLayout, true);
                }
            }

        }

    }


    public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener listener) {
        mChannelItemClickListener = listener;
    }


    // View震动
    private void ShakeView(View v, boolean start) {
        // Starting rotates the view between -1 and +1 degrees around its centre. Each pass lasts
        // 100 ms and reverses on every repeat, without end, after a 10 ms offset. Stopping cancels
        // the current animation and clears it, so the view returns to rest.
        Log.e("TESTChannel", "ViewShakeis" + start);
        if (start) {
            if (v.getAnimation() != null) {
                v.getAnimation().start();
            }
            RotateAnimation shake = new RotateAnimation(-1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            shake.setInterpolator(new LinearInterpolator());
            shake.setDuration(100);
            shake.setRepeatCount(Animation.INFINITE);
            shake.setFillAfter(false);
            shake.setStartOffset(10);
            shake.setRepeatMode(Animation.REVERSE);
            v.startAnimation(shake);
        } else {
            if (v.getAnimation() != null) {
                v.getAnimation().cancel();
            }
            v.clearAnimation();
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds only the name TextView; its OnDragVHListener callbacks do nothing.
     */
    class ChanneViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        private TextView nameTv;

        public ChanneViewHolder(View convertView) {
            super(convertView);
            nameTv = (TextView) convertView.findViewById(R.id.tv);

        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemFinish() {

        }
    }
}

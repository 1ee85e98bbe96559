/*
 * Bottom sheet that shows a list of entries parsed from the JSON stored in preferences under
 * onlineVoice and lets the user pick one. Clicking a row checks it, unchecks all the others,
 * records its position in index and redraws the list. The confirm button serializes the whole
 * list, check flags included, back to JSON, passes it with index to the listener and then
 * dismisses the sheet. The list and index are shared state between the adapter's click handlers
 * and the confirm handler.
 */
package com.evterio.add_comment;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.utils.DPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CommonSheetDialog extends DialogFragment {
    private RecyclerView recyclerView;
    /**
     * Stays null when nothing is stored, in which case the list shows no rows.
     */
    private List<AnchorBean> anchorBeanList = null;
    private CommentResultListener listener;
    private MyAdapter adapter;
    /**
     * Position of the last clicked row; it stays 0 if no row is clicked, even when the stored data
     * marks another row as checked.
     */
    private int index = 0;
    public static CommonSheetDialog newInstance(Bundle bundle) {
        CommonSheetDialog dialog = new CommonSheetDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_sheet_bottom_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        Gson gson = new Gson();
        String jsonVoice = SpManager.getInstance().get("onlineVoice");
        if (jsonVoice != null){
            // The TypeToken keeps the generic element type, so Gson builds AnchorBean objects
            // rather than plain maps.
            anchorBeanList = gson.fromJson(jsonVoice,new TypeToken<ArrayList<AnchorBean>>(){}.getType());
        }
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        adapter = new MyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(getItemDecoration());
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                // The list is serialized with the check states changed by row clicks, so the
                // caller receives the updated selection.
                String jsonVoice = gson.toJson(anchorBeanList);
                    // A listener has to be set through setListener before confirm is tapped.
                    listener.onSuccess( index,jsonVoice);
                dismiss();
            }
        });
    }

    public RecyclerView.ItemDecoration getItemDecoration(){
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Adds a 5 dp gap above every row except the first, so the spacing appears only
                // between rows.
                if(position != 0){
                    outRect.top = DPUtils.dp2px(5);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Normal style with the mask theme, unlike the frameless comment dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MaskDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Same full-width, bottom-anchored, transparent window setup as the comment dialog.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>  {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View mHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sheet_list_layout, parent, false);
            return new MyViewHolder(mHeaderView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            if (anchorBeanList != null){
                holder.name.setText(anchorBeanList.get(position).getName());
                // The check state comes only from the model, so recycled views reflect the list
                // and not a stale checkbox.
                holder.checkBox.setChecked(anchorBeanList.get(position).isCheck());
                holder.item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Single selection: clicking row 2 of 4 sets index to 2 and leaves only
                        // entry 2 checked.
                        for (int i = 0; i < anchorBeanList.size(); i++) {
                            if (i == position){
                                index = position;
                                anchorBeanList.get(i).setCheck(true);
                            }else {
                                anchorBeanList.get(i).setCheck(false);
                            }
                        }
                        // The whole list is refreshed because the previously checked row can be
                        // anywhere.
                        adapter.notifyDataSetChanged();

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so binding never runs without data.
            return anchorBeanList == null ? 0 : anchorBeanList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            TextView name;
            LinearLayout item_view;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.checkbox);
                name = itemView.findViewById(R.id.name);
                item_view = itemView.findViewById(R.id.item_view);
            }
        }
    }

    public void setListener(CommentResultListener listener) {
        this.listener = listener;
    }
    public interface CommentResultListener{
        /**成功*/
        void onSuccess(int position,String modelStrJson);
    }



}

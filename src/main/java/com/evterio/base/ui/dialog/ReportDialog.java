/*
 * Shows a fixed list of four report reasons in a RecyclerView, with a cancel button. Callers first
 * pass the content's identifiers through one of the setContentInfo overloads. Those fields are
 * read only when a reason is tapped. The tap builds a ReportInfo from them plus the reason's type
 * code, hands it to the IReport service, shows a toast and closes the dialog.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.R;
import com.evterio.base.model.ReportBean;
import com.evterio.base.service.IService;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.ui.adapter.ReportAdapter;
import com.evterio.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends Dialog {
    private TextView tvCancel;
    private RecyclerView mRecyclerView;
    private ReportAdapter adapter;
    private Context context;
    /**
     * These stay null until a setContentInfo call sets them; only the overload that takes circleId
     * sets circleId.
     */
    private String companyId, contentId, contentType, circleId;
    /**
     * Sent as-is in every report, and only the boolean overload changes it.
     */
    private boolean isMy = false;


    public ReportDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public ReportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.febase_report_dialog_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.context = context;
        // initView must run first, because initData fills the adapter that initView creates.
        initView();
        initData();
    }


    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        mRecyclerView = findViewById(R.id.report_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ReportAdapter(context);
        mRecyclerView.setAdapter(adapter);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportDialog.this.dismiss();
            }
        });
    }

    private void initData() {
        List<ReportBean> list = new ArrayList<>();
        // Each entry pairs a display label with the type code sent in the report: low, ad,
        // lifeAttack and others, handed to the adapter in this order.
        list.add(new ReportBean("低俗色情", "low"));
        list.add(new ReportBean("广告软文", "ad"));
        list.add(new ReportBean("人身攻击", "lifeAttack"));
        list.add(new ReportBean("其他理由","others"));
        adapter.setDataList(list);
        adapter.setItemClick(new ReportAdapter.ItemClick() {
            @Override
            public void onClickItem(ReportBean bean) {
                ReportInfo info = new ReportInfo();
                info.companyId = companyId;
                info.contentId = contentId;
                info.contentType = contentType;
                // No free-text description is collected, so desc is always empty.
                info.desc = "";
                info.type = bean.getType();
                info.circleId = circleId;
                info.isMy = isMy;

                // The toast and the dismiss follow this call directly; no result from it is read
                // here.
                IService.getService(IReport.class).startReport(info);
                ToastUtils.show("举报成功");
                ReportDialog.this.dismiss();

            }
        });
    }

    /**
     * Each overload overwrites only the fields it takes, so values from an earlier call, such as
     * circleId, carry over.
     */
    public void setContentInfo(String companyId, String contentId, String contentType,boolean isMy) {
        this.companyId = companyId;
        this.contentId = contentId;
        this.contentType = contentType;
        this.isMy = isMy;

    }

    /**
     * Leaves isMy and circleId as they were.
     */
    public void setContentInfo(String companyId, String contentId, String contentType) {
        this.companyId = companyId;
        this.contentId = contentId;
        this.contentType = contentType;

    }

    public void setContentInfo(String companyId, String contentId, String contentType, String circleId) {
        this.companyId = companyId;
        this.contentId = contentId;
        this.contentType = contentType;
        this.circleId = circleId;
    }

}

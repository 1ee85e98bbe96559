package com.evterio.usercenter.aboutUs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.usercenter.R;

/**
 * 关于我们
 */

public class AboutUsFragment extends Fragment {

    private TextView aboutusTv;
    private ImageView back;
    
    private TextView telephone, email, company, registInfo;

    public static AboutUsFragment newInstance() {

        Bundle args = new Bundle();

        AboutUsFragment fragment = new AboutUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.uc_fragment_about_us, container, false);

        initViews(rootView);

        back = (ImageView) rootView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the whole host activity rather than popping the fragment from a back
                // stack.
                getActivity().finish();
            }
        });

        return rootView;
    }

    private void initViews(View rootView) {
        RelativeLayout titleLayout = (RelativeLayout) rootView.findViewById(R.id.titleLayout);
        // The title bar takes its background from MainColorUtils so it matches the app-wide theme
        // colour.
        MainColorUtils.setToolbarColor(titleLayout);
        aboutusTv = (TextView) rootView.findViewById(R.id.aboutusTv);
        telephone = (TextView) rootView.findViewById(R.id.telephone);
        email = (TextView) rootView.findViewById(R.id.email);
        company = (TextView) rootView.findViewById(R.id.company);
        registInfo = (TextView) rootView.findViewById(R.id.registInfo);

        back = (ImageView) rootView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        telephone.setText("电话：" + "(000) 0000 0000");
        email.setText("邮箱：" + "contact@mail.example");
        registInfo.setText("CopyRight@2000-2018 WWW.MEDIA.EXAMPLE,ALL Rights Reserved");


    }


}

/*
 * Builds a full-screen picture pager: onCreateView wires the pager, the back button and the page
 * listener, then takes the pictures from the arguments or, when none came, requests the document's
 * content. Both paths end in showImages, which gives the URL list to the adapter and shows page 0;
 * showPage then keeps the counter and caption in step with the selected page. images and descs are
 * parallel lists shared by these methods and matched by index.
 */
package com.evterio.news.page.piccollection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.R;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture gallery paged full screen: "n/total" and the caption of the picture shown. The
 * pictures and captions come in the arguments (from a feed row); opened with only the document
 * id (a link or push), they are read from the document's content.
 */
public class PicturesCollectionFragment extends Fragment {

    private static final String DOC_ID = "DOC_ID";
    private static final String IMAGES = "images";
    private static final String DESCS = "descs";
    private static final String COMPANY_ID = "companyId";

    private List<String> images;
    private List<String> descs;
    private PicturesCollectionPagerAdapter adapter;
    private TextView indexText;
    private TextView descText;

    public static PicturesCollectionFragment newInstance(String docId, ArrayList<String> images,
                                                         ArrayList<String> descs, String companyId) {
        PicturesCollectionFragment fragment = new PicturesCollectionFragment();
        Bundle args = new Bundle();
        args.putString(DOC_ID, docId);
        args.putStringArrayList(IMAGES, images);
        args.putStringArrayList(DESCS, descs);
        args.putString(COMPANY_ID, companyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_pictures_collection, container, false);
        indexText = view.findViewById(R.id.index);
        descText = view.findViewById(R.id.desc);
        // Back finishes the whole host activity, not only this fragment.
        view.findViewById(R.id.backImage).setOnClickListener(v -> getActivity().finish());
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        adapter = new PicturesCollectionPagerAdapter();
        viewPager.setAdapter(adapter);
        // Fires on a change of page only, so the first page's counter and caption come from
        // showImages instead.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });

        images = getArguments().getStringArrayList(IMAGES);
        descs = getArguments().getStringArrayList(DESCS);
        // An empty list is treated like a missing one, and the pictures are then fetched by
        // document id.
        if (images != null && !images.isEmpty()) {
            showImages();
        } else {
            queryImages(getArguments().getString(DOC_ID));
        }
        return view;
    }

    private void showImages() {
        adapter.setImgUrls(images);
        adapter.notifyDataSetChanged();
        showPage(0);
    }

    private void showPage(int position) {
        // The counter is 1-based: position 0 of 5 pictures shows "1/5".
        indexText.setText((position + 1) + "/" + images.size());
        // Captions may be missing or fewer than pictures; position 3 with only 2 captions shows an
        // empty caption.
        String desc = descs != null && position < descs.size() ? descs.get(position) : null;
        descText.setText(desc == null ? "" : desc);
    }

    /**
     * The gallery's pictures and their captions from the content of docId.
     */
    private void queryImages(String docId) {
        JSONObject params = new JSONObject();
        params.put("docid", docId);
        params.put("isNew", "yes");
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryContentByDocId(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // Drops a non-zero code, an unparsable reply, or a reply that arrives after the
                // fragment was removed.
                if (result == null || result.getIntValue("code") != 0 || !isAdded()) {
                    return;
                }
                PicsCollectionInfo info = result.getObject("data", PicsCollectionInfo.class);
                if (info == null || info.getImages() == null || info.getImages().isEmpty()) {
                    return;
                }
                // New lists built in step, so caption i belongs to picture i; a null caption still
                // takes its slot.
                images = new ArrayList<>();
                descs = new ArrayList<>();
                for (PicsCollectionInfo.ImagesBean image : info.getImages()) {
                    images.add(image.getIurl());
                    descs.add(image.getDescribe());
                }
                showImages();
            }

            // On a failed request the screen stays as it was, with an empty pager.
            @Override
            public void onResponseError(Throwable error) {
            }
        });
    }
}

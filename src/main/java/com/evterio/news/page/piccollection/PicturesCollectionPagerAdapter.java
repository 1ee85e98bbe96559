/*
 * Supplies ViewPager pages that each show one image URL in a zoomable PhotoView. `setImgUrls` sets
 * the list, and `getCount` follows its size, returning zero while it is null. `instantiateItem`
 * inflates a page, loads the URL as a GIF or a still image with a default placeholder, and adds it
 * to the container. `destroyItem` removes it again.
 */
package com.evterio.news.page.piccollection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PicturesCollectionPagerAdapter extends PagerAdapter {
    private List<String> imgUrls;

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.news_pictures_collection_item_image,
                container, false);
        PhotoView imageView = itemView.findViewById(R.id.image);
        // Because `getCount` equals the list size, the position is already below the size and the
        // modulo leaves it unchanged; for example, size 5 and position 3 gives index 3.
        int childposition = position % imgUrls.size();
        String imgUrl = imgUrls.get(childposition);
        if (UrlUtils.isGif(imgUrl)) {
            ImageBinder.bindGifFromNet(imageView, imgUrl, R.drawable.default_img);
        } else {
            ImageBinder.bind(imageView, imgUrl, R.drawable.default_img);
        }
        // The page view carries its pager position as a tag, so code holding the view can tell
        // which page it is.
        itemView.setTag(position);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        if (imgUrls == null) {
            return 0;
        } else {
            return imgUrls.size();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes the ViewPager treat every existing page as stale on
     * notifyDataSetChanged, so a new URL list set through setImgUrls redraws all pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

/*
 * Builds each page by inflating an item layout straight into the pager's container, setting its
 * image view to auto fit with touch zoom, and asking Glide to download the page's url or path to a
 * file. The download target hides the progress bar on success or failure, and hands the file to
 * the image view only on success. The root of the inflated item is the page key, and destroyItem
 * removes it from the container.
 */
package com.elledex.saas.ui.widget.imgShow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elledex.intensifyimage.IntensifyImage;
import com.elledex.saas.databinding.ItemShowImageBinding;

import java.io.File;
import java.util.List;

/**
 * One zoomable page per image url (or path); a page shows a progress bar until its file is loaded.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final List<String> mList;
    private final Context mContext;

    public ImagePagerAdapter(List<String> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflating with attachToParent set to true adds the page to the container here, so it
        // must not be added a second time.
        ItemShowImageBinding item = ItemShowImageBinding.inflate(LayoutInflater.from(mContext), container, true);
        item.imageview.setScaleType(IntensifyImage.ScaleType.FIT_AUTO);
        item.imageview.setTouchEnable(true);
        // downloadOnly fetches the source into a file rather than a decoded image, and that file
        // is what setImage takes.
        Glide.with(mContext).downloadOnly().load(mList.get(position)).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                item.pbProgress.setVisibility(View.GONE);
                item.imageview.setImage(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure the page stays blank, with the progress bar gone.
                item.pbProgress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return item.getRoot();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}

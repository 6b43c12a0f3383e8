/*
 * Shows a full-screen, swipeable gallery of images with an "n/total" counter and a back button.
 * Callers pass a JSON array of ImageItem through launch, optionally with a starting index.
 * onCreate parses that JSON into a list of URLs, gives the list to ImagePagerAdapter, jumps to the
 * index and keeps the counter in step as pages change.
 */
package com.elledex.saas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.elledex.saas.R;
import com.elledex.saas.event.ImageItem;
import com.elledex.saas.ui.widget.imgShow.ImagePagerAdapter;
import com.elledex.saas.ui.widget.imgShow.ImageViewPager;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageShowActivity extends AppCompatActivity {
    private ImageViewPager mViewPager;
    private TextView mPageIndexTv;
    private ImageView ivBack;
    /**
     * Holds only each item's URL, in the order they appear in the JSON.
     */
    private List<String> mDataList;
    private int selectedIndex;
    private ImagePagerAdapter mImagePagerAdapter;

    /**
     * Without an index the pager opens on the first image, because onCreate defaults "index" to 0.
     */
    public static void launch(Context context, String data) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public static void launch(Context context, String data, int index) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.trans)
                .init();
        setContentView(R.layout.activity_image_show);
        mViewPager = findViewById(R.id.viewpager);
        mPageIndexTv = findViewById(R.id.pageindex_tv);
        ivBack = findViewById(R.id.goBack);
        mPageIndexTv.setBackground(ViewUtils.getRoundRectDrawable(this, 3, R.color.color_9, true, 0));
        if (getIntent() != null) {
            mDataList = new ArrayList<>();
            String data = getIntent().getStringExtra("data");
            try {
                // A parse failure is caught and printed, which leaves mDataList with whatever was
                // added before the failure.
                ArrayList<ImageItem> items = (ArrayList<ImageItem>) GsonUtils.jsonToList(data, new TypeToken<List<ImageItem>>() {
                });
                int length = items.size();
                if (length == 0) {
                    // An empty list returns from onCreate entirely, so the adapter, counter and
                    // back button are never set up.
                    return;
                }
                for (int i = 0; i < length; i++) {
                    mDataList.add(items.get(i).getUrl());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The index is read only when parsing did not return early, so it is skipped for an
            // empty list but still read after a caught exception.
            selectedIndex = getIntent().getIntExtra("index", 0);
        }
        // This fallback applies only when getIntent() returned null.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mImagePagerAdapter = new ImagePagerAdapter(mDataList, this);
        mViewPager.setAdapter(mImagePagerAdapter);
        mViewPager.setCurrentItem(selectedIndex);
        // The counter is 1-based. For example, index 2 with three URLs shows "3/3"; it uses the
        // raw index rather than the pager's current item.
        mPageIndexTv.setText((selectedIndex + 1) + "/" + mDataList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps selectedIndex as the current page so the counter stays correct after
                // swipes.
                selectedIndex = position;
                mPageIndexTv.setText((selectedIndex + 1) + "/" + mDataList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

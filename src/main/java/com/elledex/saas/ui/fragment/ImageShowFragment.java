/*
 * Full-screen pager over a list of image strings passed in the arguments, opening at a given index
 * and showing a "current/total" counter. onCreate copies the arguments into mDataList and
 * selectedIndex, and initListener attaches an ImagePagerAdapter over that list and keeps the
 * counter in step as pages change.
 */
package com.elledex.saas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.elledex.saas.R;
import com.elledex.saas.base.ui.BaseFragment;
import com.elledex.saas.databinding.FragmentImageShowBinding;
import com.elledex.saas.ui.widget.imgShow.ImagePagerAdapter;
import com.elledex.saas.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageShowFragment extends BaseFragment {

    FragmentImageShowBinding mBinding;
    /**
     * Filled once in onCreate; the adapter is given this same list.
     */
    private List<String> mDataList = new ArrayList<>();
    private ImagePagerAdapter mImagePagerAdapter;
    /**
     * Zero-based page position; the counter shows it plus one.
     */
    private int selectedIndex;

    public static ImageShowFragment newInstance(ArrayList<String> images, int index) {
        ImageShowFragment fragment = new ImageShowFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("images", images);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment has no arguments; newInstance sets both keys.
        mDataList.addAll(requireArguments().getStringArrayList("images"));
        selectedIndex = requireArguments().getInt("index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentImageShowBinding.inflate(inflater, container, false);
        initView();
        initListener();
        return mBinding.getRoot();
    }

    private void initView() {
        mBinding.pageindexTv.setBackground(ViewUtils.getRoundRectDrawable(getContext(), 3, R.color.color_9, true, 0));
    }

    private void initListener() {
        mImagePagerAdapter = new ImagePagerAdapter(mDataList, getContext());
        mBinding.viewpager.setAdapter(mImagePagerAdapter);
        // The starting page is selected before the page listener is added, so the counter for it
        // is set directly on the next line.
        mBinding.viewpager.setCurrentItem(selectedIndex);
        // The addition runs before the string joins: index 2 of 5 images gives 3 + "/" + 5, shown
        // as "3/5".
        mBinding.pageindexTv.setText(selectedIndex + 1 + "/" + mDataList.size());
        mBinding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the new position and rewrites the counter, e.g. moving to index 0 of 5
                // shows "1/5".
                selectedIndex = position;
                mBinding.pageindexTv.setText(selectedIndex + 1 + "/" + mDataList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mBinding.goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}

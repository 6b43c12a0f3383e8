/*
 * Shows identification results in a non-cancelable dialog anchored to the bottom of the screen.
 * setData keeps the full list in mDataTotal and every item after the first in mData, which backs
 * the grid adapter. The first item is drawn in the standalone top card when there is exactly one
 * result, or in a header view above a two-column grid when there are two or more; an empty list
 * shows the empty-state layout. setData works before or after the layout exists: initView lays out
 * whatever was stored, and later calls update the views directly. Go-back and retake-photo clear
 * both lists before calling their listeners, and item taps pass the tapped entity to onDataClick.
 */
package com.elledex.saas.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elledex.saas.R;
import com.elledex.saas.databinding.DialogIdentifyDialogBinding;
import com.elledex.saas.entity.IdentifyResultEntity;
import com.elledex.saas.inter.OnDataClick;
import com.elledex.saas.ui.adapter.IdentifyResultAdapter;
import com.elledex.saas.ui.dialog.base.BaseDialog;
import com.elledex.saas.utils.GlideUtil;
import com.elledex.saas.utils.PriceUtils;

import java.util.ArrayList;
import java.util.List;

public class IdentifyResultDialog extends BaseDialog {

    DialogIdentifyDialogBinding mBinding;
    /**
     * Backs the adapter and holds the items of mDataTotal from index 1 on. The adapter is given
     * this same instance, so it is cleared and refilled in place rather than replaced.
     */
    List<IdentifyResultEntity.IdentifyResultItem> mData = new ArrayList<>();
    /**
     * Holds the full result list from the last setData call. Index 0 is the item shown in the top
     * card or the header, and the click handlers on those views read it from here.
     */
    List<IdentifyResultEntity.IdentifyResultItem> mDataTotal = new ArrayList<>();


    IdentifyResultAdapter mAdapter;
    OnDataClick<IdentifyResultEntity.IdentifyResultItem> onDataClick;
    View.OnClickListener goBackCLick,photoClick,feedbackClick;

    /**
     * These views belong to the header layout inflated in initView and are filled by
     * dataToHeaderView.
     */
    ImageView headerCover;
    TextView headerTitle,headMater,headerColor,headSize,headOtherSize,headerPrice;
    LinearLayout headerLayPrice,headerLayPriceZero;

    View headerView;
    RelativeLayout headerParent;

    public IdentifyResultDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnDataClick(OnDataClick<IdentifyResultEntity.IdentifyResultItem> onDataClick) {
        this.onDataClick = onDataClick;
    }

    public void setFeedbackClick(View.OnClickListener feedbackClick) {
        this.feedbackClick = feedbackClick;
    }

    public void setGoBackCLick(View.OnClickListener goBackCLick) {
        this.goBackCLick = goBackCLick;
    }

    public void setPhotoClick(View.OnClickListener photoClick) {
        this.photoClick = photoClick;
    }
    @Override
    protected View getLayoutView() {
        mBinding = DialogIdentifyDialogBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    protected void initView() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Moves the window to the bottom of the screen by changing the gravity in its existing
        // layout attributes.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);

        // The header is inflated without a parent because the adapter attaches it above the grid
        // items itself.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.laouyt_top_goods,null);
        headerCover = headerView.findViewById(R.id.iv_top_cover);
        headerTitle = headerView.findViewById(R.id.tv_top_title);
        headMater = headerView.findViewById(R.id.tv_top_mater);
        headerColor = headerView.findViewById(R.id.tv_top_color);
        headSize = headerView.findViewById(R.id.tv_top_size);
        headOtherSize = headerView.findViewById(R.id.tv_top_other_size);
        headerPrice = headerView.findViewById(R.id.tv_top_price);
        headerParent = headerView.findViewById(R.id.rl_top_goods);
        headerLayPrice = headerView.findViewById(R.id.ll_price);
        headerLayPriceZero = headerView.findViewById(R.id.ll_price_zero);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        mBinding.recycler.setLayoutManager(manager);
        mAdapter = new IdentifyResultAdapter(mData);
        mAdapter.setHeaderView(headerView);
        mBinding.recycler.setAdapter(mAdapter);
        // Example: with three results, the header shows result 0 and the grid shows results 1 and
        // 2. With one result, the grid is hidden and the top card shows result 0. With none, only
        // the empty layout is visible.
        if (mDataTotal.size() > 0){
            if (mDataTotal.size() ==1){
                mBinding.rlTopGoods.setVisibility(View.VISIBLE);
                mBinding.recycler.setVisibility(View.GONE);
                dataToTopView(mDataTotal.get(0));
            }else {
                mBinding.rlTopGoods.setVisibility(View.GONE);
                mBinding.recycler.setVisibility(View.VISIBLE);
                dataToHeaderView(mDataTotal.get(0));
            }
            mBinding.llEmpty.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }else {
            mBinding.rlTopGoods.setVisibility(View.GONE);
            mBinding.recycler.setVisibility(View.GONE);
            mBinding.llEmpty.setVisibility(View.VISIBLE);
        }

        mBinding.goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are cleared and the adapter is told before the callback runs, so the
                // grid shows no stale items while the caller fetches new results.
                mDataTotal.clear();
                mData.clear();
                mAdapter.notifyDataSetChanged();
                if (goBackCLick !=null){
                    goBackCLick.onClick(v);
                }
            }
        });
        mBinding.rightText.setOnClickListener(view -> {
            if (feedbackClick !=null){
                feedbackClick.onClick(view);
            }
        });
        mBinding.ivPhoto.setOnClickListener(view -> {
            mDataTotal.clear();
            mData.clear();
            mAdapter.notifyDataSetChanged();
            if (photoClick !=null){
                photoClick.onClick(view);
            }
        });
        // Both the top card and the header report mDataTotal index 0, the one item that is never
        // in mData.
        mBinding.rlTopGoods.setOnClickListener(view ->{onDataClick.itemClick(mDataTotal.get(0));} );
        headerParent.setOnClickListener(view ->{onDataClick.itemClick(mDataTotal.get(0));} );

        // position is used as an index into mData, the list handed to the adapter.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onDataClick !=null){
                    onDataClick.itemClick(mData.get(position));
                }
            }
        });

        // The empty-state picture and the retake-photo button image are loaded from remote URLs
        // through GlideUtil.
        GlideUtil.getInstance().setImgUrl(getContext(),"http://cdn.example/AiIdentification/AiIdentListNoResult.png",mBinding.ivEmpty);
        GlideUtil.getInstance().setImgUrl(getContext(),"http://cdn.example/AiIdentification/AiIdentListReTakePhoto.png",mBinding.ivPhoto);
    }
    /**
     * Replaces both lists: [A, B, C] gives mDataTotal = [A, B, C] and mData = [B, C], while a
     * single [A] leaves mData empty. addAll copies the subList elements, so mData does not track
     * later changes to mDataTotal.
     */
    public void setData(List<IdentifyResultEntity.IdentifyResultItem> data) {
        mData.clear();
        mDataTotal.clear();
        mDataTotal.addAll(data);
        if (mDataTotal.size()>1){
            mData.addAll(mDataTotal.subList(1,mDataTotal.size()));
        }
        // Before initView has run, mAdapter is null, so only the lists are filled and initView
        // does the layout afterwards.
        if (mAdapter !=null && mBinding.recycler !=null){
            if (data.size() > 0) {
                if (data.size() ==1){
                    dataToTopView(data.get(0));
                    mBinding.recycler.setVisibility(View.GONE);
                    mBinding.rlTopGoods.setVisibility(View.VISIBLE);
                }else {
                    dataToHeaderView(data.get(0));
                    mBinding.recycler.setVisibility(View.VISIBLE);
                    mBinding.rlTopGoods.setVisibility(View.GONE);
                    // Only this branch notifies the adapter; in the one-item and empty cases the
                    // grid is hidden.
                    mAdapter.notifyDataSetChanged();
                }
                mBinding.llEmpty.setVisibility(View.GONE);
            }else {
                mBinding.recycler.setVisibility(View.GONE);
                mBinding.llEmpty.setVisibility(View.VISIBLE);
                mBinding.rlTopGoods.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Fills the standalone top card from one entity. The exact string "0" as price swaps the price
     * row for the zero-price row, so "0.00" still goes through the formatted branch. Material,
     * color and size each get a fixed label prefix.
     */
    public void dataToTopView(IdentifyResultEntity.IdentifyResultItem data){
        mBinding.tvTopTitle.setText(data.getTitle());
        if ("0".equals(data.getOfficial_price())){
            mBinding.llPrice.setVisibility(View.GONE);
            mBinding.llPriceZero.setVisibility(View.VISIBLE);
        }else {
            mBinding.llPrice.setVisibility(View.VISIBLE);
            mBinding.llPriceZero.setVisibility(View.GONE);
            headerPrice.setText(PriceUtils.formatPrice(data.getOfficial_price()));
        }
        mBinding.tvTopPrice.setText(PriceUtils.formatPrice(data.getOfficial_price()));
        mBinding.tvTopMater.setText("材质:"+data.getOfficial_material_subtable().getName());
        mBinding.tvTopColor.setText("颜色:"+data.getOfficial_color_subtable().getName());
        mBinding.tvTopSize.setText("尺寸:"+data.getOfficial_size_subtable().getName());
        // Joins the other size names with commas, adding the separator only once otherSize is
        // non-empty; sizes "S" and "M" give "S,M".
        if (data.getOther_size() != null && data.getOther_size().size() >0){
            String otherSize ="";
            for (int i=0; i<data.getOther_size().size(); i++){
                if (TextUtils.isEmpty(otherSize)){
                    otherSize += data.getOther_size().get(i).getSize_name();
                }else {
                    otherSize += ","+data.getOther_size().get(i).getSize_name();
                }
            }
            mBinding.tvTopOtherSize.setText("其它尺寸:"+otherSize);
            mBinding.tvTopOtherSize.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the row's space, so the card's height does not
            // change between items.
            mBinding.tvTopOtherSize.setVisibility(View.INVISIBLE);
        }
        // Uses the official positive image when the media object has a non-empty one; otherwise it
        // uses the home image. Both are drawn with corner radius 6.
        if (data.getMedia() !=null && !TextUtils.isEmpty(data.getMedia().getOfficial_positive_images())){
            GlideUtil.getInstance().setRoundedImgUrl(getContext(),data.getMedia().getOfficial_positive_images(),mBinding.ivTopCover,6);
        }else {
            GlideUtil.getInstance().setRoundedImgUrl(getContext(),data.getHome_image(),mBinding.ivTopCover,6);
        }
    }

    /**
     * Fills the grid's header views the same way dataToTopView fills the top card: the same
     * zero-price check, comma-joined other sizes, INVISIBLE fallback and cover-image choice. It
     * needs initView to have inflated the header first.
     */
    public void dataToHeaderView(IdentifyResultEntity.IdentifyResultItem data){
        headerTitle.setText(data.getTitle());
        if ("0".equals(data.getOfficial_price())){
            headerLayPrice.setVisibility(View.GONE);
            headerLayPriceZero.setVisibility(View.VISIBLE);
        }else {
            headerLayPrice.setVisibility(View.VISIBLE);
            headerLayPriceZero.setVisibility(View.GONE);
            headerPrice.setText(PriceUtils.formatPrice(data.getOfficial_price()));
        }
        headMater.setText("材质:"+data.getOfficial_material_subtable().getName());
        headerColor.setText("颜色:"+data.getOfficial_color_subtable().getName());
        headSize.setText("尺寸:"+data.getOfficial_size_subtable().getName());
        if (data.getOther_size() != null && data.getOther_size().size() >0){
            String otherSize ="";
            for (int i=0; i<data.getOther_size().size(); i++){
                if (TextUtils.isEmpty(otherSize)){
                    otherSize += data.getOther_size().get(i).getSize_name();
                }else {
                    otherSize += ","+data.getOther_size().get(i).getSize_name();
                }
            }
            headOtherSize.setText("其它尺寸:"+otherSize);
            headOtherSize.setVisibility(View.VISIBLE);
        }else {
            headOtherSize.setVisibility(View.INVISIBLE);
        }
        if (data.getMedia() !=null && !TextUtils.isEmpty(data.getMedia().getOfficial_positive_images())){
            GlideUtil.getInstance().setRoundedImgUrl(getContext(),data.getMedia().getOfficial_positive_images(),headerCover,6);
        }else {
            GlideUtil.getInstance().setRoundedImgUrl(getContext(),data.getHome_image(),headerCover,6);
        }
    }
}

/*
 * Full-screen launch dialog that shows one of two screens. On first run, while the stored
 * "is_have_launch_start" flag is false, it inflates a five-page swipe guide. The guide's last page
 * reveals a start button that sets the flag and calls onStartListener. On later runs it shows a
 * cached splash image that works as a clickable ad, plus a skip label driven by a one-second
 * RxJava countdown; both report through onDismissListener. dismiss() is blocked until the
 * countdown reaches zero or a user action has set isCanDismiss, and it disposes the timer.
 */
package com.elledex.saas.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.elledex.saas.R;
import com.elledex.saas.databinding.DialogLaucnBinding;
import com.elledex.saas.entity.AdvertEntity;
import com.elledex.saas.inter.OnDataClick;
import com.elledex.saas.ui.adapter.LaunchAdapter;
import com.elledex.saas.ui.adapter.LaunchLineAdapter;
import com.elledex.saas.ui.dialog.base.WeakDialog;
import com.elledex.saas.utils.GlideUtil;
import com.elledex.saas.utils.GsonUtils;
import com.elledex.saas.utils.LogUtil;
import com.elledex.saas.utils.RxSchedulerUtils;
import com.elledex.saas.utils.SpUtils;
import com.elledex.saas.utils.UriUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LaunchDialog extends WeakDialog {
    DialogLaucnBinding mBinding;
    TextView ivStart;
    LaunchAdapter launchAdapter;
    LaunchLineAdapter lineAdapter;
    RecyclerView lineRecycler;
    ViewPager viewPager;
    /**
     * Per-second ticker started in onCreate on the splash path only; it stays null in guide mode,
     * which is why dismiss() checks it for null.
     */
    Disposable countDisposable;


    /**
     * Receives "" when the countdown ends or is skipped, or a route string starting with
     * "?address_url=" when the splash ad is tapped.
     */
    private OnDataClick<String> onDismissListener;
    View.OnClickListener onStartListener;
    /**
     * Seconds left on the splash, and also a gate in dismiss(); in guide mode no timer runs, so it
     * stays at 3 and only isCanDismiss lets the dialog close.
     */
    private int countDown = 3;
    /**
     * Set by the splash tap (when a listener exists), the skip label, the start button or
     * skipCountDown(), so that dismiss() proceeds before the countdown ends.
     */
    private boolean isCanDismiss =false;

    public LaunchDialog(Context context) {
        super(context, R.style.SplashScreen_Fullscreen);
    }

    public void setOnDismissListener(OnDataClick<String> onDismissListener) {
        this.onDismissListener = onDismissListener;
    }


    public void setOnStartListener(View.OnClickListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DialogLaucnBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(mBinding.getRoot());

        // Back key and outside taps cannot close the dialog; it ends only through the listeners
        // and dismiss().
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        //适配异形屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //让窗口内容不受屏幕边界限制
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            //允许内容延伸到刘海区域
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        //初始化新手指导
        if (!SpUtils.getBoolean("is_have_launch_start", false)) {
            initViewPages();
            // Guide mode returns here, so the splash image, countdown and skip label below are
            // never set up.
            return;
        }
        // 显示读取到的splash
        String image = SpUtils.getString("launch_image");
        File file = new File(image);
        // Falls back to the bundled launch_image when no cached path is stored, the file is gone,
        // or Glide fails to load it.
        if (!TextUtils.isEmpty(image) && file.exists()) {
            Glide.with(getContext()).load(UriUtils.toUri(image)).error(R.drawable.launch_image).into(mBinding.ivSplash);
        } else {
            Glide.with(getContext()).load(R.drawable.launch_image).into(mBinding.ivSplash);
        }
        mBinding.ivSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and isCanDismiss stays false.
                if (onDismissListener != null) {
                    isCanDismiss = true;
                    // The ad is a JSON-stored AdvertEntity.DataDTO; if that string is empty or
                    // fails to parse, no callback fires even though isCanDismiss was already set.
                    String object = SpUtils.getString("launch_entity");
                    if (!TextUtils.isEmpty(object)) {
                        AdvertEntity.DataDTO entity = GsonUtils.jsonToObj(object, AdvertEntity.DataDTO.class);
                        if (entity != null) {
                            String action = "";
                            // Web links go to the WebView route with every '?' turned into '&', so
                            // the link's own query joins the outer one. Other links become a route
                            // name followed by its params, e.g. link "detail" with param id=5
                            // gives "?address_url=detail&id=5".
                            if (entity.getLink().startsWith("http")) {
                                action = "?address_url=WebView&url=";
                                action += entity.getLink().replace("?", "&");
                                LogUtil.e("address_url=WebView&url=" + entity.getLink().replace("?", "&"));
                            } else {
                                action = "?address_url=";
                                StringBuffer buffer = new StringBuffer();
                                for (Map.Entry entry : entity.getParam().entrySet()) {
                                    String key = (String) entry.getKey();
                                    String val = (String) entry.getValue();
                                    buffer.append("&" + key + "=" + val);
                                }
                                action += entity.getLink() + buffer.toString();
                                LogUtil.e("address_url=" + entity.getLink() + buffer.toString());
                            }
                            // The countdown keeps running after this callback; dismiss() disposes
                            // it when the caller closes the dialog.
                            onDismissListener.itemClick(action);
                        }
                    }
                }
            }
        });
        // The label shows the seconds left, starting at 3 unless setCountDown() changed it before
        // onCreate.
        mBinding.tvCountDown.setText(countDown + "跳过");
        countDisposable = Observable.interval(1, TimeUnit.SECONDS).compose(RxSchedulerUtils.<Long>Obs_io_main()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Throwable {
                LogUtil.e("倒计时" + aLong);
                // Trace with the default 3: ticks 1 to 3 count down to 2, 1 and 0 and update the
                // label, and tick 4 sees 0, stops the timer and reports "". That is about four
                // seconds after onCreate.
                if (countDown <= 0 && onDismissListener != null) {
                    countDisposable.dispose();
                    LogUtil.e("倒计时" + onDismissListener);
                    onDismissListener.itemClick("");
                } else {
                    countDown--;
                    mBinding.tvCountDown.setText(countDown + "跳过");
                }
            }
        });
        // Skipping lets the dialog close at once, but the caller still has to call dismiss().
        mBinding.tvCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCanDismiss = true;
                if (onDismissListener != null) onDismissListener.itemClick("");
            }
        });
        mBinding.tvCountDown.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the guide from the ViewStub: one item_launch page per drawable, plus a horizontal
     * indicator list holding the page indices 0 to 4, which LaunchLineAdapter is told about
     * through setIndex.
     */
    private void initViewPages() {
        mBinding.ivSplash.setVisibility(View.GONE);
        // The stub's views exist only after inflate(), so the findViewById calls below must come
        // after it.
        mBinding.stubView.inflate();
        lineRecycler = findViewById(R.id.recycler);
        viewPager = findViewById(R.id.view_pager);
        ivStart = findViewById(R.id.iv_start);
        List<Integer> lineList = new ArrayList<>();
        List<View> views = new ArrayList<>();
        List<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.launch_1);
        imageList.add(R.drawable.launch_2);
        imageList.add(R.drawable.launch_3);
        imageList.add(R.drawable.launch_4);
        imageList.add(R.drawable.launch_5);
        for (int i = 0; i < imageList.size(); i++) {
            lineList.add(i);
            View root = LayoutInflater.from(getContext()).inflate(R.layout.item_launch, null);
            ImageView ivShow = root.findViewById(R.id.iv_show);
            GlideUtil.getInstance().setImgUrl(getContext(), imageList.get(i), ivShow);
            views.add(root);
        }
        lineAdapter = new LaunchLineAdapter(lineList);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        lineRecycler.setLayoutManager(llm);
        lineRecycler.setAdapter(lineAdapter);
        //把数据填充viewPage
        launchAdapter = new LaunchAdapter(views);
        viewPager.setAdapter(launchAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                lineAdapter.setIndex(position);
                // On the last page (index 4 of five) the start button replaces the indicator;
                // swiping back restores the indicator.
                if (position == views.size() - 1) {
                    ivStart.setVisibility(View.VISIBLE);
                    lineRecycler.setVisibility(View.GONE);
                } else {
                    ivStart.setVisibility(View.GONE);
                    lineRecycler.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persisting the flag makes every later onCreate take the splash path instead of
                // the guide.
                SpUtils.putBoolean("is_have_launch_start", true);
                isCanDismiss = true;
                // The dialog stays open until someone calls dismiss(); isCanDismiss only lets that
                // call go through.
                if (onStartListener != null) onStartListener.onClick(v);
            }
        });
    }

    public int getCountDown() {
        return countDown;
    }

    /**
     * Read on each tick and by dismiss(); setting it before show() changes the first label and the
     * length of the countdown.
     */
    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    /**
     * Programmatic skip, with the same effect as tapping the skip label.
     */
    public void skipCountDown() {
        this.isCanDismiss = true;
        if (onDismissListener != null) onDismissListener.itemClick("");
    }

    @Override
    public void dismiss() {
        LogUtil.e("dismiss");
        // An early close is ignored while seconds remain and no user action has allowed it; e.g.
        // dismiss() at countDown 2 with isCanDismiss false does nothing.
        if (countDown > 0 && !isCanDismiss) return;
        // Stops the ticker so it cannot keep calling the listener after the dialog is gone.
        if (countDisposable != null && !countDisposable.isDisposed()) countDisposable.dispose();
        super.dismiss();
    }
}

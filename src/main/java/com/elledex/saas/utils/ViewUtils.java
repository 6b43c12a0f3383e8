/*
 * Helpers for hit-testing touch events against a view's on-screen bounds and for building rounded
 * GradientDrawable backgrounds. Corner radii are given in dp and converted to pixels with
 * ScreenUtil.dp2px before use. Most colour arguments are resource ids resolved through the
 * Context. The methods share no state.
 */
package com.elledex.saas.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

public class ViewUtils {
    /**
     * 计算View对应的屏幕区域坐标
     *
     * @param view 指定view
     * @return 指定View的映射在屏幕上的矩形区域
     */
    public static RectF calcViewScreenLocation(View view) {
        // getLocationOnScreen fills this with the screen x and y of the view's top-left corner; a
        // view at (100, 200) that is 50 by 30 gives the rectangle (100, 200, 150, 230).
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    /**
     * 点击是否在View范围内
     * @param view 目标View
     * @param event motion事件
     * @return 是否在view范围内
     */
    public static boolean isInViewRange(View view, MotionEvent event) {
        // Raw event coordinates are screen-relative like the rectangle, so the test does not
        // depend on where the parent sits.
        return ViewUtils.calcViewScreenLocation(view).contains(event.getRawX(), event.getRawY());
    }


    /**
     *  绘制圆角矩形
     * @param radius 圆角半径
     * @param color  颜色资源
     * @param isFill 是否填充满
     * @param strokeWidth 边宽
     */
    public static GradientDrawable getRoundRectDrawable(Context context,int radius,int color,boolean isFill, int strokeWidth) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A radius of zero or less switches to an oval rather than square corners.
        if (radius <= 0) {
            gradientDrawable.setShape(GradientDrawable.OVAL);
        } else {
            // The radius is converted from dp to pixels; the Context is used only to resolve the
            // colour.
            radius = ScreenUtil.dp2px(radius);
            // The eight values are an x and y radius for each corner, clockwise from top-left, all
            // equal here.
            float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            gradientDrawable.setCornerRadii(radii);
        }
        // Filled gives a solid colour with no stroke; otherwise the fill is transparent and the
        // border is drawn strokeWidth pixels wide in the colour, with no dp conversion.
        gradientDrawable.setColor(isFill ? context.getResources().getColor(color) : Color.TRANSPARENT);
        gradientDrawable.setStroke(isFill ? 0 : strokeWidth, context.getResources().getColor(color));
        return gradientDrawable;
    }

    /**
     *  绘制全圆角矩形
     * @param radius 圆角半径
     * @param color  颜色资源
     */
    public static GradientDrawable getRoundRectDrawableFilled(Context context,int radius,int color) {

        GradientDrawable gradientDrawable = new GradientDrawable();

        // The same oval rule applies when the radius is zero or negative.
        if (radius <= 0) {
            gradientDrawable.setShape(GradientDrawable.OVAL);
        } else {
            radius = ScreenUtil.dp2px(radius);
            float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            gradientDrawable.setCornerRadii(radii);
        }
        gradientDrawable.setColor( context.getResources().getColor(color));
        gradientDrawable.setStroke(0, color);
        return gradientDrawable;
    }

    /**
     *  绘制白色填充图形
     * @param leftTopRadiu  左上角圆弧半径
     * @param rightTopRadiu 右上角圆弧半径
     * @param leftBottomRadiu 左下角圆弧半径
     * @param rightBottomRadiu 右下角圆弧半径
     */
    public static GradientDrawable getRoundRectDrawable(Context context, int leftTopRadiu, int rightTopRadiu,int leftBottomRadiu, int rightBottomRadiu) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Each corner is converted from dp separately.
        leftTopRadiu= ScreenUtil.dp2px(leftTopRadiu);
        leftBottomRadiu= ScreenUtil.dp2px(leftBottomRadiu);
        rightTopRadiu= ScreenUtil.dp2px(rightTopRadiu);
        rightBottomRadiu= ScreenUtil.dp2px(rightBottomRadiu);

        // The array runs clockwise from top-left, so bottom-right comes before bottom-left even
        // though the parameters list bottom-left first.
        float[] radii = new float[]{
                leftTopRadiu, leftTopRadiu,
                rightTopRadiu, rightTopRadiu,
                rightBottomRadiu, rightBottomRadiu,
                leftBottomRadiu, leftBottomRadiu
        };
        gradientDrawable.setCornerRadii(radii);
        // The fill is always white, and no stroke is set.
        gradientDrawable.setColor(Color.WHITE);
        return gradientDrawable;
    }

    /**
     *  绘制填充图形
     * @param leftTopRadiu  左上角圆弧半径
     * @param rightTopRadiu 右上角圆弧半径
     * @param leftBottomRadiu 左下角圆弧半径
     * @param rightBottomRadiu 右下角圆弧半径
     * @param color 填充颜色资源
     */
    public static GradientDrawable getRoundRectDrawable(Context context, int leftTopRadiu, int rightTopRadiu,int leftBottomRadiu, int rightBottomRadiu,int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        leftTopRadiu= ScreenUtil.dp2px(leftTopRadiu);
        leftBottomRadiu= ScreenUtil.dp2px(leftBottomRadiu);
        rightTopRadiu= ScreenUtil.dp2px(rightTopRadiu);
        rightBottomRadiu= ScreenUtil.dp2px(rightBottomRadiu);
        float[] radii = new float[]{
                leftTopRadiu, leftTopRadiu,
                rightTopRadiu, rightTopRadiu,
                rightBottomRadiu, rightBottomRadiu,
                leftBottomRadiu, leftBottomRadiu
        };
        gradientDrawable.setCornerRadii(radii);
        // Here the colour is a resource id resolved through the Context.
        gradientDrawable.setColor(context.getResources().getColor(color));
        return gradientDrawable;
    }

}

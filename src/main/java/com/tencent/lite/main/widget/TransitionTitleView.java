/*
 * Pager title that blends its text color between the inherited normal and selected colors while
 * swiping. When a tab settles, it switches to bold or normal weight at a fixed 16dp size.
 */
package com.tencent.lite.main.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.tencent.lite.utils.ScreenUtils;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab导航的自定义布局
 */
public class TransitionTitleView extends SimplePagerTitleView {
    public TransitionTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // The superclass handles deselection first; then size and weight are forced, so they win
        // over anything it set.
        super.onDeselected(index, totalCount);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dpToPxInt(16));
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Replaces the superclass enter handling without calling it: 0 gives the normal color and
        // 1 the selected one.
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dpToPxInt(16));
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}

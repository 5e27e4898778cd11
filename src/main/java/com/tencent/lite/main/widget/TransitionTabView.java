/*
 * Custom tab title for a MagicIndicator navigator that shows a SkinTab name and an optional hot
 * marker. During swipes the navigator calls onEnter and onLeave with a fraction, and the title
 * color is blended between mNormalColor and mSelectedColor. onSelected and onDeselected then
 * switch between bold and normal weight at a fixed 16dp size. Both colors start at 0, a fully
 * transparent ARGB value, until their setters are called.
 */
package com.tencent.lite.main.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.lite.R;
import com.tencent.lite.main.data.SkinTab;
import com.tencent.lite.utils.ScreenUtils;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab导航的自定义布局
 */
public class TransitionTabView extends LinearLayout implements IPagerTitleView {
    public int mSelectedColor;
    public int mNormalColor;

    public TransitionTabView(Context context) {
        this(context, null);
    }

    public TransitionTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransitionTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout's children to this view so tab_title and tab_tag can be found by id.
        inflate(context, R.layout.view_skin_custom_tab, this);
    }

    private void setTextColor(int color) {
        TextView textView = findViewById(R.id.tab_title);
        textView.setTextColor(color);
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        TextView tabTitle = findViewById(R.id.tab_title);
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dpToPxInt(16));
        tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Blends from the normal to the selected color: 0 gives normal, 1 gives selected, and 0.5
        // gives the midpoint.
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Reverse blend: 0 keeps the selected color and 1 reaches the normal color.
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        TextView tabTitle = findViewById(R.id.tab_title);
        // Selection resets the size to 16dp, replacing any value set earlier through setTextSize.
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dpToPxInt(16));
        tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setTab(SkinTab tab) {
        if (tab != null) {
            TextView textView = findViewById(R.id.tab_title);
            textView.setText(tab.getName());
            // The hot marker shows only when is_hot is "1"; a null tab leaves both views
            // unchanged.
            findViewById(R.id.tab_tag).setVisibility("1".equals(tab.getIs_hot()) ? View.VISIBLE : View.GONE);
        }
    }

    public void setTextSize(int textSize) {
        TextView tabTitle = findViewById(R.id.tab_title);
        // Size is in raw pixels, not sp, so callers must convert beforehand.
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}

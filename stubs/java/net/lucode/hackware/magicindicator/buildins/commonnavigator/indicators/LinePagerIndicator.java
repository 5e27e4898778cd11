// Stand-in for the MagicIndicator library (its line indicator): not the real library.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** A rounded line under the selected title: in MODE_EXACTLY mLineWidth wide and centred, else the title's width. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private List<Integer> mColors = new ArrayList<>();
    private List<View> mTitles = new ArrayList<>();
    private int mPosition;
    private float mOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    public void onTitlesProvided(List<View> titles) {
        mTitles = titles;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPosition < 0 || mPosition >= mTitles.size()) {
            return;
        }
        View current = mTitles.get(mPosition);
        View next = mPosition + 1 < mTitles.size() ? mTitles.get(mPosition + 1) : current;
        float left = left(current) + (left(next) - left(current)) * mStartInterpolator.getInterpolation(mOffset);
        float right = right(current) + (right(next) - right(current)) * mEndInterpolator.getInterpolation(mOffset);
        // Picks one colour per position with no blending. The library's indicator blends the
        // current and next colours by the scroll offset.
        mPaint.setColor(mColors.isEmpty() ? 0xFF000000 : mColors.get(mPosition % mColors.size()));
        mRect.set(left, getHeight() - mLineHeight, right, getHeight());
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float left(View title) {
        // Every mode but MODE_EXACTLY spans the title's outer edges. The library's wrap-content
        // mode spans only the title's text.
        return mMode == MODE_EXACTLY ? (title.getLeft() + title.getRight() - mLineWidth) / 2f : title.getLeft();
    }

    private float right(View title) {
        return mMode == MODE_EXACTLY ? (title.getLeft() + title.getRight() + mLineWidth) / 2f : title.getRight();
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }
}

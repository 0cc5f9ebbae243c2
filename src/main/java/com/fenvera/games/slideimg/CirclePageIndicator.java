/*
 * Draws a centred row of circles, one per page of the attached ViewPager's adapter, with the
 * selected page filled and the others outlined. Nothing is drawn until setViewPager is called,
 * which registers this view as the pager's page-change listener and as an observer of its adapter.
 * Both of those paths only update state and call invalidate, so onDraw always recomputes the
 * layout from the current count and currentPage.
 */
package com.fenvera.games.slideimg;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per ViewPager page, the current one filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        view.addOnPageChangeListener(this);
        view.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                invalidate();
            }
        });
        invalidate();
    }

    public int getCount() {
        // Returns zero before a pager or adapter is attached, so onDraw's loop draws nothing.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // The radius is a quarter of the height, so each diameter is half of it, and circle
        // centres are three radii apart. Example: with height 40, width 300 and 5 pages, the
        // radius is 10, the step is 30 and startX is (300 - 120) / 2 = 90, giving centres from 90
        // to 210 with 90 px of margin on each side.
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float startX = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(startX + i * step, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a completed selection moves the filled dot; scroll offsets are ignored, so the dot
        // jumps rather than slides.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

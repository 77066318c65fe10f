/*
 * Horizontal tab strip for a ViewPager. It builds one column per title in datas, each a TextView
 * above an underline, and marks the selected column by its text colour and a visible underline.
 * setDatas must be called before setViewPager, because setViewPager registers the page listener
 * and then builds the tabs from datas; with no titles, no tabs are built. Tab clicks move the
 * pager, and page changes restyle the tabs. currentIndex tracks the selected tab on both paths.
 */
package com.lormerex.hunting.company.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.other.HuntUtil;
import com.lormerex.hunting.company.R;

@SuppressLint("ResourceAsColor")
public class ViewPagerTitleNormal extends LinearLayout {
    private ViewPager viewPager;
    private String[] datas;
    /**
     * Index of the highlighted tab; it starts at 0 to match the first tab that init styles as
     * selected.
     */
    private int currentIndex = 0;
    /**
     * New child views are built with the HuntContext context, not the constructor's context.
     */
    private Context context = HuntContext.getContext();

    /**
     * Keeps the strip in step when the page changes by swiping as well as by a tab click.
     */
    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            chageBottomLineStatus(position);
            currentIndex = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public ViewPagerTitleNormal(Context context) {
        super(context);
    }

    public ViewPagerTitleNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerTitleNormal(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDatas(String[] datas) {
        this.datas = datas;
    }

    /**
     * Click handler bound to a single tab position.
     */
    class MyClickListener implements OnClickListener {
        private int index;

        private MyClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Clicking the tab that is already selected does nothing.
            if (currentIndex == index)
                return;
            if (viewPager != null) {
                viewPager.setCurrentItem(index, true);
                chageBottomLineStatus(index);
            }
            // Updated even when no pager is set, so a later click on the same tab is ignored.
            currentIndex = index;
        }

    }

    /**
     * setOnPageChangeListener holds one listener on the pager and replaces any set earlier.
     */
    private void setPageChangeListener() {
        if (viewPager != null)
            viewPager.setOnPageChangeListener(listener);
    }

    public void setViewPager(ViewPager viewPage) {
        viewPager = viewPage;
        setPageChangeListener();
        init();
    }

    /**
     * Relies on the layout built by init: child i of the strip is a tab group whose child 0 is the
     * TextView and child 1 the underline. The loop runs over datas.length, so the titles must be
     * the ones the tabs were built from.
     */
    private final void chageBottomLineStatus(int index) {

        for (int i = 0; i < datas.length; i++) {
            View view = getChildAt(i);
            if (view instanceof ViewGroup) {
                View line = ((ViewGroup) view).getChildAt(1);
                TextView txt = (TextView) ((ViewGroup) view).getChildAt(0);
                if (i == index) {
                    line.setVisibility(View.VISIBLE);
                    txt.setTextColor(Color.parseColor("#4889db"));
                } else {
                    line.setVisibility(View.GONE);
                    txt.setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }

    private void init() {
        setOrientation(HORIZONTAL);
        if (datas != null) {
            int len = datas.length;
            // Shared params for every column, with height from item_viewpager_title_height. Each
            // column gets the same weight, so the width is split evenly; for example, three titles
            // give each column weight 3.
            LayoutParams layoutParmas = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    HuntUtil.getDiment(R.dimen.item_viewpager_title_height));
            layoutParmas.weight = len;
            for (int i = 0; i < len; i++) {
                // Each tab is a vertical group with the title first and the underline second, the
                // order chageBottomLineStatus reads.
                LinearLayout layout = new LinearLayout(context);
                LayoutParams params = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                params.weight = 1;
                layout.setOrientation(VERTICAL);
                layout.setLayoutParams(params);
                layout.setOnClickListener(new MyClickListener(i));

                TextView txt = new TextView(context);
                txt.setText(datas[i]);
                txt.setTextColor(Color.parseColor("#000000"));
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, HuntUtil.getDiment(R.dimen.micro_txt));
                // Text height is the title height minus the underline height padding2, leaving
                // room for the line below.
                LayoutParams txtParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,HuntUtil.getDiment(R.dimen.item_viewpager_title_height)-HuntUtil.getDiment(R.dimen.padding2));
                txtParams.gravity = Gravity.CENTER;
                txt.setLayoutParams(txtParams);
                txt.setGravity(Gravity.CENTER);

                View bottomLine = new View(context);
                bottomLine.setId(i);
                LayoutParams lineParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, HuntUtil.getDiment(R.dimen.padding2));
                lineParams.gravity=Gravity.BOTTOM;
                
                bottomLine.setBackgroundResource(R.color.blue_btn_bg_color);
                // The underline is inset by padding6 on both sides.
                lineParams.setMargins(HuntUtil.getDiment(R.dimen.padding6), 0, HuntUtil.getDiment(R.dimen.padding6),
                        0);
                bottomLine.setLayoutParams(lineParams);
                layout.addView(txt);
                layout.addView(bottomLine);
                // The first tab starts selected, matching currentIndex 0.
                if (i == 0) {
                    txt.setTextColor(Color.parseColor("#4889db"));
                    bottomLine.setVisibility(View.VISIBLE);
                } else {
                    bottomLine.setVisibility(View.GONE);
                }
                addView(layout, layoutParmas);

            }
        }
    }

}

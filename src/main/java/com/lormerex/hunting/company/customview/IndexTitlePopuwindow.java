/*
 * Shows a full-size drop-down popup under an anchor view, with two entries that open
 * CaptureActivity and SignInSignOutActivity from the given activity. Each call to
 * showTypePopupWindow builds a new PopupWindow and stores it in typePopupWindow, which
 * isPopuShowing and removePopuwindow then query or dismiss.
 */
package com.lormerex.hunting.company.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.main.SignInSignOutActivity;
import com.zbar.lib.CaptureActivity;

/**
 * @Description 首页titleheader点击事件
 */
public class IndexTitlePopuwindow {
    private PopupWindow typePopupWindow;

    public boolean isPopuShowing() {
        // Returns false before any popup has been built.
        return typePopupWindow == null ? false : typePopupWindow.isShowing();
    }

    public void removePopuwindow() {
        if (typePopupWindow != null && typePopupWindow.isShowing()) {

            typePopupWindow.dismiss();
        }
    }

    public void showTypePopupWindow(final Activity act, View view) {
        // 利用layoutInflater获得View
        // 下拉的View
        @SuppressLint("InflateParams")
        View contentView = LayoutInflater.from(HuntContext.getContext()).inflate(
                R.layout.layout_titlepopuwindow, null);
        // Sized MATCH_PARENT both ways, so touches outside the two entries land on contentView.
        typePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        typePopupWindow.setContentView(contentView);

        View firstView = contentView.findViewById(R.id.signin_signout);
        View secondView = contentView.findViewById(R.id.signin_signout_list);

        // Touches on the content outside the two clickable entries dismiss the popup; returning
        // true consumes the touch that closed it.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (typePopupWindow != null && typePopupWindow.isShowing()) {
                    typePopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        firstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry launches its screen first, then closes the popup.
                CaptureActivity.show(act);
                typePopupWindow.dismiss();
            }
        });

        secondView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInSignOutActivity.show(act);
                typePopupWindow.dismiss();
            }
        });

        // Animation style 0 shows and hides the popup with no animation.
        typePopupWindow.setAnimationStyle(0);
        // Placed below the anchor and shifted up by 15 pixels.
        typePopupWindow.showAsDropDown(view, 0, -15);
    }
}

/*
 * Profile tab that shows the company logo, name, verification badge and publish count from stored
 * Company data, and opens the matching screen when a row is tapped. initView binds the views and
 * registers this fragment as their click listener, onResume refreshes the shown data through
 * setViewData, and onClick dispatches on the tapped view. The badge image and whether it reacts to
 * taps follow the stored attestation category.
 */
package com.lormerex.hunting.company.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormerex.framework.utils.view.widget.RoundCornerImageView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.enums.AttestContext;
import com.lormerex.hunting.company.mine.AboutActivity;
import com.lormerex.hunting.company.mine.CompanyInfoActivity;
import com.lormerex.hunting.company.mine.EditInfoActivity;
import com.lormerex.hunting.company.mine.FeedBackActivity;
import com.lormerex.hunting.company.mine.MineAssetsActivity;
import com.lormerex.hunting.company.mine.MineMessageActivity;
import com.lormerex.hunting.company.mine.MineWeiQuanInfoActivity;
import com.lormerex.hunting.company.mine.SettingActivity;
import com.lormerex.hunting.company.publish.MinePublishActivity;
import com.lormerex.hunting.company.user.Company;

public class MineFragment extends HuntBaseFragment implements View.OnClickListener {
    private RoundCornerImageView persionInfoHeadImg;
    private LinearLayout assetsLayout;

    private TextView companyName;
    private TextView publishCountTxt;
    private View settingView;

    private LinearLayout mMsg;
    private TextView mPhone;
    private LinearLayout mFeedback;
    private LinearLayout mAbout;
    private LinearLayout mineJobLayout;
    private LinearLayout mWeiquan;

    public static MineFragment getInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Every row except the settings icon uses this fragment's onClick; the settings icon has its
     * own listener, and the verification badge gets its listener later in setViewData.
     */
    private void initView(View view) {
        settingView = view.findViewById(R.id.icon_setting);
        persionInfoHeadImg = (RoundCornerImageView) view
                .findViewById(R.id.persionInfoHeadImg);
        publishCountTxt = (TextView) view.findViewById(R.id.publishCountTxt);
        companyName = (TextView) view.findViewById(R.id.userNameTxt);
        assetsLayout = (LinearLayout) view
                .findViewById(R.id.assetsLayout);
        mineJobLayout = (LinearLayout) view
                .findViewById(R.id.mineJobLayout);
        mMsg = (LinearLayout) view.findViewById(R.id.layout_msg);
        mPhone = (TextView) view.findViewById(R.id.layout_phone);
        mFeedback = (LinearLayout) view.findViewById(R.id.layout_feedback);
        mAbout = (LinearLayout) view.findViewById(R.id.layout_about);
        mWeiquan = (LinearLayout) view.findViewById(R.id.layout_weiquan);
        mWeiquan.setOnClickListener(this);

        persionInfoHeadImg.setOnClickListener(this);
        assetsLayout.setOnClickListener(this);
        mMsg.setOnClickListener(this);
        mPhone.setOnClickListener(this);
        mineJobLayout.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SettingActivity.show(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads Company on each resume rather than once at view creation.
        setViewData();
    }

    private final void setViewData() {
        String savedImg = Company.getCompanyLogo();

        // The stored logo value is appended to a fixed host to form the image URL, so it is
        // expected to be a path.
        loadImageAsync("http://img.company.example" + savedImg);

        companyName.setText(Company.getCompanyName());

        // Looked up through getView on each call because the badge is not kept in a field.
        ImageView attestCategory = (ImageView) getView().findViewById(
                R.id.img_ver_result);

        String attestCategoryStr = Company.getAttestCategory();
        // valueOf needs the stored string to equal an AttestContext constant name exactly, and
        // throws IllegalArgumentException otherwise.
        AttestContext attestResultEnum = AttestContext.valueOf(attestCategoryStr);

        // ENTERPRISE_COMPLETE and ENTERPRISE_AUDIT each get their own image and no click listener
        // here; every other category shows the not-completed image and becomes tappable.
        if (attestResultEnum == AttestContext.ENTERPRISE_COMPLETE) {
            attestCategory.setImageResource(R.drawable.img_ver_completed);
        } else if (attestResultEnum == AttestContext.ENTERPRISE_AUDIT) {
            attestCategory.setImageResource(R.drawable.img_vering);
        } else {
            attestCategory.setImageResource(R.drawable.img_ver_notcompleted);
            attestCategory.setOnClickListener(this);
        }
        // A count of 3 reads "发布兼职岗位3次" (posted part-time jobs 3 times).
        publishCountTxt.setText("发布兼职岗位" + Company.getPublishCount() + "次");
    }

    private final void loadImageAsync(String imgUrl) {
        persionInfoHeadImg.setRoundImageView(imgUrl);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, except the badge, which is matched by id because it is
        // not held in a field.
        if (v == persionInfoHeadImg) {
            CompanyInfoActivity.show(getActivity());
        } else if (v == assetsLayout) {
            MineAssetsActivity.show(getActivity());
        } else if (v == mPhone) {
            // ACTION_CALL dials the number shown in the phone row directly, which on Android needs
            // the CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + mPhone.getText()));
            startActivity(intent);
        } else if (v == mineJobLayout) {
            MinePublishActivity.show(getActivity(), 0);
        } else if (v == mAbout) {
            AboutActivity.show(getActivity());
        } else if (v == mFeedback) {
            FeedBackActivity.show(getActivity());
        } else if (v == mMsg) {
            MineMessageActivity.show(getActivity());
        } else if (v.getId() == R.id.img_ver_result) {
            AttestContext attestResultEnum = AttestContext.valueOf(Company
                    .getAttestCategory());
            // Only ENTERPRISE_RETREAT or INIT opens the edit screen; other categories ignore the
            // tap.
            if (attestResultEnum == AttestContext.ENTERPRISE_RETREAT
                    || attestResultEnum == AttestContext.INIT) {
                EditInfoActivity.show(getActivity());
            }
        } else if (v == mWeiquan) {
            MineWeiQuanInfoActivity.show(getActivity());
        }
    }
}

/*
 * Header of the account screen: shows phone, balance, Alipay account and account name, and sends
 * taps to withdrawal, Alipay binding and trade-password screens. Each onResume redraws from stored
 * Company values and asks the server for the account through queryUserAccount, whose callback
 * fills balance, Alipay and name. All labels are built as two-coloured HTML by setFormateText.
 * onClick picks a screen by which view was tapped and, for withdrawal, checks first for a bound
 * Alipay account and then for a trade password.
 */
package com.lormerex.hunting.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.CLog;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.main.UpdateTradePwdActivity;
import com.lormerex.hunting.company.mine.BindAlipayActivity;
import com.lormerex.hunting.company.mine.OptMoneyActivity;
import com.lormerex.hunting.company.mine.SetTradePasswordActivity;
import com.lormerex.hunting.company.net.QueryMineAssetsTask;
import com.lormerex.hunting.company.user.Company;

import org.json.JSONException;
import org.json.JSONObject;

public class MineAttestHeaderFragment extends HuntBaseFragment implements
        View.OnClickListener {
    private TextView personAccountTxt;// 个人账户
    private TextView personAccountBalanceTxt;// 账户余额
    private TextView personAccountNameTxt;// 账户名称
    private TextView aliPayAccountTxt;// 支付宝账户

    private Button withdrawalsBtn;
    private TextView updateTradePwdTxt;// 修改交易密码

    public static MineAttestHeaderFragment newInstance() {
        return new MineAttestHeaderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_assets, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private final void initView(View view) {
        personAccountTxt = (TextView) view.findViewById(R.id.personAccountTxt);
        personAccountBalanceTxt = (TextView) view
                .findViewById(R.id.personAccountBalanceTxt);
        personAccountNameTxt = (TextView) view
                .findViewById(R.id.personAccountNameTxt);
        aliPayAccountTxt = (TextView) view.findViewById(R.id.aliPayAccountTxt);
        withdrawalsBtn = (Button) view.findViewById(R.id.withdrawalsBtn);
        updateTradePwdTxt = (TextView) view
                .findViewById(R.id.updateTradePwdTxt);

        withdrawalsBtn.setOnClickListener(this);
        updateTradePwdTxt.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, not once at creation, so the account is queried again whenever the
        // screen comes back.
        queryUserAccount();

        // 初始化交易密码状态
        if (TextUtils.isEmpty(Company.getTradePassword())) {
            // The label depends only on whether a trade password is stored locally: empty offers
            // to set one, otherwise to change it.
            setFormateText(updateTradePwdTxt, "", "<u>设置交易密码</u>");
        } else {
            setFormateText(updateTradePwdTxt, "", "<u>修改交易密码</u>");
        }
        setFormateText(personAccountTxt, "个人账户：", Company.getPhone());
    }

    /**
     * Wraps title in a blue font tag and content in a grey one; content is inserted raw, so
     * callers can pass markup such as <u> to underline it.
     */
    private final void setFormateText(TextView txt, String title, String content) {
        txt.setText(Html.fromHtml("<font color=#4889db>" + title
                + "</font><font color=#666666>" + content + "</font>"));
    }

    private final void queryUserAccount() {
        QueryMineAssetsTask task = new QueryMineAssetsTask();
        task.submitByGet(new IResponseHandler() {

            @Override
            public void callback(String result) {
                // An empty reply leaves the earlier texts as they are.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    CLog.D("jsonObject:" + jsonObject);
                    // optJSONObject gives null when account is absent or not an object, which
                    // falls through to a zero balance.
                    JSONObject accountObject = jsonObject.optJSONObject("account");
                    if (accountObject != null) {
                        // A missing assetsAmount shows as 0, giving "0元".
                        String assetsAmount = accountObject.optString("assetsAmount", "0");
                        setFormateText(personAccountBalanceTxt, "账户余额：",
                                assetsAmount + "元");

                        String alipayAccountName = accountObject
                                .optString("alipayAccount");
                        // 没有支付宝账号就显示绑定，点击进入绑定界面
                        if (TextUtils.isEmpty(alipayAccountName)) {
                            setFormateText(aliPayAccountTxt, "支付宝账户：",
                                    "<u>点我绑定</u>");
                            // The listener is registered only when no account is bound, so
                            // onClick's aliPayAccountTxt branch is reached only from this state.
                            aliPayAccountTxt.setOnClickListener(MineAttestHeaderFragment.this);
                        } else {// 有支付宝账号就显示支付宝账号
                            aliPayAccountTxt.setText(Html
                                    .fromHtml("<font color=#4889db>支付宝账号："
                                            + "</font><font color=#ffae00>"
                                            + alipayAccountName + "</font>"));
                            // A bound account turns taps off and shows the account in orange
                            // instead of grey.
                            aliPayAccountTxt.setClickable(false);
                        }
                        // The account name comes from stored Company data, not the reply; an empty
                        // one shows "未绑定" (not bound).
                        String companyName = Company.getCompanyName();
                        if (TextUtils.isEmpty(companyName)) {
                            setFormateText(personAccountNameTxt, "账户名称：",
                                    "未绑定");
                        } else {
                            setFormateText(personAccountNameTxt, "账户名称：",
                                    companyName);
                        }
                    } else {
                        setFormateText(personAccountBalanceTxt, "账户余额：",
                                "0元");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initView.
        if (v == withdrawalsBtn) {
            // 提现 1.没有绑定支付宝账号跳转到绑定支付宝账号界面
            if (TextUtils.isEmpty(Company.getAlipayAccount())) {
                showToast("请先绑定支付宝账号!");
                BindAlipayActivity.show(getActivity());
            } else if (TextUtils.isEmpty(Company.getTradePassword())) {// 请先设置交易密码
                showToast("请先设置交易密码!");
                Intent intent = new Intent(getActivity(),
                        SetTradePasswordActivity.class);
                startActivity(intent);
            } else {
                OptMoneyActivity.show(getActivity());
            }
        } else if (v == aliPayAccountTxt) {// 绑定支付宝账户
            BindAlipayActivity.show(getActivity());
        } else if (v == updateTradePwdTxt) {
            // Same empty-password test as the onResume label: the set screen when none exists,
            // otherwise the change screen with argument 1.
            if (TextUtils.isEmpty(Company.getTradePassword())) {
                SetTradePasswordActivity.show(getActivity());
            } else {
                UpdateTradePwdActivity.show(getActivity(), 1);
            }
        }
    }

}

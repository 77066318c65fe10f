/*
 * Form for refusing a wage request, with a required reason and a suggested amount prefilled from
 * the requested wage. OK checks that both fields are non-empty, then posts the sign number, reason
 * and amount through RefuseWageRequestTask. A "successful" status makes back report
 * REFUSE_ASK_WAGE to the host listener and finish the host. Both callback and onFail show a toast
 * on every path, whether with the server's message or a generic retry text.
 */
package com.lormerex.hunting.company.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.view.widget.FilteEditText;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.enums.WageStatusEnum;
import com.lormerex.hunting.company.interfaces.WageHandlerListener;
import com.lormerex.hunting.company.net.RefuseWageRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RefusePayWageFragment extends HuntBaseFragment implements View.OnClickListener {

    private FilteEditText reasonEdit, moneyEdit;
    private View okBtn;
    private WageHandlerListener listener;

    /**
     * Stores the sign number and requested wage in the arguments; getSingNO and init read them
     * back by the same keys.
     */
    public static RefusePayWageFragment newInstance(Context ctx, long signNo, String wage) {
        RefusePayWageFragment refusePayWageFragment = new RefusePayWageFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("signNO", signNo);
        bundle.putString("wage", wage);// 发放薪水
        refusePayWageFragment.setArguments(bundle);
        return refusePayWageFragment;
    }

    private final long getSingNO() {
        Bundle bundle = getArguments();
        // Without arguments this returns 0, which would be reported to the server and to the
        // listener.
        return bundle != null ? bundle.getLong("signNO") : 0;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_refuesd, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // The host must implement WageHandlerListener; otherwise onCreate throws a
            // NullPointerException with this message.
            listener = (WageHandlerListener) getActivity();
        } catch (Exception e) {
            throw new NullPointerException("Container activity must implements WageHandlerListener");
        }

    }

    private final void init(View view) {
        reasonEdit = (FilteEditText) view.findViewById(R.id.reason_editxt);
        moneyEdit = (FilteEditText) view.findViewById(R.id.money_editxt);

        // Prefills the amount with the requested wage, so the user edits from that value rather
        // than an empty field.
        moneyEdit.setText(getStringExtra("wage"));
        okBtn = view.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == okBtn) {
            Editable reasosStr = reasonEdit.getEditableText();
            // Reason is checked before amount, so an empty form reports only the missing reason.
            if (reasosStr == null || TextUtils.isEmpty((reasosStr.toString()))) {
                showToast("请输入您此次拒绝发放工资的理由!");
                return;
            }

            Editable moneyStr = moneyEdit.getEditableText();
            if (moneyStr == null || TextUtils.isEmpty((moneyStr.toString()))) {
                showToast("请输入您此次建议发放的金额!");
                return;
            }
            // The amount is sent as entered text and is never parsed as a number here.
            String money = moneyStr.toString();

            refuseRequest(reasosStr.toString(), money);
        }
    }


    /**
     * listener is non-null here, because onCreate throws otherwise. The host is finished right
     * after the result is reported, unless the user has already left it.
     */
    private final void back(String status) {
        listener.handleResult(getSingNO(), status);
        if (getActivity() != null)
            getActivity().finish();
    }


    /**
     * 拒绝发放
     *
     * @param reason
     * @param money
     */
    private final void refuseRequest(String reason, String money) {

        // The sign number comes from the arguments, while reason and money come from the validated
        // fields.
        RefuseWageRequestTask.getInstance(getSingNO(), reason, money)
                .submitByPost(new IResponseHandler() {

                    @Override
                    public void callback(String content) {

                        // An empty response shows the failure toast. If status or message is
                        // missing, getString throws JSONException and the failure toast is shown.
                        if (TextUtils.isEmpty(content)) {
                            showToast("提交失败,请稍后重试!");
                        } else {

                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                if ("successful".equals(status)) {
                                    //请求成功
                                    back(WageStatusEnum.REFUSE_ASK_WAGE.name());
                                }
                                showToast(message);
                            } catch (JSONException e) {
                                showToast("提交失败,请稍后重试!");
                            }
                        }

                    }

                    // Transport failures show the same retry toast as an empty or unparsable
                    // response.
                    @Override
                    public void onFail(String message) {
                        showToast("提交失败,请稍后重试!");
                    }
                });

    }
}

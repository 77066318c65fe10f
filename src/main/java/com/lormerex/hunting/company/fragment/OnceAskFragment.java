/*
 * Shows a single wage request as one sentence with the applicant, job and highlighted wage, and
 * lets the employer confirm or refuse it. newInstance stores the values in the arguments, and
 * initView reads them back. Confirming posts the sign number through ComfirmPayrollTask; a
 * "successful" status reports SIGN_COMPLETE to the host listener and finishes the host. Refusing
 * asks the host WageControllerActivity to switch to its refuse screen.
 */
package com.lormerex.hunting.company.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.enums.WageStatusEnum;
import com.lormerex.hunting.company.interfaces.WageHandlerListener;
import com.lormerex.hunting.company.main.WageControllerActivity;
import com.lormerex.hunting.company.net.ComfirmPayrollTask;

import org.json.JSONObject;

public class OnceAskFragment extends HuntBaseFragment implements View.OnClickListener {

    private View refuseBtn, confirmBtn;
    private TextView contentTextView;
    /**
     * Set in onCreate from the host activity, before initView wires the buttons that lead to
     * handleResult.
     */
    private WageHandlerListener listener;

    /**
     * The keys written here must match getSignNo and the getStringExtra reads in initView.
     */
    public static OnceAskFragment newInstance(Context ctx, long signNo, String userName, String workName, String wage) {
        OnceAskFragment oncePayWageFragment = new OnceAskFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("signNO", signNo);
        bundle.putString("workName", workName);// 工作名称
        bundle.putString("wage", wage);// 工资
        bundle.putString("userName", userName);
        oncePayWageFragment.setArguments(bundle);
        return oncePayWageFragment;
    }

    private final long getSignNo() {
        Bundle bundle = getArguments();
        // Returns 0 when no arguments were set, and that 0 would then be posted as the request id.
        return bundle != null ? bundle.getLong("signNO") : 0;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onceaskwage, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A host of the wrong type fails here with a NullPointerException carrying this
            // message, rather than a ClassCastException later.
            listener = (WageHandlerListener) getActivity();
        } catch (Exception e) {
            throw new NullPointerException("Container activity must implements WageHandlerListener");
        }
    }

    private void initView(View view) {
        refuseBtn = view.findViewById(R.id.refuse_btn);
        confirmBtn = view.findViewById(R.id.confirm_btn);
        refuseBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        contentTextView = (TextView) view.findViewById(R.id.content_txt);

        String userName = getStringExtra("userName");
        String workName = getStringExtra("workName");
        String wage = getStringExtra("wage");

        // Parsed as HTML so the wage can be coloured orange; the three strings are inserted into
        // the markup as they are.
        contentTextView.setText(Html.fromHtml(userName + "向您申请 “" + workName + "”"
                + " 工作的薪水为<font color='#ffae00'>" + wage + "</font>元"));

    }

    @Override
    public void onClick(View view) {
        // Compared by identity with the views found in initView.
        if (view == refuseBtn) {
            rejectRequest();
        } else if (view == confirmBtn) {

            agreeRequest(getSignNo());
        }
    }

    private final void rejectRequest() {
        Activity parent = getActivity();
        // The cast assumes the host is WageControllerActivity; the guard only skips hosts that are
        // absent or finishing.
        if (parent != null && !parent.isFinishing())
            ((WageControllerActivity) parent).switch2RefuseFragment();
    }

    private final void agreeRequest(final long id) {
        // The sign number is wrapped in a one-element array because the payroll task accepts a
        // batch of ids.
        ComfirmPayrollTask.getInstance(new long[]{id}).submitByPost(new IResponseHandler() {
            @Override
            public void callback(String content) {
                try {
                    JSONObject json = new JSONObject(content);
                    String result = json.optString("status");
                    CLog.D("agreeRequest...result：" + result);
                    // Only the exact status "successful" counts; the server message below is
                    // toasted in every parsed case.
                    if ("successful".equals(result)) {
                        if (listener != null)
                            listener.handleResult(id, WageStatusEnum.SIGN_COMPLETE.name());
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                    ToastUtil.show(json.optString("message"));
                } catch (Exception e) {
                    ToastUtil.show("发放失败,请稍后重试");
                }
            }
        });
    }

}

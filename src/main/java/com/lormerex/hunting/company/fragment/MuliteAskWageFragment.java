/*
 * Shows one wage request, with the applicant, job, amount and stated reason, and lets the employer
 * confirm or refuse it. newInstance packs every value into the arguments bundle. initViews reads
 * those values back to fill the two text views and to decide whether the top bar's right action is
 * shown. Confirming posts the sign number through ComfirmPayrollTask behind a loading dialog; on a
 * "successful" status it reports SIGN_COMPLETE to the host listener and finishes the host.
 * Refusing hands control to the host's refuse screen. The listener is cast in onCreate, which runs
 * before initViews attaches any click handler.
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
import com.lormerex.framework.utils.view.TopBar;
import com.lormerex.framework.utils.view.TopBarClickListener;
import com.lormerex.framework.utils.view.widget.UIProgressBarHelper;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.enums.WageStatusEnum;
import com.lormerex.hunting.company.interfaces.WageHandlerListener;
import com.lormerex.hunting.company.main.WageControllerActivity;
import com.lormerex.hunting.company.mine.WeiQuanActivity;
import com.lormerex.hunting.company.net.ComfirmPayrollTask;
import com.lormerex.hunting.company.utils.UmengUtils;

import org.json.JSONObject;

/**
 * Screen for approving or refusing a worker's repeated wage request, including the stated
 * reason. The host must implement WageHandlerListener, and refusing casts it to
 * WageControllerActivity.
 */
public class MuliteAskWageFragment extends HuntBaseFragment implements View.OnClickListener {

    private View okBtn, refuseBtn;
    private TextView moneyTxt, reasonText;
    /**
     * Cast from the host activity in onCreate; a host that does not implement WageHandlerListener
     * makes onCreate throw instead.
     */
    private WageHandlerListener listener;

    /**
     * Values travel in the arguments bundle rather than fields, so they survive fragment
     * recreation. The keys written here must match the reads in initViews, getSignNo and
     * getToUserId exactly.
     */
    public static MuliteAskWageFragment newInstance(Context ctx, String userName, long uid, String workName,
                                                    String reason, String wage, long signNo, boolean isRights) {
        MuliteAskWageFragment muliteFragment = new MuliteAskWageFragment();
        Bundle bundle = new Bundle();
        // The key's mixed case "signNO" is what getSignNo reads; changing either side silently
        // yields 0.
        bundle.putLong("signNO", signNo);
        bundle.putString("workName", workName);// 工作名称
        bundle.putString("wage", wage);// 工资
        bundle.putString("userName", userName);
        bundle.putString("reason", reason);
        bundle.putBoolean("isRights", isRights);//是否显示维权按钮
        bundle.putLong("toUserId", uid);
        muliteFragment.setArguments(bundle);
        return muliteFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_multiaskwage, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // A ClassCastException from a wrong host type is caught and rethrown as a
            // NullPointerException carrying the message below.
            listener = (WageHandlerListener) getActivity();
        } catch (Exception e) {
            throw new NullPointerException("Container activity must implements WageHandlerListener");
        }

    }

    private final void initViews(View view) {
        moneyTxt = (TextView) view.findViewById(R.id.money_txt);
        reasonText = (TextView) view.findViewById(R.id.reason_txt);
        String userName = getStringExtra("userName");
        String workName = getStringExtra("workName");
        String wage = getStringExtra("wage");
        String reason = getStringExtra("reason");
        // The wage is wrapped in an orange font tag and parsed as HTML, so the name, job and wage
        // strings become part of the markup.
        moneyTxt.setText(Html.fromHtml(userName + "向您申请 “" + workName + "”" +
                " 工作的薪水为<font color='#ffae00'>" + wage + "</font>元"));
        reasonText.setText(Html.fromHtml("<font color='#4889db'>申请理由:</font>" + reason));

        okBtn = view.findViewById(R.id.confirm_btn);
        refuseBtn = view.findViewById(R.id.refuse_btn);

        okBtn.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);
        TopBar topbar = (TopBar) view.findViewById(R.id.muliteAskWage);
        topbar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void rightBtnClick() {
                // Records an analytics event first, then opens the rights screen keyed by the sign
                // number and the other user's id.
                UmengUtils.event("event_btn_showweiquan");
                long singNo = getSignNo();
                long toUserId = getToUserId();
                WeiQuanActivity.show(getActivity(), singNo, toUserId);
            }

            @Override
            public void leftBtnClick() {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        // getBoolean returns false when the key is absent, so the top bar's right text is hidden
        // by default.
        boolean isRights = getArguments().getBoolean("isRights");
        // The top bar's right text is both the trigger for rightBtnClick and the rights entry
        // point, so hiding it disables that path.
        if (isRights) {
            topbar.findViewById(TopBar.RIGHT_TXT_ID).setVisibility(View.VISIBLE);
        } else {
            topbar.findViewById(TopBar.RIGHT_TXT_ID).setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

        // Buttons are matched by identity against the views stored in initViews, so those fields
        // must be set before any click.
        if (v == okBtn) {

            agreeRequest(getSignNo());
        } else if (v == refuseBtn) {
            rejectRequest();

        }
    }


    private final long getSignNo() {
        Bundle bundle = getArguments();
        // Without arguments the sign number falls back to 0, which would then be posted as the
        // request id.
        return bundle != null ? bundle.getLong("signNO") : 0;
    }

    private final long getToUserId() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getLong("toUserId") : 0;
    }

    private final void rejectRequest() {

        Activity parent = getActivity();
        // Skips the switch when the host is gone or finishing, which avoids a fragment transaction
        // on a dying activity.
        if (parent != null && !parent.isFinishing())
            ((WageControllerActivity) parent).switch2RefuseFragment();
    }


    private final void agreeRequest(final long id) {
        // The dialog is hidden at the start of the callback and again in onDetach, so it cannot
        // outlive either the request or the fragment.
        UIProgressBarHelper.showDialogForLoading(getActivity(), "发放工资中...", true);
        // The payroll task takes an array of sign numbers; a single-element array confirms just
        // this request.
        ComfirmPayrollTask.getInstance(new long[]{id}).submitByPost(new IResponseHandler() {
            @Override
            public void callback(String content) {
                UIProgressBarHelper.hideDialogForLoading();
                try {
                    JSONObject json = new JSONObject(content);
                    String result = json.optString("status");
                    CLog.D("agreeRequest...result：" + result);
                    // Only the exact status "successful" reports completion and finishes the host;
                    // any other status leaves the screen open.
                    if ("successful".equals(result)) {
                        if (listener != null)
                            listener.handleResult(id, WageStatusEnum.SIGN_COMPLETE.name());
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                    // The server's message is toasted on success and failure alike, after the host
                    // has been asked to finish.
                    ToastUtil.show(json.optString("message"));
                } catch (Exception e) {
                    ToastUtil.show("发放失败,请稍后重试");
                }
            }
        });
    }

    @Override
    public void onDetach() {
        // Clears a still-visible loading dialog when the fragment leaves its activity mid-request.
        UIProgressBarHelper.hideDialogForLoading();
        super.onDetach();
    }
}

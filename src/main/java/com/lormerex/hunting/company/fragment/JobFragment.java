/*
 * Shows job posts as an expandable list whose groups are posts and whose children are applicants,
 * and lets the user approve the checked sign-ups in one batch. A pull-to-refresh, the first view
 * creation and each return to visibility all end in loadJobTask, which fetches the list, stores it
 * in groups and rebuilds the adapter through makeData. The top bar's right button walks groups to
 * collect sign numbers, confirms in a dialog and posts them with confirmAgree, which reloads on a
 * non-empty reply. The adapter calls back through onExpandListviewRefersh to redraw itself after a
 * short delay.
 */
package com.lormerex.hunting.company.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dev.httplib.callback.IResponseHandler;
import com.google.gson.reflect.TypeToken;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.net.NetHelper;
import com.lormerex.framework.utils.other.JsonUtil;
import com.lormerex.framework.utils.view.TopBar;
import com.lormerex.framework.utils.view.TopBarClickListener;
import com.lormerex.framework.utils.xrefershview.PullToRefreshBase;
import com.lormerex.framework.utils.xrefershview.PullToRefreshExpandableListView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.PostChildBean;
import com.lormerex.hunting.company.bean.PostGroupBean;
import com.lormerex.hunting.company.dialog.NormalDialog;
import com.lormerex.hunting.company.enums.JobStatusEnum;
import com.lormerex.hunting.company.interfaces.ExpandListviewRefershListener;
import com.lormerex.hunting.company.interfaces.OnHuntDialogClickListener;
import com.lormerex.hunting.company.manager.TaskManager;
import com.lormerex.hunting.company.message.adapter.JobListAdapter;
import com.lormerex.hunting.company.net.AgreeApplyTask;
import com.lormerex.hunting.company.net.LoadJobListTask;
import com.lormerex.hunting.company.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the pull-to-refresh listener of its own list and as the refresh listener handed to
 * each new adapter.
 */
public class JobFragment extends HuntBaseFragment implements PullToRefreshBase.OnRefreshListener<ExpandableListView>, ExpandListviewRefershListener {

    private PullToRefreshExpandableListView recruitmentExListViewWrapper;

    private ExpandableListView mExpandListview;
    private TopBar loginTopbar;

    private JobListAdapter adapter;
    /**
     * Last list parsed from the server, read by agreeAll; null before the first parse and after
     * onDetach, which agreeAll treats as nobody to approve.
     */
    private List<PostGroupBean> groups = null;

    public static JobFragment getInstance() {
        return new JobFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_job, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible with the list already built triggers a reload; hiding, or a show before
        // initView has run, ends any refresh spinner and calls TaskManager's releaseTask.
        if (!hidden && recruitmentExListViewWrapper != null) {
            recruitmentExListViewWrapper.autoRefersh();
        } else {
            if (recruitmentExListViewWrapper != null)
                recruitmentExListViewWrapper.onRefreshComplete();
            TaskManager.getInstance().releaseTask();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Without a network neither the loading view nor a refresh is started here.
        if (isNetworkAvailable()) {
            showLoadingView(R.string.loading_txt, 0);
            // Starts the refresh 100 ms after view creation rather than inline; autoRefersh leads
            // to onRefresh and so to loadJobTask.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recruitmentExListViewWrapper.autoRefersh();
                }
            }, 100);
        }
    }

    @Override
    protected int getDefaultPageLayoutId() {
        return R.id.layoutContainer;// 默认空白页面显示的layout
    }

    private void initView(View view) {

        recruitmentExListViewWrapper = (PullToRefreshExpandableListView) view.findViewById(R.id.RecruitmentExListView);
        recruitmentExListViewWrapper.setOnRefreshListener(this);
        mExpandListview = recruitmentExListViewWrapper.getExpandListView();
        // Only pull-down refresh is used: the list comes from a single request with no paging, so
        // load-more is off.
        recruitmentExListViewWrapper.setPullLoadEnable(false);

        loginTopbar = (TopBar) view.findViewById(R.id.loginTopbar);
        loginTopbar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void rightBtnClick() {
                agreeAll();
            }

            @Override
            public void leftBtnClick() {
            }
        });
    }

    /**
     * Fetches the post list with a GET and maps each outcome to a page state: no network shows the
     * no-Wi-Fi page at once; an empty reply, a missing datas field, an unparsable body or a null
     * parse result shows the empty-posts page; a parsed list is rendered.
     */
    private final void loadJobTask() {
        if (!NetHelper.isNetworkAvailable()) {
            recruitmentExListViewWrapper.onRefreshComplete();
            showEmptyPage(R.drawable.nowifi);
            return;
        }

        LoadJobListTask task = new LoadJobListTask();
        task.submitByGet(new IResponseHandler() {
            @Override
            public void callback(String content) {
                removeLoadingView();
                // The reply can arrive after onDetach has nulled the views; returning here keeps
                // them from being touched.
                if (recruitmentExListViewWrapper == null) {
                    return;
                }
                recruitmentExListViewWrapper.onRefreshComplete();
                if (TextUtils.isEmpty(content)) {
                    showEmptyPage(R.drawable.post_default_img);
                } else {
                    CLog.D("sign:" + content);
                    try {
                        JSONObject json = new JSONObject(content);
                        // opt returns null for an absent key instead of throwing, so a reply
                        // without datas lands on the empty page.
                        Object data = json.opt("datas");
                        if (data == null) {
                            showEmptyPage(R.drawable.post_default_img);
                            return;
                        }
                        // datas is turned back into JSON text and parsed into post groups, each
                        // holding its applicants as children.
                        ArrayList<PostGroupBean> beans = JsonUtil.jsonArray2Java(data.toString(),
                                new TypeToken<ArrayList<PostGroupBean>>() {
                                }.getType());

                        CLog.D("beans:" + beans);

                        // Stored before the null check, so a null parse also leaves agreeAll with
                        // nothing to approve.
                        groups = beans;

                        if (beans != null) {
                            makeData(beans);
                            removeEmptyPage();
                        } else {
                            showEmptyPage(R.drawable.post_default_img);
                        }
                    } catch (JSONException e) {
                        showEmptyPage(R.drawable.post_default_img);
                    }
                }
            }
        });
    }

    /**
     * Builds a new adapter per load and expands every group, so applicants show without tapping. A
     * null list keeps the current adapter; an empty one empties the list.
     */
    private final void makeData(List<PostGroupBean> grou) {
        if (grou == null) {
            return;
        }
        adapter = new JobListAdapter(this, grou);
        adapter.setRefershListener(this);
        mExpandListview.setAdapter(adapter);

        for (int i = 0; i < grou.size(); i++) {
            mExpandListview.expandGroup(i);
        }
    }

    /**
     * Collects, across every post, the sign numbers of applicants still in SIGN_UP status and
     * checked. Each id is preceded by a comma and the first comma is removed afterwards: ids 12
     * and 15 build ",12,15", then "12,15". With no qualifying applicant or no loaded list, a toast
     * saying there is no one to approve replaces the dialog.
     */
    private final void agreeAll() {
        StringBuilder builder = new StringBuilder();
        if (groups != null) {
            for (PostGroupBean item : groups) {
                List<PostChildBean> beans = item.getChilds();
                if (beans != null) {
                    for (PostChildBean postChildBean : beans) {
                        if (postChildBean.getStatus().equals(
                                JobStatusEnum.SIGN_UP.status)
                                && postChildBean.isChecked()) {
                            builder.append(",");
                            builder.append(postChildBean.getSignNo());
                        }
                    }
                }
            }

            if (builder.length() > 0) {
                builder.deleteCharAt(0);
            }
            if (builder.length() > 0) {
                showPromptDialog(builder.toString());
            } else {
                showToast("没有可同意的人!");
            }
        } else {
            showToast("没有可同意的人!");
        }
    }

    /**
     * Posts the comma-separated ids; a non-empty reply fetches the list again through onRefresh,
     * an empty one leaves the list as it is.
     */
    private final void confirmAgree(String ids) {
        AgreeApplyTask task = AgreeApplyTask.getInstance(ids);
        task.submitByPost(new IResponseHandler() {

            @Override
            public void callback(String content) {
                CLog.D("all agree:" + content);
                // Views are nulled in onDetach, so a late reply stops here.
                if (recruitmentExListViewWrapper == null) {
                    return;
                }
                if (!TextUtils.isEmpty(content)) {
                    onRefresh(recruitmentExListViewWrapper);
                }

            }
        });
    }

    /**
     * Only the right button records an analytics event and sends the request; the left button does
     * nothing here.
     */
    private final void showPromptDialog(final String ids) {
        NormalDialog dialog = NormalDialog.newinstance("确定一键同意?");
        dialog.setClickListener(new OnHuntDialogClickListener() {

            @Override
            public void onRightClick(View v) {
                UmengUtils.event("event_job_btn_onekeyagree");
                confirmAgree(ids);
            }

            @Override
            public void onLeftClick(View v) {
            }
        });
        dialog.show(getChildFragmentManager(), "");
    }

    @Override
    public void onDetach() {
        // Clears the shared list and unhooks this fragment from the adapter; with the views
        // nulled, late network callbacks return early.
        if (groups != null) {
            groups.clear();
            groups = null;
        }
        if (adapter != null) {
            adapter.setRefershListener(null);
            adapter = null;
        }
        mExpandListview = null;
        recruitmentExListViewWrapper = null;
        removeLoadingView();
        super.onDetach();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        loadJobTask();
    }

    @Override
    public void onExpandListviewRefersh() {
        // With an adapter in place, after 200 ms the list is nudged by smoothScroll(1) and the
        // adapter redraws.
        if (adapter != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    recruitmentExListViewWrapper.smoothScroll(1);
                    adapter.notifyDataSetChanged();

                }
            }, 200);
        }
    }

}

/*
 * Binds a two-level expandable list of job posts (groups) and their applicants (children), and
 * lets the user check rows, open an applicant's profile, and accept or refuse a sign-up. Group and
 * child check states live on the beans in the shared groups list: a group checkbox pushes its
 * state down to every child, and each child checkbox recomputes the group's state through
 * handleClick. Agree and refuse buttons reach the server only after a confirmation dialog hosted
 * by the fragment. On a successful reply the adapter changes or removes the bean, then asks the
 * optional refresh listener to redraw the list.
 */
package com.lormerex.hunting.company.message.adapter;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.framework.utils.view.widget.RoundCornerImageView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.PostChildBean;
import com.lormerex.hunting.company.bean.PostGroupBean;
import com.lormerex.hunting.company.customview.TimeDownCountTextView;
import com.lormerex.hunting.company.dialog.NormalDialog;
import com.lormerex.hunting.company.enums.JobStatusEnum;
import com.lormerex.hunting.company.interfaces.ExpandListviewRefershListener;
import com.lormerex.hunting.company.interfaces.OnHuntDialogClickListener;
import com.lormerex.hunting.company.mine.PersonIndexActivity;
import com.lormerex.hunting.company.net.AgreeApplyTask;
import com.lormerex.hunting.company.net.RefuseJobRequestTask;
import com.lormerex.hunting.company.utils.UmengUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {
    /**
     * Built from the application context in HuntContext rather than from the fragment, so the
     * adapter does not depend on the fragment's activity to inflate rows.
     */
    private LayoutInflater mInflater = null;
    /**
     * The caller's list itself is stored, so status changes and removals made here are seen by
     * whoever else holds that list.
     */
    private List<PostGroupBean> groups = null;
    /**
     * Used to start the profile activity and to host the confirmation dialogs in its child
     * fragment manager.
     */
    private Fragment fragment;
    /**
     * Optional; every use is null-checked, so server replies still update the beans when no
     * listener is set.
     */
    private ExpandListviewRefershListener refershListener;

    public JobListAdapter(Fragment fragment, List<PostGroupBean> groups) {
        this.mInflater = LayoutInflater.from(HuntContext.getContext());
        this.groups = groups;
        this.fragment = fragment;
    }

    public void setRefershListener(ExpandListviewRefershListener refershListener) {
        this.refershListener = refershListener;
    }

    @Override
    public List<PostChildBean> getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getChilds();
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<PostChildBean> childs = groups.get(groupPosition).getChilds();
        return childs != null ? childs.size() : 0;
    }

    @Override
    public PostGroupBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup arg3) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_job_group, null);
        }
        // Views are looked up again on every bind because the holder is never stored on
        // convertView as a tag.
        GroupViewHolder groupHoler = new GroupViewHolder();
        groupHoler.workPostCbx = (CheckBox) convertView.findViewById(R.id.workPostCbx);
        groupHoler.workPostTxt = (TextView) convertView.findViewById(R.id.workPostTxt);
        PostGroupBean groupBean = getGroup(groupPosition);
        groupHoler.workPostTxt.setText("工作岗位:" + groupBean.getPostTitle());
        groupHoler.workPostCbx.setChecked(groupBean.isChecked());
        int childsCount = getChildrenCount(groupPosition);
        // A recycled view may still carry the listener of another group, so it is cleared first
        // and re-attached only when this group has children.
        groupHoler.workPostCbx.setOnClickListener(null);
        if (childsCount > 0) {  //有子节点
            groupHoler.workPostCbx.setOnClickListener(new GroupCheckBoxClickListener(groupPosition));
        }
        View bottom_space = convertView.findViewById(R.id.group_bottom_space);
        // Only the last group shows the bottom spacer, and only while no child rows follow it.
        // With 3 groups, position 2 collapsed shows the spacer; expanded with 4 children it hides
        // it.
        if (groupPosition == getGroupCount() - 1) {
            if (isExpanded && childsCount > 0)
                bottom_space.setVisibility(View.GONE);
            else
                bottom_space.setVisibility(View.VISIBLE);
        } else
            bottom_space.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup arg4) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_job_chlid, null);
        }
        ChildViewHolder chlidHoler = new ChildViewHolder();
        chlidHoler.childWorkPostCbx = (CheckBox) convertView.findViewById(R.id.childWorkPostCbx);
        chlidHoler.childHeadImg = (RoundCornerImageView) convertView.findViewById(R.id.childHeadImg);
        chlidHoler.childNameTxt = (TextView) convertView.findViewById(R.id.childNameTxt);
        chlidHoler.childStatusTxt = (TimeDownCountTextView) convertView.findViewById(R.id.childStatusTxt_layout);
        chlidHoler.leftTxt = (Button) convertView.findViewById(R.id.txt_left);
        chlidHoler.rightTxt = (Button) convertView.findViewById(R.id.txt_right);


        PostChildBean child = groups.get(groupPosition).getChilds().get(childPosition);
        chlidHoler.childNameTxt.setText(child.getRealName());
        String statuts = child.getStatus();
        // The listener is removed before setChecked so that loading the bean's state into a
        // recycled checkbox does not fire the listener left from the row it showed before.
        chlidHoler.childWorkPostCbx.setOnCheckedChangeListener(null);
        chlidHoler.childWorkPostCbx.setChecked(child.isChecked());
        String headImg = child.getHeadPicture();
        if (TextUtils.isEmpty(headImg)) {
            chlidHoler.childHeadImg.setDefaultImageView(R.drawable.default_img);
        } else {
            // A non-empty picture path is treated as relative and appended to a fixed host prefix;
            // an empty one falls back to the bundled default image.
            chlidHoler.childHeadImg.setRoundImageView("http://static.example" + headImg);
        }

        // Statuses that hide the checkbox also hide both action buttons. The branches below then
        // apply the per-status layout; a countdown left from the row this view showed before stops.
        chlidHoler.childStatusTxt.cancelDownTime();
        JobStatusEnum jobEnum = JobStatusEnum.getStatusEnum(statuts);
        if (!JobStatusEnum.isShowCheckBox(jobEnum)) {
            chlidHoler.leftTxt.setVisibility(View.GONE);
            chlidHoler.rightTxt.setVisibility(View.GONE);
            setStatusText(chlidHoler.childStatusTxt, jobEnum.desc);
        }

        // Only SIGN_UP shows the agree and refuse buttons and starts the countdown from the bean's
        // enroll value. ENROLL hides both buttons, and any other status keeps the visibility set
        // above.
        if (jobEnum == JobStatusEnum.SIGN_UP) {
            chlidHoler.leftTxt.setVisibility(View.VISIBLE);
            chlidHoler.rightTxt.setVisibility(View.VISIBLE);
            chlidHoler.leftTxt.setText("同  意");
            chlidHoler.rightTxt.setText("拒  绝");
            chlidHoler.childStatusTxt.setCountMilliseconds(child.getEnrollSeconds());
        } else if (jobEnum == JobStatusEnum.ENROLL) {
            chlidHoler.leftTxt.setVisibility(View.GONE);
            chlidHoler.rightTxt.setVisibility(View.GONE);
            setStatusText(chlidHoler.childStatusTxt, jobEnum.desc);
        } else {
            setStatusText(chlidHoler.childStatusTxt, jobEnum.desc);
        }
        //设置监听
        chlidHoler.leftTxt.setOnClickListener(new MyClickListener(child, groupPosition, childPosition));
        chlidHoler.rightTxt.setOnClickListener(new MyClickListener(child, groupPosition, childPosition));

        // The divider under a child is shown only on the last child of its group.
        if (isLastChild) {
            convertView.findViewById(R.id.child_bottom_line).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.child_bottom_line).setVisibility(View.GONE);
        }

        //显示复选框
        isShowChk(jobEnum, groupPosition, childPosition, chlidHoler.childWorkPostCbx);
        chlidHoler.childWorkPostCbx.setOnCheckedChangeListener(new ChildCheckBoxClickListener(groupPosition, childPosition));

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the bean again at click time from the current list rather than using the
                // captured child.
                List<PostChildBean> childs = getChild(groupPosition, childPosition);
                PostChildBean childBean = childs.get(childPosition);
                PersonIndexActivity.show(fragment.getActivity(), childBean.getUserId());
            }
        });
        return convertView;
    }

    /**
     * 判断是否显示checkBox
     */
    private final void isShowChk(JobStatusEnum jsEnum, int groupIndex, int childIndex,
                                 CheckBox chk) {
        // INVISIBLE rather than GONE keeps the checkbox's space, so names and status text line up
        // across rows with and without a checkbox.
        if (!JobStatusEnum.isShowCheckBox(jsEnum)) {
            chk.setVisibility(View.INVISIBLE);
            return;
        }
        chk.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Captures the row's positions at bind time and writes the new checked state into the bean at
     * those positions.
     */
    class ChildCheckBoxClickListener implements CompoundButton.OnCheckedChangeListener {

        private int groupPosition;
        private int childPosition;

        public ChildCheckBoxClickListener(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onCheckedChanged(CompoundButton view, boolean checked) {
            // 当子节点 CheckBox 点击时，设置对应的子节点选中状态
            PostChildBean child = getChild(groupPosition, childPosition).get(childPosition);
            child.setChecked(checked);
            // After the child changes, the group's checkbox state is derived again from all its
            // children.
            handleClick(childPosition, groupPosition);
        }
    }

    /**
     * Only attached to groups that have at least one child, so the child list used below is
     * non-null.
     */
    public class GroupCheckBoxClickListener implements View.OnClickListener {
        private int groupPosition;

        GroupCheckBoxClickListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View view) {
            // 当组 CheckBox 点击时，切换组的选中状态
            groups.get(groupPosition).toggle();
            int childSize = groups.get(groupPosition).getChilds().size();
            boolean checked = groups.get(groupPosition).isChecked();

            // 修改组对应子节点的选中状态
            for (int childPosition = 0; childPosition < childSize; childPosition++) {
                groups.get(groupPosition).getChilds().get(childPosition).setChecked(checked);
            }

            // The checkbox views are redrawn from the beans, so the visible children pick up the
            // new state.
            notifyDataSetChanged();
        }
    }

    /**
     * Callback shape for reporting a group's position and its new checked state.
     */
    public interface OnGroupClistListener {
        void onClick(int groupPosition, boolean checked);
    }

    /**
     * A group is marked checked only when every child is checked; a single unchecked child out of
     * 3 makes it false. With no children the loop does not run and the group becomes checked.
     */
    public void handleClick(int childPosition, int groupPosition) {
        int childSize = getChild(groupPosition, childPosition).size();
        boolean checked = true;
        for (int i = 0; i < childSize; i++) {
            boolean isChecked = getChild(groupPosition, childPosition).get(i).isChecked();
            if (!isChecked) {
                checked = false;
            }
        }
        groups.get(groupPosition).setChecked(checked);
        notifyDataSetChanged();
    }

    @Override
    public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2, int arg3, long arg4) {
        return false;
    }


    /**
     * The server call happens only after the user confirms with the dialog's right button; the
     * left button adds no action here.
     */
    private final void agreeRequest(final long id, final int gPos, final int cPos) {
        showPromptDialog("确定同意吗?", new OnHuntDialogClickListener() {

            @Override
            public void onRightClick(View v) {
                UmengUtils.event("event_job_btn_agree");
                // The request is keyed by the child's sign number, passed in as id and sent as a
                // string.
                AgreeApplyTask.getInstance(String.valueOf(id)).submitByPost(new IResponseHandler() {

                    @Override
                    public void callback(String backTxt) {
                        try {
                            JSONObject obj = new JSONObject(backTxt);
                            String status = obj.optString("status");
                            String message = obj.optString("message");
                            String successIds = obj.optString("successIds");
                            // Success needs a successIds string longer than two characters: a
                            // value of length 2 counts as failure, while one of length 3 counts as
                            // success. The server message is shown in every case.
                            boolean isSuccess = successIds != null && successIds.length() > 2;
                            ToastUtil.show(message);
                            if ("successful".equals(status) && isSuccess) {
                                // The bean is looked up again by position, then switched to
                                // ENROLL, so the next bind hides its action buttons. Nothing here
                                // calls notifyDataSetChanged; the redraw depends on the refresh
                                // listener.
                                PostChildBean bean = getChild(gPos, cPos).get(cPos);
                                bean.setStatus(JobStatusEnum.ENROLL.status);
                                if (refershListener != null) {
                                    refershListener.onExpandListviewRefersh();
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or lookup failure, including a position that no longer
                            // exists, ends in this generic failure toast.
                            ToastUtil.show("录取失败,请稍后重试");
                        }
                    }
                });
            }

            @Override
            public void onLeftClick(View v) {
            }
        });
    }

    private final void showPromptDialog(String promptTxt, OnHuntDialogClickListener listener) {
        NormalDialog dialog = NormalDialog.newinstance(promptTxt);
        dialog.setClickListener(listener);
        // The empty tag means the dialog cannot be found again by tag; the user's choice reaches
        // this adapter only through the listener.
        dialog.show(fragment.getChildFragmentManager(), "");
    }


    /**
     * Unlike agreeRequest, the bean itself is captured, so removeItem can check that the row at
     * the stored position is still the same applicant.
     */
    private final void rejectedRequest(final PostChildBean child, final int gP, final int cP) {
        showPromptDialog("确定拒绝吗?", new OnHuntDialogClickListener() {

            @Override
            public void onRightClick(View v) {
                UmengUtils.event("event_job_btn_refuse");
                RefuseJobRequestTask refuseTask = RefuseJobRequestTask.getInstance(child.getSignNo());
                refuseTask.submitByPost(new IResponseHandler() {

                    @Override
                    public void callback(String backTxt) {
                        if (!TextUtils.isEmpty(backTxt)) {
                            JSONObject jsonObj;
                            try {
                                jsonObj = new JSONObject(backTxt);
                                String status = jsonObj.optString("status");
                                if ("successful".equals(status)) {
                                    removeItem(child, gP, cP);
                                } else {
                                    // getString throws when message is absent, and that is caught
                                    // below, so such a reply shows no toast.
                                    ToastUtil.show(jsonObj.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // An empty reply is reported as a network error, not as a refusal
                            // failure.
                            ToastUtil.show("网络异常,请稍后重试!");
                        }

                    }
                });
            }

            @Override
            public void onLeftClick(View v) {
            }
        });
    }

    /**
     * 移除item
     *
     * @param child
     * @param gP
     * @param cP
     */
    private final void removeItem(PostChildBean child, int gP, int cP) {
        // The list may have changed between the click and the reply, so the bean now at the stored
        // position is compared with the captured one before anything is removed.
        PostChildBean childBean = getChild(gP, cP).get(cP);
        if (equals(child, childBean)) {
            PostGroupBean groupbean = getGroup(gP);
            // The row is removed from the shared list by index; the redraw is left to the refresh
            // listener.
            groupbean.getChilds().remove(cP);
            if (refershListener != null) {
                refershListener.onExpandListviewRefersh();
            }
        }
    }

    /**
     * An overload taking two beans rather than an override of Object.equals. Both must be
     * non-null, and their sign number and user id are each compared with ==.
     */
    public boolean equals(PostChildBean b1, PostChildBean b2) {
        return b1 != null && b2 != null && b1.getSignNo() == b2.getSignNo() && b1.getUserId() == b2.getUserId();
    }

    /**
     * 给同意和拒绝请求监听
     */
    class MyClickListener implements View.OnClickListener {
        /**
         * The sign number is read once at construction, while the status is read again on each
         * click, so a row that left SIGN_UP stops sending requests.
         */
        private long id;
        private PostChildBean childBean;
        private int groupPos;
        private int childPos;

        MyClickListener(PostChildBean bean, int gP, int cP) {
            this.childBean = bean;
            this.groupPos = gP;
            this.childPos = cP;
            this.id = bean.getSignNo();
        }

        @Override
        public void onClick(View v) {
            JobStatusEnum status = JobStatusEnum.getStatusEnum(childBean.getStatus());
            // The buttons are told apart by view id: the left one agrees and the right one
            // refuses, and each acts only while the status is SIGN_UP.
            if (v.getId() == R.id.txt_left) {
                if (status == JobStatusEnum.SIGN_UP) {
                    agreeRequest(id, groupPos, childPos);
                }

            } else if (v.getId() == R.id.txt_right) {
                if (status == JobStatusEnum.SIGN_UP) {
                    rejectedRequest(childBean, groupPos, childPos);
                }
            }
        }
    }

    private final void setStatusText(TextView txt, String status) {
        // The status text is wrapped in an HTML font tag so that only the value after the label is
        // drawn in orange.
        txt.setText(Html.fromHtml("状态:<font color='#ffae00'>" + status + "</font>"));
    }

    /**
     * Plain field groups filled on every bind; neither holder is kept between binds.
     */
    private class GroupViewHolder {
        private CheckBox workPostCbx;
        private TextView workPostTxt;
    }

    private class ChildViewHolder {
        private CheckBox childWorkPostCbx;
        private RoundCornerImageView childHeadImg;
        private TextView childNameTxt;
        private TimeDownCountTextView childStatusTxt;
        private Button leftTxt;
        private Button rightTxt;
    }
}

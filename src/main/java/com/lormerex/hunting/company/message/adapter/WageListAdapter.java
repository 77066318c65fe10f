/*
 * Feeds an ExpandableListView with wage entries grouped by work post. Each group row shows the
 * post title and a select-all checkbox, and each child row shows a worker's name, requested wage,
 * status and up to two action buttons. Data enters through append or update, which change the
 * single groups list without redrawing, so callers must call notifyDataSetChanged afterwards.
 * Checked state lives in the beans: a group click copies the group flag to its children, and a
 * child change recomputes the group flag through handleClick. Action buttons open a pay dialog or
 * WageControllerActivity from the hosting fragment, and a successful payment updates the child
 * bean and calls the refresh listener.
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

import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.framework.utils.view.widget.RoundCornerImageView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.WageChildBean;
import com.lormerex.hunting.company.bean.WageGroupBean;
import com.lormerex.hunting.company.bean.WageReasonDto;
import com.lormerex.hunting.company.dialog.OncePayDialog;
import com.lormerex.hunting.company.enums.WageStatusEnum;
import com.lormerex.hunting.company.interfaces.ExpandListviewRefershListener;
import com.lormerex.hunting.company.interfaces.WageHandlerListener;
import com.lormerex.hunting.company.main.WageControllerActivity;
import com.lormerex.hunting.company.mine.PersonIndexActivity;
import com.lormerex.hunting.company.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

public class WageListAdapter extends BaseExpandableListAdapter implements
        ExpandableListView.OnChildClickListener {
    private LayoutInflater mInflater = null;
    private List<WageGroupBean> groups = null;
    /**
     * Called after a successful payment so the host can redraw; the adapter does not notify itself
     * in that path.
     */
    private ExpandListviewRefershListener refershListener;
    /**
     * Hosting fragment, used to start activities, show dialogs through its child fragment manager
     * and reach its Activity.
     */
    private Fragment fragment;

    public WageListAdapter(Fragment fragment) {
        // Inflates from the context held by HuntContext rather than from the fragment, so rows can
        // be built before the fragment is attached.
        mInflater = LayoutInflater.from(HuntContext.getContext());
        groups = new ArrayList<WageGroupBean>();
        this.fragment = fragment;
    }

    /**
     * Adds to the end of the current data; a null list is ignored, and nothing is redrawn until
     * notifyDataSetChanged is called.
     */
    public void append(List<WageGroupBean> list) {
        if (groups != null && list != null) {
            groups.addAll(list);
        }
    }

    /**
     * Replaces all groups with the given ones; a null list leaves the old data in place.
     */
    public void update(List<WageGroupBean> list) {
        if (groups != null && list != null) {
            groups.clear();
            groups.addAll(list);
        }
    }

    public List<WageGroupBean> getAllBeans() {
        // Returns the live backing list, so changes made by the caller show up in the adapter on
        // the next redraw.
        return groups;
    }

    public void setRefershListener(
            ExpandListviewRefershListener refershListener) {
        this.refershListener = refershListener;
    }

    /**
     * group下的子节点列表
     */
    public List<WageChildBean> getChild(int groupPosition, int cPos) {
        // Returns the group's whole child list, so callers index it with the child position
        // themselves.
        return getGroup(groupPosition).getChilds();
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false, since update can
        // put different beans at the same position.
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as having zero children, so it can be drawn but
        // never expands rows.
        if (groups.get(groupPosition).getChilds() != null) {
            return groups.get(groupPosition).getChilds().size();
        }
        return 0;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * 父项数据
     */
    public WageGroupBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 父选项布局listview部分
     */
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View groupView, ViewGroup parent) {

        GroupViewHolder holder = null;
        // A recycled view is reused, but a new holder is built and every view is looked up again
        // on each bind.
        if (groupView == null) {
            groupView = mInflater.inflate(R.layout.fragment_job_group, null);
        }

        holder = new GroupViewHolder();
        holder.workPostCbx = (CheckBox) groupView
                .findViewById(R.id.workPostCbx);
        holder.workPostTxt = (TextView) groupView
                .findViewById(R.id.workPostTxt);

        final WageGroupBean group = getGroup(groupPosition);
        // 添加"工作岗位:"前缀
        holder.workPostTxt.setText("工作岗位:" + group.getWorkTitle());
        holder.workPostCbx.setChecked(group.isChecked());
        int childCount = getChildrenCount(groupPosition);
        // Clears any listener left on a recycled view so it cannot toggle a different group's
        // bean; groups without children get no listener, so clicking them never changes bean
        // state.
        holder.workPostCbx.setOnClickListener(null);
        if (childCount > 0) {
            holder.workPostCbx.setOnClickListener(new GroupCheckBoxClickListener(
                    groupPosition));
        }
        // 最后一个group下面添加一段空白区域
        View view = groupView.findViewById(R.id.group_bottom_space);
        // The bottom spacer shows only under the last group when it is collapsed or empty. For
        // example, with 3 groups, group 2 collapsed shows it, while group 2 expanded with 4
        // children hides it.
        if (groupPosition == getGroupCount() - 1) {
            if (isExpanded && childCount > 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            view.setVisibility(View.GONE);
        }

        return groupView;
    }

    /**
     * 子选项布局,即人中介部分
     */
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean islast, View childView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (childView == null) {
            childView = mInflater.inflate(R.layout.fragment_wage_chlid, null);
        }

        holder = new ChildViewHolder();
        holder.childWorkPostCbx = (CheckBox) childView
                .findViewById(R.id.childWorkPostCbx);
        holder.childHeadImg = (RoundCornerImageView) childView
                .findViewById(R.id.childHeadImg);
        holder.childNameTxt = (TextView) childView
                .findViewById(R.id.childNameTxt);
        holder.childStatusTxt = (TextView) childView
                .findViewById(R.id.childStatusTxt_layout);
        holder.leftTxt = (Button) childView.findViewById(R.id.txt_left);
        holder.rightTxt = (Button) childView.findViewById(R.id.txt_right);
        holder.moneyTxt = (TextView) childView.findViewById(R.id.txt_money);

        // getChilds is taken as non-null here, which holds because the list only asks for child
        // views when getChildrenCount returned more than zero.
        WageChildBean child = groups.get(groupPosition).getChilds()
                .get(childPosition);
        holder.childNameTxt.setText(child.getRealName());
        holder.moneyTxt.setText("￥" + child.getAskWage() + "元");
        holder.leftTxt.setOnClickListener(new MyClickListener(child,
                groupPosition, childPosition));
        holder.rightTxt.setOnClickListener(new MyClickListener(child,
                groupPosition, childPosition));
        // The old listener is removed before setChecked so that reusing this view does not fire a
        // listener bound to another child and overwrite its bean.
        holder.childWorkPostCbx.setOnCheckedChangeListener(null);
        holder.childWorkPostCbx.setChecked(child.isChecked());

        String headPicture = child.getHeadPicture();
        if (TextUtils.isEmpty(headPicture)) {
            holder.childHeadImg.setDefaultImageView(R.drawable.default_img);
        } else {
            // headPicture is a relative path and is appended to the static image host; an empty or
            // null path falls back to the default drawable.
            holder.childHeadImg.setRoundImageView("http://static.example" + headPicture);
        }

        childView.findViewById(R.id.child_bottom_line).setVisibility(islast ? View.VISIBLE : View.GONE);
        // Three cases: ASK with a refusal reason shows only the right button, labelled to view the
        // reason; ASK without a reason shows the pay and refuse buttons according to isGive and
        // isRefuse; any other status takes its button labels, visibility and status text from the
        // enum's btnStatus.
        WageStatusEnum status = WageStatusEnum.getEnum(child.getStatus());
        if (status == WageStatusEnum.ASK) {
            WageReasonDto reasonDto = child.getRefusalWageReasonDto();
            if (reasonDto != null) {//已经被拒绝的
                setStatusText(holder.childStatusTxt, child.getStatusCN());
                holder.leftTxt.setVisibility(View.INVISIBLE);
                holder.rightTxt.setVisibility(View.VISIBLE);
                holder.rightTxt.setText("查看理由");
            } else {
                holder.leftTxt.setVisibility(View.INVISIBLE);
                holder.rightTxt.setVisibility(View.INVISIBLE);
                if (child.isGive()) {
                    holder.leftTxt.setVisibility(View.VISIBLE);
                    holder.leftTxt.setText("发放");
                }
                if (child.isRefuse()) {
                    holder.rightTxt.setVisibility(View.VISIBLE);
                    holder.rightTxt.setText("拒绝");
                }
            }
            setStatusText(holder.childStatusTxt, child.getStatusCN());
        } else {
            // 按钮
            holder.leftTxt.setText(status.btnStatus.leftTxt);
            holder.rightTxt.setText(status.btnStatus.rightTxt);
            holder.leftTxt.setVisibility(status.btnStatus.leftStatus);
            holder.rightTxt.setVisibility(status.btnStatus.rightStatus);
            setStatusText(holder.childStatusTxt, status.desc);
        }

        // Must run after the status branch so checkbox visibility matches the same status rules.
        isShowChk(holder.childWorkPostCbx, child);
        // Attached only after setChecked, so binding the stored state does not write back into the
        // bean.
        holder.childWorkPostCbx
                .setOnCheckedChangeListener(new ChildCheckBoxClickListener(
                        groupPosition, childPosition, child.getSignNo()));
        // 子项的点击事件
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the person page for the clicked worker, looked up again by position at
                // click time.
                List<WageChildBean> listChilds = getChild(groupPosition,
                        childPosition);
                PersonIndexActivity.show(fragment.getActivity(), listChilds.get(
                        childPosition).getPluralismUserId());
            }
        });
        return childView;
    }

    /**
     * 显示checkbox
     *
     * @param chk
     * @param childBean
     */
    private final void isShowChk(CheckBox chk, WageChildBean childBean) {
        // valueOf needs the status to be exactly an enum constant name, or it throws
        // IllegalArgumentException.
        boolean isAsk = WageStatusEnum.valueOf(childBean.getStatus()) == WageStatusEnum.ASK;
        WageReasonDto reasonDto = childBean.getRefusalWageReasonDto();

        // The checkbox shows only for entries still awaiting payment with no refusal reason;
        // INVISIBLE keeps its space so rows stay aligned.
        chk.setVisibility(isAsk && (reasonDto == null) ? View.VISIBLE :
                View.INVISIBLE);
    }

    /**
     * 修改"状态:"字符串颜色
     *
     * @param tv
     * @param statusCN
     */
    private final void setStatusText(TextView tv, String statusCN) {
        // Only the status value is coloured orange; the prefix keeps the default text colour.
        tv.setText(Html.fromHtml("状态:<font color='#ffae00'>" + statusCN
                + "</font>"));
    }

    /**
     * @param childPosition
     * @param groupPosition 实时监控选中子Item项情况，一旦有子Item没有选中，将父Item选择False
     */
    public void handleClick(int childPosition, int groupPosition) {
        // Starts as true, and any unchecked child clears it. For example, 3 children with one
        // unchecked leave the group false, and an empty list leaves it true.
        boolean isChecked = true;
        int childrenCount = getChild(groupPosition, childPosition).size();// 得到group下总共的child个数
        for (int i = 0; i < childrenCount; i++) {
            if (!getChild(groupPosition, childPosition).get(i).isChecked()) {
                isChecked = false;
            }
        }
        groups.get(groupPosition).setChecked(isChecked);
        // Redraws so the group checkbox reflects the recomputed flag.
        this.notifyDataSetChanged();
    }

    class ChildCheckBoxClickListener implements
            CompoundButton.OnCheckedChangeListener {
        private int groupPosition;
        private int childPosition;

        public ChildCheckBoxClickListener(int groupPosition,
                                          int childPosition, long signNo) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Writes the new state into the bean first, because handleClick reads every child's
            // stored flag.
            getChild(groupPosition, childPosition).get(
                    childPosition).setChecked(isChecked);
            handleClick(childPosition, groupPosition);
        }
    }

    class MyClickListener implements View.OnClickListener {
        long id;
        WageChildBean childBean;
        int groupPos;
        int childPos;

        MyClickListener(WageChildBean childBean, int groupPos, int childPos) {
            // Captures the sign number, which is passed to the pay dialog and the controller
            // activity as the entry id.
            id = childBean.getSignNo();
            this.childBean = childBean;
            this.groupPos = groupPos;
            this.childPos = childPos;

        }

        @Override
        public void onClick(View v) {
            String realName = childBean.getRealName();
            // The left button acts only while the bean still allows giving; otherwise the click
            // does nothing.
            if (v.getId() == R.id.txt_left) {
                if (childBean.isGive()) {
                    UmengUtils.event("event_wage_btn_agree");
                    String workTitle = getGroup(groupPos).getWorkTitle();
                    OncePayDialog payDialog = OncePayDialog.newinstance(id,
                            realName, workTitle, childBean.getAskWage());
                    payDialog.setClickListener(new WageHandlerListener() {
                        @Override
                        public void handleResult(long id, String status) {
                            // Only a returned status equal to SIGN_COMPLETE's name counts as
                            // success; the bean then takes that status and both flags are cleared,
                            // so the next bind uses the enum's button layout.
                            if (WageStatusEnum.SIGN_COMPLETE.name().equals(status)) {
                                WageChildBean childBean = getChild(
                                        groupPos, childPos).get(childPos);
                                childBean.setStatus(status);
                                childBean.setGive(false);
                                childBean.setRefuse(false);
                                if (refershListener != null) {
                                    refershListener.onExpandListviewRefersh();
                                }
                            } else {
                                ToastUtil.show("发工资出错,请稍后再试!");
                            }
                        }
                    });
                    // Shown through the child fragment manager so the dialog belongs to the
                    // hosting fragment.
                    payDialog.show(fragment.getChildFragmentManager(), "");
                }
            } else if (v.getId() == R.id.txt_right) {
                WageReasonDto reasonDto = childBean.getRefusalWageReasonDto();
                // With a refusal reason present, the reason screen opens only if the entry is
                // still refusable and in ASK; with no reason, a refusable entry opens the refuse
                // flow with mode 0.
                if (reasonDto != null) {
                    if (childBean.isRefuse() && WageStatusEnum.ASK.name().equals(childBean.getStatus())) {
                        //查看拒绝的理由
                        String workTitle = getGroup(groupPos).getWorkTitle();
                        // Passes both positions so the result can be mapped back to this child.
                        WageControllerActivity.show(fragment, 2, id, childBean.getPluralismUserId(),
                                realName, workTitle, childBean.getRefusalWageReasonDto().getReason(),
                                childBean.getAskWage(), groupPos, childPos, childBean.isRights());
                    }
                } else if (childBean.isRefuse()) {
                    UmengUtils.event("event_wage_btn_refuse");
                    WageControllerActivity.show(fragment, 0, id, groupPos, childPos, childBean.getAskWage());
                }
            }
        }
    }

    private class GroupViewHolder {
        private CheckBox workPostCbx;

        private TextView workPostTxt;
    }

    private class ChildViewHolder {
        private CheckBox childWorkPostCbx;
        private RoundCornerImageView childHeadImg;
        private TextView childNameTxt;
        private TextView childStatusTxt;
        private Button leftTxt;
        private Button rightTxt;
        private TextView moneyTxt;
    }

    public interface OnGroupClistListener {
        void onClick(int groupPosition, boolean isChecked);
    }

    public class GroupCheckBoxClickListener implements View.OnClickListener {
        private int groupPosition;

        GroupCheckBoxClickListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public void onClick(View v) {
            // Flips the group flag and then copies it to every child. For example, an unchecked
            // group with 3 children leaves all three checked; getChilds is non-null here because
            // this listener is only attached when the group has children.
            groups.get(groupPosition).toggle();// 更新group的ischecked属性值

            int len = groups.get(groupPosition).getChilds().size();
            boolean isChecked = groups.get(groupPosition).isChecked();
            for (int i = 0; i < len; i++) {
                groups.get(groupPosition).getChilds().get(i)
                        .setChecked(isChecked);// 修改子项数据
            }
            WageListAdapter.this.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Returns false so the event is not consumed here; row clicks are handled by the listener
        // set on each child view in getChildView.
        return false;
    }
}

/*
 * Shows the user's own job posts (OfficeMessage rows) and turns each row's two buttons into
 * actions chosen by the row's status. bindViewDatas maps the raw status to a MyPublisStatusEnum
 * whose buttonStatus gives the button labels and visibility, and both click handlers switch on
 * that same enum to continue payment, edit, republish, stop, cancel or delete. Cancel and delete
 * first show a NormalDialog and send their request only from its right-hand button. When a server
 * reply carries status "successful", the row position goes to OnMinePublishChanged.remove, and the
 * reply's message is shown as a toast whether or not it succeeded.
 */
package com.lormerex.hunting.company.publish.adapter;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.base.HuntBaseViewHolderAdapter;
import com.lormerex.framework.utils.base.HuntContext;
import com.lormerex.framework.utils.other.TimeUtils;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.OfficeMessage;
import com.lormerex.hunting.company.dialog.NormalDialog;
import com.lormerex.hunting.company.enums.MyPublisStatusEnum;
import com.lormerex.hunting.company.interfaces.OnHuntDialogClickListener;
import com.lormerex.hunting.company.interfaces.OnMinePublishChanged;
import com.lormerex.hunting.company.net.CancelPublishTask;
import com.lormerex.hunting.company.net.DeletePostTask;
import com.lormerex.hunting.company.net.StopPoshPublishTask;
import com.lormerex.hunting.company.publish.ConfirmPublishActivity;
import com.lormerex.hunting.company.publish.PublishActivity;
import com.lormerex.hunting.company.utils.UmengUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PublishAdapter extends HuntBaseViewHolderAdapter<OfficeMessage> {

    /**
     * The same list instance is given to the base class in the constructor and returned by
     * getListData, so both always read one list.
     */
    private List<OfficeMessage> messages = new ArrayList<>();
    /**
     * Told which row to drop after a successful cancel, delete or stop; this adapter never removes
     * from messages itself.
     */
    private OnMinePublishChanged changeListener;

    /**
     * Its getActivity() supplies the fragment manager for dialogs and the context for launched
     * activities, so the fragment must be attached when a button is tapped.
     */
    private Fragment fragment;

    public PublishAdapter(Fragment fragment, OnMinePublishChanged listener) {
        super(HuntContext.getContext());
        this.changeListener = listener;
        this.fragment = fragment;
        setListData(messages);
    }


    @Override
    public List<OfficeMessage> getListData() {
        return messages;
    }

    /**
     * Asks for confirmation using the prompt text for promptStrId, then sends CancelPublishTask
     * only from the dialog's right button. The left button does nothing.
     */
    private final void cancelPublish(final int position, final long postId, int promptStrId) {
        final NormalDialog cancelDialog = NormalDialog.newinstance(
                HuntContext.getContext().getResources().getString(promptStrId));
        cancelDialog.setClickListener(new OnHuntDialogClickListener() {
            @Override
            public void onRightClick(View v) {
                new CancelPublishTask(postId).submitByPost(new IResponseHandler() {
                    @Override
                    public void callback(String content) {
                        // A reply that is not JSON throws into the catch, so neither the row
                        // removal nor the toast happens. Any other status still toasts the message
                        // but keeps the row.
                        try {
                            JSONObject json = new JSONObject(content);
                            final String status = json.optString("status");
                            final String message = json.optString("message");

                            if ("successful".equals(status)) {
                                changeListener.remove(position);
                            }
                            ToastUtil.show(message);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onLeftClick(View v) {

            }
        });
        // The empty tag is passed as the dialog's fragment tag.
        cancelDialog.show(this.fragment.getActivity().getSupportFragmentManager(), "");
    }


    /**
     * Works like cancelPublish but sends DeletePostTask and always uses the del_prompt text. Parse
     * errors are dropped silently.
     */
    private final void deletePublish(final int position, final long postId) {
        final NormalDialog deleteDialog = NormalDialog.newinstance(
                HuntContext.getContext().getResources().getString(R.string.del_prompt));
        deleteDialog.setClickListener(new OnHuntDialogClickListener() {
            @Override
            public void onRightClick(View v) {
                new DeletePostTask(postId).submitByPost(new IResponseHandler() {
                    @Override
                    public void callback(String content) {
                        try {
                            JSONObject json = new JSONObject(content);
                            final String status = json.optString("status");
                            final String message = json.optString("message");

                            if ("successful".equals(status)) {
                                changeListener.remove(position);
                            }
                            ToastUtil.show(message);
                        } catch (Exception e) {

                        }
                    }
                });
            }

            @Override
            public void onLeftClick(View v) {

            }
        });
        deleteDialog.show(this.fragment.getActivity().getSupportFragmentManager(), "");
    }


    /**
     * Sends StopPoshPublishTask with no dialog of its own, so each caller decides whether to
     * confirm first. Note the argument order: id first, then position.
     */
    private final void stopPublish(long pId, final int position) {
        new StopPoshPublishTask(pId).submitByPost(new IResponseHandler() {

            @Override
            public void callback(String content) {
                // An empty reply returns before parsing, so there is no toast and no removal.
                if (TextUtils.isEmpty(content))
                    return;
                try {
                    JSONObject json = new JSONObject(content);
                    final String status = json.optString("status");
                    final String message = json.optString("message");

                    if ("successful".equals(status)) {
                        changeListener.remove(position);
                    }
                    ToastUtil.show(message);
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Opens PublishActivity in update mode with the post id. It serves both editing a post under
     * review and republishing a finished one.
     */
    private final void updatePostOrRepublish(long postId) {

        PublishActivity.updateOrPublishAgain(
                this.fragment.getActivity()  // Activity,
                , true  // 是否是更新
                , postId);      // 待更新的职位ID
    }


    /**
     * Prefixes the status label and wraps the enum's desc in an orange font tag; Html.fromHtml
     * turns that markup into styled text.
     */
    private final void setFormateTxt(TextView txt, MyPublisStatusEnum enums) {
        String prefix = "状态:";
        String append = "<font color='#ffae00'>" + enums.desc + "</font>";
        txt.setText(Html.fromHtml(prefix + append));
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, int pos) {
        // Inflated with no parent; the base adapter decides when to reuse it.
        return layoutInflater.inflate(R.layout.activity_publish_check_item, null);
    }

    @Override
    public ViewHolder buildHolder(View convertView, int pos) {
        // Looks up the row's views once so that binding does not repeat findViewById.
        ViewHolder holder = new ViewHolder();
        holder.mineCkeckPostTxt = (TextView) convertView.findViewById(R.id.txt_title);
        holder.mineCkeckTimeTxt = (TextView) convertView.findViewById(R.id.txt_time);
        holder.mineCheckStatutsTxt = (TextView) convertView.findViewById(R.id.txt_status);
        holder.mLeftBtn = (TextView) convertView.findViewById(R.id.txtLeft);
        holder.mRightBtn = (TextView) convertView.findViewById(R.id.txtRight);

        return holder;
    }

    @Override
    public void bindViewDatas(Object holder, final OfficeMessage t, final int position) {
        ViewHolder viewHodler = (ViewHolder) holder;
        viewHodler.mineCkeckPostTxt.setText(t.getTitle());
        viewHodler.mineCkeckTimeTxt.setText("发布时间：" + TimeUtils.
                getFormatTime(Long.valueOf(t.getCreateTime()), "yyyy-MM-dd"));
        // The enum drives everything below: the status text, both buttons' labels and visibility,
        // and which action each click runs.
        final MyPublisStatusEnum statusEnum = MyPublisStatusEnum.getEnum(t.getStatus());
        setFormateTxt(viewHodler.mineCheckStatutsTxt, statusEnum);
        viewHodler.mLeftBtn.setText(statusEnum.buttonStatus.leftTxt);
        viewHodler.mRightBtn.setText(statusEnum.buttonStatus.rightTxt);
        viewHodler.mLeftBtn.setVisibility(statusEnum.buttonStatus.leftStatus);
        viewHodler.mRightBtn.setVisibility(statusEnum.buttonStatus.rightStatus);
        // For rows in progress, the plain status text is replaced by sign-ups over the required
        // head count. A null sign-up count shows as 0; with 3 sign-ups of 5 the text reads
        // "3/5工作中", since File.separator is "/" on Android.
        if (statusEnum == MyPublisStatusEnum.WORK_ING) {
            Integer signUpNumber = t.getSignUpNumber();
            Integer signUps = signUpNumber == null ? 0 : signUpNumber.intValue();
            viewHodler.mineCheckStatutsTxt.setText(Html.fromHtml("状态:"
                    + "<font color='#ffae00'>" + signUps
                    + File.separator + t.getPersonalNumber() + "工作中</font>"));
        }

        /**
         * 左侧按钮
         */
        viewHodler.mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs on the status captured when the row was bound. A status with no case here,
                // such as WORK_ING or VERIFICATION_FAIL, makes the left button do nothing.
                switch (statusEnum) {
                    // An unpaid post resumes payment, passing title, wage as text and order id to
                    // ConfirmPublishActivity.
                    case INIT:
                        UmengUtils.event("event_btn_notpublish_continuepay");
                        ConfirmPublishActivity.show(fragment.getActivity(), t.getTitle(),
                                String.valueOf(t.getWage()), t.getOrderId());
                        break;
                    case PAY_COMPLETE:
                        UmengUtils.event("event_btn_vering_update");
                        updatePostOrRepublish(t.getId().intValue());
                        break;
                    // Live posts ask for confirmation and call stopPublish only from the dialog's
                    // right button.
                    case PUBLISH_ING://停招
                    case HOUR_24:
                        UmengUtils.event("event_btn_publishing_stop");
                        final NormalDialog dialog = NormalDialog.
                                newinstance(HuntContext.getContext().getString(R.string.stop_publish_prompt));
                        dialog.setClickListener(new OnHuntDialogClickListener() {
                            @Override
                            public void onRightClick(View v) {
                                stopPublish(t.getId().intValue(), position);
                            }

                            @Override
                            public void onLeftClick(View v) {

                            }
                        });
                        dialog.show(fragment.getActivity().getSupportFragmentManager(), "");
                        break;
                    // Full posts stop at once with no dialog, though the logged event is the
                    // cancel one.
                    case SIGN_UP_FULL://取消
                    case HOUR_24_SIGN_UP_FULL:
                    case VERIFI_FULL:
                    case HOUR_24_VERIFI_FULL:
                        UmengUtils.event("event_btn_notpublish_cancle");
                        stopPublish(t.getId().intValue(), position);
                        break;
                    // Finished or closed posts reopen the editor with the same id to publish
                    // again.
                    case WORK_COMPLETE://重发
                    case COMPLETE:
                    case CLOSE:
                        UmengUtils.event("event_btn_republish");
                        updatePostOrRepublish(t.getId().intValue());
                        break;
                }

            }
        });

        /**
         * 右侧按钮
         */

        viewHodler.mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button mostly cancels. INIT, PAY_COMPLETE, HOUR_24 and
                // VERIFICATION_FAIL use prompt2, while PUBLISH_ING and the full statuses use
                // prompt1. Finished or closed posts are deleted instead, and WORK_ING has no case.
                switch (statusEnum) {
                    case INIT://取消
                        UmengUtils.event("event_btn_notpublish_cancle");
                        cancelPublish(position, t.getId().intValue(), R.string.cancle_publish_prompt2);
                        break;
                    case PAY_COMPLETE:
                    case HOUR_24:
                    case VERIFICATION_FAIL:
                        UmengUtils.event("event_btn_vering_cancle");
                        cancelPublish(position, t.getId().intValue(), R.string.cancle_publish_prompt2);
                        break;
                    case PUBLISH_ING:
                        UmengUtils.event("event_btn_publishing_cancle");
                        cancelPublish(position, t.getId().intValue(), R.string.cancle_publish_prompt1);
                        break;
                    case SIGN_UP_FULL:
                    case HOUR_24_SIGN_UP_FULL:
                    case VERIFI_FULL:
                    case HOUR_24_VERIFI_FULL:
                        UmengUtils.event("event_btn_notpublish_cancle");
                        cancelPublish(position, t.getId().intValue(), R.string.cancle_publish_prompt1);
                        break;
                    case WORK_COMPLETE:
                    case COMPLETE:
                    case CLOSE:
                        // This is the only branch that logs no event.
                        deletePublish(position, t.getId().intValue());
                        break;

                }
            }
        });

    }

    /**
     * 主布局 + 按钮 提升效率
     */
    private class ViewHolder {
        /**
         * Title, time and status texts, then the left and right action buttons, all filled in by
         * buildHolder.
         */
        private TextView mineCkeckPostTxt;
        private TextView mineCkeckTimeTxt;
        private TextView mineCheckStatutsTxt;
        private TextView mLeftBtn;
        private TextView mRightBtn;
    }

}

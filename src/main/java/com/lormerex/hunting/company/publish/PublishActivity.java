/*
 * Builds and submits a job post: the form is filled by hand or, when opened for an existing post,
 * prefilled from a detail request, then checked, geocoded and confirmed before a PublishTask is
 * sent. The pickers and wheel dialogs write both the visible field text and hidden state
 * (startWorkDay, StarttimeStr, EndttimeStr, isInTheSame, startEndSpaceCorrect, spaceHour,
 * selectIndex, replayTimeIndex, index), which publish reads back. The work date must be picked
 * before the work time, because the time picker works out the reply window from the saved start
 * day. Publishing runs validation first, then address geocoding, then the agreement check and a
 * confirmation dialog, and only then the POST. A successful reply opens ConfirmPublishActivity.
 */
package com.lormerex.hunting.company.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dev.httplib.callback.IResponseHandler;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.lormerex.framework.utils.net.NetHelper;
import com.lormerex.framework.utils.other.JsonUtil;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.framework.utils.other.VerificationUtils;
import com.lormerex.framework.utils.view.widget.FilteEditText;
import com.lormerex.framework.utils.view.widget.UIProgressBarHelper;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.OfficeMessage;
import com.lormerex.hunting.company.bean.OfficeType;
import com.lormerex.hunting.company.bean.PostClaimDto;
import com.lormerex.hunting.company.customview.wedgit.HuntWheelDialog;
import com.lormerex.hunting.company.database.homepage.CategoryDBHelper;
import com.lormerex.hunting.company.dialog.NormalDialog;
import com.lormerex.hunting.company.enums.WelfareEnum;
import com.lormerex.hunting.company.interfaces.HuntWheelListener;
import com.lormerex.hunting.company.interfaces.OnHuntDialogClickListener;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.main.ProtocolActivity;
import com.lormerex.hunting.company.main.adapter.TypeAdapter;
import com.lormerex.hunting.company.net.PostDetailTask;
import com.lormerex.hunting.company.net.PublishTask;
import com.lormerex.hunting.company.popuwindow.PublishToastPopuWindow;
import com.lormerex.hunting.company.user.Company;
import com.lormerex.hunting.company.utils.DateTimeUtils;
import com.lormerex.hunting.company.utils.DateUtils;
import com.lormerex.hunting.company.utils.LocationUtils;
import com.lormerex.hunting.company.utils.UmengUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishActivity extends HuntBaseActivity implements View.OnClickListener {

    /**
     * Starts the form for a new post; "index" chooses the entry of the type list shown first, and
     * getIndex falls back to 1 when the extra is missing.
     */
    public static void show(Context ctx, int index) {
        Intent intent = new Intent(ctx, PublishActivity.class);
        intent.putExtra("index", index);
        ctx.startActivity(intent);
    }

    /**
     * Starts the form for an existing post: isNeedEcho true makes initView fetch postId's details
     * into the fields. No "index" extra is set, so the type label falls back to entry 1.
     */
    public static void updateOrPublishAgain(Context ctx, boolean isNeedEcho, long postId) {
        Intent intent = new Intent(ctx, PublishActivity.class);
        intent.putExtra("isNeedEcho", isNeedEcho);
        intent.putExtra("postId", postId);
        ctx.startActivity(intent);
    }


    private LinearLayout publishBusinessTpeLayout;
    private LinearLayout publishWorkDateLayout, publishWorkTimeLayout;
    private LinearLayout publishReplyDateLayout, publishAgeLayout, publishHeightLayout, publishWeightLayout, publishGenderLayout;
    private Button publishJobBtn;
    private FilteEditText publishBusinessNameTxt;
    private FilteEditText publishBusinessTitleTxt;
    private FilteEditText publishBusinessCountTxt;
    private FilteEditText publishBusinessPayroollTxt;
    private FilteEditText publishWorkSiteTxt;
    private FilteEditText publishLinkManTxt;
    private FilteEditText publishWorkDescriptionTxt;
    private FilteEditText publishLinkPhoneTxt;
    private TextView publishReplyDateTxt;
    private TextView publishGenderTxt;   //性别
    private TextView publishAgeTxt;  //年龄
    private TextView publishHeightTxt;   //身高
    private TextView publishWeighttTxt;  //体重
    private ToggleButton lableRiceTxt;     //包吃
    private ToggleButton lableCarTxt;    //交通费
    private CheckBox agreeChk;   //是否同意协议复选框
    private View knowImg;

    private TextView publishBusinessTypeTxt;
    private EditText publishWorkDateTxt;
    private EditText publishWorkTimeTxt;

    /**
     * Both hold "HH:mm" text and stay null until the time picker runs. publish only reaches
     * PublishTask once startEndSpaceCorrect is true, and only that same picker sets it, so by then
     * both are filled.
     */
    private StringBuilder StarttimeStr, EndttimeStr;

    /**
     * A new popup is built on every open; onClick checks this reference to close a popup that is
     * still showing instead of opening a second one.
     */
    private PopupWindow typePopupWindow = null;
    /**
     * Gender wheel position used by publish: 2 sends "M", 3 sends "W", and any other value, such
     * as the default 0, sends no sex. setContent maps "W" to 3, other non-empty values to 2, and
     * empty to 0.
     */
    private int selectIndex = 0;

    /**
     * Job types from the local category table; index selects both the label shown and the id sent
     * with the post.
     */
    private ArrayList<OfficeType> types = null;

    /**
     * Day number of the picked work date from DateUtils.dayNumber, compared with today's number in
     * the time picker; it is 0 until a date is picked.
     */
    private int startWorkDay;
    /**
     * Set by the time picker when start and end fall on the same day of month; publish refuses to
     * continue while it is false.
     */
    private boolean isInTheSame;
    /**
     * Set by the time picker when end is at least 30 minutes after start; false by default, so
     * publishing is blocked until a time is picked.
     */
    private boolean startEndSpaceCorrect;
    /**
     * After the time picker this is at most 6 and can be negative; the reply-time wheel is only
     * offered while it is above 0.
     */
    private int spaceHour;  //开始时间与报名时间的时间间隔
    private final String workSiteTitle = "浙江杭州";   //工作地点前缀
    /**
     * Overwritten in initView from the launch intent and later by the type popup.
     */
    private int index=0; //岗位类型index
    /**
     * Sent to PublishTask as the reply setting; the initial 2 matches the "2小时" text initView
     * shows.
     */
    private int replayTimeIndex = 2; //报名回复时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_business_publish);
        initView();

    }

    /**
     * False when no intent or no "isNeedEcho" extra is present, so a plain launch starts with an
     * empty form.
     */
    private final boolean isNeedEcho() {
        boolean isNeedEcho = false;
        Intent intent = getIntent();
        if (intent != null) {
            isNeedEcho = intent.getBooleanExtra("isNeedEcho", false);
        }
        return isNeedEcho;
    }

    /**
     * Both a missing intent and a missing extra yield 1.
     */
    private final int getIndex() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getIntExtra("index", 1);
        }
        return 1;
    }

    /**
     * Fetches a post by id with a GET request, reads its "data" member into an OfficeMessage and
     * hands it to setContent. An empty reply is ignored, and a reply without "data" throws
     * JSONException, which is caught and printed, so the form keeps its current values.
     */
    private final void getOfficeDetail(String pId) {
        PostDetailTask.instance(pId).submitByGet(new IResponseHandler() {
            @Override
            public void callback(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String dataStr = jsonObject.getString("data");
                        OfficeMessage postBean = JsonUtil.json2JavaBean(dataStr, OfficeMessage.class);
                        setContent(postBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Order matters here: types must be loaded before index is read at the type label, and every
     * field must be bound before the echo request can call setContent.
     */
    private void initView() {
        types = new CategoryDBHelper().queryTypeWithoutLast();
        index=getIndex();
        publishJobBtn = (Button) findViewById(R.id.publishJobBtn);
        publishBusinessNameTxt = (FilteEditText) findViewById(R.id.publishBusinessNameTxt);
        // Prefills the company name and moves the cursor to the end of it.
        publishBusinessNameTxt.setText(Company.getCompanyName());
        publishBusinessNameTxt.setSelection(publishBusinessNameTxt.getEditableText().length());
        publishBusinessNameTxt.setSelection(publishBusinessNameTxt.getText().length());   //设置编辑框的光标位置为当前的长度
        publishBusinessTitleTxt = (FilteEditText) findViewById(R.id.publishBusinessTitleTxt);
        publishBusinessCountTxt = (FilteEditText) findViewById(R.id.publishBusinessCountTxt);
        publishBusinessPayroollTxt = (FilteEditText) findViewById(R.id.publishBusinessPayroollTxt);
        publishWorkSiteTxt = (FilteEditText) findViewById(R.id.publishWorkSiteTxt);
        publishLinkManTxt = (FilteEditText) findViewById(R.id.publishLinkManTxt);
        publishLinkPhoneTxt = (FilteEditText) findViewById(R.id.publishLinkPhoneTxt);
        publishWorkDescriptionTxt = (FilteEditText) findViewById(R.id.publishWorkDescriptionTxt);

        publishBusinessTypeTxt = (TextView) findViewById(R.id.publishBusinessTypeTxt);
        publishWorkDateTxt = (EditText) findViewById(R.id.publishWorkDateTxt);
        publishWorkTimeTxt = (EditText) findViewById(R.id.publishWorkTimeTxt);
        publishReplyDateTxt = (TextView) findViewById(R.id.publishReplyDateTxt);
        // index comes from the launch intent and must be below the size of types.
        publishBusinessTypeTxt.setText(types.get(index).getTypeName());

        publishBusinessTpeLayout = (LinearLayout) findViewById(R.id.publishBusinessTpeLayout);
        publishWorkDateLayout = (LinearLayout) findViewById(R.id.publishWorkDateLayout);
        publishWorkTimeLayout = (LinearLayout) findViewById(R.id.publishWorkTimeLayout);
        publishReplyDateLayout = (LinearLayout) findViewById(R.id.publishReplyDateLayout);
        // The date and time fields and their layouts both route to the same onClick branches, so a
        // tap on either opens the picker.
        publishWorkDateTxt.setOnClickListener(this);
        publishWorkTimeTxt.setOnClickListener(this);

        publishGenderTxt = (TextView) findViewById(R.id.publishGenderTxt);   //性别
        publishAgeTxt = (TextView) findViewById(R.id.publishAgeTxt) ;  //年龄
        publishHeightTxt = (TextView) findViewById(R.id.publishHeightTxt) ;  //身高
        publishWeighttTxt = (TextView) findViewById(R.id.publishWeighttTxt) ;  //体重
        publishAgeLayout = (LinearLayout) findViewById(R.id.publishAgeLayout);
        publishHeightLayout = (LinearLayout) findViewById(R.id.publishHeightLayout);
        publishWeightLayout = (LinearLayout) findViewById(R.id.publishWeightLayout);
        publishGenderLayout = (LinearLayout) findViewById(R.id.publishGenderLayout);
        publishAgeLayout.setOnClickListener(this);
        publishHeightLayout.setOnClickListener(this);
        publishWeightLayout.setOnClickListener(this);
        publishGenderLayout.setOnClickListener(this);

        // Default reply text; it matches replayTimeIndex's starting value of 2.
        publishReplyDateTxt.setText("2小时");
        lableRiceTxt = (ToggleButton) findViewById(R.id.lableRiceTxt) ;//包吃
        lableCarTxt = (ToggleButton) findViewById(R.id.lableCarTxt) ; //交通费
        agreeChk = (CheckBox) findViewById(R.id.userPublishAgreementCbx) ;   //是否同意协议复选框

        //创建用户协议超链接跳转
        TextView protocolTxt = (TextView) findViewById(R.id.protocolTxt);
        // Joins two string resources, wrapping the second in 《》 and colouring it through
        // Html.fromHtml so it reads as a link; the tap is handled by id in onClick.
        protocolTxt.setText(Html.fromHtml(getString(R.string.str_protocol_title) + "<font color='#4889db'>《" + getString(R.string.str_protocol_subtitle) + "》" + "</font>"));
        protocolTxt.setOnClickListener(this);

        publishBusinessTpeLayout.setOnClickListener(this);
        publishWorkDateLayout.setOnClickListener(this);
        publishWorkTimeLayout.setOnClickListener(this);
        publishReplyDateLayout.setOnClickListener(this);
        publishJobBtn.setOnClickListener(this);
        knowImg = findViewById(R.id.knowImg);
        // Shows the explanatory popup anchored on the icon itself.
        knowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishToastPopuWindow.show(knowImg);
            }
        });
        // Only an echo launch fetches details; a missing postId is sent as "0".
        if (isNeedEcho()) {
            getOfficeDetail(String.valueOf(getIntent().getLongExtra("postId", 0)));
        }
        // Each clean icon resets its field to "不限"; publish skips a value without "~", so no limit
        // is sent for that field.
        findViewById(R.id.cleanGenderIcon).setOnClickListener(new CleanIconClickListener(publishGenderTxt));
        findViewById(R.id.cleanAgeIcon).setOnClickListener(new CleanIconClickListener(publishAgeTxt));
        findViewById(R.id.cleanHeightIcon).setOnClickListener(new CleanIconClickListener(publishHeightTxt));
        findViewById(R.id.cleanWeightIcon).setOnClickListener(new CleanIconClickListener(publishWeighttTxt));
    }

    /**
     * Copies a fetched post into the form. It expects getPostInfoDto to be non-null and sets the
     * same requirement fields and gender index that publish later reads.
     */
    private final void setContent(OfficeMessage postBean) {
        if (postBean != null) {
            publishBusinessNameTxt.setText(postBean.getPostInfoDto().getCompanyName());
            publishBusinessNameTxt.setSelection(publishBusinessNameTxt.getEditableText().length());
            publishBusinessTitleTxt.setText(postBean.getTitle());
            Integer personalNumber = postBean.getPersonalNumber();
            if (personalNumber != null) {
                // A null count leaves the field as it was rather than showing "null".
                publishBusinessCountTxt.setText(String.valueOf(personalNumber));
            }

            publishBusinessPayroollTxt.setText(String.valueOf(postBean.getWage()));
            StringBuilder builder = new StringBuilder();

            // builder is still empty here, so the work-time field is set to empty text, and
            // publish will ask for a work time until the picker is used again.
            publishWorkTimeTxt.setText(builder.toString());

            // Labels are matched against the WelfareEnum type values as strings; a match turns on
            // the matching toggle, which buildWelfare reads back when publishing.
            String[] labels = postBean.getLables();
            if (labels != null) {
                if (hasCarBuTie(labels)) {
                    builder.append("车补,");
                    lableCarTxt.setChecked(true);
                }
                if (hasFoodBuTie(labels)) {
                    builder.append("餐补,");
                    lableRiceTxt.setChecked(true);
                }
            }

            publishWorkDescriptionTxt.setText(postBean.getPostInfoDto().getWorkDesc());
            publishLinkManTxt.setText(postBean.getPostInfoDto().getLinkMan());
            publishLinkPhoneTxt.setText(postBean.getPostInfoDto().getLinkPhone());

            String replayTypeFormat = "%s小时";
            // Shows the stored reply time with the hour suffix, e.g. a reply time of 3 becomes
            // "3小时".
            publishReplyDateTxt.setText(String.format(replayTypeFormat, String.valueOf(postBean.getReplyTime())));
            PostClaimDto postClaimDto = postBean.getPostClaimDto();
            if (postClaimDto != null) {
                String sex = postClaimDto.getSex();
                // Empty sex shows "不限", "W" shows "女", and any other value shows "男"; the next
                // line sets selectIndex to 0, 3 or 2 to match the wheel positions publish maps to
                // "W" and "M".
                publishGenderTxt.setText(TextUtils.isEmpty(sex) ? "不限" : ("W".equals(sex)) ? "女" : "男");
                selectIndex = TextUtils.isEmpty(sex) ? 0 : ("W".equals(sex)) ? 3 : 2;
                Integer ageMin = postClaimDto.getAgeMin();
                Integer ageMax = postClaimDto.getAgeMax();
                // When both bounds are null the field shows "不限"; otherwise it shows "min~max",
                // the same form the wheel dialogs produce and publish splits on "~".
                publishAgeTxt.setText((ageMin == null && ageMax == null) ? "不限" : (ageMin + "~" + ageMax));
                Integer heightMin = postClaimDto.getBodyHeightMin();
                Integer heightMax = postClaimDto.getBodyHeightMax();
                publishHeightTxt.setText((heightMin == null && heightMax == null) ? "不限" : (heightMin + "~" + heightMax));
                Integer weightMin = postClaimDto.getBodyWeightMin();
                Integer weightMax = postClaimDto.getBodyWeightMax();
                publishWeighttTxt.setText((weightMin == null && weightMax == null) ? "不限" : (weightMin + "~" + weightMax));
            }
            publishGenderTxt = (TextView) findViewById(R.id.publishGenderTxt);   //性别
            publishAgeTxt = (TextView) findViewById(R.id.publishAgeTxt) ;  //年龄
            publishHeightTxt = (TextView) findViewById(R.id.publishHeightTxt) ;  //身高
            publishWeighttTxt = (TextView) findViewById(R.id.publishWeighttTxt) ;  //体重
        }
    }

    /**
     * Linear scan that returns true at the first label equal to the TRAFFIC type as a string; an
     * empty array gives false.
     */
    private boolean hasCarBuTie(String[] labels) {
        boolean hasCartiePost = false;
        for (String value : labels) {
            if (String.valueOf(WelfareEnum.TRAFFIC.type).equals(value)) {
                hasCartiePost = true;
                break;
            }
        }
        return hasCartiePost;
    }

    /**
     * Same scan as hasCarBuTie, but for the FOOD type.
     */
    private boolean hasFoodBuTie(String[] labels) {
        boolean hasFoodTie = false;
        for (String value : labels) {
            if (String.valueOf(WelfareEnum.FOOD.type).equals(value)) {
                hasFoodTie = true;
                break;
            }
        }
        return hasFoodTie;
    }

    /**
     * Dispatches by comparing the clicked view with the stored fields; the protocol text has no
     * field, so it is matched by id.
     */
    @Override
    public void onClick(View v) {

        if (v == publishBusinessTpeLayout) {
            // The type layout toggles the popup: a second tap closes an open popup instead of
            // stacking another.
            if (typePopupWindow != null && typePopupWindow.isShowing()) {
                typePopupWindow.dismiss();
            } else {
                showTypePopupWindow(v);
            }
        } else if (v == publishWorkDateLayout || v == publishWorkDateTxt) {
            // Mode 1 picks a date; only leftDate is used. It saves the day number for the time
            // picker and writes the date as year-month-day with two-digit month and day.
            new DateTimeUtils().showDatePicker(this, 1, new SlideDateTimeListener() {
                @Override
                public void onDateTimeSet(Calendar leftDate, Calendar rightDate) {

                    startWorkDay=DateUtils.dayNumber(leftDate);

                    StringBuilder  builder=new StringBuilder();
                    builder.append(leftDate.get(Calendar.YEAR));
                    builder.append("-");
                    // Calendar.MONTH counts from 0, so a stored 2 is written as "03"; days below
                    // 10 are padded the same way, e.g. 7 becomes "07".
                    int month = leftDate.get(Calendar.MONTH) + 1;
                    if (month < 10) {
                        builder.append("0");
                    }
                    builder.append(month);
                    builder.append("-");
                    int dayOfMonth = leftDate.get(Calendar.DAY_OF_MONTH);
                    if (dayOfMonth < 10) {
                        builder.append("0");
                    }
                    builder.append(dayOfMonth);

                    publishWorkDateTxt.setText(builder.toString());
                }

            });


        } else if (v == publishWorkTimeLayout || v == publishWorkTimeTxt) {
            showChooseWorkTimeDialog();
        } else if (v == publishReplyDateLayout) {
            // Builds one entry per hour of the window: with spaceHour 3 the items are "报名即回复",
            // "1小时", "2小时", "3小时". No dialog opens when the window is 0 or negative.
            if (spaceHour > 0) {
                String[] replyTime = new String[spaceHour + 1];
                if (spaceHour != 0){
                    for (int i = 0; i <= spaceHour; i++) {
                        if (i == 0) {
                            replyTime[i] = "报名即回复";
                        } else {
                            replyTime[i] = i + "小时";
                        }
                    }
                    showReplyTimeDialog(publishReplyDateTxt,replyTime,"请选择回复时间",2);
                }
            }
        }else if(v==publishAgeLayout){
            // 48 entries give ages 18 to 65; both wheels share the same range, and publish rejects
            // a start above the end.
            String startAge[] = new String[48];
            String endAge[] = new String[startAge.length];
            for (int i = 0; i < endAge.length; i++) {
                startAge[i] = String.valueOf(i + 18);
                endAge[i] = String.valueOf(i + 18);
            }
            showWhellViewDialog(publishAgeTxt, startAge, endAge, "请选择年龄",0,0);
        }else if (v==publishGenderLayout){
            // Three wheel items; the chosen position is saved in selectIndex by
            // showGenderChooseDialog.
            String[] gender={"不限","男","女"};
            showGenderChooseDialog(publishGenderTxt,gender,"请选择性别",0);
        }else if(v==publishHeightLayout){
            // 21 steps of 5 give heights 120 to 220.
            String[] startHeight =new String[21];
            String[] endHeight=new String[21];
            for (int i=0;i<startHeight.length;i++) {
                startHeight[i]= 120 + i * 5 + "";
                endHeight[i]= 120 + i * 5 + "";
            }
            showWhellViewDialog(publishHeightTxt, startHeight, endHeight, "请选择身高",9,9);
        }else if(v==publishWeightLayout){
            // 18 steps of 5 give weights 40 to 125.
            String[] startWeight =new String[18];
            String[] endWeight=new String[18];
            for (int i=0;i<startWeight.length;i++) {
                startWeight[i] = 40 + i * 5 + "";
                endWeight[i] = 40 + i * 5 + "";
            }
            showWhellViewDialog(publishWeighttTxt, startWeight, endWeight, "请选择体重", 2, 2);
        } else if (v == publishJobBtn) {
            publish();
        }else if(v.getId()==R.id.protocolTxt){
            ProtocolActivity.show(PublishActivity.this);
        }
    }

    /**
     * Inflates a full-width list of types under the anchor. Picking a row updates the label and
     * index and closes the popup; a touch that reaches the content view itself closes it and
     * consumes the event.
     */
    private void showTypePopupWindow(View anchor) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View contentView = inflater.inflate(R.layout.pop_window_type, null);
        // Focusable so the popup receives touches and key events while it is shown.
        typePopupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        typePopupWindow.setContentView(contentView);
        typePopupWindow.setFocusable(true);
        ListView typeListView = (ListView) contentView
                .findViewById(R.id.typeListView);
        typeListView.setAdapter(new TypeAdapter(PublishActivity.this, types));

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (typePopupWindow != null && typePopupWindow.isShowing()) {
                    typePopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {
                // position indexes the same types list the adapter was given, so the label and the
                // id sent later stay matched.
                publishBusinessTypeTxt.setText(types.get(position).getTypeName());
                index = position;
                typePopupWindow.dismiss();
            }
        });
        // Drops the popup below the anchor with a 2-pixel vertical offset.
        typePopupWindow.showAsDropDown(anchor, 0, 2);
    }

    /**
     * Checks the network, then the fields in a fixed order, stopping at the first failure with a
     * toast. It then geocodes the prefixed address and finishes the task setup, agreement check
     * and confirmation inside the geocoding handler.
     */
    private void publish() {
        if (!NetHelper.isNetworkAvailable()) {
            showToast(getString(R.string.network_error));
            return;
        }
        final String businessNameStr = publishBusinessNameTxt.getText().toString();
        final String businessTitle = publishBusinessTitleTxt.getText().toString();
        final String businessCountStr = publishBusinessCountTxt.getText().toString();
        final String businessPayroollStr = publishBusinessPayroollTxt.getText().toString();
        final String workDate = publishWorkDateTxt.getText().toString();
        final String workTime = publishWorkTimeTxt.getText().toString();
        final String workSite = publishWorkSiteTxt.getText().toString();
        final String linkMan = publishLinkManTxt.getText().toString();
        final String linkPhone = publishLinkPhoneTxt.getText().toString();
        final String descripe = publishWorkDescriptionTxt.getText().toString();
        final String gender = publishGenderTxt.getText().toString();
        final String age = publishAgeTxt.getText().toString();
        final String height = publishHeightTxt.getText().toString();
        final String weight = publishWeighttTxt.getText().toString();
        // Joins the date text and the picked time, e.g. the date text + " " + "09:00"; the values
        // are only used after the checks below pass.
        final String workStartTime = workDate + " " + StarttimeStr;
        final String workEndTime = workDate + " " + EndttimeStr;
        if (TextUtils.isEmpty(businessNameStr)) {
            ToastUtil.show("请输入公司名称");
            return;
        }

        if (TextUtils.isEmpty(businessTitle)) {
            ToastUtil.show("请输入标题");
            return;
        }

        if (TextUtils.isEmpty(businessCountStr)) {
            ToastUtil.show("请输入招聘人数");
            return;
        }

        // Count and wage are parsed as int and must each be above zero.
        if (Integer.parseInt(businessCountStr) <= 0) {
            ToastUtil.show("招聘人数输入有误");
            return;
        }

        if (TextUtils.isEmpty(businessPayroollStr)) {
            ToastUtil.show("请输入工资");
            return;
        }

        if (Integer.parseInt(businessPayroollStr) <= 0) {
            ToastUtil.show("工资输入有误");
            return;
        }

        if (TextUtils.isEmpty(workDate)) {
            ToastUtil.show("请输入工作日期");
            return;
        }

        if (TextUtils.isEmpty(workTime)) {
            ToastUtil.show("请输入工作时间");
            return;
        }

        // Both flags come only from the time picker, so a form whose work time was echoed but
        // never re-picked stops here.
        if (!startEndSpaceCorrect) {
            ToastUtil.show("工作时间填写有误,工作时间不能少于30分钟");
            return;
        }

        // The flag compares only the day of month of start and end, so an end on the next day
        // fails here.
        if (!isInTheSame) {
            ToastUtil.show("工作开始时间不能晚于结束时间");
            return;
        }


        // Trimmed so an address made only of spaces counts as empty.
        if (TextUtils.isEmpty(workSite.trim())) {
            showToast("请输入详细的工作地址");
            return;

        }

        if (TextUtils.isEmpty(linkMan.trim())) {
            showToast("请输入联系人姓名");
            return;
        }

        // The phone number must pass VerificationUtils.verificationMobile; unlike the fields
        // around it, it is not trimmed first.
        if (!VerificationUtils.verificationMobile(linkPhone)) {
            showToast("请输入正确的电话号码");
            return;

        }

        if (TextUtils.isEmpty(descripe.trim())) {
            showToast("请输入工作描述");
            return;
        }
        // The fixed workSiteTitle prefix is joined to the typed site for geocoding and for the
        // task; the confirmation dialog shows only the typed part.
        String workAddress = String.format("%s%s", workSiteTitle, workSite);
        // The loading dialog covers the geocoding wait; the handler hides it first, whatever the
        // result.
        UIProgressBarHelper.showDialogForLoading(this, "", true);
        // replayTimeIndex and the selected type's id are taken now; the fixed "2110" is passed as
        // is.
        final PublishTask task = new PublishTask(businessTitle, businessNameStr, businessPayroollStr, workDate, workStartTime
                , workEndTime, businessCountStr, workAddress, "2110", descripe, replayTimeIndex
                , linkPhone, types.get(index).getId(), linkMan);
        // new Handler() binds to the calling thread's Looper, here the thread that ran onClick, so
        // the reply is handled there.
        LocationUtils.decodeLocation(workAddress, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                UIProgressBarHelper.hideDialogForLoading();
                // Only what == 1 with a bundle carries coordinates; any other message falls
                // through to the address-error toast at the end.
                if (msg.what == 1) {
                    Bundle msgBundle = msg.getData();
                    if (msgBundle != null) {
                        String jindu = msgBundle.getString("jindu");
                        String weidu = msgBundle.getString("weidu");
                        // The value under "weidu" goes to setWorkDimensions and the value under
                        // "jindu" to setWorkLongitude.
                        task.setWorkDimensions(weidu);
                        task.setWorkLongitude(jindu);

                        // Gender is mapped from selectIndex, not from the text; index 0 ("不限")
                        // sets no sex.
                        if (!TextUtils.isEmpty(gender)) {
                            if (selectIndex==2){
                                task.setSex("M");
                            }else if (selectIndex==3) {
                                task.setSex("W");
                            }
                        }
                        // "18~30" splits into two parts and sets both bounds; "不限" splits into one
                        // part and is skipped. A start above the end shows a toast and ends the
                        // whole publish attempt.
                        if (!TextUtils.isEmpty(age)){
                            String[] ages=age.split("~");
                            if (ages!=null&&ages.length==2){
                                int minAge=Integer.parseInt(ages[0]);
                                int maxAge=Integer.parseInt(ages[1]);
                                if (minAge>maxAge){
                                    showToast("请重新选择年龄段");
                                    return;
                                }
                                task.setMinAge(minAge);
                                task.setMaxAge(maxAge);
                            }
                        }
                        if (!TextUtils.isEmpty(height)){
                            String[] heights=height.split("~");
                            if (heights!=null&&heights.length==2){
                                int minHeight=Integer.parseInt(heights[0]);
                                int maxHeight=Integer.parseInt(heights[1]);
                                if (minHeight>maxHeight){
                                    showToast("请重新选择身高");
                                    return;
                                }
                                task.setMinHeight(minHeight);
                                task.setMaxHeight(maxHeight);
                            }

                        }

                        if (!TextUtils.isEmpty(weight)){
                            String[] weights=weight.split("~");
                            if (weights!=null&&weights.length==2){

                                int minWeight=Integer.parseInt(weights[0]);
                                int maxWeight=Integer.parseInt(weights[1]);
                                if (minWeight>maxWeight){
                                    showToast("请重新选择体重");
                                    return;
                                }
                                task.setMinWeight(minWeight);
                                task.setMaxWeight(maxWeight);
                            }
                        }


                        // Only a non-empty label list is set on the task.
                        String welfare = buildWelfare();
                        if (!TextUtils.isEmpty(welfare)) {
                            task.setLabels(welfare);
                        }
                        // The agreement is checked only after geocoding succeeds, so an unticked
                        // box costs one geocoding round-trip.
                        if (!agreeChk.isChecked()) {
                            showToast("请先同意《协议》");
                            return;
                        }

                        // 统计点击事件
                        UmengUtils.event("event_btn_publish");
                        // The confirmation text is HTML and highlights the typed site in colour;
                        // the request is sent only from its right button.
                        NormalDialog confirmPublishDialog = NormalDialog.newinstance(
                                "您确认发布吗?<br/>工作地点：<font color='#ffae00'>" + workSite + "</font>");
                        confirmPublishDialog.setClickListener(new OnHuntDialogClickListener() {

                            @Override
                            public void onRightClick(View v) {
                                // 统计点击事件
                                UmengUtils.event("event_btn_publish_ok");
                                // The loading dialog is shown through the activity's post method
                                // before the request starts, and the callback hides it the same
                                // way.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UIProgressBarHelper.showDialogForLoading(PublishActivity.this, "发布中,请稍等...", true);
                                    }
                                });
                                task.submitByPost(new IResponseHandler() {

                                    @Override
                                    public void callback(String content) {
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                UIProgressBarHelper.hideDialogForLoading();
                                            }
                                        });
                                        // An empty reply means failure. A "status" of "successful"
                                        // opens the confirm screen with title, wage and "orderId"
                                        // (optLong gives 0 if it is missing). Any other status
                                        // shows the server's "message", and an unparsable reply
                                        // shows the order-failure toast.
                                        if (TextUtils.isEmpty(content)) {
                                            showToast("发布失败!");
                                        } else {
                                            try {
                                                JSONObject json = new JSONObject(content);
                                                if ("successful".equals(json.optString("status"))) {
                                                    ConfirmPublishActivity.show(PublishActivity.this, businessTitle,businessPayroollStr,json.optLong("orderId"));
                                                } else {
                                                    showToast(json.optString("message"));
                                                }
                                            } catch (JSONException e) {
                                                showToast("生成订单失败!");
                                            }
                                        }


                                    }
                                });

                            }

                            // The left button sends nothing; the prepared task is dropped.
                            @Override
                            public void onLeftClick(View v) {
                            }

                        });
                        confirmPublishDialog.show(getSupportFragmentManager(), "");
                        return;
                    }
                }
                // Reached for any geocoding result other than what == 1 with a bundle.
                showToast("工作地点填写有误,请检查!");
            }
        });
    }

    /**
     * Joins the checked welfare types with commas and removes the trailing comma: both checked
     * gives the FOOD type, a comma, then the TRAFFIC type; none checked gives "", which publish
     * does not send.
     */
    private String buildWelfare() {
        final StringBuilder labels = new StringBuilder();
        if (lableRiceTxt.isChecked()) {
            labels.append(WelfareEnum.FOOD.type);
            labels.append(",");
        }
        if (lableCarTxt.isChecked()) {
            labels.append(WelfareEnum.TRAFFIC.type);
            labels.append(",");
        }
        if (labels.length() > 0) {
            labels.deleteCharAt(labels.length() - 1);
        }
        return labels.toString();
    }


    /**
     * Mode 2 picks a time range: leftDate is the start and rightDate the end. It sets the same-day
     * and 30-minute flags, the reply window and its display, and the HH:mm strings used by
     * publish.
     */
    private void showChooseWorkTimeDialog() {
        new DateTimeUtils().showDatePicker(this, 2, new SlideDateTimeListener() {
            @Override
            public void onDateTimeSet(Calendar leftDate, Calendar rightDate) {
                int startHour = leftDate.get(Calendar.HOUR_OF_DAY);
                int startMinute = leftDate.get(Calendar.MINUTE);
                int endHour = rightDate.get(Calendar.HOUR_OF_DAY);
                int endMinute = rightDate.get(Calendar.MINUTE);

                // Only the day of month is compared, not month or year.
                isInTheSame = leftDate.get(Calendar.DAY_OF_MONTH) == rightDate.get(Calendar.DAY_OF_MONTH) ? true : false;
                // For example, 09:00 to 09:20 is 20 minutes and fails; 09:00 to 09:30 passes.
                startEndSpaceCorrect = (DateUtils.dateDiffMinute(leftDate.getTime(), rightDate.getTime())) >= 30 ? true : false;

                Calendar nowCalender = Calendar.getInstance();
                // The value from computeReplayHours is replaced on every branch below. Only the
                // day difference and the hour fields decide spaceHour.
                spaceHour = computeReplayHours(leftDate.getTimeInMillis());
                int today = DateUtils.dayNumber(nowCalender);
                // The reply window is worked out from startWorkDay, the day saved by the date
                // picker, and today. More than a day ahead gives 6. Exactly
                // one day ahead gives the hours left today plus the start hour: at 20:00 with a
                // 09:00 start that is 24 - 20 + 9 = 13, capped to 6 below. On the same day it is
                // the start hour minus the current hour: at 11:00 with a 15:00 start that is 4.
                // The date should therefore be picked before the time.
                if (startWorkDay - today > 1) {
                    spaceHour = 6;
                } else if ((startWorkDay - today) == 1) {
                    spaceHour = 24 - nowCalender.get(Calendar.HOUR_OF_DAY) + startHour;
                } else {
                    spaceHour = startHour - nowCalender.get(Calendar.HOUR_OF_DAY);
                }
                // The window is capped at 6 hours, the largest reply choice offered.
                if (spaceHour > 6) {
                    spaceHour = 6;
                }

                // A window of 0 shows "报名即录取" and a negative one shows "2小时"; both disable the
                // field. A positive window shows "2小时" when it is 2 or more, and otherwise the
                // bare number, e.g. 1 shows "1" without the hour suffix.
                if (spaceHour == 0) {
                    publishReplyDateTxt.setText("报名即录取");
                    publishReplyDateTxt.setEnabled(false);
                } else if (spaceHour < 0){
                    publishReplyDateTxt.setText("2小时");
                    publishReplyDateTxt.setEnabled(false);
                }else{
                    publishReplyDateTxt.setText(spaceHour >= 2 ? "2小时" : String.valueOf(spaceHour));
                    publishReplyDateTxt.setEnabled(true);
                }


                // Zero-pads hour and minute, e.g. hour 9 and minute 5 become "09:05".
                StarttimeStr = new StringBuilder().append(startHour < 10 ? ("0" + startHour) : startHour)
                        .append(":").append(startMinute < 10 ? "0" + startMinute : startMinute);
                EndttimeStr = new StringBuilder().append(endHour < 10 ? ("0" + endHour) : endHour).append(":").append(endMinute < 10 ? "0" + endMinute : endMinute);
                publishWorkTimeTxt.setText(new StringBuilder().append(StarttimeStr).append("-").append(EndttimeStr));
                publishWorkTimeTxt.setTextColor(getResources().getColor(R.color.gryTextColor));

            }
        });
    }

    /**
     * 获取岗位开始时间与当前时间时间间隔
     *
     * @param startTime 岗位开始时间
     */
    private final int computeReplayHours(final long startTime) {

        // Integer division truncates toward zero: a start 90 minutes ahead gives 1, and one 30
        // minutes past gives 0.
        long now = System.currentTimeMillis();
        long hour = (startTime - now) / 1000 / 60 / 60;
        return (int) hour;
    }


    /**
     * Opens a single wheel (mode 1) over the given items with defaultValue preselected.
     */
    private void showReplyTimeDialog(final TextView tv, String[] StartItems, String title, int defaultValue) {
        HuntWheelDialog instance = HuntWheelDialog.instance(1, defaultValue, 0, StartItems, null);
        instance.setHuntWheelListener(new HuntWheelListener() {
            @Override
            public void onComfirmClickListener(int leftSelectedIndex, String leftItemStr, int rightSelectedIndex, String rightItem) {
                // Wheel positions count from 1, so "报名即回复" is stored as 0 and "2小时" as 2. With no
                // choice made, replayTimeIndex keeps its initial 2.
                replayTimeIndex = leftSelectedIndex - 1;
                tv.setText(leftItemStr);
            }
        });
        instance.show(getSupportFragmentManager(), "");
    }

    /**
     * Stores the raw wheel position in selectIndex, which publish maps to "M" for 2 and "W" for 3.
     */
    private void showGenderChooseDialog(final TextView tv, String[] StartItems, String title, int defaultValue) {
        HuntWheelDialog instance = HuntWheelDialog.instance(1, defaultValue, 0, StartItems, null);
        instance.setHuntWheelListener(new HuntWheelListener() {
            @Override
            public void onComfirmClickListener(int leftSelectedIndex, String leftItemStr, int rightSelectedIndex, String rightItem) {
                selectIndex = leftSelectedIndex;
                tv.setText(leftItemStr);
            }
        });
        instance.show(getSupportFragmentManager(), "");
    }

    /**
     * Opens two wheels (mode 2) and writes "left~right" into the field. publish splits that on "~"
     * and rejects a start above the end, since the wheels themselves allow any pair.
     */
    private void showWhellViewDialog(final TextView tv, String[] StartItems, String[] EndItem, String title, int StartDefault, int EndDefault) {
        HuntWheelDialog instance = HuntWheelDialog.instance(2, StartDefault, EndDefault, StartItems, EndItem);
        instance.setHuntWheelListener(new HuntWheelListener() {
            @Override
            public void onComfirmClickListener(int leftSelectedIndex, String leftItemStr, int rightSelectedIndex, String rightItem) {
                tv.setText(leftItemStr + "~" + rightItem);
                tv.setTextColor(getResources().getColor(R.color.gryTextColor));
            }
        });
        instance.show(getSupportFragmentManager(), "");


    }

    @Override
    protected void onDestroy() {
        // Closes a loading dialog that may still be showing from geocoding or publishing before
        // the activity goes away.
        UIProgressBarHelper.hideDialogForLoading();
        System.gc();
        super.onDestroy();
    }

    /**
     * Resets the bound field to "不限" on tap. Only the text changes, so other state such as
     * selectIndex keeps its value.
     */
    class CleanIconClickListener implements View.OnClickListener {
        TextView textView;

        public CleanIconClickListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(View view) {
            textView.setText("不限");
        }
    }
}

/*
 * Shows one job posting. onCreate reads the message id from the intent, and getOfficeDetail
 * fetches it with PostDetailTask and parses the "data" field into an OfficeMessage. Only then does
 * initView look up and fill the detail views. Labelled rows go through formateTxt, and welfare
 * codes become up to three coloured tags. Without a network the empty page is shown and no request
 * is made.
 */
package com.lormerex.hunting.company.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dev.httplib.callback.IResponseHandler;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.net.NetHelper;
import com.lormerex.framework.utils.other.JsonUtil;
import com.lormerex.framework.utils.other.TimeUtils;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.OfficeMessage;
import com.lormerex.hunting.company.bean.PostClaimDto;
import com.lormerex.hunting.company.bean.PostInfoDto;
import com.lormerex.hunting.company.enums.WelfareEnum;
import com.lormerex.hunting.company.net.PostDetailTask;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailActivity extends HuntBaseActivity {

	// 名称
	private TextView detailNameTxt;
	// 薪资
	private TextView detaiPriceTxt;
	// 时限
	private TextView detailReplyTimeTxt;
	// 报名人数
	private TextView hasAppalyCountTxt;
	// 招聘人数
	private TextView detailCountTxt;
	// 工作日期.
	private TextView workDateTxt;
	// 工作时间:
	private TextView workTimeTxt;
	// 工作地点.
	private TextView workPlaceTxt;
	// 工作内容:
	private TextView workContentTxt;
	// 性别
	private TextView genderTxt;
	// 年龄:
	private TextView ageTxt;
	// 身高:
	private TextView heightTxt;
	// 体重:
	private TextView weightTxt;
	// 联系电话:
	private TextView linkPhoneTxt;
	// 联系人:
	private TextView linkManTxt;
	/**
	 * Falls back to 0 when the starting intent carries no "messageId" extra.
	 */
	private long messageId;
	/**
	 * Fixed slots for the welfare tags: safety uses the first, food the second and traffic the
	 * third.
	 */
	int[] labelsTxt = { R.id.label1, R.id.label2, R.id.label3 };

	/**
	 * Background choices for the tags; getRandom picks one of these four for each tag.
	 */
	int[] colors = { R.drawable.shape_bg4, R.drawable.shape_bg1, R.drawable.shape_bg2, R.drawable.shape_bg3 };

	public static void show(Context context, long messageId) {
		Intent intent = new Intent(context, PostDetailActivity.class);
		intent.putExtra("messageId", messageId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_office_detail);
		messageId = getIntent().getLongExtra("messageId", 0l);
		getOfficeDetail(String.valueOf(messageId));
	}

	@Override
	protected int getDefaultPageLayoutId() {
		return R.id.promptViewWrapper;
	}

	private void initView(OfficeMessage messages) {
		// The loading view shown by getOfficeDetail is removed here, so it goes away only once a
		// message has been parsed.
		removeLoadingView();
		detailNameTxt = (TextView) findViewById(R.id.detailNameTxt);
		detaiPriceTxt = (TextView) findViewById(R.id.detaiPriceTxt);
		detailReplyTimeTxt = (TextView) findViewById(R.id.detailReplyTimeTxt);
		hasAppalyCountTxt = (TextView) findViewById(R.id.hasAppalyCountTxt);
		detailNameTxt.setText(messages.getTitle());
		detaiPriceTxt.setText(messages.getWage() + "元/人");
		detailReplyTimeTxt.setText(messages.getReplyTime() + "小时回复");
		int hasSignupCount = messages.getSignUpNumber();
		// Counts below 10 are padded with two spaces on each side. For example, 5 becomes "  5
		// 人\n 报 名", while 12 becomes "12 人\n 报 名".
		hasAppalyCountTxt
				.setText(hasSignupCount < 10 ? new StringBuilder("  ").append(hasSignupCount).append("  人\n 报 名")
						.toString() : hasSignupCount + " 人\n 报 名");
		detailCountTxt = (TextView) findViewById(R.id.detailCountTxt);
		workDateTxt = (TextView) findViewById(R.id.workDateTxt);
		workTimeTxt = (TextView) findViewById(R.id.workTimeTxt);
		workPlaceTxt = (TextView) findViewById(R.id.workPlaceTxt);
		workContentTxt = (TextView) findViewById(R.id.workContentTxt);
		Integer personalNumber = messages.getPersonalNumber();
		// Optional values are written only when present; otherwise the view keeps the text from
		// the layout.
		if (personalNumber != null)
			formateTxt(detailCountTxt, "招聘人数：", String.format("%s人", personalNumber));
		long workDate = messages.getWorkDate();
		String workDateStr = TimeUtils.getFormatTime(workDate, "yyyy-MM-dd");
		// Pattern "E" gives the short weekday name in the default locale, which is shown in
		// parentheses after the yyyy-MM-dd date.
		SimpleDateFormat sdf = new SimpleDateFormat("E");
		formateTxt(workDateTxt, "工作日期：", String.format("%s (%s)", workDateStr, sdf.format(workDate)));
		PostInfoDto postInfoDto = messages.getPostInfoDto();
		if (postInfoDto != null)
			formateTxt(workTimeTxt, "工作时间：",
					TimeUtils.getFormatTime(postInfoDto.getWorkStartTime(),
							new StringBuilder("HH:mm").append("-")
									.append(TimeUtils.getFormatTime(postInfoDto.getWorkStopTime(), "HH:mm")).toString()));
		workPlaceTxt.setText(messages.getAddressDto().getAddressName());
		if (postInfoDto != null)
			workContentTxt.setText(postInfoDto.getWorkDesc());
		// 招聘要求
		genderTxt = (TextView) findViewById(R.id.genderTxt);
		ageTxt = (TextView) findViewById(R.id.ageTxt);
		heightTxt = (TextView) findViewById(R.id.heightTxt);
		weightTxt = (TextView) findViewById(R.id.weightTxt);
		PostClaimDto postClaimDto = messages.getPostClaimDto();
		if (postClaimDto != null) {
			// 性别
			String sex = postClaimDto.getSex();
			if (!TextUtils.isEmpty(sex)) {
				// "M" maps to male and "W" to female, and any other non-empty code shows as
				// unrestricted. An empty code leaves the row untouched.
				formateTxt(genderTxt, "性别：", "M".equals(sex) ? "男" : "W".equals(sex) ? "女" : "不限");
			}
			// 身高
			Integer bodyHeightMin = postClaimDto.getBodyHeightMin();
			Integer bodyHeightMax = postClaimDto.getBodyHeightMax();
			// A range row is written only when both ends are set; if either bound is null, the row
			// is left as it is.
			if (bodyHeightMin != null && bodyHeightMax != null)
				formateTxt(heightTxt, "身高：", String.format("%s-%scm", bodyHeightMin, bodyHeightMax));
			// 体重
			Integer bodyWeightMin = postClaimDto.getBodyWeightMin();
			Integer bodyWeightMax = postClaimDto.getBodyWeightMax();
			CLog.D("bodyWeightMin:" + bodyWeightMin + "  bodyWeightMax:" + bodyWeightMax);
			if (bodyWeightMin != null && bodyWeightMax != null)
				formateTxt(weightTxt, "体重：", String.format("%s-%skg", bodyWeightMin, bodyWeightMax));
			// 年龄
			Integer ageMin = postClaimDto.getAgeMin();
			Integer ageMax = postClaimDto.getAgeMax();
			if (ageMin != null && ageMax != null)
				formateTxt(ageTxt, "年龄：", String.format("%s-%s岁", ageMin, ageMax));
		} else {
			// When there is no requirements object, all four rows read as unrestricted.
			formateTxt(genderTxt, "性别：", "不限");
			formateTxt(heightTxt, "身高：", "不限");
			formateTxt(weightTxt, "体重：", "不限");
			formateTxt(ageTxt, "年龄：", "不限");
		}
		linkPhoneTxt = (TextView) findViewById(R.id.linkPhoneTxt);
		linkManTxt = (TextView) findViewById(R.id.linkManTxt);
		if (postInfoDto != null) {
			formateTxt(linkManTxt, "联系人：", postInfoDto.getLinkMan());
			formateTxt(linkPhoneTxt, "联系电话：", postInfoDto.getLinkPhone());
		}
		// lables
		setJobIntentTxt(messages.getLables());
	}

	/**
	 * Builds "<font color='#333333'>title</font><font color='#535353'>content</font>" and renders
	 * it with Html.fromHtml, so the title and the value appear in different colours on one line.
	 */
	private final void formateTxt(TextView textView, String title, String content) {
		textView.setText(Html.fromHtml(
				new StringBuilder("<font color='#333333'>").append(title).append("</font>").append("<font color='#535353'>")
						.append(content).append("</font>").toString()));
	}

	private Integer getRandom() {
		// Math.random() returns a value in [0,1), so the index runs from 0 to 3. For example, 0.6
		// × 4 = 2.4 truncates to 2, which selects shape_bg2.
		return colors[(int) (Math.random() * (colors.length))];
	}

	private final void setJobIntentTxt(String[] lables) {
		if (lables == null)
			return;
		// Each label is parsed as an integer and compared with the WelfareEnum types. Unknown
		// codes are skipped, and a repeated code rewrites the same slot with a new random colour.
		for (String label : lables) {
			int type = Integer.parseInt(label);
			if (type == WelfareEnum.SAFETY.type) {
				TextView textView = (TextView) findViewById(labelsTxt[0]);
				textView.setVisibility(View.VISIBLE);
				textView.setText("保");
				textView.setBackgroundResource(getRandom());
			} else if (type == WelfareEnum.FOOD.type) {
				TextView textView = (TextView) findViewById(labelsTxt[1]);
				textView.setVisibility(View.VISIBLE);
				textView.setText("餐补");
				textView.setBackgroundResource(getRandom());
			} else if (type == WelfareEnum.TRAFFIC.type) {
				TextView textView = (TextView) findViewById(labelsTxt[2]);
				textView.setVisibility(View.VISIBLE);
				textView.setText("车补");
				textView.setBackgroundResource(getRandom());
			}
		}
	}

	/**
	 * 获取招工详情
	 */
	private final void getOfficeDetail(String pId) {
		// 网络判断
		if (!NetHelper.isNetworkAvailable()) {
			showEmptyPage(R.drawable.nowifi);
			return;
		} else {
			showLoadingView(R.string.loading_txt, 0);
			// The id is sent as a string in a GET request, and the handler receives the raw
			// response body.
			PostDetailTask detailTask = PostDetailTask.instance(pId);
			detailTask.submitByGet(new IResponseHandler() {
				@Override
				public void callback(String result) {
					// If the body is empty, the JSON cannot be parsed, or JsonUtil returns null,
					// initView is never reached and the loading view stays as it is.
					if (!TextUtils.isEmpty(result)) {
						JSONObject json = null;
						try {
							json = new JSONObject(result);
							String data = json.getString("data");
							OfficeMessage messages = JsonUtil.json2JavaBean(data, OfficeMessage.class);
							if (null != messages)
								initView(messages);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
}

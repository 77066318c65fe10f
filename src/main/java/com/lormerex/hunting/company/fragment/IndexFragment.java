/*
 * Home screen with a grid of job categories that leads to publishing. Categories come from the
 * local database; when it holds fewer than two, they are fetched from the server, stored, and the
 * grid is filled from a fresh database read. A tap on a category is routed by the company's
 * attestation state: publishing when complete, a toast while under audit, and the profile editor
 * otherwise. The top bar's left button opens city choice, and its right button toggles a popup
 * menu.
 */
package com.lormerex.hunting.company.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dev.httplib.callback.IResponseHandler;
import com.google.gson.reflect.TypeToken;
import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.other.JsonUtil;
import com.lormerex.framework.utils.other.ToastUtil;
import com.lormerex.framework.utils.view.TopBar;
import com.lormerex.framework.utils.view.TopBarClickListener;
import com.lormerex.framework.utils.view.widget.UIProgressBarHelper;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.OfficeType;
import com.lormerex.hunting.company.customview.IndexTitlePopuwindow;
import com.lormerex.hunting.company.database.homepage.CategoryDBHelper;
import com.lormerex.hunting.company.enums.AttestContext;
import com.lormerex.hunting.company.fragment.adapter.MyGridViewAdapter;
import com.lormerex.hunting.company.main.ChooseCityActivity;
import com.lormerex.hunting.company.main.ExceptOpenCategoryActivity;
import com.lormerex.hunting.company.mine.EditInfoActivity;
import com.lormerex.hunting.company.net.QueryCategoryTask;
import com.lormerex.hunting.company.publish.PublishActivity;
import com.lormerex.hunting.company.user.Company;
import com.lormerex.hunting.company.utils.UmengUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexFragment extends HuntBaseFragment implements TopBarClickListener,
		AdapterView.OnItemClickListener {

	private TopBar titleBar;
	private GridView typeGrid; // 首页的类型

	private MyGridViewAdapter gridAdatper;

	private IndexTitlePopuwindow indexTitlePopuwindow;

	/**
	 * The public no-argument constructor lets the framework recreate the fragment.
	 */
	public IndexFragment() {
	}

	public static IndexFragment getInstance() {
		return new IndexFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_index, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first, because initGridView fills gridAdatper, which initView creates.
		initView(view);
		initGridView();
	}

	/**
	 * 初始化布局控件
	 * 
	 */
	private void initView(View view) {
		titleBar = (TopBar) view.findViewById(R.id.title_layout);
		titleBar.setTopBarClickListener(this);
		typeGrid = (GridView) view.findViewById(R.id.grid_type);
		typeGrid.setOnItemClickListener(this);
		gridAdatper = new MyGridViewAdapter();
		typeGrid.setAdapter(gridAdatper);

		// Created once here and reused by every rightBtnClick.
		indexTitlePopuwindow = new IndexTitlePopuwindow();
	}

	private final void initGridView() {

		final CategoryDBHelper categoryDBHelper = new CategoryDBHelper();
		final List<OfficeType> categoryType = categoryDBHelper.queryType();

		// A count of 0 or 1 triggers a download: one stored row fetches again, while two or more
		// rows are shown directly.
		if (categoryType.size() < 2) {
			new QueryCategoryTask().submitByGet(new IResponseHandler() {

				@Override
				public void callback(String content) {
					CLog.D("content：" + content);

					// The dialog from onStartLoad is hidden before parsing, so it closes even when
					// the content is empty or the JSON is invalid; in those cases the grid keeps
					// what it held.
					UIProgressBarHelper.hideDialogForLoading();
					if (!TextUtils.isEmpty(content)) {
						try {

							JSONObject obj = new JSONObject(content);
							// 解析招聘分类
							List<OfficeType> types = JsonUtil.jsonArray2Java(
									obj.getString("categoryTree"),
									new TypeToken<List<OfficeType>>() {
									}.getType());

							// Storing first and then re-reading through queryType makes the grid
							// show the categories as the database returns them, the same form
							// later launches use.
							categoryDBHelper.insertCategory(types);

							gridAdatper.update(categoryDBHelper.queryType());
							gridAdatper.notifyDataSetChanged();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onStartLoad() {
					super.onStartLoad();
					UIProgressBarHelper.showDialogForLoading(getActivity(),
							"加载中...", true);

				}

			});
		} else {
			gridAdatper.update(categoryType);
			gridAdatper.notifyDataSetChanged();

		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int pos, long arg3) {
		// Records the tap position for statistics before any check, so rejected taps are counted
		// too.
		UmengUtils.StatisticsGridEvenEvent(pos);
		// valueOf needs the stored string to be an AttestContext constant name such as
		// "ENTERPRISE_AUDIT"; any other value, or null, throws.
		String attestResult = Company.getAttestCategory();
		// In the complete state, an item with id -1 is the open-other-categories entry; any other
		// item passes its grid position to PublishActivity.
		AttestContext attestResultEnum = AttestContext.valueOf(attestResult);
		// 审核成功
		if (attestResultEnum == AttestContext.ENTERPRISE_COMPLETE) {
			// 点击“开通其他品类”
			if (gridAdatper.getItem(pos).getId() == -1) {
				// 跳入到开通其他品类页面
				ExceptOpenCategoryActivity
						.show(getActivity());
			} else {
				// 跳入到发布页面
				PublishActivity.show(getActivity(), pos);
			}
		}
		// 审核中
		else if (attestResultEnum == AttestContext.ENTERPRISE_AUDIT) {
			ToastUtil.show("企业资料审核中,请等待...");
		}
		// 审核失败
		else{
			// 跳入信息编辑页
			EditInfoActivity
					.show(getActivity());
			// Reached for both INIT and ENTERPRISE_RETREAT, so each opens the editor with the
			// failed-audit message.
			ToastUtil.show("企业资料审核失败,请重新提交");
		}
	}

	@Override
	public void leftBtnClick() {
		// 左上角地点
		ChooseCityActivity.show(getActivity());
	}

	@Override
	public void rightBtnClick() {
		// 点击右上角添加按钮
		if (indexTitlePopuwindow.isPopuShowing()) {
			// The right button toggles, so a second tap closes the popup the first one opened.
			indexTitlePopuwindow.removePopuwindow();
		} else {
			indexTitlePopuwindow.showTypePopupWindow(getActivity(), titleBar);
		}
	}

}

package com.lormerex.hunting.company.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.github.jjobes.slidedatetimepicker.cus.HuntBaseDialog;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.City;
import com.lormerex.hunting.company.database.ToDoDatabaseHelper;
import com.lormerex.hunting.company.mine.adapter.CityAdapter;

import java.util.List;

public class HuntChooseCityDialog extends HuntBaseDialog {

	private View areaLayout;

	/**
	 * Factory that attaches an empty arguments Bundle.
	 */
	public static HuntChooseCityDialog instance() {
		Bundle args = new Bundle();
		HuntChooseCityDialog fragment = new HuntChooseCityDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_choose_city, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after inflation so the findViewById calls in initData see the dialog_choose_city
		// views.
		initData(view);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so the hidden area row takes no space.
	 */
	private final void showAreaLayout(boolean isShow) {
		if (isShow) {
			areaLayout.setVisibility(View.VISIBLE);
		} else {
			areaLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Current data behind the three spinners. The listeners replace these lists, so spinner
	 * positions always index into the latest query results.
	 */
	private List<City> proList = null;
	private List<City> cityList = null;
	private List<City> areaList = null;
	private OnConfirmClickListener mLister;

	private final void initData(View view) {
		areaLayout = view.findViewById(R.id.add_street_layout);
		final Spinner provience = (Spinner) view.findViewById(R.id.add_province_box);
		final Spinner city = (Spinner) view.findViewById(R.id.add_city_box);
		final Spinner area = (Spinner) view.findViewById(R.id.add_street_box);
		ToDoDatabaseHelper db = new ToDoDatabaseHelper();
		db.open();
		proList = db.queryProvience();
		final CityAdapter proAdapter = new CityAdapter(proList);
		provience.setAdapter(proAdapter);
		// 默认选中浙江
		int proviencePosition = 0;
		// The loop keeps the last match and falls back to position 0 when no name equals 浙江.
		for (int i = 0; i < proList.size(); i++) {
			if (proList.get(i).getName().equals("浙江")) {
				proviencePosition = i;
			}
		}
		provience.setSelection(proviencePosition);
		// The first city list holds the children of the preselected province. The area list below
		// holds the children of its first city, matching the spinners' default first entry.
		cityList = db.queryCityByParentId(proList.get(proviencePosition)
				.getId());
		final CityAdapter cityAdapter = new CityAdapter(cityList);
		city.setAdapter(cityAdapter);

		areaList = db.queryCityByParentId(cityList.get(0).getId());

		final CityAdapter areaAdapter = new CityAdapter(areaList);
		area.setAdapter(areaAdapter);

		db.close();

		// Choosing a province reloads both lower levels: the cities of that province, then the
		// areas of its first city.
		provience.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				ToDoDatabaseHelper db = new ToDoDatabaseHelper();
				db.open();
				int proId = proList.get(position).getId();
				cityList = db.queryCityByParentId(proId);

				areaList = db.queryCityByParentId(cityList.get(0).getId());
				// update swaps the adapter's data, and notifyDataSetChanged makes the spinner
				// redraw with it.
				cityAdapter.update(cityList);
				cityAdapter.notifyDataSetChanged();

				areaAdapter.update(areaList);
				areaAdapter.notifyDataSetChanged();
				db.close();
				// Hides the area row when the first city of the new province has no children.
				showAreaLayout(areaList != null && !areaList.isEmpty());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Choosing a city reloads only the area list for that city's id.
		city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				ToDoDatabaseHelper db = new ToDoDatabaseHelper();
				db.open();
				int cityId = cityList.get(position).getId();
				areaList = db.queryCityByParentId(cityId);

				areaAdapter.update(areaList);
				areaAdapter.notifyDataSetChanged();
				db.close();
				showAreaLayout(areaList != null && !areaList.isEmpty());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		db.close();

		view.findViewById(R.id.cancelButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		view.findViewById(R.id.okButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Builds the address as name plus suffix for each level; chosenId ends as the
						// id of the deepest level chosen, e.g. the city id when there are no
						// areas.
						if (mLister != null) {
							StringBuilder builder = new StringBuilder();
							City provinceBean = proList.get(provience
									.getSelectedItemPosition());
							String provinceStr = provinceBean.getName();
							String proviceSuffix = provinceBean.getSuffix();
							builder.append(provinceStr).append(proviceSuffix);
							int chosenId = provinceBean.getId();
							City cityBean = cityList.get(city
									.getSelectedItemPosition());

							String cityStr = cityBean.getName();
							String citySuffix = cityBean.getSuffix();
							builder.append(cityStr).append(citySuffix);
							chosenId = cityBean.getId();
							// When the area row is hidden, the area spinner's position is not read
							// and the address stops at the city.
							if (areaList != null && !areaList.isEmpty()) {
								City areaBean = areaList.get(area
										.getSelectedItemPosition());
								String areaStr = areaBean.getName();
								String areaSuffix = areaBean.getSuffix();
								builder.append(areaStr).append(areaSuffix);
								chosenId = areaBean.getId();
							}
							// The chosen id reaches the listener as a decimal string in boundName.
							String boundName = String.valueOf(chosenId);
							mLister.onClick(v, builder.toString(), boundName);
						}
						// Dismisses whether or not a listener is set.
						dismiss();
					}
				});
	}

	/**
	 * Holds a single confirm callback; a later call replaces the earlier one.
	 */
	public void setOnConfirmClickLister(OnConfirmClickListener lister) {
		this.mLister = lister;
	}

	/**
	 * Receives the clicked view, the joined address text (in the parameter named province) and the
	 * chosen id as text.
	 */
	public static interface OnConfirmClickListener {
		void onClick(View v, String province, String boundName);
	}

}

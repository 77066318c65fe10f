/*
 * Fills a person's profile header with the avatar, name, signature, gender, age, height, weight,
 * school, major, phone, summary and up to three job-intention labels. setPersonBean must come
 * after onViewCreated, because setContent writes into views that initView looks up. Job-intention
 * ids are turned into names by CategoryDBHelper and then passed through mHandler as a message, so
 * setJobIntentTxt runs on the looper of the thread that built the fragment. Each shown label gets
 * a randomly chosen background shape.
 */
package com.lormerex.hunting.company.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormerex.framework.utils.CLog;
import com.lormerex.framework.utils.view.widget.RoundCornerImageView;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.bean.PersonBean;
import com.lormerex.hunting.company.database.homepage.CategoryDBHelper;

public class PersonIndexHeaderFragment extends HuntBaseFragment {

    private RoundCornerImageView personIndexHeadImg;
    private TextView personIndexNameTxt, personDirectionsTxt, persionGenderTxt,
            persionAgeTxt, persionHeightTxt, persionWieghtTxt, persionSchoolTxt,
            persionSpecialtyTxt, personDescTxt, jonIntentTitle;


    /**
     * msg.obj must be the String[] built in setJobIntent; anything else fails the cast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final String objs[] = (String[]) msg.obj;
            setJobIntentTxt(objs);
        }
    };

    public static PersonIndexHeaderFragment newInstance() {
        return new PersonIndexHeaderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personindex_header, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    /**
     * A null bean, or a bean without a personal dto, leaves every view unchanged.
     */
    public final void setPersonBean(PersonBean personBean) {
        setContent(personBean);
    }

    private void initView(View view) {
        personIndexHeadImg = (RoundCornerImageView) view.findViewById(R.id.personIndexHeadImg);
        personIndexNameTxt = (TextView) view.findViewById(R.id.personIndexNameTxt);
        personDirectionsTxt = (TextView) view.findViewById(R.id.personDirectionsTxt);
        persionGenderTxt = (TextView) view.findViewById(R.id.persionGenderTxt);
        persionAgeTxt = (TextView) view.findViewById(R.id.persionAgeTxt);
        persionHeightTxt = (TextView) view.findViewById(R.id.persionHeightTxt);
        persionWieghtTxt = (TextView) view.findViewById(R.id.persionWieghtTxt);
        persionSchoolTxt = (TextView) view.findViewById(R.id.persionSchool);
        persionSpecialtyTxt = (TextView) view.findViewById(R.id.persionMajor);
        personDescTxt = (TextView) view.findViewById(R.id.personDesc);

        jonIntentTitle = (TextView) view.findViewById(R.id.jobIntentTitle);
    }

    /**
     * 根据性别显示不同icon
     *
     * @param textView
     * @param gender   (W:女 M:男)
     */
    @SuppressWarnings("deprecation")
    private final void setGenderIcon(TextView textView, String gender) {
        // Only "M" and "W" get an icon; null, empty or any other code leaves the name without one.
        if ("M".equals(gender)) {
            //男
            Drawable drawable = getResources().getDrawable(R.drawable.boy);
            // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size is
            // applied first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else if ("W".equals(gender)) {
            //女
            Drawable drawable = getResources().getDrawable(R.drawable.girl);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        }

    }


    /**
     * A null or empty array sends no message, so the intention labels stay in their layout state.
     */
    private final void setJobIntent(final int[] jobIntensions) {

        if (jobIntensions != null) {
            int length = jobIntensions.length;
            final String names[] = new String[length];
            // names has the same length as the input; an id of 0 leaves its slot null. For
            // example, [5, 0, 7] gives a name, then null, then a name.
            CategoryDBHelper categoryDBHelper = new CategoryDBHelper();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    int id = jobIntensions[i];
                    if (id != 0)
                        names[i] = categoryDBHelper.queryTypeNameById(id);
                }
                if (names.length > 0) {
                    Message msg = Message.obtain();
                    msg.obj = names;
                    mHandler.sendMessage(msg);
                }
            }

        }

    }

    /**
     * setJobIntentTxt indexes this array by name position; names past the three label slots are
     * not shown.
     */
    int jobIntentTxtIds[] = new int[]{R.id.intent1, R.id.intent2, R.id.intent3};
    /**
     * Four background shapes for getRandom to choose from.
     */
    int colors[] = new int[]{R.drawable.shape_bg4,
            R.drawable.shape_bg1, R.drawable.shape_bg2, R.drawable.shape_bg3};

    private Integer getRandom() {
        // Math.random() lies in [0, 1), so the index is 0 to 3. For example, 0.9 * 4 = 3.6,
        // truncated to 3, gives shape_bg3.
        int pos = (int) (Math.random() * colors.length);
        return colors[pos];
    }

    private final void setJobIntentTxt(final String[] names) {

        if (names != null) {
            // Stops at the shorter of names and the three label ids; five names fill only the
            // first three labels.
            for (int i = 0; i < names.length && i < jobIntentTxtIds.length; i++) {
                // Looks the label up through the activity's view tree, not the fragment's own
                // view, so the fragment must be attached when the message arrives.
                final TextView textView = (TextView) PersonIndexHeaderFragment.this.getActivity().findViewById(jobIntentTxtIds[i]);
                // Labels become visible only when a name is assigned; unused slots keep their
                // layout visibility.
                textView.setVisibility(View.VISIBLE);
                textView.setText(names[i]);
                //随机显示背景颜色
                textView.setBackgroundResource(getRandom());
            }
        }

    }

    private final void setContent(PersonBean personBean) {

        if (personBean != null) {

            PersonBean.UserPersonalDto userPersonalDto = personBean.getUserPersonalDto();
            CLog.D("userPersonalDto:" + userPersonalDto);
            if (userPersonalDto != null) {
                //求职意向
                int[] jobIntensions = userPersonalDto.jobIntensions;
                setJobIntent(jobIntensions);

                //姓名
                String realName = userPersonalDto.realName;
                personIndexNameTxt.setText(realName);

                String signature = personBean.signature;
                personDirectionsTxt.setText(signature);

                String headPicture = personBean.headPicture;
                // An empty path shows the default image; otherwise the relative path is appended
                // to a fixed base address.
                if (TextUtils.isEmpty(headPicture)) {
                    personIndexHeadImg.setDefaultImageView(R.drawable.default_img);
                } else {
                    personIndexHeadImg.setRoundImageView("http://static.example" + headPicture);
                }

                String sex = userPersonalDto.sex;

                if (TextUtils.isEmpty(sex)) {

                    setFormateText(persionGenderTxt, "性别：", "未填");

                } else {

                    // "W" shows female; any other non-empty value is shown as male.
                    setFormateText(persionGenderTxt, "性别：", sex.equals("W") ? "女" : "男");
                }

                // Uses the raw code, so an empty sex shows "未填" in the text but no icon.
                setGenderIcon(personIndexNameTxt, sex);

                int age = userPersonalDto.age;

                // Zero or negative values show "未填"; for example, age 25 becomes "25岁". Height and
                // weight below follow the same rule with cm and kg.
                setFormateText(persionAgeTxt, "年龄：", age > 0 ? age + "岁" : "未填");
                int bodyHeight = userPersonalDto.bodyHeight;
                setFormateText(persionHeightTxt, "身高：", bodyHeight > 0 ? bodyHeight + "cm" : "未填");
                int bodyWeight = userPersonalDto.bodyWeight;
                setFormateText(persionWieghtTxt, "体重：", bodyWeight > 0 ? bodyWeight + "kg" : "未填");

                String schoolName = userPersonalDto.schoolName;
                setFormateText(persionSchoolTxt, "学校：", schoolName);

                String specName = userPersonalDto.specName;
                setFormateText(persionSpecialtyTxt, "专业：", TextUtils.isEmpty(specName) ? "未填" : specName);

                String phone = personBean.phone;
                // The phone line is appended with a leading break into the gender view, so it must
                // come after that view's setFormateText, which replaces all of its text.
                persionGenderTxt.append(Html.fromHtml("<br><font color=#4889db>联系方式：</font> <font color=#666666>"
                        + (TextUtils.isEmpty(phone) ? "未填" : phone) + "</font>"));

                String summary = userPersonalDto.summary;

                // An empty summary leaves only the title, with blank content after it.
                setFormateText(personDescTxt, "个人简介：", TextUtils.isEmpty(summary) ? "" : summary);

                jonIntentTitle.setText("求职意向：");
            }
        }
    }

    /**
     * Renders the title in blue and the content in grey as HTML; the content is inserted into the
     * markup as it is.
     */
    private final void setFormateText(TextView txt, String title, String content) {
        txt.setText(Html.fromHtml("<font color=#4889db>" + title + "</font> "
                + "<font color=#666666>" + content + "</font>"));
    }

}

/*
 * Shows the about screen: the app version read from the manifest, and a styled link to the usage
 * protocol that opens ProtocolActivity when tapped.
 */
package com.lormerex.hunting.company.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lormerex.framework.utils.base.ManifestDataUtil;
import com.lormerex.hunting.company.R;
import com.lormerex.hunting.company.main.HuntBaseActivity;
import com.lormerex.hunting.company.main.ProtocolActivity;

/**
 * 关于我们
 */
public class AboutActivity extends HuntBaseActivity {

    private TextView verson;
    private TextView protocolTxt;//使用协议

    /**
     * Starts this screen from any Context without extras.
     */
    public static void show(Context ctx){
        Intent i = new Intent(ctx, AboutActivity.class);
        ctx.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView(){
        verson = (TextView) findViewById(R.id.versionTxt);
        // The manifest version name gets a leading V, so 2.3.0 is shown as V2.3.0.
        verson.setText("V" + ManifestDataUtil.getVersionName());

        protocolTxt = (TextView) findViewById(R.id.protocolTxt);
        // Html.fromHtml colours the protocol subtitle blue, underlines it and wraps it in 《》
        // book-title brackets.
        protocolTxt.setText(Html.fromHtml("<font color='#4889db'>《<u>" + getString(R.string.str_protocol_subtitle) + "</u>》</font>"));
        protocolTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProtocolActivity.show(AboutActivity.this);
            }
        });
    }
}

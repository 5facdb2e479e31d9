/*
 * Shows the terms of service from the loaded app config in a WebView. setContent takes the ToS
 * description, wraps it in the shared HTML page template with header colours and a font size
 * derived from a dimension resource, and loads it; the on-screen back button behaves like the
 * system back key.
 */
package com.fennovik.main.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.fennovik.model.dataModel.AppConfigData;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.ScreenReporter;
import com.fennovik.util.system.BaseActivity;

public class TermsConditionsActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);

        setContent();
        setBackButton();
    }

    private void setBackButton()
    {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Same effect as the system back key, normally finishing this screen.
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.terms_conditions, menu);
        return true;
    }

    private void setContent()
    {
        AppConfigData appConfigData = DtoProvider.getAppConfig();

        String htmlFormat = getString(R.string.htmlFormatForCommonPages);
        // The config, its pages and its tos entry must all be non-null here, since the chain is
        // not checked.
        String content = appConfigData.getPages().getTos().getDescription();

        int headerBackgroundColor = getResources().getColor(R.color.grey);
        int headerTextColor = getResources().getColor(R.color.black);

        WebView viewTnC = (WebView)findViewById(R.id.content);

        // Converts the pixel dimension back to density-independent units for the HTML; for 24px at
        // density 2.0 this gives 12, and the cast truncates any fraction.
        int webviewFontSize = (int)(getResources().getDimension(R.dimen.about_us_text_size)/getResources().getDisplayMetrics().density);
        String data = CommonFunctions.getHtml(htmlFormat, headerBackgroundColor,
            webviewFontSize,
            headerTextColor, content);
        CommonFunctions.loadWebview(viewTnC, data);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ScreenReporter.reportScreen("Term & Condition");
    }
}

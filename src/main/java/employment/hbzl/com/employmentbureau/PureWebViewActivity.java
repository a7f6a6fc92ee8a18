/*
 * Shows one web page, titled and addressed by the launching intent's "title" and "url" extras,
 * with a back button that finishes the screen.
 */
package employment.hbzl.com.employmentbureau;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页界面：extra "title" 为标题，"url" 为要打开的网址
 */
public class PureWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pure_web_view);
        // The inherited fields stay null until they are assigned here from this layout.
        image_back = findViewById(R.id.image_back);
        title_text = findViewById(R.id.title_text);
        title_text.setText(getIntent().getStringExtra("title"));
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView web_view = findViewById(R.id.web_view);
        web_view.setWebViewClient(new WebViewClient());// 链接在本界面内打开
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }
}

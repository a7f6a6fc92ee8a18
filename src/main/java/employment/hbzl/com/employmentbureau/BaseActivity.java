/*
 * Base for titled screens: it holds the back button and title views, which each subclass finds in
 * its own layout.
 */
package employment.hbzl.com.employmentbureau;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 带标题栏的界面：子类在自己的布局里找到返回键和标题
 */
public class BaseActivity extends Activity {
    protected ImageView image_back;// 返回
    protected TextView title_text;// 标题
}

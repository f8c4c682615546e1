/*
 * Shows the privacy policy text resource in the shared single-text layout, with the playback
 * binding from BaseActivity.
 */
package talmedex.tingshu;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 隐私政策。
 */
public class HGHUVaYinshiActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.text_content)).setText(R.string.privacy_text);
    }
}

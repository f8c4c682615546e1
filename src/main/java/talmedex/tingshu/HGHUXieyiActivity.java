/*
 * Shows the user agreement text resource in the shared single-text layout, with the playback
 * binding from BaseActivity.
 */
package talmedex.tingshu;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 用户协议。
 */
public class HGHUXieyiActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.text_content)).setText(R.string.agreement_text);
    }
}

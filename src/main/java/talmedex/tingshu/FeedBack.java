/*
 * Sends typed feedback through the system share sheet as a plain-text message, and rejects blank
 * input with a toast.
 */
package talmedex.tingshu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 意见反馈：内容经分享面板发出，空内容不发。
 */
public class FeedBack extends BaseActivity implements View.OnClickListener {
    public EditText feedbackText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        feedbackText = findViewById(R.id.feedback_text);
        findViewById(R.id.feedback_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Example: "  hi " is sent as "hi"; all-space text counts as empty.
        String text = feedbackText.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick any app that accepts ACTION_SEND; the subject and the
        // chooser title use the same text.
        startActivity(Intent.createChooser(intent, "意见反馈"));
    }
}

/*
 * Collects feedback text and an optional contact and sends them through FeedbackMailTask while a
 * progress dialog is showing. onCreate binds the two fields and the back and send buttons, and
 * onClick dispatches on the button id.
 */
package com.velvera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.q.s.quicksearch.search.ToastUtils;

public class FeedbackActivity extends Activity implements View.OnClickListener {

    EditText feedbackContent;

    EditText contactInput;

    ProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.backward_in_feedback:
            onBackPressed();
            break;
        case R.id.send:
            // Whitespace-only content counts as empty: a toast is shown and focus returns to the
            // text box instead of sending.
            String content = feedbackContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show(this, R.string.error_warning_in_feedback, Toast.LENGTH_SHORT);
                feedbackContent.requestFocus();
            } else {
                progressDialog = new ProgressDialog(this);
                // The dialog can be dismissed with back but not by touching outside it.
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(getString(R.string.sending));
                progressDialog.show();
                // The activity title is passed along with the trimmed content and contact, and the
                // contact may be empty.
                new FeedbackMailTask(this, getString(R.string.title_activity_feedback),
                        content, contactInput.getText().toString().trim()).execute();
                
            }

            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        feedbackContent = (EditText) findViewById(R.id.feedback_content);
        contactInput = (EditText) findViewById(R.id.contact);

        findViewById(R.id.backward_in_feedback).setOnClickListener(this);
        findViewById(R.id.send).setOnClickListener(this);
    }
}

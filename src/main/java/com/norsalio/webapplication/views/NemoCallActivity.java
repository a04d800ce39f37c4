/*
 * Shows a call screen with the number passed in the starting intent, and switches the call-type
 * label to a video meeting when a password was also passed. Tapping hang-up only finishes the
 * activity.
 */
package com.norsalio.webapplication.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norsalio.webapplication.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 视频通话界面（替代小鱼易连SDK的通话界面，只显示呼叫的号码）
 */
@ContentView(R.layout.activity_nemo_call)
public class NemoCallActivity extends AppCompatActivity {
    /**
     * Intent extra keys that NemoPTwoP fills when it starts this screen; both sides must use these
     * same constants.
     */
    public static final String CALL_NUMBER = "call_number";
    public static final String CALL_PASSWORD = "call_password";

    @ViewInject(R.id.tv_nemo_call_type)
    private TextView tv_nemo_call_type;
    @ViewInject(R.id.tv_nemo_call_number)
    private TextView tv_nemo_call_number;
    @ViewInject(R.id.tv_nemo_call_hangup)
    private TextView tv_nemo_call_hangup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @ViewInject fields are first read after this call, so any later use of them belongs
        // below it.
        x.view().inject(this);
        String number = getIntent().getStringExtra(CALL_NUMBER);
        // A missing extra shows an empty string rather than the text null.
        tv_nemo_call_number.setText(number == null ? "" : number);
        // An empty password, which NemoPTwoP sends for a point-to-point call, leaves the layout's
        // default type text in place.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(CALL_PASSWORD))) {
            tv_nemo_call_type.setText("视频会议");
        }
        tv_nemo_call_hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

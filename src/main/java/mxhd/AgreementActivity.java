package mxhd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mxhd.qshs.mi.R;

/**
 * Shows one agreement: the extra "type" is 0 for the user agreement, 1 for the privacy policy.
 */
public class AgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // Any value other than 1, a missing extra included, shows the user agreement.
        int type = getIntent().getIntExtra("type", 0);
        TextView textView = findViewById(R.id.agreement_text);
        textView.setText(type == 1 ? R.string.privacy_policy : R.string.user_agreement);
    }
}

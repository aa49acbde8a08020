/*
 * Shows the privacy-policy and user-agreement notice with in-text links in one of two modes:
 * first-run with OK and cancel buttons, or view-only with a close button. Callers attach listeners
 * before show(), but the views only exist after onCreate, so setOKBtn and setCancelBtn park
 * listeners in temp fields that onCreate attaches and clears. onCreate builds the HTML text and
 * replaces its URL spans with MyClickSpan. MyClickSpan opens AgreementActivity with a type chosen
 * from the link text instead of following the href.
 */
package mxhd;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mxhd.qshs.mi.R;

public class UserAgreedDialog extends Dialog {
    private TextView mTextView;
    private ImageView mOKBtn;
    private TextView mCancelBtn;
    private ImageView mCloseBtn;
    private Context mContext;

    /**
     * Hold listeners passed before onCreate; each is cleared once attached.
     */
    private View.OnClickListener tempOkListener;
    private View.OnClickListener tempCancelListener;
    private boolean isFirst=false;

    /**
     * isFirst is read in onCreate, so it must be fixed here, before show().
     */
    public UserAgreedDialog(Context context, boolean isFirst) {
        super(context, R.style.Splash);
        mContext = context;
        this.isFirst = isFirst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_agree_dialog);

        mTextView = findViewById(R.id.user_agree_text_view);
        mOKBtn = findViewById(R.id.user_agree_ok_btn);
        mCancelBtn = findViewById(R.id.user_agree_cancle_btn);
        mCloseBtn = findViewById(R.id.user_agree_close_btn);
        // The cancel listener is bound to both the cancel and close buttons, so hiding one set
        // decides which of them the user sees.
        if(isFirst){
            mCloseBtn.setVisibility(View.INVISIBLE);
        }else{
            mOKBtn.setVisibility(View.INVISIBLE);
            mCancelBtn.setVisibility(View.INVISIBLE);
        }
        // Relies on MainActivity having set JSBridge.mMainActivity; a null reference would throw
        // here.
        String appName = JSBridge.mMainActivity.getString(R.string.app_name);
         String link =
            "<p>\n" +
            "    欢迎使用"+appName+"！\n" +
            "</p>\n" +
            "<p style=\"line-height: 1.5;\">\n" +
            "    " + "感谢您对本公司的支持！本公司非常重视您的个人信息与隐私信息。为了更好的保障您的个人权益，在您使用我们的产品前，请您认真阅读并了解<a href=\"https://test.com\" target=\"_blank\">《隐私政策》</a>和<a href=\"https://test.com\" target=\"_blank\">《用户协议》</a>内的所有条款。\n" +
            "</p>\n" +
            "<p>\n" +
            "    点击“同意”即表示您已阅读并同意全部条款。&nbsp;\n" +
            "</p>";

        mTextView.setText(Html.fromHtml(link));
        // LinkMovementMethod makes spans respond to taps; the spans themselves are swapped below.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // 去掉下划线
        CharSequence text = mTextView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) mTextView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // The builder copies the text, so offsets read from sp stay valid after clearSpans
            // removes every span, including the URLSpans and any styling fromHtml added.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                MyClickSpan clickSpan = new MyClickSpan();
                int start = sp.getSpanStart(url);
                int spanEnd = sp.getSpanEnd(url);
                // clickUrl holds the visible link text, not the href: the span over 《隐私政策》 yields
                // that six-character string, which onClick maps to type 1.
                clickSpan.clickUrl = mTextView.getText().toString().substring(start, spanEnd);
                style.setSpan(clickSpan, start, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTextView.setText(style);
        }

        // When setOKBtn or setCancelBtn ran before this onCreate, the stored listeners are
        // attached now.
        if (tempOkListener!=null) {
            mOKBtn.setOnClickListener(tempOkListener);
            tempOkListener = null;
        }
        if (tempCancelListener!=null) {
            mCancelBtn.setOnClickListener(tempCancelListener);
            mCloseBtn.setOnClickListener(tempCancelListener);
            tempCancelListener = null;
        }
    }

    private class MyClickSpan extends ClickableSpan {
        public String clickUrl;
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            super.updateDrawState(ds);
        }

        @Override
        public void onClick(View view) {
            Log.i("UserAgreedDialog", "clickLink "+clickUrl);
            Intent intent = null;
            // Text containing 《用户协议》 opens AgreementActivity with type 0; text containing 隐私政策
            // gives type 1; any other link does nothing.
            if (clickUrl.indexOf("《用户协议》")!=-1) {
                intent = new Intent(JSBridge.mMainActivity, AgreementActivity.class);
                intent.putExtra("type", 0);
                JSBridge.mMainActivity.startActivity(intent);
            } else if (clickUrl.indexOf("隐私政策")!=-1) {
                intent = new Intent(JSBridge.mMainActivity, AgreementActivity.class);
                intent.putExtra("type", 1);
                JSBridge.mMainActivity.startActivity(intent);
            }
        }
    }

    public void setOKBtn(View.OnClickListener listener){
        // Before onCreate the views are null, so the listener is kept for onCreate to attach.
        if (mOKBtn==null) {
            tempOkListener = listener;
            return;
        }

        mOKBtn.setOnClickListener(listener);
    }

    public void setCancelBtn(View.OnClickListener listener){

        // Only mCancelBtn is tested; both buttons are looked up together in onCreate, so mCloseBtn
        // is set whenever it is.
        if (mCancelBtn==null) {
            tempCancelListener = listener;
            return;
        }
        mCloseBtn.setOnClickListener(listener);
        mCancelBtn.setOnClickListener(listener);
    }
}

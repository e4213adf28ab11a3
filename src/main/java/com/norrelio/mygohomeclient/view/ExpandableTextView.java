/*
 * Shows text cut to a fixed number of lines with a clickable "..." plus read-more label at the
 * end, and restores the full text when the label is tapped. setExpandableText stores the full
 * text, sets it, and waits for the first global layout so getTrimText can read the line breaks.
 * The trimmed, spanned text then replaces it. The tap handler in ExpandSpan lifts the line limit
 * and puts back the stored full text, so originalText must be set before any span can be clicked.
 */
package com.norrelio.mygohomeclient.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norrelio.live.customer.R;

import java.lang.ref.WeakReference;

/**
 * 可折叠textview
 */

public class ExpandableTextView extends AppCompatTextView {
    /**
     * Read only in getTrimText, to fetch the read-more string.
     */
    private WeakReference<Context> contextRef;     //持有上下文弱引用
    private CharSequence originalText;             //原始字符串
    /**
     * Taken from getMaxLines() once in the constructor, so a later maxLines change does not move
     * where the text is cut.
     */
    private int collapsedLines;                    //折叠时最大行数

    /**
     * 显示“展开”点击事件
     */
    private final class ExpandSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            //展开时设置最大行数为maxValue
            ExpandableTextView.this.setMaxLines(Integer.MAX_VALUE);
            //显示原始文本
            ExpandableTextView.this.setText(originalText);
        }
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.contextRef = new WeakReference<>(context);
        this.collapsedLines = getMaxLines();
        // LinkMovementMethod lets the ClickableSpan receive taps; the transparent highlight hides
        // the tint shown while the span is pressed.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * 设置文本
     *
     * @param text 文本
     */
    public void setExpandableText(CharSequence text) {
        this.originalText = text;
        setText(text);
        //首次布局完成后，替换为折叠后的文本
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the trim run once per setExpandableText call,
                // instead of again on every later layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                CharSequence ss = getTrimText();
                ExpandableTextView.this.setText(ss);
            }
        });
    }

    /**
     * 获取折叠后的文本
     */
    private CharSequence getTrimText() {
        Layout layout = getLayout();
        int lineCount = layout.getLineCount();
        CharSequence resultText;
        // Text that fits within collapsedLines is returned unchanged, with no label.
        if (lineCount <= 0 || lineCount <= collapsedLines) {
            resultText = getText();
        } else {
            String btnInfo = contextRef.get().getString(R.string.readMore);
            String btnContent = "..." + btnInfo;
            // End offset of the last allowed line: collapsedLines 3 gives the end of line index 2.
            // The text up to there is then stripped of surrounding whitespace.
            int endPos = layout.getLineEnd(collapsedLines - 1);
            resultText = originalText.toString().substring(0, endPos).trim();
            StringBuilder ss = new StringBuilder(resultText);
            //TextView的画笔对象
            Paint paint = getPaint();
            float btnLength = paint.measureText(btnContent);
            int i = 0;
            // Counts characters back from the end until their width reaches the label's width.
            // Example: with a 60px label and 20px characters, i=3 measures 60px, so the loop stops
            // at 3.
            for (i = 0; i < resultText.length(); i++) {
                if (paint.measureText(ss.subSequence(resultText.length() - i, resultText.length()).toString()) >= btnLength) {
                    break;
                }
            }
            //末尾没有足够宽的片段时，i设为1，按钮文字接在末尾
            if (i >= resultText.length()) {
                i = 1;
            }
            // Replaces the last i-1 characters with the label. With i=3 that is 2 characters; with
            // i=1 nothing is removed and the label is appended.
            ss.replace(ss.length() - (i - 1), ss.length(), btnContent);
            SpannableString spannableString = new SpannableString(ss);
            ExpandSpan expandSpan = new ExpandSpan();
            // Both spans cover only the read-more words, so the "..." is neither clickable nor
            // recolored.
            spannableString.setSpan(expandSpan, ss.length() - btnInfo.length(), ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_b4b1ad)), ss.length() - btnInfo.length(), ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            return spannableString;
        }
        return resultText;
    }
}

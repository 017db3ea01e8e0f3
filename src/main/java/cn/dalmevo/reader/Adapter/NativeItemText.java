/*
 * Renders "text" entries of a native article in one of three views inside the same row layout.
 * Content holding an anchor tag becomes clickable spanned text. Content that isHttpUrl accepts
 * goes into a plain link text view. Anything else is drawn right to left in a justified text view
 * using the app font, the skin color and the constructor's size. All three views are hidden at the
 * start of each bind, so a recycled row shows only the view chosen for its current item. A helper
 * method resolves "uqurid" links through a server lookup and opens other URLs with ACTION_VIEW.
 */
package cn.dalmevo.reader.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.dalmevo.reader.Model.ServerMessage;
import cn.dalmevo.reader.News.Model.NativeContentItem;
import cn.dalmevo.reader.NurApplication;
import cn.dalmevo.reader.R;
import cn.dalmevo.reader.Uqur.Constant;
import cn.dalmevo.reader.Uqur.Utils.ListTypeUtils;
import cn.dalmevo.reader.Utils.DensityUtil;
import cn.dalmevo.reader.Utils.JsonUtils;
import cn.dalmevo.reader.Utils.LinkUtils;
import cn.dalmevo.reader.Utils.Loger;
import cn.dalmevo.reader.Utils.UrlUtil;
import cn.dalmevo.reader.View.JustifiedTextView;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import skin.support.content.res.SkinCompatResources;

public class NativeItemText implements ItemViewDelegate<NativeContentItem> {

    /**
     * Size in sp, used only by the justified view. The constructor's value replaces the 16
     * default.
     */
    public float contentTextSize = 16F;

    public NativeItemText(float textSize) {
        this.contentTextSize = textSize;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.native_content_item_text;
    }

    @Override
    public boolean isForViewType(NativeContentItem item, int position) {
        return item.getType().equals("text");
    }

    @Override
    public void convert(ViewHolder holder, final NativeContentItem newsItemText, int position) {
        String content = newsItemText.getValue();
        // Hides all three views before one is chosen, because recycled rows keep the visibility
        // left by their previous item.
        holder.setVisible(R.id.text, false);
        holder.setVisible(R.id.HttpText, false);
        holder.setVisible(R.id.JustifiedTextView, false);
        // Any content containing the text "</a>" takes this branch, even if it would also pass
        // isHttpUrl.
        if (content.contains("</a>")){
            TextView mNewText = (TextView) holder.getView(R.id.text);
            mNewText.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            String str = content;
            String regex = "<a[^>]*>(.*?)</a>";
            Pattern p_html;
            Matcher m_html;

            p_html = Pattern.compile(regex);
            m_html = p_html.matcher(str);
            // Fills the builder with every anchor replaced by its inner text. For example, "see <a
            // href=x>here</a>" becomes "see here".
            ssb.append(str.replaceAll(regex, "$1"));
            // Each anchor is replaced by its inner text in str; the builder already holds the text
            // with every anchor replaced, so spans found in str line up with it.
            while (m_html.find()) {
                final String newurl = m_html.group();
                final String text = m_html.group(1);
                Loger.e("Matcher-全文",newurl);
                Loger.e("Matcher-内容",text);

                Pattern p_html_url;
                Matcher m_html_url;
                // Captures the href value with or without an opening quote, stopping at a quote,
                // '>' or whitespace. Both href="a.html" and href=a.html yield a.html.
                String regex_url = "href=\"?(.*?)(\"|>|\\s+)";
                p_html_url = Pattern.compile(regex_url);
                m_html_url = p_html_url.matcher(m_html.group());
                str = str.replace(newurl,text);

                if (m_html_url.find()) {
                    final String hrefText = m_html_url.group(1);
                    // The span covers the first occurrence of the inner text in str. In "see here"
                    // that is 4 to 8. If the same words appear earlier in the text, the earlier
                    // occurrence is the one that gets the span.
                    int start = str.indexOf(text);
                    int end = start + text.length();
                    Loger.e("Matcher-链接",hrefText+"--"+start+"->"+end);
                    // A tap on the span passes the captured href to LinkUtils.openUrl. The blue
                    // color is added as a separate span over the same range.
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            LinkUtils.openUrl(widget.getContext(),hrefText,"");
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
                }
            }

            // LinkMovementMethod routes touches to the ClickableSpans. Without it the spans are
            // drawn but do not respond to taps.
            mNewText.setMovementMethod(LinkMovementMethod.getInstance());
            mNewText.setText(ssb);
        }
        else if (isHttpUrl(content)){
            TextView mHttpText = (TextView) holder.getView(R.id.HttpText);
            mHttpText.setVisibility(View.VISIBLE);
            mHttpText.setText(content);
        }
        else {
            final JustifiedTextView textItem = (JustifiedTextView) holder.getView(R.id.JustifiedTextView);
            textItem.setVisibility(View.VISIBLE);

            // Text runs right to left and is right-aligned, with 16dp of line spacing converted to
            // px for this device.
            textItem.setTextDirection(View.TEXT_DIRECTION_RTL);
            textItem.setAlignment(Paint.Align.RIGHT);
            textItem.setLineSpacing(DensityUtil.dp2px(holder.getConvertView().getContext(), 16));//行间距
            textItem.setTypeFace(NurApplication.UIFont);
            textItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);//按sp算字体大小
            textItem.setTextColor(SkinCompatResources.getColor(holder.getConvertView().getContext(), R.color.news_content));
            // setText is posted so it runs on a later main-thread pass, after the direction, font,
            // size and color above are applied.
            textItem.post(new Runnable() {
                @Override
                public void run() {
                    textItem.setText(newsItemText.getValue());
                }
            });
        }
    }

    /**
     * An empty src does nothing. A src containing "uqurid" with that query key triggers a GET to
     * Constant.uqurUrl. On a "normal" status with a non-empty show_type, it starts the intent
     * mapped by ListTypeUtils with info_id and list_type. Other src values open with ACTION_VIEW,
     * and all errors are swallowed.
     */
    void openUrl(String src, Context context) {
        if (!src.equals("")) {
            try {
                if (src.contains("uqurid")) {
                    final UrlUtil.UrlEntity urlEntity = UrlUtil.parse(src);
                    if (urlEntity.params.containsKey("uqurid")) {

                        OkHttpUtils
                                .get()
                                .url(Constant.uqurUrl)
                                .addParams("a", "show")
                                .addParams("info_id", urlEntity.params.get("uqurid") + "")
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {

                                    }

                                    @Override
                                    public void onResponse(String s, int i) {
                                        ServerMessage message = JsonUtils.getServerMessage(s);
                                        if (message != null) {
                                            if (message.getStatus().equals("normal")) {
                                                try {
                                                    String showType = JsonUtils.getStringByTag(s, "show_type");
                                                    if (!showType.equals("")) {
                                                        String listType = ListTypeUtils.getListType(showType);
                                                        Intent intent = ListTypeUtils.getOpenIntent(listType, context);
                                                        if (intent != null) {
                                                            intent.putExtra("info_id", urlEntity.params.get("uqurid"));
                                                            intent.putExtra("list_type", listType);
                                                            context.startActivity(intent);
                                                        }
                                                    }
                                                } catch (Exception ignored) {

                                                }
                                            }
                                        }
                                    }
                                });
                    }
                } else {
                    Uri uri;
                    if (!src.contains("http")) {
                        src = "http://" + src;
                    }
                    uri = Uri.parse(src);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            } catch (Exception ignored) {
            }
        }
    }


    public static boolean isHttpUrl(String urls) {

        boolean isurl = false;

        String regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)";//设置正则表达式

        Pattern pat = Pattern.compile(regex.trim());//比对

        Matcher mat = pat.matcher(urls.trim());

        // matches() requires the entire string to fit, unlike find(), which would accept a URL
        // buried in a sentence.
        isurl = mat.matches();//判断是否匹配

        if (isurl) {

            isurl = true;

        }
        return isurl;

    }
}

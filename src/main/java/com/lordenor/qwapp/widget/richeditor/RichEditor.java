/*
 * Shows an editable web page built from an inline HTML string, while the Java field contents is
 * the copy the class works from. Text typed in the page flows back through a navigation to a
 * callback URL, which the WebViewClient cancels, decodes and stores. Edits made in Java rewrite
 * contents and push the whole string back into the page. Scripts sent from Java are queued until
 * the page has loaded, then run in order. Images are located by the id attribute of their tag, and
 * their upload step is recorded in data-state and data-path attributes.
 */
package com.lordenor.qwapp.widget.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Post editor: an editable web page for text with images. The document is kept here as HTML
 * (getHtml); typing in the page reports it back, and the image steps (local picture, rotated,
 * compressed and uploading, uploaded, failed) rewrite the image's tag and redraw the page.
 * Upload questions (checkImgUploadingState, checkImgIsUploading) are answered to the page bridge
 * registered with addJavascriptInterface, through its imgUploadState / imgIsUploading methods;
 * a tap on a failed image asks the bridge's retryUploadingImage(path).
 */
public class RichEditor extends WebView {
    /**
     * Prefix of the URL that RE.callback navigates to; everything after it is the URL-encoded
     * innerHTML.
     */
    private static final String CALLBACK_SCHEME = "re-callback://";
    /**
     * Values of data-state. imgTag never writes remote, so an image with no data-state counts as
     * uploaded.
     */
    private static final String STATE_LOCAL = "local";
    private static final String STATE_UPLOADING = "uploading";
    private static final String STATE_FAILED = "failed";
    private static final String STATE_REMOTE = "remote";
    /**
     * Matches a single img tag, case-insensitively, from "<img" to the first ">". The \b keeps it
     * from matching longer tag names that start with "img".
     */
    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    /**
     * The placeholder is drawn by the :empty rule, so it disappears once the div holds any node.
     * Local and uploading images are dimmed; failed ones get a dashed red border.
     */
    private static final String EDITOR_HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
            + "<style>html,body{margin:0;padding:0;height:100%}"
            + "#editor{outline:0;min-height:100%;box-sizing:border-box;word-wrap:break-word}"
            + "#editor:empty:before{content:attr(placeholder);color:#aaa}"
            + "img{max-width:100%}img[data-state=uploading],img[data-state=local]{opacity:.6}"
            + "img[data-state=failed]{opacity:.4;border:1px dashed #e33}</style></head>"
            + "<body><div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var RE={e:document.getElementById('editor'),bridge:null};"
            + "RE.callback=function(){window.location.href='" + CALLBACK_SCHEME + "'+encodeURIComponent(RE.e.innerHTML);};"
            + "RE.setHtml=function(h){RE.e.innerHTML=h;};"
            + "RE.setPlaceholder=function(p){RE.e.setAttribute('placeholder',p);};"
            + "RE.setFontSize=function(s){RE.e.style.fontSize=s+'px';};"
            + "RE.setTextColor=function(c){RE.e.style.color=c;};"
            + "RE.setPadding=function(l,t,r,b){RE.e.style.padding=t+'px '+r+'px '+b+'px '+l+'px';};"
            + "RE.e.addEventListener('input',RE.callback);"
            + "RE.e.addEventListener('click',function(ev){var t=ev.target;"
            + "if(t.tagName=='IMG'&&t.getAttribute('data-state')=='failed'&&RE.bridge&&window[RE.bridge]){"
            + "window[RE.bridge].retryUploadingImage(t.getAttribute('data-path'));}});"
            + "</script></body></html>";

    /**
     * Updated both by page callbacks and by every Java-side edit, and searched by the image
     * methods.
     */
    private String contents = "";
    private boolean pageReady;
    /**
     * Scripts sent before onPageFinished, kept in call order.
     */
    private final List<String> pendingJs = new ArrayList<>();
    private OnTextChangeListener onTextChangeListener;
    /**
     * The most recently registered bridge object; callBridge calls methods on it through
     * reflection.
     */
    private Object bridge;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        setVerticalScrollBarEnabled(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageReady = true;
                // Runs the queued scripts in order and then empties the queue; later exec calls
                // run straight away.
                for (String js : pendingJs) {
                    evaluateJavascript(js, null);
                }
                pendingJs.clear();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(CALLBACK_SCHEME)) {
                    onPageChanged(url.substring(CALLBACK_SCHEME.length()));
                    // Returning true cancels the navigation, so the editor page stays loaded.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // The base URL makes relative URLs in the page resolve against the app's assets folder.
        loadDataWithBaseURL("file:///android_asset/", EDITOR_HTML, "text/html", "utf-8", null);
    }

    private void onPageChanged(String encodedHtml) {
        try {
            // URLDecoder turns "+" into a space. encodeURIComponent writes a literal "+" as %2B,
            // so the text round-trips unchanged. Java always supports UTF-8.
            contents = URLDecoder.decode(encodedHtml, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            contents = encodedHtml;
        }
        if (onTextChangeListener != null) {
            onTextChangeListener.onTextChange(contents);
        }
    }

    private void exec(String js) {
        if (pageReady) {
            evaluateJavascript(js, null);
        } else {
            pendingJs.add(js);
        }
    }

    /**
     * JSONObject.quote builds a quoted, escaped JS string literal. Setting innerHTML from a script
     * fires no input event, so Java-side edits never reach onTextChangeListener.
     */
    private void render() {
        exec("RE.setHtml(" + JSONObject.quote(contents) + ");");
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        bridge = object;
        // Tells the page which window property holds the bridge; this is queued if the page has
        // not loaded yet.
        exec("RE.bridge=" + JSONObject.quote(name) + ";");
    }

    public void setHtml(String html) {
        contents = html == null ? "" : html;
        render();
    }

    public String getHtml() {
        return contents;
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.setPlaceholder(" + JSONObject.quote(placeholder) + ");");
    }

    /** Text size in CSS pixels. */
    public void setEditorFontSize(int size) {
        exec("RE.setFontSize(" + size + ");");
    }

    public void setTextColor(int color) {
        // Drops the alpha byte. For example, 0xFF336699 becomes '#336699'.
        exec("RE.setTextColor('" + String.format("#%06X", 0xFFFFFF & color) + "');");
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // The same numbers serve both as view pixels and as CSS pixels of the editor div.
        exec("RE.setPadding(" + left + "," + top + "," + right + "," + bottom + ");");
    }

    // ---- images

    /** Adds a picture from the phone at the end of the post, marked as not yet uploaded. */
    public void insertLocalImage(String id, String path, String alt) {
        contents = contents + imgTag(id, "file://" + path, alt, STATE_LOCAL, path) + "<br>";
        render();
    }

    /** The picture was turned upright into another local file. */
    public void replaceLocalImageWithLocalImage(String id, String newPath) {
        String tag = findImg(id);
        // An unknown id leaves the document unchanged and causes no re-render.
        if (tag != null) {
            replaceImg(tag, imgTag(id, "file://" + newPath, attr(tag, "alt"), STATE_LOCAL, newPath));
        }
    }

    /** The picture was compressed and is being uploaded; from now on it goes by newId. */
    public void replaceLocalImageWithCompressedImage(String id, String newId, String compressedPath) {
        String tag = findImg(id);
        if (tag != null) {
            // The tag now carries newId, so later calls for this image must pass newId.
            replaceImg(tag, imgTag(newId, "file://" + compressedPath, attr(tag, "alt"), STATE_UPLOADING, compressedPath));
        }
    }

    public void replaceLocalImageWithRemoteImage(String id, String remoteUrl) {
        String tag = findImg(id);
        if (tag != null) {
            // An uploaded image keeps only id, src and alt; data-state and data-path are dropped.
            replaceImg(tag, imgTag(id, remoteUrl, attr(tag, "alt"), STATE_REMOTE, null));
        }
    }

    public void markUpLoadingImageFailed(String id, String path) {
        setImgState(id, path, STATE_FAILED);
    }

    /** A failed picture is being uploaded again. */
    public void unMarkUpLoadingImageFailed(String id, String path) {
        setImgState(id, path, STATE_UPLOADING);
    }

    /** Answers imgUploadState(true) when every picture is uploaded. */
    public void checkImgUploadingState() {
        boolean allUploaded = true;
        Matcher m = IMG_TAG.matcher(contents);
        while (m.find()) {
            String state = attr(m.group(), "data-state");
            // Any image whose data-state is not remote makes the answer false; failed images count
            // too. With no images at all, the answer is true.
            if (state != null && !STATE_REMOTE.equals(state)) {
                allUploaded = false;
            }
        }
        callBridge("imgUploadState", allUploaded);
    }

    /** Answers imgIsUploading(true) while some picture is still on its way up. */
    public void checkImgIsUploading() {
        boolean uploading = false;
        Matcher m = IMG_TAG.matcher(contents);
        while (m.find()) {
            String state = attr(m.group(), "data-state");
            // Failed images do not count here. If only failed images remain, both checks answer
            // false.
            if (STATE_LOCAL.equals(state) || STATE_UPLOADING.equals(state)) {
                uploading = true;
            }
        }
        callBridge("imgIsUploading", uploading);
    }

    private void setImgState(String id, String path, String state) {
        String tag = findImg(id);
        if (tag != null) {
            // Keeps the current src and alt; only the state and data-path change.
            replaceImg(tag, imgTag(id, attr(tag, "src"), attr(tag, "alt"), state, path));
        }
    }

    private void callBridge(String method, boolean value) {
        if (bridge == null) {
            return;
        }
        try {
            // getMethod finds public methods only, and it needs a single parameter of the
            // primitive type boolean. Any failure is printed and the call is dropped.
            Method m = bridge.getClass().getMethod(method, boolean.class);
            m.setAccessible(true);
            m.invoke(bridge, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String findImg(String id) {
        Matcher m = IMG_TAG.matcher(contents);
        while (m.find()) {
            // Returns the first tag whose id matches.
            if (id.equals(attr(m.group(), "id"))) {
                return m.group();
            }
        }
        return null;
    }

    private void replaceImg(String oldTag, String newTag) {
        int at = contents.indexOf(oldTag);
        contents = contents.substring(0, at) + newTag + contents.substring(at + oldTag.length());
        render();
    }

    private static String attr(String tag, String name) {
        // Reads only double-quoted attributes that follow whitespace. For example, name "id" on
        // <img id="a7" src="x"> gives "a7"; single-quoted or unquoted values give null.
        Matcher m = Pattern.compile("\\s" + Pattern.quote(name) + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    private static String imgTag(String id, String src, String alt, String state, String path) {
        StringBuilder sb = new StringBuilder("<img id=\"").append(id).append("\" src=\"").append(src).append('"');
        if (alt != null && !alt.isEmpty()) {
            sb.append(" alt=\"").append(alt).append('"');
        }
        if (!STATE_REMOTE.equals(state)) {
            sb.append(" data-state=\"").append(state).append('"');
        }
        if (path != null) {
            sb.append(" data-path=\"").append(path).append('"');
        }
        return sb.append('>').toString();
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }
}

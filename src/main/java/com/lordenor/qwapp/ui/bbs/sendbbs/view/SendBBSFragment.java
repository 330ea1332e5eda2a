/*
 * Screen for writing a topic: a title, an HTML body in a RichEditor, and a circle id that is
 * either passed in the arguments or picked from a circle list. Pictures go to SendBBSPresenter,
 * and each stage's result swaps an image in the editor, which tracks images by the hashCode of the
 * current file path. Both sending and leaving start by asking the editor about image uploads. The
 * answer comes back through JavaScript interface methods, which either validate and post, or save
 * a draft with ArticleDao and close the screen. In edit mode a stored draft is loaded by articleId
 * and updated instead of inserted.
 */
package com.lordenor.qwapp.ui.bbs.sendbbs.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.db.ArticleDao;
import com.lordenor.qwapp.entity.ArticleEntity;
import com.lordenor.qwapp.entity.CircleListEntity;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.bbs.BBSCircleListFragment;
import com.lordenor.qwapp.ui.bbs.sendbbs.presenter.SendBBSPresenter;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.richeditor.RichEditor;
import com.lordenor.qwapp.widget.webview.WebViewJavaScriptFunction;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 发帖主页
 */
public class SendBBSFragment extends _BaseFragment implements SendBBSView, CommonActivity.IKeyDownListener {
    /**
     * A new draft is kept only if its HTML body is longer than this, that is 6 characters or more,
     * markup included.
     */
    private static final int SAVE_LIMIT_LENGTH = 5;
    private static final int CONTENT_LEAST_LENGTH = 10;
    @BindView(R.id.tv_circle)
    TextView circleTv;
    @BindView(com.solvotra.chunxiao.R.id.tv_count)
    TextView countTv;
    @BindView(R.id.editor)
    RichEditor editor;
    @BindView(R.id.edit_title)
    EditText titleEditText;
    SendBBSPresenter presenter;
    private String circleId;
    /**
     * Set by checkTextCount and checked before posting.
     */
    private boolean isTextCountEnough = false;
    /**
     * Set after a successful post so that a later back press does not save a draft.
     */
    private boolean isSend = false;
    private boolean isEditMode = false;
    private String articleId;
    /**
     * Compressed paths whose upload failed; only these can be retried from the page script.
     * JavaScript interface calls arrive off the main thread, so the set is synchronized.
     */
    private final Set<String> failedUploadPaths = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Draft snapshot that backAction fills and imgIsUploading writes.
     */
    ArticleEntity articleEntity = new ArticleEntity();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.fragment_send_bbs, container, false);
        ButterKnife.bind(this, _view);
        return _view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // extra_id is the preset circle; extra_boolean marks editing a stored draft, whose id
        // comes from articleId.
        if (getArguments() != null) {
            circleId = getArguments().getString("extra_id");
            isEditMode = getArguments().getBoolean("extra_boolean", false);
            if (isEditMode) {
                articleId = getArguments().getString("articleId");
            }
        }

        // The circle picker is shown only when no circle was passed in.
        if (circleId == null || circleId.length() == 0) {
            circleTv.setVisibility(View.VISIBLE);
        }

        presenter = new SendBBSPresenter();
        presenter.attachView(this);
        editor.setEditorFontSize(14);
        editor.setPadding(12, 10, 12, 10);
        editor.setTextColor(getResources().getColor(R.color.c_33));
        editor.setPlaceholder("说点想说的话，发几张拍过的照");
        // Each change in the editor recomputes whether the body is long enough to send.
        editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                checkTextCount(text);
            }
        });

        editor.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @Override
            public void onJsFunctionCalled(String s) {

            }

            /**
             * 重试上传
             */
            @JavascriptInterface
            public void retryUploadingImage(final String compressedFile) {
                // Only a path recorded by insertImageFailed is retried; any other path is ignored.
                if (compressedFile == null || !failedUploadPaths.contains(compressedFile)) {
                    return;
                }
                // Interface methods run off the main thread, so editor changes are posted to it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editor.unMarkUpLoadingImageFailed(compressedFile.hashCode() + "", compressedFile);
                    }
                });
                // The retry uses the same upload path, so its result again reaches
                // insertImgSuccess or insertImageFailed.
                presenter.retryUploadImage(getContext(), new File(compressedFile));
            }

            // Called with the editor's answer after send. The checks run in order and only the
            // first failing one is shown: images, then a title of 4 to 20 characters (3 fails, 21
            // fails), then body length, then a chosen circle.
            @JavascriptInterface
            public void imgUploadState(boolean isUploaded) {
                if (!isUploaded) {
                    _showToastForBig(CustomToast.ToastStyle.Error, "有图片未上传成功，请上传成功后再操作");
                    return;

                } else if (titleEditText.getText().toString().isEmpty()) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "写个标题吧");
                    return;
                } else if (titleEditText.getText().toString().length() < 4) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "标题不少于4个字");
                    return;
                } else if (titleEditText.getText().toString().length() > 20) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "标题不能超过20个字");
                    return;
                } else if (!isTextCountEnough) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "正文至少需要10个字");
                    return;
                } else if (circleId == null || circleId.length() == 0) {
                    _showToastForBig(CustomToast.ToastStyle.Warn, "请选择圈子");
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // circleId must parse as an integer here; it comes from the arguments or
                        // from the picked circle.
                        presenter.postTopic(getContext(), titleEditText.getText().toString(), Integer.valueOf(circleId), editor.getHtml());
                    }
                });
            }

            // Called with the editor's answer after a back action. While an upload is running,
            // nothing is saved and the screen stays open.
            @JavascriptInterface
            public void imgIsUploading(boolean isUploading) {
                if (isUploading) {
                    _showToastForBig(CustomToast.ToastStyle.Error, "有图片在上传中，请稍候再操作");
                } else {

                    if (isEditMode) {
                        // Edit mode updates the stored draft without any length check.
                        ArticleDao.getInstance(getActivity()).update(articleEntity);
                        _showToastForBig(CustomToast.ToastStyle.Success, "已保存在草稿箱");

                    } else {

                        // A new draft needs a body longer than SAVE_LIMIT_LENGTH. Shorter text is
                        // dropped without notice, but the screen still closes.
                        if (articleEntity.content != null && articleEntity.content.length() > SAVE_LIMIT_LENGTH) {
                            ArticleDao.getInstance(getActivity()).insert(articleEntity.content, articleEntity.title);
                            _showToastForBig(CustomToast.ToastStyle.Success, "已保存在草稿箱");
                        }
                    }

                    finish();
                }
            }



        }, "solvotraAndroid");

        if (isEditMode) {

            // Loads the draft's body and title, then counts the body right away so the send check
            // is correct before any edit.
            ArticleEntity articleEntity = ArticleDao.getInstance(getContext()).getContent(articleId);
            editor.setHtml(articleEntity.content);
            titleEditText.setText(articleEntity.title.toCharArray(), 0, articleEntity.title.length());
            checkTextCount(editor.getHtml());

        }
    }

    private void checkTextCount(String text) {
        // Counts visible characters left to reach the minimum: spaces, &nbsp;, <br> and the word
        // "object" are removed first. Example: 7 such characters gives 10 - 7 = 3, shown as "3
        // more characters".
        int count = CONTENT_LEAST_LENGTH - Html.fromHtml(text.replaceAll("&nbsp;", "")
                .replaceAll(" ", "").replaceAll("<br>", "")).toString().replaceAll("object", "").length();
        // A positive count shows how many characters are still missing; zero or less hides the
        // counter and allows sending.
        if (count > 0) {
            countTv.setText("还差" + count + "个字");
            isTextCountEnough = false;
            countTv.setVisibility(View.VISIBLE);
        } else {
            countTv.setVisibility(View.INVISIBLE);
            isTextCountEnough = true;

        }
    }

    @OnClick({R.id.action_camera, R.id.action_image, R.id.tv_circle, R.id.tv_send, R.id.tv_cancel})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.action_camera:
                presenter.startCamera(this);
                break;
            case R.id.action_image:
                presenter.selPic(this);
                break;
            case R.id.tv_circle:
                Bundle bundle = new Bundle();
                bundle.putBoolean("chose_mode", true);
                // 666 is the request code that onActivityResult matches to read the picked circle.
                startActivityForFragmentForResult(BBSCircleListFragment.class, bundle, 666);
                break;
            case R.id.tv_send:
                // Sending starts here only as a query to the editor; the post itself follows in
                // imgUploadState.
                editor.checkImgUploadingState();
                break;
            case R.id.tv_cancel:
                backAction();
                break;
        }
    }

    @Override
    public void selPicSuccess(String originalPath) {
        // The path's hashCode is the image id that the later rotation and compression steps look
        // up.
        editor.insertLocalImage(originalPath.hashCode() + "", originalPath, "");
    }

    @Override
    public void rotatePicSuccess(final String originalPath, final String rotatedPath) {
        // The editor change is posted to the UI thread and skipped when the fragment has no
        // activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    editor.replaceLocalImageWithLocalImage(originalPath.hashCode() + "", rotatedPath);
                }
            });
        }
    }

    @Override
    public void compressPicSuccess(String originalPath, String compressedPath) {
        // From here on, the image is known by the compressed path's hashCode, which is the id that
        // upload results and retries use.
        editor.replaceLocalImageWithCompressedImage(originalPath.hashCode() + "", compressedPath.hashCode() + "", compressedPath);
    }

    @Override
    public void insertImgSuccess(String compressedPath, String remotePath) {
        editor.replaceLocalImageWithRemoteImage(compressedPath.hashCode() + "", remotePath);

    }

    @Override
    public void insertImageFailed(String compressedPath, String errMsg) {
        // Recording the path lets retryUploadingImage accept it later.
        failedUploadPaths.add(compressedPath);
        _showToastForBig(CustomToast.ToastStyle.Warn, errMsg);
        editor.markUpLoadingImageFailed(compressedPath.hashCode() + "", compressedPath);
    }


    @Override
    public void showProgress() {
        showProgressDialog(true);
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    @Override
    public void postTopicSuccess(String msg) {
        _showToastForBig(CustomToast.ToastStyle.Success, msg);
        // Stops backAction from taking a draft snapshot; in edit mode the posted draft is also
        // deleted.
        isSend = true;
        //删除对应的草稿箱缓存
        if (isEditMode)
            ArticleDao.getInstance(getActivity()).delete(articleId);

        finish();
    }

    @Override
    public void postTopicFailed(String errMsg) {
        _showToastForBig(CustomToast.ToastStyle.Warn, errMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored. Request code 666 carries the chosen circle, and any other
        // code is passed to the presenter as a picture result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 666) {
                CircleListEntity.CircleListBean circle = (CircleListEntity.CircleListBean) data.getSerializableExtra("circle");
                circleTv.setText(circle.title);
                circleId = circle.id;
            } else {
                presenter.selectPicResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and handled by backAction; other keys return false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return backAction();
        }
        return false;
    }

    /**
     * Always returns true, so back never closes the screen directly. After a post it does nothing;
     * otherwise it snapshots the id, time, body and title and asks the editor whether images are
     * still uploading, and imgIsUploading does the closing.
     */
    private boolean backAction() {
        if (!isSend) {
            articleEntity.id = articleId;
            articleEntity.time = System.currentTimeMillis();
            articleEntity.content = editor.getHtml();
            articleEntity.title = titleEditText.getText().toString();
            editor.checkImgIsUploading();

        }
        return true;
    }
}

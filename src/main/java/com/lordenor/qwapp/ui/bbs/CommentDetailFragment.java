/*
 * Shows one community comment and its replies. On view creation it loads the comment detail for
 * the "extra_id" argument, fills the top block from comment_info, and lists the replies through an
 * adapter placed under a list header. The loaded ReplyEntity is kept in en, and the reply rows,
 * report, praise and title-bar actions all read it, so they depend on a load having finished.
 * Replies go through one reused ImageTextDialog that posts via sendData, and each successful send
 * reloads the detail. Text typed in the dialog is kept in tempString between openings.
 */
package com.lordenor.qwapp.ui.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotra.chunxiao.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.CommentReplyEntity;
import com.lordenor.qwapp.entity.DailyCommentsEntity;
import com.lordenor.qwapp.entity.ReplyEntity;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.network.ListViewHelper;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadData.Api;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.ui.ImageViewPagerActivity;
import com.lordenor.qwapp.ui.bbs.detail.view.BBSDetailFragment;
import com.lordenor.qwapp.util.UnitUtils;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.dialog.CustomDialog;
import com.lordenor.qwapp.widget.dialog.ImageTextDialog;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;
import com.selsaza.core.utils._Lists;

import java.io.File;

public class CommentDetailFragment extends _BaseFragment {

    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_message) TextView tvMessage;
    @BindView(R.id.tv_date) TextView tvDate;
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.tv_praise) TextView praiseTv;
    @BindView(R.id.layout_top) View topLayout;
    @BindView(R.id.layout_submit) View bottomView;
    @BindView(R.id.iv_image) SimpleImageView avatarIv;
    @BindView(R.id.tv_floor) TextView floorTv;
    @BindView(R.id.llayout_imgs) LinearLayout imageLayout;
    @BindView(R.id.iv_level) ImageView levelImg;
    @BindView(R.id.line) View lineView;
    /**
     * Comment id taken from the "extra_id" argument just before the first load; used for praise
     * and for top-level replies.
     */
    String id;
    _BaseAdapter<ReplyEntity.RepliesBean> adapter;
    /**
     * Empty list header. The top comment block is moved into it once replies exist, so the block
     * scrolls with them.
     */
    LinearLayout headLayout;
    /**
     * Created on the first praise tap and reused afterwards.
     */
    LoadData<Void> praiseData;
    LoadData<Void> reportData;
    LoadData<CommentReplyEntity> sendData;
    /**
     * Most recent load result, replaced on every completed load. It is null until the first load
     * finishes.
     */
    ReplyEntity en;
    PopupMenu mPopupMenu;
    /**
     * Built on the first reply and reused by every later reply.
     */
    ImageTextDialog dialog;
    /**
     * Draft text saved when the dialog is dismissed and restored the next time it opens; starts
     * empty.
     */
    String tempString = "";

    @Override @Nullable public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container,
                                                  @Nullable Bundle savedInstanceState) {
        return inflater.inflate (R.layout.fragment_bbs_comment_detail, container, false);
    }

    @Override public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated (view, savedInstanceState);
        ButterKnife.bind (this, view);
        // Declared final because the sendData listener below captures it to reload after a send.
        final LoadData<ReplyEntity> loadData = new LoadData<> (Api.评论详情, this);
        // Header is added with no data and marked not selectable, so it cannot be tapped as a row.
        listView.addHeaderView (headLayout = new LinearLayout (getActivity ()), null, false);
        listView.setAdapter (adapter = new _BaseAdapter<ReplyEntity.RepliesBean> () {
            @Override public View getView (LayoutInflater inflater, final ReplyEntity.RepliesBean bean, int position,
                                           View convertView, ViewGroup parent) {
                Lib_BaseAdapter.ViewHolder spToMessageRx = _getViewHolder (convertView, parent,
                        R.layout.item_list_bbs_reply);
                TextView contentTv = (TextView) spToMessageRx.getView (R.id.tv_message);

                // Replaces a null content with "", because String.format would otherwise print the
                // word "null".
                if (bean.content == null) {
                    bean.content = "";
                }
                SpannableString ss;
                //判断三种情况，1.只回复层主。2.回复自己。3.回复其他人
                if (bean.to_user_id != 0 && bean.user_id != bean.to_user_id && bean.to_user_id != Integer.valueOf (en
                        .comment_info
                        .user_id)) {
                    String str = String.format ("%s回复%s:%s", bean.other_name, bean.to_other_name, bean.content);
                    ss = new SpannableString (str);
                    int start = 0;
                    // The span covers only the writer's name, characters 0 to its length.
                    int end = bean.other_name.length ();
                    // onClick is empty. The span exists only to colour the name and drop its
                    // underline.
                    ClickableSpan clickSpan = new ClickableSpan () {
                        @Override public void onClick (View widget) {
                        }

                        @Override public void updateDrawState (TextPaint ds) {
                            super.updateDrawState (ds);
                            ds.setUnderlineText (false);
                            ds.setColor (getResources ().getColor (R.color.c_1757ae));
                        }
                    };
                    ss.setSpan (clickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // Skips the two-character separator between the names. Example: other_name
                    // "Ann" spans 0..3, so the second name starts at 5 and ends at 5 plus its
                    // length.
                    start = end + "回复".length ();
                    end = start + bean.to_other_name.length ();
                    ClickableSpan secondClickSpan = new ClickableSpan () {
                        @Override public void onClick (View widget) {
                        }

                        @Override public void updateDrawState (TextPaint ds) {
                            super.updateDrawState (ds);
                            ds.setUnderlineText (false);
                            ds.setColor (getResources ().getColor (R.color.c_1757ae));
                        }
                    };
                    ss.setSpan (secondClickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    String str = String.format ("%s:%s", bean.other_name, bean.content);
                    ss = new SpannableString (str);
                    int start = 0;
                    int end = bean.other_name.length ();
                    ClickableSpan clickSpan = new ClickableSpan () {
                        @Override public void onClick (View widget) {
                        }

                        @Override public void updateDrawState (TextPaint ds) {
                            super.updateDrawState (ds);
                            ds.setUnderlineText (false);
                            ds.setColor (getResources ().getColor (R.color.c_1757ae));
                        }
                    };
                    ss.setSpan (clickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                contentTv.setText (ss);
                // LinkMovementMethod is needed for the ClickableSpans to receive touches.
                contentTv.setMovementMethod (LinkMovementMethod.getInstance ());
                contentTv.setClickable (true);
                contentTv.setOnClickListener (new View.OnClickListener () {
                    @Override public void onClick (View v) {
                        // 如果是自己则禁止回复
                        if (!UserManager.getInstance ().isLogin () || !UserManager.getInstance ().getUserInfo ().info.user_id.equals (String.valueOf (bean.user_id))) {
                            reply ("回复".concat (bean.other_name), String.valueOf (bean.id), "2");
                        }
                    }
                });
                return spToMessageRx.rootView;
            }
        });
        // ListViewHelper handles the list loading; this subclass adds the header and top-block
        // setup on refresh.
        loadData._setOnLoadingListener (new ListViewHelper<ReplyEntity> (listView, loadData) {
            @Override public void onLoadComplete (Api action, HttpRequest<Object> request, HttpResult<ReplyEntity> result) {
                super.onLoadComplete (action, request, result);
                en = result.getData ();
                // Only a refresh rebuilds the top block; paged loads just update en.
                if (request.isRefresh) {
                    initData (en);
                    // Moves topLayout out of its layout parent into the list header. This happens
                    // once, on the first refresh that has replies; the child-count check stops a
                    // second move.
                    if (headLayout.getChildCount () == 0 && !_Lists.isEmpty (result.getData ().replies)) {
                        headLayout.removeAllViews ();
                        ((ViewGroup) topLayout.getParent ()).removeView (topLayout);
                        headLayout.addView (topLayout, new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    // The divider is shown only when there are replies.
                    if (_Lists.isEmpty (result.getData ().replies)) {
                        lineView.setVisibility (View.GONE);
                    } else {
                        lineView.setVisibility (View.VISIBLE);
                    }
                    topLayout.setVisibility (View.VISIBLE);
                    _displayFrescoImage (en.comment_info.avatar, avatarIv);
                    if (TextUtils.isEmpty (en.comment_info.user_label)) {
                        levelImg.setVisibility (View.GONE);
                    } else {
                        levelImg.setVisibility (View.VISIBLE);
                        // Labels are tested with contains, in the order "1", "2", "3", so "13"
                        // matches "1". For "3", community_sex 1 shows iv_level_4, 2 shows
                        // iv_level_3, and any other value hides the badge.
                        if (en.comment_info.user_label.contains ("1")) {
                            levelImg.setImageResource (R.drawable.iv_level_1);
                        } else if (en.comment_info.user_label.contains ("2")) {
                            levelImg.setImageResource (R.drawable.iv_level_2);
                        } else if (en.comment_info.user_label.contains ("3")) {
                            if (en.comment_info.community_sex == 1) {
                                levelImg.setImageResource (R.drawable.iv_level_4);
                            } else if (en.comment_info.community_sex == 2) {
                                levelImg.setImageResource (R.drawable.iv_level_3);
                            } else {
                                levelImg.setVisibility (View.GONE);
                            }
                        } else {
                            levelImg.setVisibility (View.GONE);
                        }
                    }
                }
            }

            @Override public void onLoadError (Api action, HttpRequest<Object> request, HttpResult<ReplyEntity> result,
                                               boolean isPullToRefresh, @Nullable String message) {
                super.onLoadError (action, request, result, isPullToRefresh, message);
                // Only a failed initial load shows the message and closes the screen; a failed
                // pull-to-refresh leaves it open.
                if (request.isRefresh && !isPullToRefresh) {
                    _showToast (message);
                    finish ();
                }
            }
        });
        // getArguments must be non-null here, and id is stored before the request is made.
        loadData._refreshData (id = getArguments ().getString ("extra_id"));
        sendData = new LoadData<> (Api.回复社区评论, this);
        sendData._setOnLoadingListener (new SimpleLoadListener<CommentReplyEntity> () {
            @Override public void onLoadComplete (Api action, HttpRequest<Object> request, HttpResult<CommentReplyEntity> result) {
                _showToast (result.getMessage ());
                // Reloads with true after a successful send so the new reply appears.
                loadData._reLoadData (true);
            }
        });
    }

    //初始化数据
    private void initData (ReplyEntity en) {
        // Fills the top block; the input bar stays hidden until data has loaded.
        bottomView.setVisibility (View.VISIBLE);
        //初始化主贴的内容
        ReplyEntity.CommentInfoBean info = en.comment_info;
        tvName.setText (info.other_name);
        floorTv.setText (info.floor + "楼");
        tvMessage.setText (info.content);
        tvDate.setText (UnitUtils.timeStamp2Date (String.valueOf (info.created_at), null));
        //判断赞的状态
        if (info.is_praise == 1) {
            praiseTv.setSelected (true);
            praiseTv.setEnabled (false);
        } else {
            praiseTv.setSelected (false);
            praiseTv.setEnabled (true);
        }
        praiseTv.setText (String.valueOf (info.praise_count));
        updateImages (en);
    }

    /**
     * 更新九宫图
     */
    private void updateImages (final ReplyEntity data) {
        // Old thumbnails are cleared on each refresh so they don't pile up.
        imageLayout.removeAllViews ();
        if (data.comment_info.pictures != null && data.comment_info.pictures.size () > 0) {
            imageLayout.setVisibility (View.VISIBLE);

            // One Intent is shared by all thumbnails; each click overwrites its extras with that
            // picture before starting the viewer.
            final Intent intent = new Intent (getContext (), ImageViewPagerActivity.class);
            for (int i = 0; i < data.comment_info.pictures.size (); i++) {
                final DailyCommentsEntity.Pictures pictures = data.comment_info.pictures.get (i);
                View detailinfo_comment = LayoutInflater.from (getContext ()).inflate (R.layout.item_daily_comment_img,
                        null);
                SimpleImageView image = (SimpleImageView) detailinfo_comment.findViewById (R.id.daily_upload_img);
                // The grid shows small_image, while the click passes the full image.
                image.setImageURI (pictures.small_image);
                imageLayout.addView (detailinfo_comment);
                //给添加的监听图片点击事件
                image.setOnClickListener (new View.OnClickListener () {
                    @Override public void onClick (View v) {
                        Bundle extras = new Bundle ();
                        extras.putString ("extra_String", pictures.image);
                        intent.putExtras (extras);
                        getContext ().startActivity (intent);
                    }
                });

            }

        } else {
            imageLayout.setVisibility (View.GONE);
        }
    }

    /**
     * iv_image is bound here but its case does nothing.
     */
    @OnClick({R.id.tv_report, R.id.tv_praise, R.id.layout_submit, R.id.tv_titleBar_right, R.id.iv_image})
    public void onClick (View view) {
        switch (view.getId ()) {
            case R.id.iv_image:
                break;
            case R.id.tv_report:
                CustomDialog.createReportDialog (getContext (), new CustomDialog.ListItemListener () {
                    @Override public void OnItemClickListener (int position) {
                        // The report loader is built once. The chosen position is ignored, and the
                        // request sends "3" with the poster's user id and the comment id, which
                        // needs en to be loaded.
                        if (reportData == null) {
                            reportData = new LoadData<> (Api.举报, CommentDetailFragment.this);
                            reportData._setOnLoadingListener (new SimpleLoadListener<Void> () {
                                @Override public void onLoadComplete (Api action, HttpRequest<Object> request,
                                                                      HttpResult<Void> result) {
                                    _showToast (result.getMessage ());
                                }
                            });
                        }
                        reportData._loadData ("3".toString (), en.comment_info.user_id, en.comment_info.id);
                    }
                });

                break;
            case R.id.tv_praise:
                if (praiseData == null) {
                    praiseData = new LoadData<> (Api.点赞, this);
                    praiseData._setOnLoadingListener (new SimpleLoadListener<Void> () {
                        @Override public void onLoadComplete (Api action, HttpRequest<Object> request,
                                                              HttpResult<Void> result) {
                            _showToast (result.getMessage ());
                            // Updates the count locally from the loaded praise_count plus one,
                            // without reloading; the button is then disabled.
                            praiseTv.setText (String.valueOf (en.comment_info.praise_count + 1));
                            praiseTv.setSelected (true);
                            praiseTv.setEnabled (false);
                        }
                    });
                }
                // Praises the comment by id with type "2".
                praiseData._loadData (id, "2");
                break;
            case R.id.tv_titleBar_right:
                // When "extra_boolean" is true, opens the parent topic by topic_id, but only after
                // a load; otherwise it just closes.
                if (getArguments ().getBoolean ("extra_boolean", false)) {//跳转到主贴
                    if (en != null) {
                        Bundle b = new Bundle ();
                        b.putString ("extra_id", String.valueOf (en.comment_info.topic_id));
                        startActivityForFragment (BBSDetailFragment.class, b);
                    }
                } else {
                    finish ();
                }
                break;
            case R.id.layout_submit:
                // Top-level reply to this comment uses type "1".
                reply ("请输入...", id, "1");
                break;
        }
    }

    /**
     * Sets the listener again on every call so that send uses this call's id and type, even though
     * the dialog is reused.
     */
    public void reply (final String hint, final String id, final String type) {
        if (dialog == null) {
            dialog = new ImageTextDialog (getActivity (), false);
        }
        dialog.setListener (new ImageTextDialog.OnBottomClickListener () {
            @Override public void sendClickListener (String str, File image) {
                // The image argument is ignored; only the text is sent.
                sendData._loadData (id, str, type);
            }

            @Override public void picClickListener () {

            }

            @Override public void cameraClickListener () {

            }

            @Override public void dialogDismiss (String tempStr) {
                tempString = tempStr;
            }
        });
        dialog.setTempString (tempString);
        // Attaching images is turned off, so only text can be entered.
        dialog.isImageSupport (false);
        dialog.setHint (hint);
        dialog.showDialog ();
    }
}

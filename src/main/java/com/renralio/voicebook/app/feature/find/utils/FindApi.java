/*
 * Static helpers for the discovery feed: they build JSON requests to the feed, comment, topic,
 * follow, report and notice endpoints, load images into views with Glide, and convert @-mentions
 * between plain text and clickable spans. Every JSON request method follows one pattern: it fills
 * a JSONObject (usually with the session token), posts it through HttpUtils, and if building or
 * sending throws, it reports code 401 with a message and an empty JSONObject to a non-null
 * callback. The mention helpers share AtUserSpan as their common form. bindAtInputFilter and
 * createAtSpan put spans into an EditText, getTextWithUids and getAtUsersJson read them back for
 * sending, and buildAtSpannable with setAtText turns uid text from the server back into spans.
 */
package com.renralio.voicebook.app.feature.find.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.luck.picture.lib.entity.LocalMedia;
import com.renralio.voicebook.R;
import com.renralio.voicebook.app.feature.find.MyPicsPreviewActivity;
import com.renralio.voicebook.app.feature.find.UserPageActivity;
import com.renralio.voicebook.app.feature.find.dialog.AtUserSelectDialog;
import com.renralio.voicebook.app.feature.find.entity.AtUserBean;
import com.renralio.voicebook.app.feature.find.entity.SocialUserEntity;
import com.renralio.voicebook.util.HttpUtils;
import com.renralio.voicebook.util.InputValidator;
import com.renralio.voicebook.util.UserSession;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallback;
import sa.AtUserSpan;
import sa.TimedLinkMovementMethod;

/**
 * 发现页相关工具类
 */
public class FindApi {

    /**
     * MimeTypeMap takes the extension from the URL's last path segment and looks it up in
     * Android's built-in table. For example "a/b/clip.mp4" gives "mp4", then "video/mp4". A URL
     * with no extension, or an extension missing from the table, gives null, so callers must
     * handle null.
     */
    public static String getMimeTypeFromUrl(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * 获取评论列表
     */
    public static void getCommentList(int postId, String cursor, int limit, ResponseCallback callback) {
        // The whole build-and-post sequence sits in one try, so a failing put and a failing
        // dispatch end the same way. Either one becomes the callback's 401 branch instead of
        // propagating to the UI caller.
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("postId", postId);
            object.put("cursor", cursor);
            object.put("limit", limit);
            // The cursor is passed through as given, and the server pages from it. limit sets how
            // many comments one page asks for.
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/post/comment/list", object, callback);
        } catch (Exception e) {
            // This fallback is only reached when the request could not be built or started.
            // Failures after the request is sent are reported by HttpUtils through the same
            // callback.
            if (callback != null) {
                callback.call(401, "获取评论失败", new JSONObject());
            }
        }
    }

    /**
     * 获取帖子详情
     */
    public static void getPostDetail(int postId, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("postId", postId);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/openapi/v13/find/post/detail", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取详情失败", new JSONObject());
            }
        }
    }

    /**
     * 获取帖子列表
     */
    public static void getPostList(String type, String cursor, int limit, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("type", type);
            object.put("cursor", cursor);
            object.put("limit", limit);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/post/list", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取帖子失败", new JSONObject());
            }
        }
    }

    /**
     * 获取话题帖子列表
     */
    public static void getTopicPostList(int topicId, String cursor, int limit, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("topicId", topicId);
            object.put("cursor", cursor);
            object.put("limit", limit);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/topic/post/list", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取帖子失败", new JSONObject());
            }
        }
    }

    /**
     * 获取推荐关注列表
     */
    public static void getRecommendFollows(String cursor, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            // The limit is fixed at 6.
            object.put("cursor", cursor);
            object.put("limit", 6);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/follow/recommend", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "无法获取推荐用户", new JSONObject());
            }
        }
    }

    /**
     * 获取举报原因列表
     */
    public static void getReportReasons(int type, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("reportType", type);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/openapi/v13/find/report/reason/list", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取失败", new JSONObject());
            }
        }
    }

    /**
     * 搜索综合
     */
    public static void searchContent(String text, int searchType, String cursor, int limit, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("text", text);
            object.put("searchType", searchType);
            object.put("cursor", cursor);
            object.put("limit", limit);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/search/list", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "搜索数据失败", new JSONObject());
            }
        }
    }

    /**
     * 获取分页数据
     */
    public static void getPagedByUrl(String cursor, int limit, String url, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("cursor", cursor);
            object.put("limit", limit);
            HttpUtils.postJsonWithResultCallback(url, object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取失败", new JSONObject());
            }
        }
    }

    /**
     * 获取话题详情
     */
    public static void getTopicDetail(int topicId, ResponseCallback callback) {
        // No token is put here, unlike most requests in this class, so this detail request does
        // not depend on a logged-in session.
        try {
            JSONObject object = new JSONObject();
            object.put("topicId", topicId);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/openapi/v13/find/topic/detail", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取详情出错了", new JSONObject());
            }
        }
    }

    /**
     * 搜索话题
     */
    public static void searchTopic(String text, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            // This also sends no token. The result size is fixed at 100 matches.
            object.put("text", text);
            object.put("limit", 100);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/openapi/v13/find/topic/search", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "查询话题失败", new JSONObject());
            }
        }
    }

    /**
     * 获取话题搜索排行
     */
    public static void getTopicRank(ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            // An empty cursor and a limit of 10 always request only the first page of the ranking,
            // whatever the caller wants.
            object.put("cursor", "");
            object.put("limit", 10);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/openapi/v13/find/topic/search-list", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取排行榜失败", new JSONObject());
            }
        }
    }

    /**
     * 获取用户主页信息
     */
    public static void getHomepage(String homepageUid, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("homepageUid", homepageUid);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/user/homepage", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取主页信息失败", new JSONObject());
            }
        }
    }

    /**
     * 获取用户帖子
     */
    public static void getUserPostList(String postUid, int sortingType, String cursor, int limit, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("postUid", postUid);
            object.put("sortingType", sortingType);
            object.put("cursor", cursor);
            object.put("limit", limit);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/post/user/list", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取帖子失败", new JSONObject());
            }
        }
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // The placeholder shows until the load finishes. Glide ties the request to the context's
        // lifecycle and to the view, so a later load into the same ImageView replaces this one.
        Glide.with(context).asDrawable().load(url)
                .placeholder(R.drawable.image_placeholder_dark_bg).into(imageView);
    }

    /**
     * 加载图片
     */
    public static void loadPlaceholderImage(Context context, String url, ImageView imageView) {
        // dontAnimate turns off Glide's transition, so the image replaces the placeholder without
        // a fade. This matters when the view is rebound often.
        RequestBuilder<Drawable> builder = Glide.with(context).load(url).dontAnimate();
        builder.placeholder(R.drawable.image_placeholder_dark_bg).into(imageView);
    }

    /**
     * 加载GIF图片
     */
    public static void loadGif(Context context, String url, ImageView imageView) {
        // asGif makes Glide decode the source as an animated GIF.
        Glide.with(context).asGif().load(url)
                .placeholder(R.drawable.image_placeholder_dark_bg).into(imageView);
    }

    /**
     * 加载视频首帧
     */
    public static void loadVideoFrame(Context context, String url, ImageView imageView) {
        // frame(0) asks Glide's video decoder for the frame at time 0, which gives a still
        // thumbnail of a video URL as a Bitmap.
        Glide.with(context).asBitmap().load(url).frame(0)
                .placeholder(R.drawable.image_placeholder_dark_bg).into(imageView);
    }

    /**
     * 读取消息
     */
    public static void readNotify(String type, int id, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("id", id);
            // type becomes the last path segment, so it chooses which notice category is marked
            // read. id picks the notice within that category.
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/notify/read/" + type, object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取失败", new JSONObject());
            }
        }
    }

    /**
     * 获取占位内容
     */
    public static String textOrPlaceholder(Context context, String src) {
        // A blank source, as InputValidator judges it, is shown as the app's placeholder string
        // resource, so text views never display an empty value.
        if (InputValidator.isBlank(src)) {
            return context.getResources().getString(R.string.text_placeholder);
        } else {
            return src;
        }
    }

    /**
     * 显示帖子大图
     */
    public static void openPicPreview(Context context, int position, List<String> list) {
        Intent intentImage = new Intent(context, MyPicsPreviewActivity.class);
        intentImage.putExtra("curPosition", position);
        // The list is sent as a Serializable extra, so the List given must be a serializable
        // implementation such as ArrayList. The cast fails at runtime for any other kind.
        intentImage.putExtra("mList", (Serializable) list);
        context.startActivity(intentImage);
    }

    /**
     * 发布帖子
     */
    public static void publishPost(int postType, String content, String location, String[] topicsList, String[] pictureList, String video, JSONArray atList, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("postType", postType);
            object.put("content", content);
            object.put("location", location);
            // JSONArray's array constructor copies each element. A null array makes it throw, and
            // that is caught below and reported as a failed publish.
            object.put("topicList", new JSONArray(topicsList));
            object.put("pictureList", new JSONArray(pictureList));
            object.put("video", video);
            // atList is normally the array built by getAtUsersJson from the mention spans in the
            // editor.
            object.put("atList", atList);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/post", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "发布帖子失败", new JSONObject());
            }
        }
    }

    /**
     * 去重
     */
    public static String removeDuplicateChars(String string) {
        // The LinkedHashSet remembers which characters have been seen. Each one is appended to the
        // output only the first time, so the order of first appearance is kept. For example
        // "banana" becomes "ban".
        Set<String> set = new LinkedHashSet<>();
        // Splitting on the empty pattern yields one string per UTF-16 char. An empty input gives
        // an empty result.
        String[] s = string.split("");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length; i++) {
            if (!set.contains(s[i])) {
                set.add(s[i]);
                sb.append("" + s[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 设置@文本
     */
    public static void setAtText(Context context, String original, List<AtUserBean> atUsers, TextView view) {
        // The spannable path is used only when mentions exist. Otherwise the raw text is set and
        // the view's movement method is left as it was.
        if (atUsers != null && atUsers.size() > 0) {
            SpannableStringBuilder builder = buildAtSpannable(context, original, atUsers);
            view.setText(builder);
            // The spans are ClickableSpans, and the view forwards touches to them only through a
            // link-aware movement method.
            view.setMovementMethod(TimedLinkMovementMethod.getInstance());
        } else {
            view.setText(original);
        }
    }

    /**
     * 创建@span
     */
    public static SpannableStringBuilder buildAtSpannable(Context context, String original, List<AtUserBean> atUsers) {
        // original is expected to hold each mentioned user's uid in place of the visible mention,
        // the form getTextWithUids produces before sending.
        SpannableStringBuilder builder = new SpannableStringBuilder(original);
        for (int i = 0; i < atUsers.size(); i++) {
            AtUserBean bean = atUsers.get(i);
            // Only the first remaining occurrence of a uid is replaced for each list entry. A user
            // mentioned twice needs two entries in atUsers, and each one consumes the next
            // occurrence.
            if (builder.toString().contains(bean.getUid())) {
                // The index is searched again on each pass because earlier replacements change the
                // builder's length and shift later positions.
                int atStartIndex = builder.toString().indexOf(bean.getUid());
                // For example the uid "u42" for nickname "Tom" in "hi u42!" becomes "hi @Tom !".
                // The span then covers the five characters "@Tom ", including the trailing space.
                String atStr = "@" + bean.getNickname() + " ";
                builder.replace(atStartIndex, atStartIndex + bean.getUid().length(), atStr);
                AtUserSpan span = createAtSpan(context, bean, false);
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed right at either edge
                // of the mention is not absorbed into the span. suppressClick is false, so tapping
                // opens the user's page.
                builder.setSpan(span, atStartIndex, atStartIndex + atStr.length(), 33);
            }
        }
        return builder;
    }

    /**
     * 为@用户的输入框设置过滤器
     */
    public static void bindAtInputFilter(Context context, EditText editText, int maxLen, OnDoneListener listener) {
        // Filters run in array order, so this mention filter sees each edit before the length
        // limit is applied.
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Typing a single "@" does not insert it. Instead it opens the user picker, and
                // the empty return drops the "@" itself.
                if (source.toString().equalsIgnoreCase("@")) {
                    AtUserSelectDialog dialog = new AtUserSelectDialog(context);
                    dialog.setOnUserSelectedListener(new AtUserSelectDialog.OnUserSelectedListener() {
                        @Override
                        public void onUserSelected(SocialUserEntity selectedUser) {
                            // This runs later, when a user is picked. It copies the editor's
                            // current text and spans, edits the copy, and sets it back.
                            SpannableStringBuilder builder = new SpannableStringBuilder(editText.getEditableText());
                            AtUserBean bean = new AtUserBean();
                            bean.setNickname(selectedUser.getNickname());
                            bean.setUid(selectedUser.getUid());
                            String insertStr = "@" + bean.getNickname();
                            // dend was captured when "@" was typed, so the mention goes where the
                            // "@" would have been. Edits made while the dialog was open can move
                            // that position.
                            builder.insert(dend, insertStr);
                            int endPosition = dend + insertStr.length();
                            // Clicks are suppressed inside the editor, so tapping a mention while
                            // composing does not leave the screen.
                            AtUserSpan span = createAtSpan(context, bean, true);
                            // With exclusive edges, text typed directly after "@Tom" stays outside
                            // the span. The backspace branch below can then remove the mention as
                            // one unit.
                            builder.setSpan(span, dend, endPosition, 33);
                            editText.setText(builder);
                            editText.setMovementMethod(TimedLinkMovementMethod.getInstance());
                            // The cursor moves to the end of the whole text, not just after the
                            // inserted mention.
                            editText.setSelection(editText.getText().toString().length());
                            if (listener != null) {
                                listener.onComplete();
                            }
                        }
                    });
                    dialog.show();
                    // Returning an empty string replaces the typed "@" with nothing.
                    return "";
                } else if (source.equals("")) { // 删除按钮的点击事件
                    //1.得到这个edittext现在的所有的字符
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(editText.getEditableText());
                    //2.获取这个字符串中所有的AtUserSpan。
                    int length = spannableStringBuilder.toString().length();
                    // An empty source means characters are being removed from dest between dstart
                    // and dend, for example by backspace.
                    AtUserSpan[] spans = spannableStringBuilder.getSpans(0, length, AtUserSpan.class);
                    //3.遍历这个字符串中所有的AtUserSpan，根据光标的位置来判断是否需要删除掉整个的AtUserSpan并且删除span对应着text范围内的所有的字符。
                    for (AtUserSpan span : spans) {
                        int spanStart = spannableStringBuilder.getSpanStart(span);
                        int spanEnd = spannableStringBuilder.getSpanEnd(span);
                        // A deletion that starts inside a span removes the whole mention. For
                        // example with "@Tom" at 3..7, backspace at the end deletes index 6, and 6
                        // lies in [3,7), so all four characters go. A deletion starting at 7 is an
                        // ordinary delete.
                        if (dstart >= spanStart && dstart < spanEnd) {
                            spannableStringBuilder.removeSpan(span);
                            // The span is removed before its text so that no zero-length span is
                            // left behind in the builder.
                            spannableStringBuilder.replace(spanStart, spanEnd, "");
                            editText.setText(spannableStringBuilder);
                            editText.setMovementMethod(TimedLinkMovementMethod.getInstance());
                            // The cursor is put where the mention started, which is where the user
                            // was deleting.
                            editText.setSelection(spanStart);
                            return null;
                        }
                    }
                }
                // null tells the framework to accept the edit unchanged. This covers ordinary
                // typing and deletions outside any mention.
                return null;
            }
        }, new InputFilter.LengthFilter(maxLen)};
        // setFilters replaces any filters already on the EditText, so maxLen here becomes its only
        // length limit.
        editText.setFilters(filters);
    }

    /**
     * 设置性别图标
     */
    public static void setGenderIcon(String sex, ImageView iconView) {
        // A blank value hides the icon completely.
        if (InputValidator.isBlank(sex)) {
            iconView.setVisibility(View.GONE);
        } else {
            int iconResId;
            iconView.setVisibility(View.VISIBLE);
            if (sex.equals("男")) {
                iconResId = R.mipmap.icon_boy;
            } else if (sex.equals("女")) {
                iconResId = R.mipmap.icon_girl;
            } else {
                // A value other than these two leaves the view visible but does not change its
                // image, so it keeps any icon set earlier.
                return;
            }
            iconView.setImageResource(iconResId);
        }
    }

    /**
     * 对于不同的项目点赞
     */
    public static void likeItem(int id, String type, int isLike, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("id", id);
            object.put("type", type);
            // isLike and type are sent as given. The same endpoint serves both like and unlike and
            // covers several kinds of item.
            object.put("isLike", isLike);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/like", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "点赞出错了", new JSONObject());
            }
        }
    }

    /**
     * 拉入黑名单
     */
    public static void addToBlacklist(String uid, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("uid", uid);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/black-list/add", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "操作失败", new JSONObject());
            }
        }
    }

    /**
     * 修改备注
     */
    public static void updateRemark(String uid, String remark, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("uid", uid);
            object.put("remark", remark);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/remark/update", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "操作失败", new JSONObject());
            }
        }
    }

    /**
     * 修改背景
     */
    public static void updateBackground(LocalMedia image, ResponseCallback callback) {
        // The token goes in the URL path rather than a JSON body, because this request is
        // multipart.
        String url = String.format("https://api.example/app/openapi/v13/find/bg/update/%s", UserSession.getToken());
        Map<String, Object> params = new HashMap<>();
        // The compressed file is uploaded, so compression must have run and getCompressPath must
        // return an existing file.
        params.put("picture", new File(image.getCompressPath()));
        // These callbacks come from OkHttp's Callback and run on its worker thread, so callers
        // must switch threads before touching views.
        HttpUtils.postMultipart(url, params, "image/jpeg", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(401, "失败", new JSONObject());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once. Reading it here as a string is what the JSON
                // parsing below uses.
                String result = response.body().string();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // optInt returns 0 when "code" is missing. Only the code and message go to the
                    // callback, and the response data is replaced by an empty object.
                    int code = resultObj.optInt("code");
                    String errMsg = resultObj.optString("errMsg");
                    callback.call(code, errMsg, new JSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(401, "修改失败", new JSONObject());
                }
            }
        });
    }

    /**
     * 上传帖子图片
     */
    public static void uploadPostPicture(LocalMedia image, ResponseCallback callback) {
        // When getSize() returns 1, nothing is sent and the callback is never called.
        if (image.getSize() == 1) {
            // A failed image (size 2) is not stopped here, so calling this again retries it.
            // Images already uploaded are skipped.
            return;
        }
        // The same token-in-path multipart form is used as for the background upload, but at the
        // post picture endpoint.
        String url = String.format("https://api.example/app/openapi/v13/find/post/upload/picture/%s", UserSession.getToken());
        Map<String, Object> params = new HashMap<>();
        params.put("picture", new File(image.getCompressPath()));
        HttpUtils.postMultipart(url, params, "image/jpeg", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.call(401, "失败", new JSONObject());
                // Marks the image as failed after the callback has seen the failure.
                image.setSize(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    JSONObject data = resultObj.optJSONObject("data");
                    int code = resultObj.optInt("code");
                    // When data is missing, fileName becomes "", which is blank and so takes the
                    // failure branch.
                    String fileName = data != null ? data.optString("fileName") : "";
                    // Success needs both code 0 and a non-blank fileName. Only then does the
                    // server's data object reach the callback, followed by setOriginalPath(fileName) and setSize(1).
                    // Every other outcome, including a network failure or a non-JSON body, ends in
                    // setSize(2), always after the callback.
                    if (code == 0 && !InputValidator.isBlank(fileName)) {
                        callback.call(code, resultObj.optString("errMsg"), data);
                        image.setOriginalPath(fileName);
                        image.setSize(1);
                    } else {
                        callback.call(code, resultObj.optString("errMsg"), new JSONObject());
                        image.setSize(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.call(401, "失败", new JSONObject());
                    image.setSize(2);
                }
            }
        });
    }

    /**
     * 删除消息
     */
    public static void deleteNotify(String type, int id, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("id", id);
            // type picks the notice category through the URL path, as in readNotify.
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/notify/delete/" + type, object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取失败", new JSONObject());
            }
        }
    }

    /**
     * 修改昵称
     */
    public static void updateNickname(String nickname, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("nickname", nickname);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/mine/nickname/update", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "修改昵称失败", new JSONObject());
            }
        }
    }

    /**
     * 清除新增粉丝数
     */
    public static void clearFansCount(ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/add-fans-count/clear", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "", new JSONObject());
            }
        }
    }

    /**
     * 删除评论
     */
    public static void deleteComment(int commentId, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("commentId", commentId);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/post/comment/del", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "删除评论失败", new JSONObject());
            }
        }
    }

    /**
     * 发布评论
     */
    public static void postComment(int postId, String commentContent, JSONArray atList, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("postId", postId);
            object.put("content", commentContent);
            object.put("atList", atList);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/post/comment", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "发布评论失败", new JSONObject());
            }
        }
    }

    /**
     * 回复评论
     */
    public static void replyComment(int commentId, String toUid, String replyContent, JSONArray atList, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("commentId", commentId);
            object.put("toUid", toUid);
            object.put("content", replyContent);
            object.put("atList", atList);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/post/comment/reply", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "发布回复失败", new JSONObject());
            }
        }
    }

    /**
     * 批量关注用户
     */
    public static void followMany(String[] uidList, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            // Each uid in the array becomes one element of followUidList, so many users are
            // followed in one request.
            object.put("followUidList", new JSONArray(uidList));
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/follow-many", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "关注失败", new JSONObject());
            }
        }
    }

    /**
     * 关注或取消关注用户
     */
    public static void follow(String followUid, int isFollow, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("followUid", followUid);
            // isFollow is passed through, so one endpoint both follows and unfollows.
            object.put("isFollow", isFollow);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/follow", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "操作失败", new JSONObject());
            }
        }
    }

    /**
     * 删除自己的帖子
     */
    public static void deletePost(int postId, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("postId", postId);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/post/del", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "删除回复失败", new JSONObject());
            }
        }
    }

    /**
     * 移除黑名单
     */
    public static void removeFromBlacklist(String uid, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("uid", uid);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/black-list/remove", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "操作失败", new JSONObject());
            }
        }
    }

    /**
     * 删除回复
     */
    public static void deleteReply(int replyId, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("replyId", replyId);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/post/comment/reply/del", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "删除回复失败", new JSONObject());
            }
        }
    }

    /**
     * 举报帖子
     */
    public static void reportPost(int postId, int reasonId, String otherReason, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("postId", postId);
            object.put("reasonId", reasonId);
            object.put("otherReason", otherReason);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/post/report", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "举报失败", new JSONObject());
            }
        }
    }

    /**
     * 举报用户
     */
    public static void reportUser(String toUid, int reasonId, String otherReason, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("uid", toUid);
            object.put("reasonId", reasonId);
            object.put("otherReason", otherReason);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/user/report", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "举报失败", new JSONObject());
            }
        }
    }

    /**
     * 格式化数值
     */
    public static String formatCount(int count) {
        // Counts below 10000, including zero and negative values, are returned as plain digits.
        if (count >= 10000) {
            // Dividing by 10000.0 gives the count in units of 10,000 as a double. For example
            // 12345 gives 1.2345.
            BigDecimal big = new BigDecimal(count / 10000.0);
            // One decimal place, with halves rounded up. 12345 gives 1.2, and 15550 gives 1.555,
            // which becomes 1.6.
            BigDecimal data = big.setScale(1, BigDecimal.ROUND_HALF_UP);
            // doubleValue always prints at least one decimal place, so 10000 becomes "1.0w+" and
            // 12345 becomes "1.2w+".
            return data.doubleValue() + "w+";
        } else {
            return count + "";
        }
    }

    /**
     * 获取公告
     */
    public static void getAnnounceList(String cursor, int limit, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("cursor", cursor);
            object.put("limit", limit);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/notify/announce/list", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取失败", new JSONObject());
            }
        }
    }


    /**
     * 获取@的用户列表 JSON
     */
    public static JSONArray getAtUsersJson(EditText editText) {
        // Reads the mention spans from a copy of the editor's text. Spans are taken from the whole
        // range in one call.
        SpannableStringBuilder builder = new SpannableStringBuilder(editText.getEditableText());
        int length = builder.toString().length();
        AtUserSpan[] spans = builder.getSpans(0, length, AtUserSpan.class);
        JSONArray atList = new JSONArray();
        // One JSON entry per span. A user mentioned twice appears twice.
        for (int i = 0; i < spans.length; i++) {
            AtUserBean atUser = spans[i].getUser();
            JSONObject object = new JSONObject();
            // If a put fails, the entry is still appended with whatever fields were set before the
            // failure.
            try {
                object.put("uid", atUser.getUid());
                object.put("nickname", atUser.getNickname());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            atList.put(object);
        }
        return atList;
    }

    /**
     * 搜索@的用户
     */
    public static void searchAtUsers(String keywords, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("text", keywords);
            // At most 20 candidates are returned for the mention picker.
            object.put("limit", 20);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/user/at/search", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取数据失败", new JSONObject());
            }
        }
    }

    /**
     * 创建@标签
     */
    public static AtUserSpan createAtSpan(Context context, AtUserBean user, boolean suppressClick) {
        // The anonymous subclass holds the context and user, so one span instance both draws the
        // mention and carries its identity for getAtUsersJson and getTextWithUids.
        AtUserSpan span = new AtUserSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Editor spans are created with suppressClick true, and display spans from
                // buildAtSpannable with false. Only the display spans open the page.
                if (!suppressClick) {
                    Intent intent = new Intent(context, UserPageActivity.class);
                    intent.putExtra("userUid", user.getUid());
                    context.startActivity(intent);
                }
            }
        };
        // The color is applied to the span's text through AtUserSpan.setColor.
        span.setColor(context.getResources().getColor(R.color.col_c_5194f1));
        // The user stored here is what getUser returns later, when mentions are turned back into
        // uids or JSON.
        span.setUser(user);
        return span;
    }

    /**
     * 获取评论详情
     */
    public static void getCommentDetail(int commentId, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("commentId", commentId);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/post/comment/detail", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "删除回复失败", new JSONObject());
            }
        }
    }

    /**
     * 获取回复评论列表
     */
    public static void getReplyList(int commentId, String cursor, int limit, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("commentId", commentId);
            object.put("cursor", cursor);
            object.put("limit", limit);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/release/v13/find/post/comment/reply/list", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "回去回复列表失败", new JSONObject());
            }
        }
    }

    /**
     * 搜索提示
     */
    public static void searchSuggest(String keywords, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("text", keywords);
            // Suggestions are capped at 100 entries.
            object.put("limit", 100);
            HttpUtils.postJsonWithResultCallback("https://api.example/app/openapi/v13/find/search", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取搜索提示失败", new JSONObject());
            }
        }
    }

    /**
     * 回调
     */
    public interface OnDoneListener {
        /**
         * Called after a picked user's mention has been inserted and the editor text reset.
         */
        void onComplete();
    }

    /**
     * 获取文本带Uids
     */
    public static String getTextWithUids(EditText editText) {
        // Works on a copy, so the editor's visible text and spans stay unchanged.
        SpannableStringBuilder builder = new SpannableStringBuilder(editText.getEditableText());
        int length = builder.toString().length();
        AtUserSpan[] spans = builder.getSpans(0, length, AtUserSpan.class);
        // Each mention's visible text "@nickname" is replaced by the bare uid. This is the form
        // buildAtSpannable expects when it rebuilds mentions.
        for (AtUserSpan span : spans) {
            // Span positions are read again inside the loop, after earlier replacements have
            // changed lengths, so each replacement uses current offsets.
            int spanStart = builder.getSpanStart(span);
            int spanEnd = builder.getSpanEnd(span);
            builder.replace(spanStart, spanEnd, span.getUser().getUid());
        }
        // For example "hi @Tom" with Tom's uid u42 becomes "hi u42".
        return builder.toString();
    }

    /**
     * 搜索后,分页加载
     */
    public static void getPagedSearchByUrl(String url, String cursor, int limit, String keyword, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("cursor", cursor);
            object.put("limit", limit);
            object.put("text", keyword);
            // The keyword goes in "text" next to the cursor, so each page request repeats the
            // search term along with the caller-supplied url.
            HttpUtils.postJsonWithResultCallback(url, object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取数据失败", new JSONObject());
            }
        }
    }

    /**
     * 获取热议话题
     */
    public static void getHotTopics(String pageType, String cursor, int limit, ResponseCallback callback) {
        try {
            JSONObject object = new JSONObject();
            object.put("token", UserSession.getToken());
            object.put("pageType", pageType);
            object.put("cursor", cursor);
            object.put("limit", limit);
            // pageType is passed through unchanged and selects which page's hot topics the server
            // returns.
            HttpUtils.postJsonWithResultCallback("https://api.example/app/openapi/v13/find/topic/heat-list", object, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.call(401, "获取热议话题失败", new JSONObject());
            }
        }
    }
}

/*
 * Shows the detail screen for one footprint identified by an id from the launching intent, and
 * lets the user like it, comment on it, share it, edit it or delete it. `getExtra` first fixes
 * `footId`, the display `type` and `isPublic`; for other types, `isPublic` is read from the local
 * footprint table. `onCreate` then uses `type` and `isPublic` to choose the data source: a server
 * request, the self request (which also writes the result back to the local table), the local
 * table alone, or a fixed placeholder. The response fills the header, the photo banner, the text,
 * the like avatars and the comment list. Later clicks mutate the shared `loveList` and
 * `commentList` fields and redraw from them. The `images` array is shared by the banner, the
 * page-turning logic in `onResume` and the full-screen preview.
 */
package com.taltarel.find.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.retrofit.request.foot.WKCancelPraiseRequest;
import com.taltarel.find.retrofit.request.foot.WKFootCommentRequest;
import com.taltarel.find.retrofit.request.foot.WKPraiseRequest;
import com.taltarel.find.retrofit.request.foot.WKSelfTimeWallDetailRequest;
import com.taltarel.find.retrofit.request.foot.WKTimeWallDetailRequest;
import com.taltarel.find.retrofit.request.footprint.WKRemoveFootprintRequest;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.retrofit.response.WKTimeWallDetailResponse;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.widgets.SimpleAlterDialog;
import com.taltarel.find.view.widgets.SimpleProgressDialog;
import com.taltarel.find.view.widgets.archorpop.MenuItem;
import com.taltarel.find.view.widgets.archorpop.PopMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Every click in the screen, including the confirm button inside the comment popup, is routed to
 * the single `onClick` below and dispatched by view id.
 */
public class FootprintDetailActivity extends BaseFragmentActivity implements View.OnClickListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Main-thread handler; `showCommentEdit` uses it to toggle the soft keyboard after the popup
     * has been shown.
     */
    private Handler handler = new Handler();
    /**
     * Set only by a successful `httpRequest` and passed on when the avatar is tapped; the other
     * load paths leave it unset.
     */
    private String userId;

    // UI 展示
    private TextView backTextView;//返回按钮
    private TextView optionTextView;//编辑按钮
    private TextView titleTextView;//标题
    private SimpleDraweeView avatarImageView;//用户头像
    private TextView nameTextView;//用户名
    private ImageView sexImageView;//性别
    private TextView locationTextView;//地点
    private TextView timeTextView;//时间
    private ConvenientBanner photosBanner;
    private TextView contentTextView;//内容
    private ImageView loveImageView;
    private TextView loveTextView;//点赞
    private TextView loveNumberTextView;// 喜欢数量展示
    private TextView loveDetailTextView;// 喜欢列表展示
    private TextView commentTextView;// 评论

    private ListView commentListView;
    /**
     * Image URLs split on ";" from a single stored or returned string; `onResume` reads its length
     * to decide on auto-turning, and the preview click sends the whole array.
     */
    private String[] images; // 图片组

    private ScrollView scrollView;
    /**
     * Replaced by the server's list when data loads; `praise` and `cancelPraise` then add to and
     * remove from that same list object in place.
     */
    private List<WKTimeWallDetailResponse.User> loveList = new ArrayList<>(); //喜欢组
    private List<WKTimeWallDetailResponse.Comment> commentList = new ArrayList<>(); //评论组

    private PopupWindow editCommentPopup;
    private EmojiconEditText commentEditText;
    private ImageView emojiImageView;
    private TextView confirmCommentButton;

    /**
     * Decides between server and local loading. For `TYPE_SELF` it comes from the intent, for
     * `TYPE_EMPTY` it is forced false, and otherwise it comes from the local table.
     */
    private boolean isPublic;// 是否公开足记

    public static final String EXTRA_TYPE = "type";//展现形式
    public static final String EXTRA_FOOT_ID = "foot_id"; //足记id
    public static final String EXTRA_SELF_IS_PUBLIC = "self_is_public";  //私有足记公开选项

    /**
     * The `type` extra takes one of these four values and is read once in `getExtra`; `initView`,
     * `onCreate` and `onClick` each branch on it.
     */
    public final static int TYPE_COMMON = 0; //通用(其它用户)
    public final static int TYPE_PERSONAL = 1; //个人详情(公开,非公开)
    public final static int TYPE_SELF = 2;  //自己个人详情
    public final static int TYPE_EMPTY = 3; //还没有足记的提示页

    /**
     * Stays 0 when the intent carries no foot id, and every request and query then uses 0.
     */
    private long footId;
    private int type; //展现形式  1(个人详情) or 0(他人)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `getExtra` must run before `initView`, because `initView` picks the option icon from
        // `type`. `initView` must run before the switch, because the hide helpers use
        // `commentListView`.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_wall_detail);

        getExtra();

        initView();

        // With no type extra, `type` is `TYPE_COMMON`, and a footprint absent from the local table
        // counts as public, so the screen loads from the server. A local row whose type is not "0"
        // hides the like and comment controls and fills the view from the database instead.
        switch (type) {
            case TYPE_COMMON:
                if (isPublic) {
                    httpRequest();
                } else {
                    // 数据读取本地
                    hideOperatorView();
                    readFromLocal();
                }
                break;
            case TYPE_PERSONAL:
                hidePersonalView();
                if (isPublic) {
                    httpRequest();
                } else {
                    // 数据读取本地
                    hideOperatorView();
                    readFromLocal();
                }
                break;
            // Own footprints always load through the self request; only the like and comment area
            // depends on `isPublic`.
            case TYPE_SELF:
                hidePersonalView();
                if (!isPublic) {
                    hideOperatorView();
                }
                selfHttpRequest();
                break;
            // Nothing is loaded for the empty type: the header, the operations, and the location
            // and time are hidden, and the banner and text show fixed placeholder resources.
            case TYPE_EMPTY:
                hidePersonalView();
                hideOperatorView();
                hideLocationAndTimeView(); // 隐藏空的地点和时间
                optionTextView.setVisibility(View.GONE); // 隐藏编辑按钮
                photosBanner.setBackgroundResource(R.drawable.my_empty_foot);
                contentTextView.setText(R.string.foot_default);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume `images` is usually still null, because loading is asynchronous; the
        // request callbacks start turning once the images arrive. With a single image there is
        // nothing to turn.
        if (null != images && images.length > 1) {
            // 开始自动翻页
            photosBanner.startTurning(5000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止翻页
        photosBanner.stopTurning();
    }

    private void getExtra() {
        footId = getIntent().getLongExtra(EXTRA_FOOT_ID, 0);
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_COMMON);

        if (type == TYPE_SELF) {
            // A self footprint is treated as public when the extra is missing.
            isPublic = getIntent().getBooleanExtra(EXTRA_SELF_IS_PUBLIC, true);
        } else if (type == TYPE_EMPTY) {
            isPublic = false;
        } else {
            // Looks up the local row; with no row, `getPublicType` returns true and the server is
            // asked.
            isPublic = getPublicType(footId);
        }
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.btn_back_actionbar);
        titleTextView = (TextView) findViewById(R.id.tv_title_actionbar);
        optionTextView = (TextView) findViewById(R.id.btn_ok_actionbar);

        backTextView.setOnClickListener(this);
        titleTextView.setText(R.string.foot_detail);

        optionTextView.setVisibility(View.VISIBLE);
        // The share icon is shown for other users' footprints, and the options icon in every other
        // case; `onClick` branches on the same test. The text is cleared so that only the
        // background drawable shows.
        if (type == TYPE_COMMON ) {
            optionTextView.setText("");
            optionTextView.setBackgroundResource(R.drawable.ic_share);
        } else {
            optionTextView.setText("");
            optionTextView.setBackgroundResource(R.drawable.ic_foot_option);
        }
        optionTextView.setOnClickListener(this);

        avatarImageView = (SimpleDraweeView) findViewById(R.id.avatar);
        avatarImageView.setOnClickListener(this);
        nameTextView = (TextView) findViewById(R.id.name);
        sexImageView = (ImageView) findViewById(R.id.sex);
        locationTextView = (TextView) findViewById(R.id.location);
        timeTextView = (TextView) findViewById(R.id.time);

        photosBanner = (ConvenientBanner) findViewById(R.id.photos);

        contentTextView = (TextView) findViewById(R.id.content);

        loveImageView = (ImageView) findViewById(R.id.love_icon);
        loveTextView = (TextView) findViewById(R.id.love_content);
        loveDetailTextView = (TextView) findViewById(R.id.love_detail);
        commentTextView = (TextView) findViewById(R.id.comment);

        loveNumberTextView = (TextView) findViewById(R.id.love_number);
        commentListView = (ListView) findViewById(R.id.comment_list);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
    }

    private void hidePersonalView() {
        View personalLayout = findViewById(R.id.personal_layout);
        personalLayout.setVisibility(View.GONE);
    }

    private void hideOperatorView() {
        View opLayout = findViewById(R.id.op_layout);
        opLayout.setVisibility(View.GONE);
        commentListView.setVisibility(View.GONE);
    }

    private void hideLocationAndTimeView() {
        View locationAndTimeLayout = findViewById(R.id.location_and_time);
        locationAndTimeLayout.setVisibility(View.GONE);
    }

    private void readFromLocal() {
        // Only the first matching row is used. The column names here match the keys that
        // `insertOrUpdate` writes, so a footprint saved by `selfHttpRequest` can be shown here
        // later.
        Cursor cursor = getContentResolver().query(BaseProvider.GROUPFOOTPRINTS_URI, null,
                "footprint_id = ?", new String[]{String.valueOf(footId)}, null);
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();

            int columnIndex;
            columnIndex = cursor.getColumnIndex("province");
            String province = cursor.getString(columnIndex);
            columnIndex = cursor.getColumnIndex("city");
            String city = cursor.getString(columnIndex);
            locationTextView.setText(province + ", " + city);

            columnIndex = cursor.getColumnIndex("content");
            String content = cursor.getString(columnIndex);
            // Prefixes the text with the "my foot" label and colours only that prefix; for a
            // three-character label plus ": ", the span covers 0 to 5 and the content keeps the
            // default colour.
            String myFoot = getResources().getString(R.string.my_foot) + ": ";
            SpannableString footSpannableString = new SpannableString(myFoot + content);
            footSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.foot_text_light)),
                    0, myFoot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentTextView.setText(footSpannableString);

            columnIndex = cursor.getColumnIndex("images");
            String images = cursor.getString(columnIndex);
            // For example, "a.jpg;b.jpg" becomes two banner pages. For a null or blank value the
            // field stays null, so `onResume` never starts turning, and a default picture is shown
            // instead.
            if (null != images && !images.trim().isEmpty()) {
                this.images = images.split(";");
                photosBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, Arrays.asList(this.images));
            } else {
                photosBanner.setBackgroundResource(R.drawable.foot_no_pic_default);
            }

            columnIndex = cursor.getColumnIndex("time");
            String time = cursor.getString(columnIndex);
            timeTextView.setText(formatDate(time));

            cursor.close();
        }
    }

    /**
     * 查看本地获取是否有该条足记, 有取它的公开类型类型
     *
     * @return 公开(true), 隐私(false)
     */
    private boolean getPublicType(long footId) {
        // Returns true, meaning public, when there is no row or when the row's type column is the
        // string "0"; any other stored value means private. The cursor is closed on both paths.
        Cursor cursor = getContentResolver().query(BaseProvider.GROUPFOOTPRINTS_URI, null,
                "footprint_id = ?", new String[]{String.valueOf(footId)}, null);
        boolean isPublic = true;
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex("type");
            isPublic = cursor.getString(columnIndex).equals("0");
        }
        if (null != cursor) {
            cursor.close();
        }
        return isPublic;
    }

    /**
     * 将2015-08-19T16:11:00,8:34:56形式的时间转成2015-08-19,16:11:00,8:34:56
     */
    private String formatDate(String time) {
        // Splits on a "T" or a space and joins with a comma only when there are exactly two parts.
        // So "xTy" and "x y" both become "x,y", while "xTyTz" has three parts and is returned
        // unchanged.
        String[] stringArray = time.split("T| ");
        if (stringArray.length == 2) {
            time = stringArray[0] + "," + stringArray[1];
        }
        return time;
    }

    private void httpRequest() {
        // Only result code 200 fills the screen; other codes are ignored here, and a network error
        // shows a toast with the error text.
        WKTimeWallDetailRequest.call(footId, new Callback<WKTimeWallDetailResponse>() {
            @Override
            public void success(WKTimeWallDetailResponse wkTimeWallDetailResponse, Response response) {
                if (wkTimeWallDetailResponse.getResultcode() == 200) {
                    WKTimeWallDetailResponse.Info info = wkTimeWallDetailResponse.getData();
                    userId = info.getUserid();
                    avatarImageView.setImageURI(Uri.parse(info.getUserimage()));
                    nameTextView.setText(info.getName());
                    Logger.d("sex type:" + info.getSex());
                    // The server's sex value 2 selects the girl icon, and every other value
                    // selects the boy icon.
                    if (info.getSex() == 2) {
                        sexImageView.setImageResource(R.drawable.ic_girl);
                    } else {
                        sexImageView.setImageResource(R.drawable.ic_boy);
                    }
                    locationTextView.setText(info.getProvince() + ", " + info.getCity());
                    timeTextView.setText(formatDate(info.getTime()));

                    // On an empty string, split yields one empty element, so `images.length` is 1
                    // and no turning starts; the emptiness check then decides whether the banner
                    // gets pages at all.
                    images = info.getImages().split(";");
                    if (!TextUtils.isEmpty(info.getImages())) {
                        photosBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, Arrays.asList(images));
                        // The images came after onResume: page turning starts here.
                        if (images.length > 1) {
                            photosBanner.startTurning(5000);
                        }
                    } else {
                        photosBanner.setBackgroundResource(R.drawable.foot_no_pic_default);
                    }
                    contentTextView.setText(info.getContent());

                    // These become the very list objects that later `praise` and `cancelPraise`
                    // calls modify.
                    loveList = info.getUsers();
                    commentList = info.getComments();

                    // A non-zero loved flag means the current user has already liked this
                    // footprint. `resetLoveLayout` records that state in the tag of
                    // `loveTextView`.
                    resetLoveLayout(info.getLoved() != 0);

                    // The click listeners are attached only after `resetLoveLayout` has set the
                    // tag, because `onClick` unboxes that tag as a boolean.
                    loveImageView.setOnClickListener(FootprintDetailActivity.this);
                    loveTextView.setOnClickListener(FootprintDetailActivity.this);
                    loveDetailTextView.setOnClickListener(FootprintDetailActivity.this);
                    commentTextView.setOnClickListener(FootprintDetailActivity.this);

                    showLoveIntro(loveList);
                    showComments(commentList);

                    // After the list and images have been filled, the view is returned to the top,
                    // both immediately and with a smooth scroll.
                    scrollView.scrollTo(0, 0);
                    scrollView.smoothScrollTo(0, 0);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.toast(error.toString());
            }
        });
    }

    private void selfHttpRequest() {
        // Same filling steps as `httpRequest`, minus the user header, which `onCreate` hides for
        // this type. Likes and comments are shown only when the footprint is public. A code other
        // than 200 shows the server's message.
        WKSelfTimeWallDetailRequest.call(footId, new Callback<WKTimeWallDetailResponse>() {
            @Override
            public void success(WKTimeWallDetailResponse wkTimeWallDetailResponse, Response response) {
                if (wkTimeWallDetailResponse.getResultcode() == 200) {
                    WKTimeWallDetailResponse.Info info = wkTimeWallDetailResponse.getData();

                    locationTextView.setText(info.getProvince() + ", " + info.getCity());
                    timeTextView.setText(formatDate(info.getTime()));

                    images = info.getImages().split(";");
                    if (!TextUtils.isEmpty(info.getImages())) {
                        photosBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, Arrays.asList(images));
                        // The images came after onResume: page turning starts here.
                        if (images.length > 1) {
                            photosBanner.startTurning(5000);
                        }
                    } else {
                        photosBanner.setBackgroundResource(R.drawable.foot_no_pic_default);
                    }

                    contentTextView.setText(info.getContent());

                    if (isPublic) {
                        loveList = info.getUsers();
                        commentList = info.getComments();
                        resetLoveLayout(info.getLoved() != 0);
                        loveImageView.setOnClickListener(FootprintDetailActivity.this);
                        loveTextView.setOnClickListener(FootprintDetailActivity.this);
                        loveDetailTextView.setOnClickListener(FootprintDetailActivity.this);
                        commentTextView.setOnClickListener(FootprintDetailActivity.this);

                        showLoveIntro(loveList);
                        showComments(commentList);
                    }

                    scrollView.scrollTo(0, 0);
                    scrollView.smoothScrollTo(0, 0);

                    // insert or update local db
                    insertOrUpdate(info);
                } else {
                    Utils.toast(wkTimeWallDetailResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.toast(error.toString());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_actionbar:
                // 退出
                finish();
                break;
            case R.id.avatar:
                Intent intent = new Intent(FootprintDetailActivity.this, PersonalActivity.class);
                // `userId` comes from the last successful `httpRequest`.
                intent.putExtra("extra_id", userId);
                startActivity(intent);
                break;
            case R.id.btn_ok_actionbar:
                if (type == TYPE_COMMON) {
                    intent = new Intent(FootprintDetailActivity.this, ThirdPartyShareActivity.class);
                    // The foot id is appended as the `id` query value of the share page.
                    intent.putExtra("extra_url", "http://share.example:8080/app/share/foot?id=" + footId);
                    startActivity(intent);
                } else {
                    showPopMenu();
                }
                break;
            case R.id.love_icon:
            case R.id.love_content:
                // The tag holds the current like state written by `resetLoveLayout`, so the same
                // icon or text either likes or unlikes.
                boolean isLoved = (boolean) loveTextView.getTag();
                if (!isLoved) {
                    praise();
                } else {
                    cancelPraise();
                }
                break;
            case R.id.comment:
                showCommentEdit();
                break;
            case R.id.love_detail:
                intent = new Intent();
                intent.setClass(this, LoveUserListActivity.class);
                // Hands the current list of liking users to the list screen.
                intent.putExtra("love_users", (Serializable) loveList);
                startActivity(intent);
                break;
            case R.id.confirm_comment:
                // An empty text is ignored. On success the server returns the full comment list,
                // which replaces `commentList` and is shown through a fresh adapter.
                if (!commentEditText.getText().toString().isEmpty()) {
                    WKFootCommentRequest.call(footId, commentEditText.getText().toString(), new Callback<WKTimeWallDetailResponse>() {
                        @Override
                        public void success(WKTimeWallDetailResponse wkTimeWallDetailResponse, Response response) {
                            if (wkTimeWallDetailResponse.getResultcode() != 200) {
                                Toast.makeText(getApplicationContext(), wkTimeWallDetailResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                commentList = wkTimeWallDetailResponse.getData().getComments();
                                commentListView.setAdapter(new CommentAdapter(commentList));
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });

                    // The field is cleared and the popup closed as soon as the request is sent,
                    // without waiting for the server's answer.
                    commentEditText.setText("");
                    editCommentPopup.dismiss();
                }
                break;
        }
    }

    /**
     * Writes the same columns that `readFromLocal` and `getPublicType` read; its type value is
     * what `getPublicType` later compares with "0".
     */
    private void insertOrUpdate(WKTimeWallDetailResponse.Info info) {
        ContentValues values = new ContentValues();
        values.put("group_id", info.getGroupid());
        values.put("footprint_id", footId);
        values.put("content", info.getContent());

        values.put("images", info.getImages());

        values.put("province", info.getProvince());
        values.put("city", info.getCity());
        values.put("type", info.getType());
        values.put("time", info.getTime());

        ContentResolver resolver = getContentResolver();

        Cursor cursor = resolver.query(BaseProvider.GROUPFOOTPRINTS_URI, null,
                "footprint_id = ?", new String[]{String.valueOf(footId)}, null);

        // No row for this id means insert; otherwise every row matching the id is updated with the
        // new values.
        if (cursor.getCount() == 0) {
            resolver.insert(BaseProvider.GROUPFOOTPRINTS_URI, values);
        } else {
            resolver.update(BaseProvider.GROUPFOOTPRINTS_URI, values,
                    "footprint_id = ?", new String[]{String.valueOf(footId)});
        }
        cursor.close();
    }

    /**
     * Updates the screen before the server answers. A successful reply is not inspected, and a
     * failure only shows a toast, leaving the screen in the liked state.
     */
    private void praise() {
        resetLoveLayout(true);
        WKTimeWallDetailResponse.User user = new WKTimeWallDetailResponse.User();
        user.setId(FindApp.currentUser.getId());
        user.setImage(FindApp.currentUser.getHeaderimage());
        user.setName(FindApp.currentUser.getName());
        user.setOwnsign(FindApp.currentUser.getOwnsign());
        user.setProvince(FindApp.currentUser.getProvince());
        user.setCity(FindApp.currentUser.getCity());

        // Appended at the end, so `showLoveIntro`, which reads from the end, shows this avatar in
        // the first slot.
        loveList.add(user);
        showLoveIntro(loveList);

        WKPraiseRequest.call(footId, new Callback<WKStringResponse>() {
            @Override
            public void success(WKStringResponse wkStringResponse, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {
                Utils.toast(error.toString());
            }
        });
    }

    private void cancelPraise() {
        resetLoveLayout(false);
        // Only the id is set, and `List.remove(Object)` drops the first element equal to it by
        // `User.equals`. Whether a match is found therefore depends on how `User` defines
        // equality.
        WKTimeWallDetailResponse.User user = new WKTimeWallDetailResponse.User();
        user.setId(FindApp.currentUser.getId());

        loveList.remove(user);
        showLoveIntro(loveList);

        WKCancelPraiseRequest.call(footId, new Callback<WKStringResponse>() {
            @Override
            public void success(WKStringResponse wkStringResponse, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {
                Utils.toast(error.toString());
            }
        });
    }

    /**
     * The Boolean tag is the single source of like state that `onClick` reads.
     */
    private void resetLoveLayout(boolean isLoved) {
        if (isLoved) {
            loveTextView.setText(R.string.has_praise_foot);
            loveImageView.setImageResource(R.drawable.ic_loved);
        } else {
            loveTextView.setText(R.string.praise_foot);
            loveImageView.setImageResource(R.drawable.ic_love);
        }
        loveTextView.setTag(isLoved);
    }

    private void showLoveIntro(List<WKTimeWallDetailResponse.User> list) {
        if (list != null) {

            // The count shown is the list size, inserted into the `loved_number` format string.
            loveNumberTextView.setText(String.format(getResources().getText(R.string.loved_number).toString(), list.size()));

            // Slots `love_1` to `love_3` are looked up by name, and slot i shows element size
            // minus i, so the newest entries come first. For a size of 2, slot 1 shows index 1,
            // slot 2 shows index 0, and slot 3 is hidden because 2 minus 3 is below zero.
            for (int i = 1; i <= 3; i++) {
                int resID = getResources().getIdentifier("love_" + i, "id", getPackageName());
                SimpleDraweeView avatar = (SimpleDraweeView) findViewById(resID);

                if (list.size() - i < 0) {
                    avatar.setVisibility(View.GONE);
                } else {
                    avatar.setVisibility(View.VISIBLE);

                    WKTimeWallDetailResponse.User user = list.get(list.size() - i);
                    avatar.setImageURI(Uri.parse(user.getImage()));
                }
            }
        }
    }

    private void showComments(List<WKTimeWallDetailResponse.Comment> list) {
        // A null list leaves the current adapter in place.
        if (list != null) commentListView.setAdapter(new CommentAdapter(list));
    }

    /**
     * Menu ids: 1 is share, 2 is edit and 3 is delete, anchored under the options button.
     */
    private void showPopMenu() {
        PopMenu popMenu = new PopMenu(this, optionTextView);
        MenuItem itemShare = new MenuItem(1, "分享");
        MenuItem itemEdit = new MenuItem(2, "编辑");
        MenuItem itemDelete = new MenuItem(3, "删除");
        List<MenuItem> itemList = new ArrayList<MenuItem>();
        itemList.add(itemShare);
        itemList.add(itemEdit);
        itemList.add(itemDelete);
        popMenu.addItems(itemList);
        popMenu.setMenuItemClickListener(new PopMenu.MenuItemClickListener() {
            @Override
            public void onMenuClick(int itemId) {
                Intent intent;
                switch (itemId) {
                    case 1:
                        //分享
                        intent = new Intent(FootprintDetailActivity.this, ThirdPartyShareActivity.class);
                        intent.putExtra("extra_url", "http://share.example:8080/app/share/foot?id=" + FootprintDetailActivity.this.footId);
                        startActivity(intent);
                        break;
                    case 2:
                        //编辑
                        intent = new Intent();
                        intent.setClass(getApplicationContext(), EditFootActivity.class);
                        intent.putExtra("foot_id", footId);
                        intent.putExtra("type", EditFootActivity.TYPE_EDIT);
                        startActivity(intent);
                        // This screen is closed after the editor opens, so that going back does
                        // not return to the old details.
                        finish();
                        break;
                    case 3:
                        //删除
                        final SimpleAlterDialog deleteConfirmdialog = new SimpleAlterDialog(FootprintDetailActivity.this, optionTextView);
                        deleteConfirmdialog.setAlertMessage("确定删除此条足记?");
                        // The first listener confirms the delete and the second only closes the
                        // dialog.
                        deleteConfirmdialog.setCallback(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteConfirmdialog.dismiss();

                                // The spinner is dismissed on either answer; failure shows a toast.
                                final SimpleProgressDialog progressDialog = Utils.showSpinnerDialog(FootprintDetailActivity.this);
                                WKRemoveFootprintRequest.call(String.valueOf(footId), new Callback<WKStringResponse>() {
                                    @Override
                                    public void success(WKStringResponse wkStringResponse, Response response) {
                                        progressDialog.dismiss();
                                        if (wkStringResponse.getResultcode() == 200) {
                                            // The two local tables name the id column differently,
                                            // as footprintid and footprint_id. Both are cleared
                                            // only after the server reports 200, and then the
                                            // screen closes.
                                            getContentResolver().delete(BaseProvider.MYFOOTPRINTS_URI, "footprintid = ?", new String[]{String.valueOf(footId)});
                                            getContentResolver().delete(BaseProvider.GROUPFOOTPRINTS_URI, "footprint_id = ?", new String[]{String.valueOf(footId)});
                                            Utils.toast("删除成功");
                                            finish();
                                        } else {
                                            Utils.toast(wkStringResponse.getMessage());
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        progressDialog.dismiss();
                                        Utils.toast(error.toString());
                                    }
                                });
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteConfirmdialog.dismiss();
                            }
                        }, null);
                        deleteConfirmdialog.show();
                        break;
                }
            }
        });

        popMenu.show();
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {

    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {

    }

    /**
     * 网络图片加载
     */
    private class NetworkImageHolderView implements CBPageAdapter.Holder<String> {
        private SimpleDraweeView imageView;

        @Override
        public View createView(Context context) {
            imageView = new SimpleDraweeView(context);
            imageView.getHierarchy().setPlaceholderImage(R.drawable.ic_foot_loading);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            Uri uri = Uri.parse(data);
            imageView.setImageURI(uri);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FootprintDetailActivity.this, MultiImagePreviewActivity.class);
                    // The preview receives every image of the footprint rather than just the
                    // tapped page, and no position is passed.
                    ArrayList<String> imageList = new ArrayList<>(Arrays.asList(images));
                    intent.putStringArrayListExtra("photoList", imageList);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Wraps the given list directly without copying it; `getItem` returns null and the item id is
     * just the position.
     */
    private class CommentAdapter extends BaseAdapter {

        private List<WKTimeWallDetailResponse.Comment> list;

        public CommentAdapter(List<WKTimeWallDetailResponse.Comment> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Recycled rows keep their Holder in the view tag, so the child views are looked up
            // only when a row is first inflated.
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_comment, null);
                holder = new Holder();
                holder.avatar = (SimpleDraweeView) view.findViewById(R.id.avatar);
                holder.comment = (TextView) view.findViewById(R.id.comment);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // Any failure while binding a row, such as a null name or image URL, falls back to a
            // fixed placeholder text instead of breaking the list.
            try {
                WKTimeWallDetailResponse.Comment comment = list.get(i);

                holder.avatar.setImageURI(Uri.parse(comment.getImage()));
                String temp = comment.getName() + ": " + comment.getContent();
                SpannableString spannableString = new SpannableString(temp);
                // Only the name is coloured: a name "Li" with content "hi" gives "Li: hi" with the
                // span from 0 to 2.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.foot_text_light)),
                        0, comment.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.comment.setText(spannableString);
            } catch (Exception e) {
                holder.comment.setText("未知: 无");
            }
            return view;
        }

        private class Holder {
            public SimpleDraweeView avatar;
            public TextView comment;
        }
    }

    private void showCommentEdit() {
        // The popup is built once and reused, so `commentEditText` and `confirmCommentButton` stay
        // null until the first call. Its confirm button reports back to this activity's `onClick`.
        if (editCommentPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popUpView = inflater.inflate(R.layout.popup_comment, null);

            editCommentPopup = new PopupWindow(popUpView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            commentEditText = (EmojiconEditText) popUpView.findViewById(R.id.comment_edit_text);

            confirmCommentButton = (TextView) popUpView.findViewById(R.id.confirm_comment);
            confirmCommentButton.setOnClickListener(this);
        }

        // Focusable so that the edit field can take input. Adjust-resize makes the window shrink
        // for the keyboard instead of being covered by it.
        editCommentPopup.setFocusable(true);
        editCommentPopup.setOutsideTouchable(false);
        editCommentPopup.setBackgroundDrawable(new BitmapDrawable());
        editCommentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        editCommentPopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);

        // Posted rather than run inline, so the keyboard toggle happens after the current show
        // call finishes. `toggleSoftInput` flips the keyboard, so it appears when it was hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 0);
    }
}

/*
 * Shows one collected entry using the values CollectionActivity passes in as extras, with the
 * layout chosen by its type. An image opens a preview on tap. Text and URL entries show linked
 * text. A voice entry gets a play/pause toggle backed by a MediaPlayer. Text that contains a web
 * URL enables a share button, and a long press on the content view offers to copy its text.
 */
package com.taltarel.find.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;
import com.taltarel.find.adapter.CollectionAdapter;
import com.taltarel.find.view.widgets.menu.PopupMenu;
import com.taltarel.find.view.widgets.menu.PopupMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectionDetailActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnCompletionListener, View.OnLongClickListener {

    /**
     * These six keys are the contract with CollectionActivity.onItemClick, which fills each of
     * them.
     */
    public static final String EXTRA_TYPE = "type";

    public static final String EXTRA_CONTENT = "content";

    public static final String EXTRA_AUTHOR_ID = "user_id";

    public static final String EXTRA_AUTHOR_NAME = "user_name";

    public static final String EXTRA_AUTHOR_AVATAR = "user_avatar";

    public static final String EXTRA_DATE = "date";

    /**
     * The same pattern decides whether the share button appears, picks the URL to share, and marks
     * links in the text.
     */
    private static Pattern pattern = Patterns.WEB_URL;

    private TextView backTextView;

    private TextView titleTextView;

    private TextView optionTextView;

    private TextView nameTextView;

    private TextView dateTextView;

    private TextView contentTextView;

    private SimpleDraweeView avatarImageView;

    private SimpleDraweeView photoImageView;

    private ImageView playButton;

    private View soundLayout;

    private MediaPlayer mediaPlayer;

    private String content;

    private String authorID;

    private String authorName;

    private String authorAvatar;

    private String date;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        getExtra();
        initView();
    }

    /**
     * Must run before initView, which reads these fields. A missing type extra leaves type at -1.
     */
    private void getExtra() {
        type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        authorID = getIntent().getStringExtra(EXTRA_AUTHOR_ID);
        authorName = getIntent().getStringExtra(EXTRA_AUTHOR_NAME);
        authorAvatar = getIntent().getStringExtra(EXTRA_AUTHOR_AVATAR);
        date = getIntent().getStringExtra(EXTRA_DATE);
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.btn_back_actionbar);
        titleTextView = (TextView) findViewById(R.id.tv_title_actionbar);
        optionTextView = (TextView) findViewById(R.id.btn_ok_actionbar);

        backTextView.setOnClickListener(this);
        titleTextView.setText(R.string.my_collection);

        // text entries containing a URL can be shared
        if (type == CollectionAdapter.ViewType.TEXT) {
            if (pattern.matcher(content).find()) {
                optionTextView.setVisibility(View.VISIBLE);
                optionTextView.setText(R.string.share);
                optionTextView.setOnClickListener(this);
            }
        }

        avatarImageView = (SimpleDraweeView) findViewById(R.id.avatar);
        nameTextView = (TextView) findViewById(R.id.name);
        dateTextView = (TextView) findViewById(R.id.date);

        avatarImageView.setImageURI(Uri.parse(authorAvatar));
        nameTextView.setText(authorName);
        dateTextView.setText(date);

        photoImageView = (SimpleDraweeView) findViewById(R.id.photo);
        contentTextView = (TextView) findViewById(R.id.content);
        // Registered for every type, but the content view is only made visible for text and URL
        // entries, so only those can be long-pressed.
        contentTextView.setOnLongClickListener(this);
        soundLayout = findViewById(R.id.sound_layout);
        playButton = (ImageView) findViewById(R.id.play);
        playButton.setOnClickListener(this);

        showExtra();
    }

    /**
     * Reveals only the views that belong to this type. The other content views keep whatever
     * visibility the layout gives them.
     */
    private void showExtra() {
        switch (type) {
            case CollectionAdapter.ViewType.IMAGE:
                photoImageView.setImageURI(Uri.parse(content));
                photoImageView.setVisibility(View.VISIBLE);
                photoImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CollectionDetailActivity.this, ImagePreviewActivity.class);
                        // The preview screen receives the parsed Uri as a Parcelable under the key
                        // "photo", not as a string.
                        intent.putExtra("photo", Uri.parse(content));
                        startActivity(intent);
                    }
                });
                break;
            case CollectionAdapter.ViewType.TEXT:
                contentTextView.setText(content);
                contentTextView.setVisibility(View.VISIBLE);
                Linkify.addLinks(contentTextView, pattern, "find://");
                break;
            // URL entries are shown exactly like text entries.
            case CollectionAdapter.ViewType.URL:
                contentTextView.setText(content);
                contentTextView.setVisibility(View.VISIBLE);
                Linkify.addLinks(contentTextView, pattern, "find://");
                break;
            case CollectionAdapter.ViewType.VOICE:
                soundLayout.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(content);
                // The player is created only for type 3. The play toggle in onClick uses it. A clip
                // that can't be loaded (e.g. no network) gives null, and the toggle does nothing.
                mediaPlayer = MediaPlayer.create(this, uri);
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(this);
                }
                break;
        }
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboardManager =
                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds plain text with the label "copy text".
        ClipData clipData = ClipData.newPlainText("copy text", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * The play icon shows the action the next tap will take: sound_stop while playing and
     * sound_play while paused or finished.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                if (mediaPlayer == null) {
                    break;
                }
                if (mediaPlayer.isPlaying()) {
                    playButton.setImageResource(R.drawable.sound_play);
                    mediaPlayer.pause();
                } else {
                    playButton.setImageResource(R.drawable.sound_stop);
                    mediaPlayer.start();
                }
                break;
            case R.id.btn_back_actionbar:
                finish();
                break;
            case R.id.btn_ok_actionbar:
                // The URL is matched again here, and only the first WEB_URL match in the content
                // is shared.
                Matcher matcher = pattern.matcher(content);
                if (matcher.find()) {
                    Intent intent = new Intent(this, ThirdPartyShareActivity.class);
                    intent.putExtra("extra_url", matcher.group());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开界面时释放播放器, 声音也随之停止
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only resets the icon. A start after completion plays the clip again from the beginning.
        playButton.setImageResource(R.drawable.sound_play);
    }

    @Override
    public boolean onLongClick(View v) {
        // Reads the text from the pressed view at the moment of the press, and the final copy is
        // what the menu's copy action later puts on the clipboard.
        final String text = ((TextView) v).getText().toString();

        List<PopupMenuItem> items = new ArrayList<>();
        PopupMenuItem copyItem = new PopupMenuItem(1, "复制", null);
        items.add(copyItem);

        // actionId 1 below matches the id given to copyItem. Any new item needs its own id and a
        // matching case.
        PopupMenu<Void> menu = new PopupMenu<>(this, 0);
        menu.addPopupItem(items);
        menu.setOnPopupItemClickListener(new PopupMenu.OnPopupItemClickListener() {
            @Override
            public void onItemClick(PopupMenu source, int pos, int actionId, Object data) {
                switch (actionId) {
                    case 1:
                        copyToClipboard(text);
                        break;
                }
            }
        });
        menu.show(v, null);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}

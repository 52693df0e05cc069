package com.peltebex.weddingvideo.ui.community.util.common;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageEntity;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.interfaces.PageViewInstantiateListener;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * 表情: the emoji page set of the emoticon keyboard and the listener that types into the editor.
 * Emoji are Unicode characters, so the editor and the text views show them as they are. The art
 * of the app's face, sticker and custom sets is not in the tree, so those sets add no pages.
 */
public class EmoticonUtils {

    private static final String DELETE = "\u232b";

    private static final String[] EMOJI = {
            "\ud83d\ude00", "\ud83d\ude01", "\ud83d\ude02", "\ud83d\ude03", "\ud83d\ude04", "\ud83d\ude05",
            "\ud83d\ude06", "\ud83d\ude09", "\ud83d\ude0a", "\ud83d\ude0b", "\ud83d\ude0d", "\ud83d\ude18",
            "\ud83d\ude0e", "\ud83d\ude0f", "\ud83d\ude12", "\ud83d\ude14", "\ud83d\ude22", "\ud83d\ude2d",
            "\ud83d\ude31", "\ud83d\ude21", "\ud83d\udc4d", "\ud83d\udc4f", "\ud83c\udf39", DELETE};

    /**
     * Emoji need no filter on the editor: it stays as it is.
     */
    public static void initEmoticonsEditText(EmoticonsEditText editText) {
    }

    /**
     * Types the clicked emoji at the cursor, or deletes one character back for the delete key.
     */
    public static EmoticonClickListener getEmoticonClickListener(final EmoticonsEditText editText) {
        return new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                if (isDelBtn) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else if (o != null) {
                    int start = Math.max(editText.getSelectionStart(), 0);
                    editText.getText().insert(start, o.toString());
                }
            }
        };
    }

    /**
     * Adds one page of emoji; a tap goes to listener.
     */
    public static void addEmojiPageSet(PageSetAdapter adapter, Context context, final EmoticonClickListener listener) {
        PageEntity page = new PageEntity();
        page.setIPageViewInstantiateItem(new PageViewInstantiateListener() {
            @Override
            public View instantiateItem(ViewGroup container, int position, PageEntity pageEntity) {
                if (pageEntity.getRootView() == null) {
                    GridView grid = new GridView(container.getContext());
                    grid.setNumColumns(6);
                    grid.setGravity(Gravity.CENTER);
                    grid.setAdapter(new ArrayAdapter<>(container.getContext(), android.R.layout.simple_list_item_1, EMOJI));
                    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                            listener.onEmoticonClick(EMOJI[i], 0, DELETE.equals(EMOJI[i]));
                        }
                    });
                    pageEntity.setRootView(grid);
                }
                return pageEntity.getRootView();
            }
        });
        adapter.add(new PageSetEntity.Builder().addPageEntity(page).setShowIndicator(false).build());
    }

    /**
     * The face set's art is not in the tree: nothing is added.
     */
    public static void addFacePageSet(PageSetAdapter adapter, Context context, EmoticonClickListener listener) {
    }

    /**
     * The sticker set's art is not in the tree: nothing is added.
     */
    public static void addStickerPageSet(PageSetAdapter adapter, Context context, EmoticonClickListener listener) {
    }

    /**
     * The custom set's art is not in the tree: nothing is added.
     */
    public static void addCustomPageSet(PageSetAdapter adapter, Context context, EmoticonClickListener listener) {
    }

    /**
     * Shows text with its emoji.
     */
    public static void showEmoticonText(TextView textView, String content) {
        textView.setText(content);
    }
}

package me.jzn.im.ui.plugin;

/**
 * Clicks on the emoji pages: an emoji as its text, or the delete cell.
 */
public interface IEmojiItemClickListener {
    void onEmojiClick(String emoji);

    void onDeleteClick();
}

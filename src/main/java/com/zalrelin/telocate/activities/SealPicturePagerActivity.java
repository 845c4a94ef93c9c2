package com.zalrelin.telocate.activities;

import me.jzn.im.ui.activities.PicturePagerActivity;

/**
 * The app's full-picture screen for image messages of a chat.
 */
public class SealPicturePagerActivity extends PicturePagerActivity {
}

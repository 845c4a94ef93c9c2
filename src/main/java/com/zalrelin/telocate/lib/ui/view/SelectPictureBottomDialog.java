/*
 * The Builder stores the listener on a new dialog. The album button starts a system content picker
 * for images, and onActivityResult forwards the chosen Uri and then closes the sheet. Cancel, like
 * any other click, only dismisses.
 */
package com.zalrelin.telocate.lib.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalrelin.telocate.R;

/**
 * Bottom sheet that lets the user pick a picture from the gallery and hands its Uri to the
 * listener set on the Builder.
 */
public class SelectPictureBottomDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Results that come back with any other request code skip the callback but still dismiss the
     * sheet.
     */
    private static final int REQ_PICK = 1;
    /**
     * Null for a dialog not built through the Builder; a pick is then dropped.
     */
    private OnSelectPictureListener mListener;

    public interface OnSelectPictureListener {
        void onSelectPicture(Uri uri);
    }

    public static class Builder {
        private OnSelectPictureListener listener;

        public Builder setOnSelectPictureListener(OnSelectPictureListener listener) {
            this.listener = listener;
            return this;
        }

        public SelectPictureBottomDialog build() {
            SelectPictureBottomDialog dlg = new SelectPictureBottomDialog();
            dlg.mListener = listener;
            return dlg;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_select_picture, container, false);
        v.findViewById(R.id.select_picture_album).setOnClickListener(this);
        v.findViewById(R.id.select_picture_cancel).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_picture_album) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Started from the fragment, so the result returns to this fragment's
            // onActivityResult.
            startActivityForResult(intent, REQ_PICK);
        } else {
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs RESULT_OK, a data intent with a Uri and a listener; if any of these is missing,
        // the callback is skipped.
        if (requestCode == REQ_PICK && resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                && mListener != null) {
            mListener.onSelectPicture(data.getData());
        }
        // Dismisses on every result, whether picked, cancelled or unrelated.
        dismiss();
    }
}

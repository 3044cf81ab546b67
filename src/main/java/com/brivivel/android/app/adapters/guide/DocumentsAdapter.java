/*
 * A static helper that fills one document row through a DocumentViewHolder and keeps no state of
 * its own, so it can be called for any row whose holder has been bound.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

/**
 * Document rows (adapter_item_document) of the details screens: the file name and its kind; a tap
 * downloads the file.
 */
public class DocumentsAdapter {

    public static void bindDocumentView(DocumentViewHolder holder, FileItem fileItem, Context context) {
        // The URL is shown instead when the name is null or empty.
        holder.nameTextView.setText(TextUtils.isEmpty(fileItem.name) ? fileItem.url : fileItem.name);
        // The type is shown in upper case, for example "pdf" as "PDF"; a null type passes null
        // instead.
        Utils.setValueOrHide(fileItem.type == null ? null : fileItem.type.toUpperCase(), holder.typeTextView);
        // The listener captures this fileItem and context, so rebinding the holder replaces the
        // download target.
        holder.documentLayout.setOnClickListener(v -> Utils.downloadFileItem(fileItem, context));
    }

    /**
     * Bound to a row with ButterKnife.bind(holder, row); one holder may be rebound row after row.
     */
    public static class DocumentViewHolder {
        @Bind(R.id.document_layout) View documentLayout;
        @Bind(R.id.name_text_view) TextView nameTextView;
        @Bind(R.id.type_text_view) TextView typeTextView;
    }
}

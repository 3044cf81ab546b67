/*
 * Edit screen for an existing post or photo. Its arguments carry the content id, revision, text,
 * an optional photo Uri and the attachments as a JSON string. On a fresh view the attachments are
 * parsed back and used to mark mentions in the text. save then collects the mentions still in the
 * field, passes everything to LocalTimelineManager.editContent, hides the keyboard and closes.
 */
package com.brivivel.android.app.fragments.create_post;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.Toast;

import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.JsonUtils;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Edits the text and mentions of one's post or photo; the photo itself stays. Everything it needs
 * is in its arguments (the attachments as JSON).
 */
public class EditMessageFragment extends BasePostFragment {

    private static final String PARAM_PHOTO_URI = "EditMessageFragment.PARAM_PHOTO_URI";
    private static final String PARAM_CONTENT_ID = "EditMessageFragment.PARAM_CONTENT_ID";
    private static final String PARAM_REV = "EditMessageFragment.PARAM_REV";
    private static final String PARAM_TEXT = "EditMessageFragment.PARAM_TEXT";
    /**
     * newInstance stores the attachment list here as a JSON string; onViewCreated parses it back
     * with the same ObjectMapper setup.
     */
    private static final String PARAM_ATTACHMENTS = "EditMessageFragment.PARAM_ATTACHMENTS";

    /**
     * Filled through injectMembers below.
     */
    @Inject LocalTimelineManager timelineManager;

    /**
     * A null photoUri edits a text post.
     */
    public static EditMessageFragment newInstance(Uri photoUri, String contentId, String rev, String text,
                                                  List<Attachment> attachments) {
        Bundle args = new Bundle();
        args.putParcelable(PARAM_PHOTO_URI, photoUri);
        args.putString(PARAM_CONTENT_ID, contentId);
        args.putString(PARAM_REV, rev);
        args.putString(PARAM_TEXT, text);
        // A null list is written as an empty one. Serialisation goes through swallowExceptions, so
        // newInstance declares no checked exception.
        args.putString(PARAM_ATTACHMENTS, Utils.swallowExceptions(new Utils.CheckedFunc<String>() {
            @Override
            public String call() throws Exception {
                return JsonUtils.buildObjectMapper().writeValueAsString(
                        attachments != null ? attachments : new ArrayList<Attachment>());
            }
        }));
        EditMessageFragment fragment = new EditMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(photoUri != null ? R.string.edit_photo : R.string.edit_post);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Set before setupTitle, because getTitle picks edit_photo or edit_post from photoUri.
        photoUri = getArguments().getParcelable(PARAM_PHOTO_URI);
        getBaseActivity().setupTitle(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // the text with its mentions goes in before the mention watcher is set
        if (savedInstanceState == null) {
            // Only on a fresh view; after recreation the EditText keeps the text as it was being
            // edited.
            final ObjectMapper mapper = JsonUtils.buildObjectMapper();
            List<Attachment> attachments = Utils.swallowExceptions(new Utils.CheckedFunc<List<Attachment>>() {
                @Override
                public List<Attachment> call() throws Exception {
                    return mapper.readValue(getArguments().getString(PARAM_ATTACHMENTS),
                            mapper.getTypeFactory().constructCollectionType(ArrayList.class, Attachment.class));
                }
            });
            messageEditText.setText(MentionsHelper.markMentions(getArguments().getString(PARAM_TEXT),
                    attachments, getBaseActivity()));
            // Cursor at the end of the loaded text.
            messageEditText.setSelection(messageEditText.getText().length());
        }
        super.onViewCreated(view, savedInstanceState);

        // an edit is not shared again
        for (CheckBox checkBox : socialCheckBoxes) {
            checkBox.setVisibility(View.GONE);
        }
        // A text post has no photo. A photo is loaded by Picasso to fit the view and shown whole
        // with centerInside.
        if (photoUri == null) {
            photoView.setVisibility(View.GONE);
        } else {
            photoView.setVisibility(View.VISIBLE);
            Picasso.with(getActivity())
                    .load(photoUri)
                    .fit()
                    .centerInside()
                    .into(photoView);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_send_message, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only send_send_send is handled here; other items go to super.
        if (item.getItemId() == R.id.send_send_send) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A post needs text; a photo may go without.
     */
    public void save() {
        // Trimmed, so a text of spaces counts as empty.
        final String message = messageEditText.getText().toString().trim();
        if (photoUri == null && TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), R.string.message_is_empty, Toast.LENGTH_SHORT).show();
        } else if (!sendInProgress) {
            // Set and not reset here, since the screen closes right after. Any later tap only
            // finds it set.
            sendInProgress = true;
            // Read from the current field, so mentions deleted during the edit are not passed on.
            List mentions = new ArrayList<>(MentionsHelper.findMentions(messageEditText.getText()));
            // contentId and rev come unchanged from the arguments. Nothing here waits for the edit
            // before closing.
            timelineManager.editContent(getArguments().getString(PARAM_CONTENT_ID),
                    getArguments().getString(PARAM_REV), message, photoUri, mentions);

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hidden before closing so the keyboard does not stay open over the previous screen.
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
            closeFragment();
        }
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        // Dagger fills the @Inject fields through the component, timelineManager among them.
        component.inject(this);
    }
}

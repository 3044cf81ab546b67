/*
 * Lists the user's visible notes, newest first. When a taggable ID argument is given, only notes
 * with an object tag pointing at that ID are shown. Every list the briefcase observable emits is
 * filtered and sorted again, and the result replaces the adapter on the main thread.
 * Pull-to-refresh on either refresh layout starts a sync. A long press enters a selection mode
 * that turns the toolbar into a delete/share menu. In that mode mActionMode, mNotesAdapter's
 * selection and mShareActionProvider change together, and toggleMode is the only place that
 * switches them.
 */
package com.brivivel.android.app.fragments.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.View;

import com.brivivel.android.app.adapters.NotesAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.android.app.model.briefcase.notes.ObjectTag;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NotesFragment extends BaseAppFragment {

	/**
	 * Argument key for the taggable ID; a null value means the list is not filtered.
	 */
	private static final String PARAM_TAGGABLE_ID = "NotesFragment.PARAM_TAGGABLE_ID";

	StickyListHeadersListView listView;
	View emptyView;

	Toolbar toolbar;

	SwipeRefreshLayout listSwipeLayout;

	SwipeRefreshLayout emptySwipeLayout;

	private NotesAdapter mNotesAdapter;
	private boolean mActionMode = false;
	private ShareActionProvider mShareActionProvider;

	/**
	 * Creates the unfiltered list; the "see all" footer uses it.
	 */
	public static NotesFragment newInstance() {
		return newInstance(null);
	}

	public static NotesFragment newInstance(String taggableID) {
		Bundle args = new Bundle();
		args.putString(PARAM_TAGGABLE_ID, taggableID);
		NotesFragment fragment = new NotesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getBaseActivity().setupTitle(this);
		setHasOptionsMenu(true);
	}

	@Override
	public boolean hideSystemToolbar() {
		return true;
	}

	@Override
	public boolean isNotificationMenuVisible() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_notes;
	}

	public void onNewNoteClick() {
		getBaseActivity().switchContent(NewNoteFragment.newInstanceFromFeatureItem(getTaggableID()));
	}

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.notes);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Only social apps install this toolbar as the support action bar; otherwise its
		// navigation icon is removed.
		if (getBaseActivity().mAppMetadataHelper.isSocial()) {
			getBaseActivity().setSupportActionBar(toolbar);
		} else {
			toolbar.setNavigationIcon(null);
		}
		getBaseActivity().setupTitle(this);
		resetToolbar();

		// materialize turns items, completion and errors alike into notifications, so both
		// spinners stop after a failed sync as well and the error never reaches the subscriber.
		// Both layouts share one listener because either may be the visible one.
		SwipeRefreshLayout.OnRefreshListener refreshListener = () -> getBaseActivity().getBriefcaseHelper().sync()
			.materialize().observeOn(AndroidSchedulers.mainThread()).subscribe(notification -> {
			listSwipeLayout.setRefreshing(false);
			emptySwipeLayout.setRefreshing(false);
		});
		listSwipeLayout.setColorSchemeResources(R.color.appearance_light_blue, R.color.appearance_green, R.color.appearance_yellow, R.color.appearance_red);
		emptySwipeLayout.setColorSchemeResources(R.color.appearance_light_blue, R.color.appearance_green, R.color.appearance_yellow, R.color.appearance_red);
		listSwipeLayout.setOnRefreshListener(refreshListener);
		emptySwipeLayout.setOnRefreshListener(refreshListener);


		// flatMap with toSortedList turns each emitted briefcase list into one filtered, sorted
		// list of notes.
		addSubscription(getBaseActivity().getBriefcaseHelper()
			.getBriefcaseObservable()
			.flatMap(data -> Observable.from(data)
				.ofType(NoteBriefcase.class)
				.filter(briefcase -> briefcase.hidden != null && !briefcase.hidden.status)
				.filter(briefcase -> {
					if (getTaggableID() == null) {
						return true;
					}
					// A note matches if any of its tags has type "object-tag" and its object's id
					// equals the argument. The cast depends on that type string.
					if (briefcase.attrs.tags != null && !briefcase.attrs.tags.isEmpty()) {
						for (NoteTag tag : briefcase.attrs.tags) {
							if (tag.getType().equals("object-tag") && ((ObjectTag) tag).object.getId().equals(getTaggableID())) {
								return true;
							}
						}
					}
					return false;
				})
				.toSortedList((briefcase, briefcase2) -> {
					if (briefcase.timestamp < briefcase2.timestamp) {
						return 1;
					} else if (briefcase.timestamp > briefcase2.timestamp) {
						return -1;
					} else {
						return 0;
					}
				})
			)
			.observeOn(AndroidSchedulers.mainThread()) // deliver results on the main thread
			.subscribe(noteBriefcases -> {
				// A new adapter is built on every emission, so selection state from the previous
				// adapter is not kept.
				listView.setEmptyView(emptySwipeLayout);
				mNotesAdapter = new NotesAdapter(getActivity(), noteBriefcases);
				mNotesAdapter.setHideBottomLine(getTaggableID() == null);
				mNotesAdapter.setOnNoteClickListener(new NotesAdapter.OnNoteClickListener() {

					@Override
					public void onNoteClick(int position) {
						onNoteItemClick(position);
					}

					@Override
					public void onLongNoteClick(int position) {
						onNoteItemLongClick(position);
					}
				});

				// Add footer to list
				if (getTaggableID() != null) {
					// The count check stops a second footer from being added when the observable
					// emits again for the same list view.
					if (listView.getFooterViewsCount() == 0) {
						View footer = getBaseActivity().getLayoutInflater().inflate(R.layout.footer_see_all_your_notes, null);
						footer.setOnClickListener(v -> getBaseActivity().switchContent(newInstance()));
						listView.addFooterView(footer);
					}
				}

				listView.setDividerHeight(0);
				listView.setAdapter(mNotesAdapter);
			})
		);
	}

	@Override
	public void onDestroyView() {
		// Detaches the adapter before the base teardown runs.
		listView.setAdapter(null);
		super.onDestroyView();
	}

	public void onNoteItemClick(int position) {
		// In selection mode a tap toggles that row instead of opening the note.
		if (! mActionMode) {
			getBaseActivity().switchContent(ViewNoteFragment.newInstance(((NoteBriefcase) mNotesAdapter.getItem(position)).id));
		} else {
			onListItemSelect(position);
		}
	}

	public void onNoteItemLongClick(int position) {
		onListItemSelect(position);
	}

	/**
	 * Enters selection mode when rows are selected and it is off. Leaves it when forceRefresh is
	 * set, or when nothing is selected while it is on. Otherwise it does nothing. For example, the
	 * first long press gives a count of 1 with the mode off, so the mode starts; deselecting the
	 * last row gives 0 with the mode on, so it ends.
	 */
	private void toggleMode(boolean forceRefresh) {
		boolean hasCheckedItems = mNotesAdapter.getSelectedCount() > 0;

		if (hasCheckedItems && !mActionMode) {
			// there are some selected items, start the actionMode
			listView.getWrappedList().setFooterDividersEnabled(true);
			listView.setDividerHeight(Utils.dipToPixels(getActivity(), 1));
			listView.setDivider(getResources().getDrawable(R.drawable.notes_selection_divider));

			toolbar.getMenu().clear();
			toolbar.inflateMenu(R.menu.notes_context);
			// The navigation button leaves selection mode and clears the selection.
			toolbar.setNavigationOnClickListener(view -> toggleMode(true));
			toolbar.setOnMenuItemClickListener(item -> {
				if (item.getItemId() == R.id.menu_delete) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(R.string.confirm_deletion);
					builder.setMessage(R.string.delete_notes_alert);
					// Cancel calls toggleMode(false) while rows are still selected and the mode is
					// on, so neither branch runs and the selection stays.
					builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> toggleMode(false));
					// Deletes first, then forces the mode off, which clears the adapter's
					// selection.
					builder.setPositiveButton(R.string.delete, (dialog, which) -> {
						deleteNotes();
						toggleMode(true);
					});
					builder.show();
					return true;
				} else if (item.getItemId() == android.R.id.home) {
					// Exiting the action mode.
					toggleMode(true);
					return true;
				}

				return false;
			});

			// Initialize share action provider
			mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(
				toolbar.getMenu().findItem(R.id.menu_share));

			mActionMode = true;
		} else if (forceRefresh || (!hasCheckedItems && mActionMode)) {
			// there no selected items, finish the actionMode
			getBaseActivity().invalidateOptionsMenu();
			resetToolbar();
			toolbar.getMenu().clear();
			mActionMode = false;
			mNotesAdapter.removeSelection();
			// Reset share action provider
			mShareActionProvider = null;

			listView.setDividerHeight(Utils.dipToPixels(getActivity(), 0));
			listView.setDivider(null);
		}
	}

	private void resetToolbar() {
		Utils.setupDefaultToolbar(getBaseActivity(), toolbar);
		toolbar.setTitle(getTitle(getBaseActivity()));
		if (!getBaseActivity().mAppMetadataHelper.isSocial()) {
			toolbar.setNavigationIcon(null);
		}
	}

	private void onListItemSelect(int position) {
		// The selection is toggled before toggleMode, so toggleMode sees the new count.
		mNotesAdapter.toggleSelection(position);
		toggleMode(false);

		if (mActionMode) {
			toolbar.setTitle(getString(R.string.selected_items, mNotesAdapter.getSelectedCount()));

			// The share text is rebuilt from every selected note each time a row is toggled, not
			// only from the row just tapped.
			if (mShareActionProvider != null) {
				List<NoteBriefcase> noteBriefcases = mNotesAdapter.getItems();
				SparseBooleanArray selection = mNotesAdapter.getSelectedIds();
				List<NoteBriefcase> selectedBriefcases = new ArrayList<>();

				// Selection keys are adapter positions matched against item indexes.
				// SparseBooleanArray returns false for a missing key, so unselected rows are
				// skipped.
				for (int i = 0; i < noteBriefcases.size(); ++i) {
					if (selection.get(i)) {
						selectedBriefcases.add(noteBriefcases.get(i));
					}
				}

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, Utils.buildNotesShareText(getActivity(), selectedBriefcases));

				// Set the share intent
				mShareActionProvider.setShareIntent(sendIntent);
			}
		}
	}

	/**
	 * A soft delete: each selected note is marked hidden and saved locally, and the list filter
	 * excludes hidden notes. hidden is not null here because notes with a null hidden never reach
	 * the adapter.
	 */
	private void deleteNotes() {
		List<NoteBriefcase> noteBriefcases = mNotesAdapter.getItems();
		SparseBooleanArray selection = mNotesAdapter.getSelectedIds();
		for (int i = 0; i < noteBriefcases.size(); ++i) {
			if (selection.get(i)) {
				NoteBriefcase noteBriefcase = noteBriefcases.get(i);
				noteBriefcase.hidden.status = true;
				getBaseActivity().getBriefcaseHelper().saveLocal(noteBriefcase);
			}
		}
	}

	/**
	 * Both newInstance variants set an arguments bundle, so getArguments() returns a bundle for
	 * fragments built through them.
	 */
	public String getTaggableID() {
		return getArguments().getString(PARAM_TAGGABLE_ID);
	}

}

/*
 * Static helpers with no shared state, used across the app's screens: calls that tolerate nulls or
 * exceptions, alert dialogs, Picasso image loading, toolbar and view setup, colour math and search
 * matching. The scroll helpers extend the private ScrollCallbacks base and override only the event
 * they react to. The social network helpers map between the app's network enum and the library's
 * integer ids, and chain profile linking with saving metadata in one Observable. The item helpers
 * at the end test an item's runtime type to choose a feature class, a note tag, a details fragment
 * or booth rows.
 */
package com.brivivel.android.app.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidsocialnetworks.lib.SocialNetworkManager;
import com.androidsocialnetworks.lib.SocialPerson;
import com.brivivel.android.app.model.ads.AdsTarget;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.notes.EventTag;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteTag;
import com.brivivel.android.app.model.briefcase.notes.ObjectTag;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.exceptions.ExplainedException;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.page.InteractiveMapFeature;
import com.brivivel.android.app.model.features.items.Booth;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.FileItem;
import com.brivivel.android.app.model.features.items.InteractiveMap;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.model.features.items.Track;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.TracksCirclesView;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.clans.fab.FloatingActionMenu;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import butterknife.ButterKnife;
import okio.Okio;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class Utils {

    /**
     * The value of func, or null when it throws a NullPointerException.
     */
    public static <T> T nullSafe(Func0<T> func) {
        // Only NullPointerException is caught, so any other exception from func reaches the
        // caller. A func that returns null gives the same result as one that throws.
        try {
            return func.call();
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * The value of func, or defaultValue when it is null or func throws a NullPointerException.
     */
    public static <T> T nullSafe(Func0<T> func, T defaultValue) {
        // For example, a func returning null gives defaultValue, while a func returning "" gives
        // "", because only null is replaced.
        final T result = nullSafe(func);
        return result != null ? result : defaultValue;
    }

    /**
     * Runs action; a NullPointerException stops it silently.
     */
    public static void nullSafe(Action0 action) {
        try {
            action.call();
        } catch (NullPointerException e) {
            // Work the action finished before the null stays done; the exception is only logged at
            // debug level.
            Timber.d(e, "null on the way");
        }
    }

    public static <T> T nullSafeResult(Func0<T> func, T defaultValue) {
        // Delegates unchanged to nullSafe(func, defaultValue).
        return nullSafe(func, defaultValue);
    }

    public static void showAlert(Context context, String message) {
        // Passes a null title on to the three-argument form.
        showAlert(context, null, message);
    }

    /**
     * A dialog with an OK button. Nothing is shown for a context that is gone.
     */
    public static void showAlert(Context context, String title, String message) {
        // A dialog needs a live window, so a finishing activity gets nothing. A context that is
        // not an Activity skips only the finishing check.
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Logs the error and shows message, or the message of an ExplainedException, which is
     * written for the user.
     */
    public static void userError(Context context, Throwable error, String message, String logMessage, Object... args) {
        // The log line is written whatever message is shown, and logMessage with args follows
        // Timber's format-string rules.
        Timber.d(error, logMessage, args);
        // For example, an ExplainedException with the message "Code expired" shows that text,
        // while an IOException shows message.
        showAlert(context, error instanceof ExplainedException ? error.getMessage() : message);
    }

    public static void setValueOrHide(String value, TextView view) {
        // Null and "" both hide the view. A non-empty value also makes the view visible again, so
        // a view hidden by an earlier call comes back.
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(value);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the view with value unless it already holds text.
     */
    public static void setValueIfEmpty(String value, TextView view) {
        // A null value changes nothing, and text already in the view is kept, even when an earlier
        // call put it there.
        if (TextUtils.isEmpty(view.getText()) && value != null) {
            view.setText(value);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no network, which counts as unavailable. A
        // network that exists but is not connected also gives false.
        final NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dipToPixels(Context context, int dip) {
        // The float result is truncated, not rounded: at density 1.5, 7 dip is 10.5 px and becomes
        // 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Orders by the key; null keys come first.
     */
    @SuppressWarnings("unchecked")
    public static <T> Comparator<T> compareBy(Func1<T, ? extends Comparable> key) {
        // key runs once for each side on every comparison.
        return (lhs, rhs) -> {
            final Comparable l = key.call(lhs);
            final Comparable r = key.call(rhs);
            if (l == null || r == null) {
                // Both keys null gives 0. Only the left key null gives -1 and only the right key
                // null gives 1, so for keys null and "a" the null one sorts first.
                return l == r ? 0 : l == null ? -1 : 1;
            }
            // Non-null keys must be comparable with each other; the raw Comparable lets the
            // compiler accept any key type.
            return l.compareTo(r);
        };
    }

    public static <T> Func2<T, T, Integer> compareFuncBy(Func1<T, ? extends Comparable> key) {
        // The same ordering as compareBy, wrapped as a Func2 whose Integer result is the boxed
        // comparator value.
        final Comparator<T> comparator = compareBy(key);
        return comparator::compare;
    }

    /**
     * True when any text of the item contains the query, ignoring case; an empty query matches
     * everything.
     */
    public static boolean match(String query, SearchableItem item) {
        // The query is checked before item is touched, so an empty query matches even a null item.
        if (TextUtils.isEmpty(query)) {
            return true;
        }
        // Both sides are lower-cased with the default locale. For example, the query "Keynote"
        // matches the text "KEYNOTE talk".
        final String lowerQuery = query.toLowerCase(Locale.getDefault());
        for (String text : item.searchBy()) {
            // Null texts from searchBy are skipped, and the first match returns at once.
            if (text != null && text.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                return true;
            }
        }
        return false;
    }

    public static String htmlToText(String html) {
        // Html.fromHtml turns markup and entities into plain characters, and trim drops whitespace
        // at the ends, so "<p> Hi </p>" gives "Hi". A null input stays null.
        return html == null ? null : Html.fromHtml(html).toString().trim();
    }

    /**
     * "5 minutes ago", "in 2 hours" and the like.
     */
    public static CharSequence getRelativeTimeSpanString(long time, Context context) {
        // context is not used. The span is measured from the current clock with minute resolution,
        // so times less than a minute apart are reported in minutes, not seconds.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS);
    }

    public static ButterKnife.Action<View> visibilityAction(int visibility) {
        // The index argument from ButterKnife's apply is ignored, so every view gets the same
        // visibility.
        return (view, index) -> view.setVisibility(visibility);
    }

    /**
     * A back arrow that leaves the screen.
     */
    public static void setupDefaultToolbar(Activity activity, Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        // onBackPressed acts like the system back button, so a back stack is popped before the
        // activity closes.
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
    }

    public static void openEventbriteBuyTicketsPage(Context context, String eventbriteEventId) {
        // The event id is appended to the page path, so id 123 opens .../e/123.
        IntentUtils.openBrowser(context, "https://www.eventbrite.com/e/" + eventbriteEventId);
    }

    public static void loadTimelineImageOrDefault(Context context, Uri uri, ImageView imageView, Drawable errorDrawable) {
        // Overloads without a callback pass null, which the last overload accepts.
        loadTimelineImageOrDefault(context, uri, imageView, errorDrawable, null);
    }

    public static void loadTimelineImageOrDefault(Context context, String url, ImageView imageView, Drawable errorDrawable) {
        loadTimelineImageOrDefault(context, url, imageView, errorDrawable, null);
    }

    public static void loadTimelineImageOrDefault(Context context, String url, ImageView imageView,
                                                  Drawable errorDrawable, Callback callback) {
        // A null or empty url becomes a null Uri, which takes the no-image branch instead of
        // asking Picasso to load an empty path.
        loadTimelineImageOrDefault(context, TextUtils.isEmpty(url) ? null : Uri.parse(url),
                imageView, errorDrawable, callback);
    }

    /**
     * Loads the image, showing errorDrawable when there is none or it fails to load.
     */
    public static void loadTimelineImageOrDefault(Context context, Uri uri, ImageView imageView,
                                                  Drawable errorDrawable, Callback callback) {
        if (uri == null) {
            // Cancelling first stops a request still pending for this view from replacing
            // errorDrawable when it finishes.
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageDrawable(errorDrawable);
            if (callback != null) {
                // The callback hears of an error here too, so every call reports an outcome to a
                // callback that is given.
                callback.onError();
            }
            return;
        }
        // Picasso calls the callback on success or on failure, and shows errorDrawable after a
        // failed load.
        Picasso.with(context)
                .load(uri)
                .error(errorDrawable)
                .into(imageView, callback);
    }

    public static void hideKeyboard(Context context, View view) {
        final InputMethodManager manager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // view only supplies the window token, so any view attached to the same window works. Flag
        // 0 puts no condition on hiding.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the menu button while scrolling down the content, shows it again when scrolling up.
     */
    public static void hideFABOnScroll(FloatingActionMenu fab, Scrollable scrollable) {
        scrollable.setScrollViewCallbacks(new ScrollCallbacks() {
            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                // Only UP and DOWN act; any other state leaves the button as it is, and true
                // animates the change.
                if (scrollState == ScrollState.UP) {
                    fab.hideMenuButton(true);
                } else if (scrollState == ScrollState.DOWN) {
                    fab.showMenuButton(true);
                }
            }
        });
    }

    /**
     * Tells the listener which way the user scrolls the content.
     */
    public static void bindScrollListener(Action1<ScrollableContainer.Direction> listener, Scrollable scrollable) {
        scrollable.setScrollViewCallbacks(new ScrollCallbacks() {
            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                // ScrollState maps one to one onto ScrollableContainer.Direction. Other states are
                // not passed on, so the listener hears only when a motion ends with a direction.
                if (scrollState == ScrollState.UP) {
                    listener.call(ScrollableContainer.Direction.UP);
                } else if (scrollState == ScrollState.DOWN) {
                    listener.call(ScrollableContainer.Direction.DOWN);
                }
            }
        });
    }

    /**
     * Makes the part of the text view's text that equals linkText clickable.
     */
    public static void clickify(TextView view, String linkText, Action0 onClick) {
        final CharSequence text = view.getText();
        // Only the first occurrence becomes a link, and with no occurrence the text and movement
        // method stay as they are. An empty linkText is found at 0 and gives a zero-length span.
        final int start = text.toString().indexOf(linkText);
        if (start < 0) {
            return;
        }
        // Copying into a SpannableString keeps any spans the text already has.
        final SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.call();
            }
        }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
        // Without LinkMovementMethod a TextView does not deliver clicks to a ClickableSpan.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void throwUnchecked(Throwable throwable) {
        // Unchecked throwables are rethrown as they are, so a caller catching a specific
        // RuntimeException still sees it. Checked ones are wrapped with the original as cause, so
        // the method never returns normally.
        if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        }
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        throw new RuntimeException(throwable);
    }

    /**
     * The toolbar background fades in while the header scrolls away under it.
     */
    public static void setupToolbarAlphaAnimation(View header, Scrollable scrollable, Toolbar toolbar) {
        // mutate gives this toolbar its own drawable state, so changing the alpha does not reach
        // other views that share the same background resource. Without a background there is
        // nothing to fade.
        final Drawable background = toolbar.getBackground() != null ? toolbar.getBackground().mutate() : null;
        if (background == null) {
            return;
        }
        final ScrollCallbacks callbacks = new ScrollCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // The fade runs over the distance the header can scroll before reaching the
                // toolbar. The floor of 1 keeps the division valid when the header is no taller
                // than the toolbar.
                final int range = Math.max(1, header.getHeight() - toolbar.getHeight());
                // For example, a header of 400 and a toolbar of 100 give a range of 300. scrollY
                // 150 gives 0.5 and alpha 127, and scrollY 600 is clamped to 1 and alpha 255.
                background.setAlpha((int) (255 * Math.min(1f, Math.max(0f, (float) scrollY / range))));
            }
        };
        // Applies the alpha for the current position right away, so a screen opened already
        // scrolled does not start with the wrong background.
        callbacks.onScrollChanged(scrollable.getCurrentScrollY(), false, false);
        scrollable.setScrollViewCallbacks(callbacks);
    }

    public static void setWhiteTintForLikeReplyMoreButtons(CheckedTextView likeButton, CheckedTextView replyButton,
                                                           ImageView moreButton) {
        // Both buttons are tinted the same way: their text and each of the four compound drawable
        // slots, with empty slots skipped.
        for (CheckedTextView button : new CheckedTextView[]{likeButton, replyButton}) {
            button.setTextColor(Color.WHITE);
            for (Drawable drawable : button.getCompoundDrawables()) {
                if (drawable != null) {
                    // mutate keeps the tint from reaching other views that share this drawable
                    // resource.
                    drawable.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
            }
        }
        moreButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    public static void setFamColor(FloatingActionMenu menu, int color) {
        menu.setMenuButtonColorNormal(color);
        // The pressed colour is the normal colour darkened by darkerColor, as the status bar
        // colour is.
        menu.setMenuButtonColorPressed(darkerColor(color));
    }

    /**
     * Fades the view to alpha, at once or animated.
     */
    public static void runHidingAnimation(View view, float alpha, boolean animated) {
        // Cancelling first stops a running animation from finishing later and overriding the new
        // alpha.
        view.animate().cancel();
        if (animated) {
            // A 300 ms fade to the target alpha.
            view.animate().alpha(alpha).setDuration(300).start();
        } else {
            view.setAlpha(alpha);
        }
    }

    /**
     * SHA-256 of the password, as lower case hex: the form the app builder keeps access codes in.
     */
    public static String hashPassword(String password) {
        try {
            // The checked exceptions from getInstance and getBytes, and a NullPointerException for
            // a null password, all surface wrapped in a RuntimeException.
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
            final StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, and %02x writes it as two digits,
                // so -1 becomes "ff" and 10 becomes "0a". The 32 digest bytes give 64 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static com.androidsocialnetworks.lib.SocialNetwork getSocialNetworkByBrivivelSn(
            SocialNetworkManager manager, com.brivivel.android.app.model.SocialNetwork socialNetwork) {
        // Each of the app's four networks maps to the library's network of that id, and any other
        // value gives null. A null socialNetwork throws NullPointerException at the switch.
        switch (socialNetwork) {
            case twitter:
                return manager.getSocialNetwork(com.androidsocialnetworks.lib.SocialNetwork.TWITTER);
            case linkedin:
                return manager.getSocialNetwork(com.androidsocialnetworks.lib.SocialNetwork.LINKEDIN);
            case google:
                return manager.getSocialNetwork(com.androidsocialnetworks.lib.SocialNetwork.GOOGLE_PLUS);
            case facebook:
                return manager.getSocialNetwork(com.androidsocialnetworks.lib.SocialNetwork.FACEBOOK);
            default:
                return null;
        }
    }

    public static com.brivivel.android.app.model.SocialNetwork getBrivivelSocialNetworkById(int socialNetworkId) {
        // The inverse of getSocialNetworkByBrivivelSn for the four networks, except that an
        // unknown id throws instead of giving null.
        switch (socialNetworkId) {
            case com.androidsocialnetworks.lib.SocialNetwork.TWITTER:
                return com.brivivel.android.app.model.SocialNetwork.twitter;
            case com.androidsocialnetworks.lib.SocialNetwork.LINKEDIN:
                return com.brivivel.android.app.model.SocialNetwork.linkedin;
            case com.androidsocialnetworks.lib.SocialNetwork.GOOGLE_PLUS:
                return com.brivivel.android.app.model.SocialNetwork.google;
            case com.androidsocialnetworks.lib.SocialNetwork.FACEBOOK:
                return com.brivivel.android.app.model.SocialNetwork.facebook;
            default:
                throw new IllegalArgumentException("unknown social network " + socialNetworkId);
        }
    }

    /**
     * The display name of a network given by its name in profile.social.
     */
    public static String getSocialNetworkName(String socialNetworkKey) {
        // valueOf throws IllegalArgumentException for a key that names no constant and
        // NullPointerException for null, so "E-mail" is reached only by a constant not listed
        // here.
        switch (com.brivivel.android.app.model.SocialNetwork.valueOf(socialNetworkKey)) {
            case twitter:
                return "Twitter";
            case facebook:
                return "Facebook";
            case google:
                return "Google+";
            case linkedin:
                return "LinkedIn";
            default:
                return "E-mail";
        }
    }

    public static int getSocialNetworkIconResource(String socialNetworkKey) {
        // Keys are handled as in getSocialNetworkName, and the default is the platform's e-mail
        // dialog icon.
        switch (com.brivivel.android.app.model.SocialNetwork.valueOf(socialNetworkKey)) {
            case twitter:
                return R.drawable.ic_social_twitter;
            case facebook:
                return R.drawable.ic_social_facebook;
            case google:
                return R.drawable.ic_social_google;
            case linkedin:
                return R.drawable.ic_social_linkedin;
            default:
                return android.R.drawable.ic_dialog_email;
        }
    }

    /**
     * Links the profile to the network the person signed in with and stores the person's
     * public data under "<network>_metadata".
     */
    public static Observable<String> profileConnectAndFill(SocialPerson person,
                                                           com.androidsocialnetworks.lib.SocialNetwork network,
                                                           SocialProvider socialProvider,
                                                           ObjectMapper objectMapper) {
        // An id other than the four known ones makes getBrivivelSocialNetworkById throw here,
        // before any request is built.
        final int networkId = network.getID();
        return socialProvider.profileConnect(getBrivivelSocialNetworkById(networkId), person.id)
                .flatMap(result -> RxUtils.saveSocialMetadata(person, networkId, socialProvider, objectMapper));
    }

    /**
     * The colour given as "#RRGGBB" or "#AARRGGBB", -1 when there is none or it can not be read.
     */
    public static int getColor(Context context, String color) {
        try {
            // context is not used, and trim allows spaces around the value. Color.parseColor also
            // accepts colour names such as "red". A null color throws NullPointerException, which
            // the catch turns into -1 like any unreadable text.
            return Color.parseColor(color.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The colour of the status bar above a bar of the given colour.
     */
    public static int getStatusBarColor(int color, Context context) {
        // context is not used; the result is darkerColor(color).
        return darkerColor(color);
    }

    public static int darkerColor(int color) {
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the value, or brightness, is scaled while hue, saturation and alpha stay. For
        // example, opaque #FF0000 has a value of 1.0, which becomes 0.8, giving about #CC0000.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    public static int getActionBarSize(Context context) {
        final TypedValue value = new TypedValue();
        // The theme's actionBarSize is a dimension turned into whole pixels. 56 dip is used only
        // when the theme does not resolve the attribute.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return dipToPixels(context, 56);
    }

    /**
     * An empty view as high as the toolbar, for a vertical LinearLayout.
     */
    public static View createToolbarPaddingView(Context context) {
        final View view = new View(context);
        // LinearLayout.LayoutParams fit only a LinearLayout parent, and the height is
        // getActionBarSize in pixels.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getActionBarSize(context)));
        return view;
    }

    public static void setBackgroundSavePadding(View view, Drawable background) {
        // Setting a background can replace the view's padding with the drawable's own, so the old
        // values are read first and put back after.
        final int left = view.getPaddingLeft();
        final int top = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottom = view.getPaddingBottom();
        view.setBackgroundDrawable(background);
        view.setPadding(left, top, right, bottom);
    }

    public static Bundle fromStringPair(String key, String value) {
        final Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * The time of day in the user's 12 or 24 hour format.
     */
    public static String formatLocalTime(Context context, LocalDateTime time) {
        // For example, 14:05 prints "14:05" in 24 hour mode and "2:05 PM" otherwise, with the
        // AM/PM text following the default locale.
        return time.format(DateTimeFormatter.ofPattern(DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a"));
    }

    /**
     * The booths of every interactive map that link to the item with the given id.
     */
    public static List<Booth> findAttachedMaps(String itemId, AppStageConfig config) {
        final List<Booth> booths = new ArrayList<>();
        // config.data must not be null, while null maps or booths lists count as empty.
        for (InteractiveMapFeature feature : config.data.getFeaturesByClass(InteractiveMapFeature.class)) {
            for (InteractiveMap map : emptyIfNull(feature.maps)) {
                for (Booth booth : emptyIfNull(map.booths)) {
                    // booth.links holds item ids and is matched by contains, so the id must match
                    // exactly.
                    if (booth.links != null && booth.links.contains(itemId)) {
                        booths.add(booth);
                    }
                }
            }
        }
        return booths;
    }

    /**
     * Each note's text and its tags, the notes one after another.
     */
    public static String buildNotesShareText(Context context, List<NoteBriefcase> notes) {
        final StringBuilder text = new StringBuilder();
        for (NoteBriefcase note : notes) {
            // The separator is written before every note but the first, which leaves one blank
            // line between notes and none at either end.
            if (text.length() > 0) {
                text.append("\n\n");
            }
            // A null text is appended as the word "null", as StringBuilder does.
            text.append(note.attrs.text);
            final List<String> titles = new ArrayList<>();
            for (NoteTag tag : emptyIfNull(note.attrs.tags)) {
                // For example, tags titled "Keynote" and "AI" add the line "#Keynote #AI" under
                // the note's text. A note without tags gets no tag line.
                titles.add("#" + tag.getTitle());
            }
            if (!titles.isEmpty()) {
                text.append('\n').append(TextUtils.join(" ", titles));
            }
        }
        return text.toString();
    }

    /**
     * A function that may throw.
     */
    public interface CheckedFunc<T> {
        T call() throws Exception;
    }

    /**
     * The value of func, or null when it throws.
     */
    public static <T> T swallowExceptions(CheckedFunc<T> func) {
        try {
            // Any Exception, checked or not, is logged at debug level and becomes null. Errors are
            // not caught.
            return func.call();
        } catch (Exception e) {
            Timber.d(e, "swallowed");
            return null;
        }
    }

    /**
     * Shows text in a small popup at the point of the window for a few seconds; unsubscribing
     * takes it away.
     */
    public static Subscription showTooltip(Context context, String text, Point point) {
        // context must be an Activity, because its window's decor view anchors the popup.
        final TextView textView = new TextView(context);
        final int padding = dipToPixels(context, 8);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);

        final PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup has a background drawable, and setOutsideTouchable lets a touch outside it
        // close it.
        popup.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        popup.setOutsideTouchable(true);
        // A tap on the text also closes the popup.
        textView.setOnClickListener(v -> popup.dismiss());

        final View anchor = ((Activity) context).getWindow().getDecorView();
        // Showing waits 500 ms and runs on the main thread. If the window is gone by then, its
        // token is null and nothing is shown.
        final Subscription shown = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (anchor.getWindowToken() != null) {
                        popup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, point.x, point.y);
                    }
                });
        // Dismissing at 5500 ms leaves the text up for about five seconds after it appears;
        // dismiss is called even if the popup never appeared.
        final Subscription hidden = Observable.timer(5500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> popup.dismiss());
        // Unsubscribing cancels whichever timers are still pending and dismisses the popup at
        // once, so a caller leaving the screen should unsubscribe.
        return Subscriptions.from(shown, hidden, Subscriptions.create(popup::dismiss));
    }

    public static void setupSessionTracksColors(Context context, TracksCirclesView view, Session session) {
        final List<Integer> colors = new ArrayList<>();
        // One colour per track, in the order of getTrackList, taken as parseColor gives it.
        for (Track track : session.getTrackList(context)) {
            colors.add(track.parseColor());
        }
        view.setColors(colors);
    }

    /**
     * Shows emptyText when there are no items: what the search found nothing for, or that the list
     * is empty.
     */
    public static void setEmptyPlaceholderForSearch(List<?> items, SearchView searchView, TextView emptyText) {
        // For a non-empty list the placeholder is hidden and the query is not read.
        if (items != null && !items.isEmpty()) {
            emptyText.setVisibility(View.GONE);
            return;
        }
        final CharSequence query = searchView.getQuery();
        // For example, the query "xyz" gives search_no_results formatted with "xyz", and an empty
        // query gives list_no_items.
        emptyText.setText(TextUtils.isEmpty(query)
                ? emptyText.getContext().getString(R.string.list_no_items)
                : emptyText.getContext().getString(R.string.search_no_results, query));
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * The note tag for an item picked in the tag screen (an event, a guide item or an attendee),
     * null for anything else.
     */
    public static NoteTag getItemAsTag(String eventId, Object item) {
        if (item instanceof ReactiveDataFacade.EventCardTuple) {
            final ReactiveDataFacade.EventCardTuple tuple = (ReactiveDataFacade.EventCardTuple) item;
            // An EventCardTuple becomes an EventTag from first.id, with second.name only when
            // second is present.
            return new EventTag(tuple.first.id, tuple.second != null ? tuple.second.name : null);
        }
        final String title;
        if (item instanceof AdsTarget) {
            title = ((AdsTarget) item).getTitle();
        } else if (item instanceof Session) {
            title = ((Session) item).title;
        } else if (item instanceof Place) {
            title = ((Place) item).name;
        } else if (item instanceof Attendee) {
            title = ((Attendee) item).getSafeName();
        } else {
            return null;
        }
        // A matched type still gives null unless item is also Taggable, and eventId is stored with
        // the tag.
        return item instanceof Taggable ? new ObjectTag((Taggable) item, eventId, title) : null;
    }

    /**
     * The class of the features that list the item, null for an item of no feature.
     */
    public static Class<? extends Feature> getFeauteClass(Object item) {
        // The types are checked in this order, so an item of more than one of them takes the first
        // match.
        if (item instanceof Session) {
            return ScheduleFeature.class;
        } else if (item instanceof Speaker) {
            return SpeakersFeature.class;
        } else if (item instanceof Exhibitor) {
            return ExhibitorsFeature.class;
        } else if (item instanceof Sponsor) {
            return SponsorsFeature.class;
        } else if (item instanceof Place) {
            return MapFeature.class;
        }
        return null;
    }

    /**
     * Hands the file to the system download manager, which shows its progress.
     */
    public static void downloadFileItem(FileItem fileItem, Context context) {
        // fileItem.url must parse to a URI the download manager accepts. VISIBLE_NOTIFY_COMPLETED
        // keeps the notification up during the download and after it finishes.
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileItem.url))
                .setTitle(fileItem.name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    public static String nullIfEmptyString(String value) {
        // null and "" both give null, and any other text is returned as is.
        return TextUtils.isEmpty(value) ? null : value;
    }

    public static <T> List<T> emptyIfNull(List<T> list) {
        // The empty list is the shared immutable one, so a caller must not add to the result.
        return list != null ? list : Collections.<T>emptyList();
    }

    /**
     * Removes the null elements from the list and returns it.
     */
    public static <T> List<T> filterNotNull(List<T> list) {
        // Changes the list passed in, which must support Iterator.remove, and returns that same
        // list.
        for (Iterator<T> iterator = list.iterator(); iterator.hasNext(); ) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
        return list;
    }

    public static File cretateTmpFile(Context context) throws IOException {
        // The name starts with "tmp", and the null suffix gives the default ".tmp". The file is
        // created at once in the cache directory.
        return File.createTempFile("tmp", null, context.getCacheDir());
    }

    public static String loadAssetTextAsString(Context context, String assetName) {
        // try-with-resources closes the asset stream, and the text is read as UTF-8. A missing
        // asset surfaces as a RuntimeException.
        try (InputStream stream = context.getAssets().open(assetName)) {
            return Okio.buffer(Okio.source(stream)).readUtf8();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // callbacks with nothing to do by default
    private abstract static class ScrollCallbacks implements ObservableScrollViewCallbacks {
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        }

        @Override
        public void onDownMotionEvent() {
        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        }
    }

    /**
     * The details screen of a session, speaker, exhibitor, sponsor, place or attendee; null for
     * anything else. These screens need no feature name.
     */
    public static com.brivivel.android.app.fragments.base.BaseAppFragment getItemDetailsFragment(String featureName, Object item) {
        // featureName is not used. Session and attendee screens are made by builders from the id,
        // and the session screen also gets the object as initialSession.
        if (item instanceof Session) {
            return new com.brivivel.android.app.fragments.schedule.SessionFragmentBuilder(((Session) item).id)
                    .initialSession((Session) item)
                    .build();
        } else if (item instanceof Speaker) {
            return com.brivivel.android.app.fragments.guide.SpeakerDetailsFragment.newInstance((Speaker) item);
        } else if (item instanceof Exhibitor) {
            return com.brivivel.android.app.fragments.guide.ExhibitorDetailsFragment.newInstance((Exhibitor) item);
        } else if (item instanceof Sponsor) {
            return com.brivivel.android.app.fragments.guide.SponsorDetailsFragment.newInstance((Sponsor) item);
        } else if (item instanceof Place) {
            return com.brivivel.android.app.fragments.guide.PlaceFragment.newInstance((Place) item);
        } else if (item instanceof Attendee) {
            return new com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder(((Attendee) item).getId()).build();
        }
        return null;
    }

    /**
     * One row per booth the item is attached to; a click opens the booth's interactive map with the
     * booth fixed and the item in focus. The layout is hidden when there are no booths.
     */
    public static void bindBoothes(Object item, Collection<Booth> booths, LinearLayout layout,
                                   Action1<com.brivivel.android.app.fragments.base.BaseAppFragment> openFragment) {
        // Old rows are removed first, so binding the same layout again never doubles them.
        layout.removeAllViews();
        if (booths == null || booths.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        for (Booth booth : booths) {
            final TextView row = new TextView(layout.getContext());
            final int padding = dipToPixels(layout.getContext(), 8);
            row.setPadding(padding, padding, padding, padding);
            // The row names the booth by its number, or by its name when the number is empty, and
            // gives the parent map's title, or "" without a parent; both values fill booth_on_map.
            row.setText(layout.getContext().getString(R.string.booth_on_map,
                    TextUtils.isEmpty(booth.number) ? booth.name : booth.number,
                    booth.parent != null ? booth.parent.title : ""));
            // The map fragment is built only when the row is clicked. item is passed as
            // focusedItem only when it is Parcelable, otherwise null.
            row.setOnClickListener(v -> openFragment.call(
                    new com.brivivel.android.app.fragments.guide.InteractiveMapFragmentBuilder(booth.parent)
                            .fixedBooth(booth)
                            .focusedItem(item instanceof Parcelable ? (Parcelable) item : null)
                            .build()));
            layout.addView(row);
        }
    }
}

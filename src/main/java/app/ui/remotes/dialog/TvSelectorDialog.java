/*
 * Shows a radio list of TV names in a dialog and reports the chosen name to a listener.
 * buildLoader returns a job that sizes the window, wires the OK button and fills the list, plus a
 * result step that checks the current TV's button and shows the dialog. The list holds the remote
 * manager's tags in sorted order between a leading category entry and a trailing no-TV entry;
 * dismiss clears the views and data so a later load starts empty.
 */
package app.ui.remotes.dialog;

import app.dialog.TrackedDialog;
import app.main.AttrRes;
import app.main.LayoutIds;
import app.main.StringResources;
import app.main.ViewIds;
import app.prefs.SharedPrefs;
import app.remote.actual.ui.ActualRemoteFragment;
import app.remote2.AppUtils;
import app.remote3.RemoteManager;

import app.async.AsyncJob;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.welvazo.generalremotelib.tools.views.StyledRadioButton;
import com.welvazo.generalremotelib.tools.views.VarelaTextView;

import java.util.Collections;
import java.util.List;

public class TvSelectorDialog extends TrackedDialog {

    private final RemoteManager remoteRepository;
    private final Activity activity;
    /**
     * Button whose text matches the current TV in shared preferences; with duplicate names the
     * last match wins.
     */
    private RadioButton selectedButton;
    private final Handler handler;
    private RadioGroup radioGroup;
    private List<String> items;
    private final ItemSelectedListener listener;

    private List<String> loadItems() {
        List<String> remotesTags = remoteRepository.getRemoteTags();
        // Sorting happens before the two extra entries are inserted, so those stay first and last;
        // the list from getRemoteTags is changed in place.
        Collections.sort(remotesTags);
        remotesTags.add(0, ActualRemoteFragment.getCategory());
        remotesTags.add(activity.getResources().getString(StringResources.no_tv_item));
        return remotesTags;
    }

	private void sizeWindow() {
		// Ninety percent of screen width and seventy-five percent of height, so a 1080 by 1920
		// screen gives a 972 by 1440 window.
		int width = (int)(activity.getResources().getDisplayMetrics().widthPixels*.9);
		int height = (int) (activity.getResources().getDisplayMetrics().heightPixels*.75);
		if(getWindow() == null)
			return;
		getWindow().setLayout(width, height);
	}

	private void setItemPadding(StyledRadioButton view) {
		// Converts 13 dp to pixels with rounding; at density 2.625 that is 34.125 plus 0.5,
		// truncated to 34.
		int paddingPx = (int) (13 * activity.getResources().getDisplayMetrics().density + 0.5f);
		view.setPadding(0, paddingPx, 0, paddingPx);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(layoutParams);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void setItemLayoutLtr(StyledRadioButton view) {
		view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
	}

	private void setupOkButton() {
		VarelaTextView button = findViewById(ViewIds.ok_tv);
		button.setOnClickListener(createClickListener());
		// ALIGN_PARENT_END exists from API 17, so older versions keep the button's existing layout
		// params.
		if(isAtLeastApi17()) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			button.setLayoutParams(layoutParams);
		}
	}

	private void populateOptions() {
		items = loadItems();
        radioGroup = findViewById(ViewIds.radio_group);
		for(int i = 0; i < items.size(); i++) {
            RadioButton radioButton = createOption(items.get(i));
			// The first and last entries, the category and no-TV items, are bold coral; the rest
			// use the normal list color.
			if(i == 0 || i == items.size()-1) {
				radioButton.setTextColor(ContextCompat.getColor(activity, AttrRes.coral));
				radioButton.setTypeface(null, Typeface.BOLD);
			} else {
				radioButton.setTextColor(ContextCompat.getColor(activity, AttrRes.tv_list_item));
				radioButton.setTypeface(null, Typeface.NORMAL);
			}
			if (SharedPrefs.getInstance().getCurrentTv() != null && SharedPrefs.getInstance().getCurrentTv().equals(items.get(i)))
                selectedButton = radioButton;
			// Adding is posted to the main looper so the view change runs on the main thread
			// whichever thread runs the loader job.
			addOptionView(radioGroup, radioButton);
		}
	}

	private void addOptionView(final RadioGroup radioGroup, final RadioButton radioButton) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				radioGroup.addView(radioButton);
			}
		});
	}

	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing checked the first entry is used; otherwise the checked button's
				// child position is the index into items, since buttons were added in list order.
				int index = radioGroup.getCheckedRadioButtonId() == -1 ? 0 :
                        radioGroup.indexOfChild(findViewById(radioGroup.getCheckedRadioButtonId()));
				String item = items.get(index);
				listener.onItemSelected(item);
				// The no-TV choice is reported without a toast.
				if(!item.equals(activity.getString(StringResources.no_tv_item)))
					AppUtils.showToastText(activity, item);
				dismiss();
			}
		};
	}

	private boolean isAtLeastApi17() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	private StyledRadioButton createOption(String label) {
		StyledRadioButton radioButton = new StyledRadioButton(activity);
		radioButton.setText(label);
		setItemPadding(radioButton);
		if(isAtLeastApi17())
			setItemLayoutLtr(radioButton);
		return radioButton;
	}

    /**
     * The content view is set in the constructor so findViewById works when the loader job runs.
     */
    public TvSelectorDialog(Activity activity, ItemSelectedListener listener, RemoteManager repository) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.dialog_tv_selector);
        this.activity = activity;
        this.listener = listener;
        this.remoteRepository = repository;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void dismiss() {
        // Without a window nothing is cleared or dismissed.
        if(getWindow() == null)
            return;
        selectedButton = null;
        radioGroup.removeAllViews();
        radioGroup = null;
        items = null;
        super.dismissDialog(this);
    }

    public AsyncJob.Builder buildLoader() {
        AsyncJob.Builder<Boolean> builder = new AsyncJob.Builder<>();

        AsyncJob.Job<Boolean> job = new AsyncJob.Job<Boolean>() {
            @Override
            public Boolean run() {
				sizeWindow();
                setupOkButton();
                populateOptions();
            	return true;
            }
        };

        AsyncJob.ResultListener<Boolean> listener = new AsyncJob.ResultListener<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Checks the remembered button before showing so the current TV appears selected.
                if (selectedButton != null)
                    selectedButton.setChecked(true);
                show();
            }
        };

        builder.setJob(job);
        builder.setListener(listener);
        return builder;
    }

    public interface ItemSelectedListener {
        void onItemSelected(String tagAtIndex);
    }

}

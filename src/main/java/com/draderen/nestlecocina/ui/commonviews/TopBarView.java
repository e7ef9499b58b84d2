/*
 * Builds the custom action bar shown at the top of each screen and sends its button taps and
 * search submissions to a caller-supplied Callback. setupActionBar creates a bar and applyType
 * chooses which buttons, logo, title and search field show, and with which icons. The bar is then
 * installed as the action bar's custom view. Each handler forwards only while the weakly held
 * callback is still alive, and the tap handlers also require the tapped view to be visible. A
 * static weak reference tracks the current bar so that the static getTitle and setTitle can reach
 * its title.
 */
package com.draderen.nestlecocina.ui.commonviews;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.main.SlideMenu;
import com.draderen.nestlecocina.ui.toolkit.Fonts;
import com.draderen.nestlecocina.utils.LottusseHelper;
import com.draderen.nestlecocina.utils.Utils;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_topbar)
public class TopBarView extends RelativeLayout {

	@ViewById
	ImageButton backButton;

	@ViewById
	Button actionButton;

	@ViewById
	ImageButton menuButton;

	/**
	 * getTitle and setTitle act on the title of the current bar: the one bound most recently, or
	 * the one whose window last gained focus.
	 */
	@ViewById
	TextView titleView;

	/**
	 * Held weakly so this static never keeps a closed screen's bar, and the context it holds, from
	 * being garbage collected; readers must treat a null or cleared reference as no current bar.
	 */
	private static WeakReference<TopBarView> current = null;

	@ViewById
	ImageButton firstActionButton;

	@ViewById
	ImageButton secondActionButton;

	@ViewById
	ImageView logoView;

	@ViewById
	EditText searchField;

	/**
	 * Weak, so the bar never keeps its listener alive; the caller must hold its own strong
	 * reference, or taps and searches silently stop being forwarded once the listener is
	 * collected.
	 */
	protected WeakReference<Callback> callback = null;
	protected TopBarType type = TopBarType.EMPTY;

	//
	// UI Events
	//

	@Click(R.id.back_button)
	public void onBackClick(View v) {
		// A null wrapper, a collected callback, or a hidden or gone button each make the tap a
		// no-op.
		if ((this.callback != null) && (this.callback.get() != null) && (v.getVisibility() == View.VISIBLE))
			this.callback.get().onBack(this);
	}

	@Click(R.id.action_button)
	public void onActionClick(View v) {
		if ((this.callback != null) && (this.callback.get() != null) && (v.getVisibility() == View.VISIBLE))
			this.callback.get().onAction(this);
	}

	@Click(R.id.first_action_button)
	public void onFirstActionClick(View v) {
		if ((this.callback != null) && (this.callback.get() != null) && (v.getVisibility() == View.VISIBLE)) {
			this.callback.get().onFirstAction(this);
			// On tablets the two action buttons work as a two-state toggle: after the callback
			// runs, the first shows as selected and the second as normal.
			if (AppContext.tabletLayout) {
				firstActionButton.setImageResource(R.drawable.top_button_favorites_selected);
				secondActionButton.setImageResource(R.drawable.top_button_favorites_all_normal);
			}
		}
	}

	@Click(R.id.second_action_button)
	public void onSecondActionClick(View v) {
		if ((this.callback != null) && (this.callback.get() != null) && (v.getVisibility() == View.VISIBLE)) {
			this.callback.get().onSecondAction(this);
			// Marks the second button selected and the first normal, on any layout.
			firstActionButton.setImageResource(R.drawable.top_button_favorites_normal);
			secondActionButton.setImageResource(R.drawable.top_button_favorites_all_selected);
		}
	}

	@Click(R.id.menu_button)
	public void onMenuClick(View v) {
		// mode 2: menu on both sides
		if ((SlideMenu.getMenu().getMode() == 2) && this.callback != null && this.callback.get() != null && v.getVisibility() == View.VISIBLE)
			this.callback.get().onMenu(this);
	}

	//Hidde keyboard when the user hit the return/tick button
	public void onSearchSubmit(String q){
		// q is a String read before the field is cleared, so clearing it does not change what
		// onSearch receives; with no live callback the keyboard stays open and the text is kept.
		if ((this.callback != null) && (this.callback.get() != null)){
			Utils.hideKeyboard(searchField);
			searchField.setText(null);
			this.callback.get().onSearch(q);
		}
	}

	//Setup keyListeners

	OnKeyListener keyListener = new OnKeyListener() {

		public boolean onKey(View view, int keyCode, KeyEvent event) {

			// Acting only on ACTION_DOWN makes one Enter press submit once, because the matching
			// ACTION_UP falls through and returns false.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
			{
				onSearchSubmit(searchField.getText().toString());
				return true;
			}
			return false;
		}
	};


	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Covers soft keyboards whose action key reports GO or SEARCH instead of sending an
			// Enter key event; returning true consumes the action.
			if ((actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
				onSearchSubmit(searchField.getText().toString());
				return true;
			}
			return false;
		}
	};


	//
	// Methods
	//

	public TopBarView(Context context) {
		super(context);
	}

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static void setupActionBar(ActionBarActivity activity, TopBarType type, Callback callback) {
		ActionBar actionBar = activity.getSupportActionBar();
		// Does nothing when the activity has no support action bar.
		if (actionBar != null) {
			// create inflates and binds the views, so applyType below finds its fields set.
			TopBarView topBar = TopBarView_.create(activity);

			topBar.applyType(type);

			topBar.setCallback(new WeakReference<TopBarView.Callback>(callback));

			// Passing only DISPLAY_SHOW_CUSTOM clears the other display options, so the standard
			// title and home icon are hidden and only this bar shows.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(topBar);
		}
	}

	//Para acceder al titulo desde fuera
	public static String getTitle(){
		TextView titleView = currentTitleView();
		// Returns an empty string when no current bar is reachable or its title text is empty.
		String result="";
		if(titleView!=null && titleView.getText().length()>0){
			result=titleView.getText().toString();
		}
		return result;
	}

	//Para actualizar el titulo del recetario en el detalle.
	public static void setTitle(String title){
		TextView titleView = currentTitleView();
		// Silently ignored when no current bar is reachable; the text changes even while the
		// current type hides the title.
		if (titleView != null)
			titleView.setText(title);
	}

	private static TextView currentTitleView() {
		TopBarView bar = (current != null) ? current.get() : null;
		return (bar != null) ? bar.titleView : null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Regaining focus, for example on returning to an earlier screen, makes this bar current
		// again so the static title accessors follow the screen in front.
		if (hasWindowFocus)
			current = new WeakReference<TopBarView>(this);
	}

	@AfterViews
	void applyFonts() {
		// Runs once the views are bound, so a new bar becomes current right away, before its
		// window gains focus.
		current = new WeakReference<TopBarView>(this);
		Fonts.applyFont(titleView, 31);
	}

	/**
	 * Each case sets the visibility and icons of the main views for one kind of screen; anything a
	 * case leaves alone, such as earlier title text or listeners, keeps its previous state.
	 * secondActionButton and searchField are only touched on tablet layouts.
	 */
	public void applyType(TopBarType type) {
		this.type = type;
		switch (type) {
			case EMPTY:
				backButton.setVisibility(View.GONE);
				actionButton.setVisibility(View.GONE);
				menuButton.setVisibility(View.GONE);
				firstActionButton.setVisibility(View.GONE);
				if(AppContext.tabletLayout){
					secondActionButton.setVisibility(View.GONE);
					searchField.setVisibility(View.GONE);
				}
				logoView.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				break;

			// HOME and MENUPLANNER differ only in backButton's icon. On tablets both show the
			// search field with its hint and both submit listeners, and menuButton takes a back
			// icon.
			case HOME:
				backButton.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.VISIBLE);
				firstActionButton.setVisibility(View.GONE);
				logoView.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.GONE);
				if(AppContext.tabletLayout) {
					secondActionButton.setVisibility(View.GONE);
					searchField.setVisibility(View.VISIBLE);
					searchField.setHint(LottusseHelper.getTranslation("homesearch", "searchplaceholder"));
					searchField.setOnKeyListener(keyListener);
					searchField.setOnEditorActionListener(editorActionListener);
					menuButton.setImageResource(R.drawable.top_button_back);
				}else {
					menuButton.setImageResource(R.drawable.top_button_favorites);
				}
				backButton.setImageResource(R.drawable.top_button_search);
				logoView.setImageResource(R.drawable.logo);
				break;

			case MENUPLANNER:
				backButton.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.VISIBLE);
				firstActionButton.setVisibility(View.GONE);
				logoView.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.GONE);
				if(AppContext.tabletLayout) {
					secondActionButton.setVisibility(View.GONE);
					searchField.setVisibility(View.VISIBLE);
					searchField.setHint(LottusseHelper.getTranslation("homesearch", "searchplaceholder"));
					searchField.setOnKeyListener(keyListener);
					searchField.setOnEditorActionListener(editorActionListener);
					menuButton.setImageResource(R.drawable.top_button_back);
				}else {
					menuButton.setImageResource(R.drawable.top_button_favorites);
				}
				backButton.setImageResource(R.drawable.top_button_home);
				logoView.setImageResource(R.drawable.logo);

				break;

			case SEARCHRESULTS_RECIPES:
			case SEARCHRESULTS_INGREDIENTS:
				backButton.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.VISIBLE);
				firstActionButton.setVisibility(View.GONE);
				logoView.setVisibility(View.GONE);
				titleView.setVisibility(View.VISIBLE);
				if (AppContext.tabletLayout) {
					// firstActionButton was just set GONE; on tablets this later call wins,
					// showing both toggle buttons beside the search field.
					firstActionButton.setVisibility(View.VISIBLE);
					secondActionButton.setVisibility(View.VISIBLE);
					searchField.setVisibility(View.VISIBLE);
					searchField.setHint(LottusseHelper.getTranslation("homesearch","searchplaceholder"));
					searchField.setOnKeyListener(keyListener);
					searchField.setOnEditorActionListener(editorActionListener);
					menuButton.setImageResource(R.drawable.top_button_back);
				} else {
					menuButton.setImageResource(R.drawable.top_button_favorites);
				}
				backButton.setImageResource(R.drawable.top_button_home);
				// The title names whichever of the two result kinds this type is.
				titleView.setText(type==TopBarType.SEARCHRESULTS_RECIPES?LottusseHelper.getTranslation("topbar","recipes"):LottusseHelper.getTranslation("topbar","ingredients"));
				break;

			case RECIPEDETAIL:
				backButton.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.VISIBLE);
				firstActionButton.setVisibility(View.VISIBLE);
				logoView.setVisibility(View.GONE);
				titleView.setVisibility(View.VISIBLE);
				if(AppContext.tabletLayout) {
					secondActionButton.setVisibility(View.GONE);
					searchField.setVisibility(View.GONE);
					// On tablets menuButton ends up hidden, although it was made visible above.
					menuButton.setVisibility(View.GONE);
				}
				else{
					menuButton.setImageResource(R.drawable.top_button_favorites);
				}
				backButton.setImageResource(R.drawable.top_button_home);
				firstActionButton.setImageResource(R.drawable.top_button_favorite);
				titleView.setText(LottusseHelper.getTranslation("topbar","recipe"));
				break;

			case VIDEOPLAYER:
				// Only the back button stays visible, with the home icon.
				backButton.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.GONE);
				menuButton.setVisibility(View.GONE);
				firstActionButton.setVisibility(View.GONE);
				logoView.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				if(AppContext.tabletLayout){
					secondActionButton.setVisibility(View.GONE);
					searchField.setVisibility(View.GONE);
					menuButton.setVisibility(View.GONE);
				}
				backButton.setImageResource(R.drawable.top_button_home);
				break;

			case IMPORT_RECIPES:
				// Shows the back and action buttons and a translated title, with no menu, logo,
				// toggles or search.
				backButton.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
				firstActionButton.setVisibility(View.GONE);
				logoView.setVisibility(View.GONE);
				titleView.setVisibility(View.VISIBLE);
				if(AppContext.tabletLayout) {
					secondActionButton.setVisibility(View.GONE);
					searchField.setVisibility(View.GONE);
				}
				backButton.setImageResource(R.drawable.top_button_home);
				titleView.setText(LottusseHelper.getTranslation("importfavorites", "homeButton"));
				break;
		}
	}


	// Callback

	public static interface Callback {
		/**
		 * The tap callbacks receive the bar that was tapped; onSearch receives only the submitted
		 * query text.
		 */
		public void onBack(TopBarView topbar);
		public void onAction(TopBarView topbar);
		public void onFirstAction(TopBarView topbar);
		public void onSecondAction(TopBarView topbar);
		public void onMenu(TopBarView topbar);
		public void onSearch(String q);
	}

	public WeakReference<Callback> getCallback() {
		return callback;
	}

	/**
	 * Replaces the listener; passing null, or a reference whose target is gone, turns every
	 * handler into a no-op.
	 */
	public void setCallback(WeakReference<Callback> callback) {
		this.callback = callback;
	}
}

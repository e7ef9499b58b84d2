/*
 * Shows a preview of a feed post built from the launching Intent's extras and publishes it to the
 * signed-in user's Facebook feed through the Graph API. Login goes through the SDK login button,
 * which asks only for read permission. Pressing share records a pending POST_FEED action and asks
 * for publish permission if it is missing. The session status callback then runs that action once
 * the token is updated. The pending action is kept across recreation through the saved-instance
 * bundle, and postFeed, its request callback and onStop share the progress dialog field.
 */
package com.draderen.nestlecocina.ui.screens.facebook;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.draderen.library.utils.AlertUtils;
import com.draderen.library.utils.DLog;
import com.draderen.library.view.StatefulButton;
import com.draderen.nestlecocina.R;
import com.draderen.nestlecocina.main.AppContext;
import com.draderen.nestlecocina.ui.screens.facebook.toolkit.FacebookLink;
import com.draderen.nestlecocina.utils.LottusseHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookActivity extends FragmentActivity {

	/**
	 * Login asks only for these; publish permission is requested separately, and only when the
	 * user actually shares.
	 */
	private static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile");
	private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");

	public static final String EXTRA_FEED_TITLE = "feed.title";
	public static final String EXTRA_FEED_LINK = "feed.link";
	public static final String EXTRA_FEED_CAPTION = "feed.caption";
	public static final String EXTRA_FEED_DESCRIPTION = "feed.description";
	public static final String EXTRA_FEED_IMAGE_URL = "feed.imageurl";
	public static final String EXTRA_FEED_EXTRA_LINKS = "feed.extralinks";
	
	private UiLifecycleHelper uiLifecycleHelper;
	
	private AppContext appContext;
	
	private StatefulButton shareButton;
	private LoginButton loginButton;
	private ViewGroup loginContainer;
	
	private TextView headerLabel;
	private EditText commentInput;
	private ImageView pictureView;
	private TextView titleView;
	private TextView captionView;
	private TextView descriptionView;
	private TextView linksView;
	
	private String title;
	private String link;
	private String caption;
	private String description;
	private String pictureUrl;
	private List<FacebookLink> extraLinks;
	
	/**
	 * The same key is used to save and to restore the pending action, written with name() and
	 * parsed with valueOf, so the two must stay in step.
	 */
	private final String pendingActionKey = "FacebookActivity.PendingAction";
	private PendingAction pendingAction = PendingAction.NONE;

	/**
	 * Non-null only while a post request runs; postFeed sets it, and the request callback or
	 * onStop dismisses and clears it.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * NONE means nothing is waiting; POST_FEED means post as soon as publish permission is
	 * available.
	 */
	private enum PendingAction {
		NONE, POST_FEED;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// statusCallback is a field initializer, so it is already set when the helper gets it
		// here; the helper must also receive every lifecycle call below for the session to track
		// this activity.
		uiLifecycleHelper = new UiLifecycleHelper(this, statusCallback);
		uiLifecycleHelper.onCreate(savedInstanceState);

		// Processing input extras
		title = getIntent().getStringExtra(FacebookActivity.EXTRA_FEED_TITLE);
		link = getIntent().getStringExtra(FacebookActivity.EXTRA_FEED_LINK);
		caption = getIntent().getStringExtra(FacebookActivity.EXTRA_FEED_CAPTION);
		description = getIntent().getStringExtra(FacebookActivity.EXTRA_FEED_DESCRIPTION);
		pictureUrl = getIntent().getStringExtra(FacebookActivity.EXTRA_FEED_IMAGE_URL);
		// Null when the sender put no list; the cast is unchecked, so the extra must hold
		// FacebookLink items.
		extraLinks = (List<FacebookLink>)getIntent().getSerializableExtra(FacebookActivity.EXTRA_FEED_EXTRA_LINKS);
		if (savedInstanceState != null) {
			// Restoring lets a post that was waiting for publish permission finish after the
			// activity is recreated.
			pendingAction = PendingAction.valueOf(savedInstanceState.getString(pendingActionKey));
		}
		
		// Layout
		setContentView(R.layout.activity_facebook);
		
		// Getting app context
		appContext = (AppContext)getApplicationContext();		
		
		// Getting references
		loginContainer = (ViewGroup)findViewById(R.id.facebook_login_container);
		
		shareButton = (StatefulButton)findViewById(R.id.facebook_publish_button);
		shareButton.setText(LottusseHelper.getTranslation("recipe", "share"));
		shareButton.setPressedColor(0x33000000);
		
		loginButton = (LoginButton)findViewById(R.id.facebook_login_button);
		loginButton.setReadPermissions(READ_PERMISSIONS);
		
		headerLabel = (TextView)findViewById(R.id.facebook_header_label);
		
		commentInput = (EditText)findViewById(R.id.facebook_comment_input);
		commentInput.setHint(LottusseHelper.getTranslation("sharing", "fbAddComment"));
		
		pictureView = (ImageView)findViewById(R.id.facebook_picture_view);
		if (pictureUrl != null) {
			appContext.getImageLoader().displayImage(pictureUrl, pictureView);
		}
		
		titleView = (TextView)findViewById(R.id.facebook_title);
		if (title != null) {
			titleView.setText(title);
		}
		
		captionView = (TextView)findViewById(R.id.facebook_caption);
		if (caption != null) {
			captionView.setText(caption);
		}
		
		descriptionView = (TextView)findViewById(R.id.facebook_description);
		if (description != null) {
			descriptionView.setText(description);
		}
		
		linksView = (TextView)findViewById(R.id.facebook_links);
		// Each link becomes one line, so a link named "Web" with text "Recetas" shows as "Web:
		// Recetas" followed by a newline, including after the last one.
		if (extraLinks != null && extraLinks.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (FacebookLink l : extraLinks) {
				sb.append(l.getName());
				sb.append(": ");
				sb.append(l.getText());
				sb.append("\n");
			}
			linksView.setText(sb.toString());
		}
	}

	/**
	 * Every session change reported by the SDK goes through onSessionStateChange.
	 */
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	final void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (exception != null) {
        	DLog.logError(exception.getMessage(), exception);
        }
        
        DLog.logDebug(state.toString());
        
		// Cancellation or refusal is reported only while a post is waiting, so a cancelled plain
		// login shows no toast; OPENED_TOKEN_UPDATED is the state that follows granted new
		// permissions and resumes the post.
		if ((pendingAction != PendingAction.NONE) && (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			// El usuario ha cancelado algo, mostramos un mensaje
			AlertUtils.showToast(FacebookActivity.this, LottusseHelper.getTranslation("sharing", "alertFacebookKO"));
            pendingAction = PendingAction.NONE;
		}
		else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			runPendingAction();
		}
		
		// Runs for every state change, so the login area follows the session opening or closing.
		updateLoginVisibility();
	}

	/**
	 * With no active session nothing happens and the previous pendingAction is kept.
	 */
	private void startPendingAction(PendingAction action) {
        Session session = Session.getActiveSession();

        if (session != null) {
	        pendingAction = action;
	        
	        if (hasPublishPermissions()) {
	            // We can do the action right away.
	        	runPendingAction();
	        }
	        else {
	            // We need to get new permissions, then complete the action when we get called back.
	        	session.requestNewPublishPermissions(new Session.NewPermissionsRequest(FacebookActivity.this, PUBLISH_PERMISSIONS));
	        }
        }
    }
	
	private void runPendingAction() {
        // The field is cleared before dispatch because postFeed may set POST_FEED again when
        // permission is still missing; clearing afterwards would lose that, and clearing first
        // stops one trigger from posting twice.
        PendingAction _pendingAction = pendingAction;
        pendingAction = PendingAction.NONE;
        switch (_pendingAction) {
        case POST_FEED:
        	postFeed();
            break;
        }
    }

	private void updateLoginVisibility() {
        Session session = Session.getActiveSession();
        // The container is shown only while no session is open; once a session is open it is
        // hidden.
        boolean _visible = session == null || !session.isOpened();
        loginContainer.setVisibility(_visible ? View.VISIBLE : View.GONE);
    }
	
	/**
	 * Without publish permission no request is sent; the post is only marked pending.
	 */
	private void postFeed() {
        if (hasPublishPermissions()) {
    		
    		Bundle params = new Bundle();
    		CharSequence comment = commentInput.getText();
    		// An empty comment is still sent as an explicit empty message instead of being left
    		// out.
    		if (comment != null && comment.length() > 0) {
    			params.putString("message", comment.toString());
    		}
    		else {
    			params.putString("message", "");
    		}
    		
    		if (title != null) {
    			params.putString("name", title);
    		}
    		
    		if (link != null) {
    			params.putString("link", link);
    		}
    		
    		if (caption != null) {
    			params.putString("caption", caption);
    		}
    		
    		if (description != null) {
    			params.putString("description", description);
    		}
    		
    		if (pictureUrl != null) {
    			params.putString("picture", pictureUrl);
    		}
    		
    		if (extraLinks != null && extraLinks.size() > 0) {
    			try {
    				// {"a":{"text":"aa","href":"asd"},"zxc":{"text":"TEXTO","href":"HREF"}}
	    			JSONObject jobj0 = new JSONObject();
					for (FacebookLink l : extraLinks) {
						JSONObject jobj1 = new JSONObject();
						jobj1.put("text", l.getText());
						jobj1.put("href", l.getHref());
						// JSONObject.put replaces an existing key, so of two links with the same
						// name only the last survives; if encoding fails, the error is logged and
						// the post goes out without properties.
						jobj0.put(l.getName(), jobj1);
					}
					params.putString("properties", jobj0.toString());
    			}
    			catch (Exception ex) {
    				DLog.logError("Error encoding extra links", ex);
    			}
    		}
    		
    		// Runs after the request finishes, on the main thread as with any AsyncTask result.
    		Request.Callback callback= new Request.Callback() {
                public void onCompleted(Response response) {
                	
                	// The dialog may already be gone if onStop dismissed it while the request ran.
                	if (progressDialog != null) {
	                	progressDialog.dismiss();
	                    progressDialog = null;
                	}
                	
                	try {
            			// On a Graph error the screen stays open with a failure toast, so the user
            			// can try again.
            			if (response.getError() != null) {
            				AlertUtils.showToast(FacebookActivity.this, LottusseHelper.getTranslation("sharing", "alertFacebookKO"));
            			}
            			else {
    	                	// Any exception while reading the response, such as a null graph
    	                	// object, falls to the outer catch and its failure toast.
    	                	JSONObject responseObject = response.getGraphObject().getInnerJSONObject();
    	                	// Only logs when the response carries no post id
    	                	try {
    	                		responseObject.getString("id");
    	                    } catch (JSONException e) {
    	                    	DLog.logError("JSON error " + e.getMessage());
    	                    }
    	                	
    	                	AlertUtils.showToast(FacebookActivity.this, LottusseHelper.getTranslation("sharing", "alertFacebookOK"));
                			
    	                	// The activity closes only after a successful post.
    	                	FacebookActivity.this.finish();
            			}
                	}
                	catch (Exception ex) {
                		AlertUtils.showToast(FacebookActivity.this, LottusseHelper.getTranslation("sharing", "alertFacebookKO"));
                	}
                }
            };
            
    	    // Posts to the current user's feed using whichever session is active at this moment.
    	    com.facebook.Request request = new com.facebook.Request(Session.getActiveSession(), "me/feed", params, HttpMethod.POST, callback);
    	    final RequestAsyncTask task = new RequestAsyncTask(request);
    	    task.execute();
    	    // Shown after the task starts, and cancelable, so dismissing it with Back cancels the
    	    // task through the listener.
    	    progressDialog = ProgressDialog.show(FacebookActivity.this, null,
    	    		LottusseHelper.getTranslation("alert", "wait"), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if (task != null) {
                                task.cancel(true);
                            }
                        }
                    }
                );
        } else {
            // The post then waits for the token-updated callback to run it.
            pendingAction = PendingAction.POST_FEED;
        }
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login and permission dialogs return here, and forwarding their results lets the session
        // complete and fire statusCallback.
        uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

	@Override
    protected void onResume() {
        super.onResume();
        uiLifecycleHelper.onResume();
        // The session may have changed while paused, so the login area is refreshed.
        updateLoginVisibility();
    }

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiLifecycleHelper.onSaveInstanceState(outState);
        outState.putString(pendingActionKey, pendingAction.name());
    }

    @Override
    public void onPause() {
        super.onPause();
        uiLifecycleHelper.onPause();
    }
    
    @Override
    protected void onStop() {
		super.onStop();
		// Dismissed so no dialog stays attached to a stopped activity; a later callback sees null
		// and skips the dismiss.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiLifecycleHelper.onDestroy();
    }
	
	/**
	 * True only if every listed publish permission is granted; it stops at the first missing one,
	 * and with no active session the result is false.
	 */
	private boolean hasPublishPermissions() {
        Session session = Session.getActiveSession();
        if (session != null) {
        	boolean _res = true;
        	for (String p : PUBLISH_PERMISSIONS) {
	        	_res = session.getPermissions().contains(p);
	        	if (!_res) break;
        	}
        	return _res;
        }
        return false;
    }
	
	public void onClickPublish(View v) {
		Session session = Session.getActiveSession();
        boolean _readyToPost = session != null && session.isOpened();
		// Sharing needs an open session; otherwise a toast asks the user to log in first.
		if (_readyToPost) {
			startPendingAction(PendingAction.POST_FEED);
		}
		else {
			AlertUtils.showToast(this, LottusseHelper.getTranslation("sharing", "fbInitSessionFirst"));
		}
	}
}

/*
 * Fetches pull messages for one device and screen id on a background thread, started by
 * MMM.pullMessages through BackgroundExecutor2. It sends a GET to the pullmessage endpoint and
 * parses the JSON array body into MMMPullMessage objects. It then posts one notifier to the main
 * looper: success with the list, or a failure carrying an MMM error code. Posting is skipped when
 * the listener is null, and the finally block releases the stream and connection on every path.
 */
package com.draderen.library.mmm;

import com.draderen.library.utils.IOUtils;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PullMessagesTask implements Runnable {

	/**
	 * Sent as the screen_id query parameter; MMM.NO_SCREEN_ID (0) asks for messages without an
	 * associated screen.
	 */
	private final int screenId;

	final MMM owner;

	/**
	 * May be null; the request still runs, but no result is delivered.
	 */
	private final MMMPullMessagesListener listener;

	private final Context context;

	PullMessagesTask(MMM mmm, Context context, int screenId, MMMPullMessagesListener listener) {
		this.owner = mmm;
		this.context = context;
		this.screenId = screenId;
		this.listener = listener;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			String urlString;
			// Staging is read when the task runs rather than when it was queued, so a setStaging
			// call made in between changes the host.
			if (owner.isStaging()) {
				urlString = MMM.server("https://staging.example") + "/v1/endpoints/pullmessage";
			}
			else {
				urlString = MMM.server("https://api.example") + "/v1/endpoints/pullmessage";
			}
			// screenId is appended in decimal, so screen 5 ends the URL with &screen_id=5.
			urlString += "?mid=" + MMMSavedPreferences.getOrCreateMmmId(context) + "&screen_id=" + screenId;
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoInput(true);
			// This is a GET, so no request body is written.
			conn.setDoOutput(false);
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// Both the connect and read timeouts are set, so a server that stops answering
			// cannot block this thread indefinitely.
			conn.connect();
			// Any status other than 200 goes to the request-failed notifier without the body being
			// read.
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				baos = new ByteArrayOutputStream();
				IOUtils.copyStream(is, baos);
				// The body is decoded with the platform default charset.
				String result = new String(baos.toByteArray());
				try {
					// A body that is not a JSON array, or any element that fails to convert, lands
					// in the inner catch and reports ERROR_PARSE_FAILED rather than the generic
					// error.
					JSONArray jsonArray = new JSONArray(result);
					List messages = new ArrayList();
					for (int i = 0, j = jsonArray.length(); i < j; i++) {
						JSONObject jsonMessage = jsonArray.getJSONObject(i);
						MMMPullMessage message = new MMMPullMessage();
						// Each field is set only when its key is present, so missing keys leave
						// MMMPullMessage's own defaults.
						if (jsonMessage.has("id")) {
							message.id = jsonMessage.getString("id");
						}
						if (jsonMessage.has("title")) {
							message.title = jsonMessage.getString("title");
						}
						if (jsonMessage.has("text_content")) {
							message.textContent = jsonMessage.getString("text_content");
						}
						if (jsonMessage.has("image_url")) {
							message.imageUrl = jsonMessage.getString("image_url");
						}
						if (jsonMessage.has("coupon")) {
							message.coupon = jsonMessage.getString("coupon");
						}
						if (jsonMessage.has("screen_id")) {
							// screen_id is read as a string and parsed as an int; a non-numeric
							// value fails the whole batch as a parse error.
							message.screenId = Integer.parseInt(jsonMessage.getString("screen_id"));
						}
						if (jsonMessage.has("start_date")) {
							// Dates arrive as possibly fractional seconds and are scaled to
							// milliseconds, so "12.5" becomes 12500.
							message.startDate = (long) (Double.parseDouble(jsonMessage.getString("start_date")) * 1000);
						}
						if (jsonMessage.has("validity_date")) {
							message.validityDate = (long) (Double.parseDouble(jsonMessage.getString("validity_date")) * 1000);
						}
						messages.add(message);
					}
					// The list is posted only after every element has parsed, so listeners never
					// receive a partial batch.
					if (listener != null) {
						new Handler(Looper.getMainLooper()).post(new PullSucceededNotifier(this, listener, messages));
					}
				}
				catch (Exception e) {
					if (listener != null) {
						new Handler(Looper.getMainLooper()).post(new PullParseFailedNotifier(this, listener));
					}
				}
			}
			else {
				if (listener != null) {
					new Handler(Looper.getMainLooper()).post(new PullRequestFailedNotifier(this, listener));
				}
			}
		}
		catch (SocketTimeoutException e) {
			if (listener != null) {
				// A connect or read timeout reports ERROR_IO.
				new Handler(Looper.getMainLooper()).post(new PullIoFailedNotifier(this, listener));
			}
		}
		catch (UnknownHostException uhe) {
			if (listener != null) {
				// A host name that cannot be resolved reports ERROR_UNKNOWN_HOST.
				new Handler(Looper.getMainLooper()).post(new PullUnknownHostNotifier(this, listener));
			}
		}
		catch (SocketException se) {
			if (listener != null) {
				// Other socket failures, such as a refused or reset connection, are reported with
				// the same code as an unknown host.
				new Handler(Looper.getMainLooper()).post(new PullSocketFailedNotifier(this, listener));
			}
		}
		catch (Exception e) {
			// Anything else, such as a malformed URL or a non-timeout IOException, is logged and
			// reported as ERROR_EXCEPTION.
			Log.e("MMM_LIBRARY", "getPullMessages", e);
			if (listener != null) {
				new Handler(Looper.getMainLooper()).post(new PullErrorNotifier(this, listener));
			}
		}
		finally {
			// This runs on every path, including after a notifier has already been posted.
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(baos);
			IOUtils.disconnectQuietly(conn);
		}
	}

}

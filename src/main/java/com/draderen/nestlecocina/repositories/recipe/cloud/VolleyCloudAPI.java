package com.draderen.nestlecocina.repositories.recipe.cloud;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.draderen.library.lottusse.Lottusse;
import com.draderen.library.utils.DLog;
import com.draderen.library.utils.EncryptionUtils;
import com.draderen.nestlecocina.applogic.boundaries.repositories.AttributeType;
import com.draderen.nestlecocina.applogic.boundaries.repositories.RecipeDocType;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStep;
import com.draderen.nestlecocina.applogic.interactors.toolkit.SequencedOperation.SequencerStepCompleted;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudDocument;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudFile;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudIngredient;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudRecipe;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudVideo;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.CloudVideoTrick;
import com.draderen.nestlecocina.repositories.recipe.cloud.entities.DocumentType;
import com.draderen.nestlecocina.repositories.recipe.cloud.exceptions.CloudException;
import com.draderen.nestlecocina.repositories.recipe.cloud.toolkit.JSONRequestStep;
import com.draderen.nestlecocina.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.androidannotations.annotations.EBean;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * One shared instance per application scope, so the request queue set through setRequestQueue and
 * the cached thread pool are shared by every caller. The queue must be set before any fetch method
 * builds a step, because each JSONRequestStep captures the queue reference at construction.
 */
@EBean(scope = EBean.Scope.Singleton)
public class VolleyCloudAPI implements CloudAPI {

	private static final String EMPTY = "";

	private RequestQueue requestQueue;

	/**
	 * A cached pool creates threads on demand and reuses idle ones; it is exposed through
	 * getExecutor.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Creates a new VolleyCloudAPI
	 */
	public VolleyCloudAPI() {
	}

	/**
	 * Sets the Request Queue to use
	 * @param requestQueue Request Queue to use
	 */
	public void setRequestQueue(RequestQueue requestQueue)  {
		this.requestQueue = requestQueue;
	}

	/**
	 * Gets the request queue this cloud API uses
	 * @return Request queue being used
	 */
	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * Gets the executor this cloud API uses
	 * @return Executor being used
	 */
	public Executor getExecutor() {
		return executor;
	}

	/**
	 * Fetch a document by its hidden key
	 *
	 * @param hidden Document Key
	 * @param successResponse Success response interface to use (optional)
	 * @param failureResponse Failure response interface to use (optional)
	 * @param cancelResponse Canncellation response interface to use (optional)
	 * @param timeout Timeout of the request
	 * @return SequencedOperation to execute to fecth the document
	 */
	@Override
	public SequencedOperation fetchDocumentByKey(final String hidden, final SingleDocumentSuccessReponse successResponse, final FailureResponse failureResponse, final CancelResponse cancelResponse, int timeout) {
		// Build Signature (badun_get_doc_by_hid_method&hidden&)
		String sign = String.format("%s&%s&%s", getConfig("badun_get_doc_by_hid_method"), hidden, EMPTY);
		String securityToken = EncryptionUtils.sha1Hex(sign);

		// Build URL
		String url = getConfig("badun_get_doc_by_hid");
		// Templates are filled by plain text replacement, so a value containing a placeholder such
		// as "[#PT#]" would be replaced again by the later calls.
		url = url.replace("[#HID#]", hidden);
		url = url.replace("[#PT#]", getConfig("badun_public_token"));
		url = url.replace("[#SG#]", securityToken);
		DLog.logDebug("URL: " + url);

		JSONRequestStep step = new JSONRequestStep(requestQueue, Request.Method.GET, url, new JSONRequestStep.Listener() {

			@Override
			public void onError(VolleyError error, Object result, SequencerStepCompleted stepCompleted) {
				notifyFailure(failureResponse, error);
				stepCompleted.onFinished();
			}

			@Override
			public void onSuccess(JSONObject response, Object input, SequencerStepCompleted stepCompleted) {
				try {
					CloudDocument doc = null;

					ParsedDocuments parsed = parseDocuments(response);
					// An empty result is not treated as an error: successResponse receives null,
					// and the step completes with null.
					if (parsed.documents.size() > 0) {
						doc = parsed.documents.get(0);
					}

					final CloudDocument parsedDoc = doc;

					if (successResponse != null) {
						Utils.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								successResponse.onSuccess(parsedDoc);
								
							}
						});
					}
					
					// The step result is the single document, or null, and is available to any
					// later step of the operation.
					stepCompleted.onStepCompleted(doc);
				} catch (Exception e) {
					notifyFailure(failureResponse, e);
					stepCompleted.onFinished();
				}
			}

			@Override
			public void onCancelled() {
				// Cancellation only notifies the listener; it does not call stepCompleted.
				notifyCancel(cancelResponse);
			}
		});

		SequencedOperation operation = new SequencedOperation();
		operation.addStep(step);

		return operation;
	}

	/**
	 * Search documents by the provided query
	 *
	 * @param docType Document type to search for
	 * @param query Query to use
	 * @param page page to request
	 * @param itemsPerPage amount of items per page
	 * @param successResponse Success response interface to use (optional)
	 * @param failureResponse Failure response interface to use (optional)
	 * @param cancelResponse Canncellation response interface to use (optional)
	 * @param timeout Timeout of the request
	 * @return SequencedOperation to execute to fecth the documents
	 */
	@Override
	public SequencedOperation searchDocuments(RecipeDocType docType, String query, int page, int itemsPerPage, final MultipleDocumentsSuccessResponse successResponse, final FailureResponse failureResponse, final CancelResponse cancelResponse, int timeout) {

		// UTF-8 is always supported, so the catch is not expected to run. If it did, the raw query
		// would be used both in the signature and in the URL.
		try {
			query = URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			DLog.logError("UnsupportedEncodingException encoding query for getDocumentsByQuery", e);
		}

		// Build param string
		String docTypeParam = getDocTypeParam(docType);

		// Build Signature
		String sign = String.format("%s&%s&%d&%d&%s&%s", getSearchDocsMethod(docType), query, page, itemsPerPage, EMPTY, EMPTY);
		String securityToken = EncryptionUtils.sha1Hex(sign);

		// Build URL
		String url = getConfig("badun_search_docs");
		url = url.replace("[#DT#]", docTypeParam);
		url = url.replace("[#QU#]", query);
		url = url.replace("[#PN#]", String.valueOf(page));
		url = url.replace("[#IP#]", String.valueOf(itemsPerPage));
		url = url.replace("[#PT#]", getConfig("badun_public_token"));
		url = url.replace("[#SG#]", securityToken);
		DLog.logDebug("URL: " + url);

		// Create Step
		JSONRequestStep step = new JSONRequestStep(requestQueue, Request.Method.GET, url, new JSONRequestStep.Listener() {

			@Override
			public void onError(VolleyError error, Object result, SequencerStepCompleted stepCompleted) {
				notifyFailure(failureResponse, error);
				stepCompleted.onFinished();
			}

			@Override
			public void onSuccess(JSONObject response, Object input, SequencerStepCompleted stepCompleted) {
				try {
					ParsedDocuments result = parseDocuments(response);
					final List<CloudDocument> parsedDocs = result.documents;
					final int parsedTotal = result.total;

					if (successResponse != null) {
						Utils.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								successResponse.onSuccess(parsedDocs, parsedTotal);
								
							}
						});
					}
					
					// The following step receives the whole ParsedDocuments, not just the list.
					stepCompleted.onStepCompleted(result);
				} catch (Exception e) {
					notifyFailure(failureResponse, e);
					stepCompleted.onFinished();
				}
			}

			@Override
			public void onCancelled() {
				notifyCancel(cancelResponse);
			}
		});

		SequencedOperation operation = new SequencedOperation();
		operation.addStep(step);

		return operation;
	}

	/**
	 * Fetch documents by their ids
	 *
	 * @param docType Document type to search for
	 * @param ids Ids to fecth in their particular order
	 * @param query Query to use
	 * @param successResponse Success response interface to use (optional)
	 * @param failureResponse Failure response interface to use (optional)
	 * @param cancelResponse Canncellation response interface to use (optional)
	 * @param timeout Timeout of the request
	 * @return SequencedOperation to execute to fecth the documents
	 */
	@Override
	public SequencedOperation fetchDocumentsByIds(final RecipeDocType docType, final Long[] ids, final String query, final MultipleDocumentsSuccessResponse successResponse, final FailureResponse failureResponse, final CancelResponse cancelResponse, int timeout) {
		// Build query
		StringBuilder builder = new StringBuilder("id|IN_");
		// The ids are joined into a single query term: ids {12, 34} with query "x" become
		// "id|IN_12^34$x". searchDocuments URL-encodes it afterwards.
		boolean first = true;
		for (Long id : ids) {
			if (!first) {
				builder.append('^');
			}

			builder.append(String.valueOf(id));
			first = false;
		}

		if (query != null) {
			builder.append('$');
			builder.append(query);
		}

		// Page 1 with ids.length items per page asks for every id in one page. An empty array
		// produces "id|IN_" with zero items per page.
		return searchDocuments(docType, builder.toString(), 1, ids.length, new MultipleDocumentsSuccessResponse() {
			@Override
			public void onSuccess(List<CloudDocument> documents, int total) {
				// This runs inside the UI-thread runnable posted by searchDocuments, so
				// successResponse is called on the UI thread here without posting again.
				if (successResponse != null) {
					// Sort elemets according to the ids list
					ArrayList<CloudDocument> sortedDocs = new ArrayList<CloudDocument>();
					ArrayList<CloudDocument> docsToSort = new ArrayList<CloudDocument>();
					docsToSort.addAll(documents);

					// The results are reordered to follow the ids array. An id with no returned
					// document is skipped, and documents whose id matches no requested id are left
					// out. A duplicate id consumes one matching document each time.
					for (Long id : ids) {
						for (CloudDocument doc : docsToSort) {
							// Long is compared against a long field, so the id is unboxed and the
							// comparison is by value. A null entry in ids would throw here.
							if (id == doc.documentId) {
								sortedDocs.add(doc);
								// Removing the matched document before the break keeps the inner
								// iteration valid. It also stops a second identical id from
								// matching the same document.
								docsToSort.remove(doc);
								break;
							}
						}
					}

					successResponse.onSuccess(sortedDocs, total);
				}
			}
		}, failureResponse, cancelResponse, timeout);
	}

	/**
	 * Fetch a document by its id
	 *
	 * @param id Document id
	 * @param successResponse Success response interface to use (optional)
	 * @param failureResponse Failure response interface to use (optional)
	 * @param cancelResponse Canncellation response interface to use (optional)
	 * @param timeout Timeout of the request
	 * @return SequencedOperation to execute to fecth the document
	 */
	@Override
	public SequencedOperation fetchDocumentById(long id, final SingleDocumentSuccessReponse successResponse, final FailureResponse failureResponse, final CancelResponse cancelResponse, int timeout) {
		// Build Signature (badun_get_doc_by_id_method&id&)
		String sign = String.format("%s&%d&%s", getConfig("badun_get_doc_by_id_method"), id, EMPTY);
		String securityToken = EncryptionUtils.sha1Hex(sign);

		// Build URL
		String url = getConfig("badun_get_doc_by_id");
		url = url.replace("[#ID#]", String.valueOf(id));
		url = url.replace("[#PT#]", getConfig("badun_public_token"));
		url = url.replace("[#SG#]", securityToken);
		DLog.logDebug("URL: " + url);

		JSONRequestStep step = new JSONRequestStep(requestQueue, Request.Method.GET, url, new JSONRequestStep.Listener() {

			@Override
			public void onError(VolleyError error, Object result, SequencerStepCompleted stepCompleted) {
				notifyFailure(failureResponse, error);
				stepCompleted.onFinished();
			}

			@Override
			public void onSuccess(JSONObject response, Object input, SequencerStepCompleted stepCompleted) {
				try {
					CloudDocument doc = null;

					ParsedDocuments parsed = parseDocuments(response);
					if (parsed.documents.size() > 0) {
						doc = parsed.documents.get(0);
					}

					final CloudDocument parsedDoc = doc;

					if (successResponse != null) {
						Utils.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								successResponse.onSuccess(parsedDoc);
								
							}
						});
					}
				
					
					stepCompleted.onStepCompleted(doc);
				} catch (Exception e) {
					notifyFailure(failureResponse, e);
					stepCompleted.onFinished();
				}
			}

			@Override
			public void onCancelled() {
				notifyCancel(cancelResponse);
			}
		});

		SequencedOperation operation = new SequencedOperation();
		operation.addStep(step);

		return operation;
	}

	/**
	 * Fecth all document names matching the provided document type
	 * @param docType Document type to search for
	 * @param successResponse Success response interface to use (optional)
	 * @param failureResponse Failure response interface to use (optional)
	 * @param cancelResponse Canncellation response interface to use (optional)
	 * @param timeout Timeout of the request
	 * @return SequencedOperation to execute to fecth the names
	 */
	@Override
	public SequencedOperation fetchDocumentNames(RecipeDocType docType, final StringListSuccessReponse successResponse, final FailureResponse failureResponse, final CancelResponse cancelResponse, int timeout) {
		// Build param string
		String docTypeParam = getDocTypeParam(docType);

		// Build Signature
		String sign = String.format("%s&%s", getTagsMethod(docType), EMPTY);
		String securityToken = EncryptionUtils.sha1Hex(sign);

		// Build URL
		String url = getConfig("badun_get_tags");
		url = url.replace("[#DT#]", docTypeParam);
		url = url.replace("[#PT#]", getConfig("badun_public_token"));
		url = url.replace("[#SG#]", securityToken);
		DLog.logDebug("URL: " + url);

		// Create Step
		JSONRequestStep step = new JSONRequestStep(requestQueue, Request.Method.GET, url, new JSONRequestStep.Listener() {

			@Override
			public void onError(VolleyError error, Object result, SequencerStepCompleted stepCompleted) {
				notifyFailure(failureResponse, error);
				stepCompleted.onFinished();
			}

			@Override
			public void onSuccess(JSONObject response, Object input, SequencerStepCompleted stepCompleted) {
				try {
					final List<String> names = parseTags(response);

					if (successResponse != null) {
						Utils.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								successResponse.onSuccess(names);
								
							}
						});
						
					}

					stepCompleted.onStepCompleted(names);
				} catch (Exception e) {
					notifyFailure(failureResponse, e);
					stepCompleted.onFinished();
				}
			}

			@Override
			public void onCancelled() {
				notifyCancel(cancelResponse);
			}
		});

		SequencedOperation operation = new SequencedOperation();
		operation.addStep(step);

		return operation;
	}

	/**
	 * Fetch the top hit documents, then fetch them by their ids
	 * @param docType Document type to search for
	 * @param amount Amount of documents to fetch
	 * @param query Query to use
	 * @param successResponse Success response interface to use (optional)
	 * @param failureResponse Failure response interface to use (optional)
	 * @param cancelResponse Canncellation response interface to use (optional)
	 * @param timeout Timeout of the request
	 * @return SequencedOperation to execute to fecth the documents
	 */
	@Override
	public SequencedOperation fetchDocuments(final RecipeDocType docType, int amount, final String query, final MultipleDocumentsSuccessResponse successResponse, final FailureResponse failureResponse, final CancelResponse cancelResponse, final int timeout) {
		// Build param string
		String docTypeId = getDocTypeId(docType);

		// Build Signature
		String sign = String.format("%s&&%d&&&%s", getTopHitsMethod(docType), amount, EMPTY);
		String securityToken = EncryptionUtils.sha1Hex(sign);

		// Build URL
		String url = getConfig("badun_get_top_hits");
		url = url.replace("[#DT#]", docTypeId);
		url = url.replace("[#AM#]", String.valueOf(amount));
		url = url.replace("[#PT#]", getConfig("badun_public_token"));
		url = url.replace("[#SG#]", securityToken);
		DLog.logDebug("URL: " + url);

		// Create Step
		JSONRequestStep getTopHits = new JSONRequestStep(requestQueue, Request.Method.GET, url, new JSONRequestStep.Listener() {

			@Override
			public void onError(VolleyError error, Object result, SequencerStepCompleted stepCompleted) {
				notifyFailure(failureResponse, error);
				stepCompleted.onFinished();
			}

			@Override
			public void onSuccess(JSONObject response, Object input, SequencerStepCompleted stepCompleted) {
				try {
					// Only the hit ids are passed on as this step's result. Callbacks fire only
					// after the second step, fetchDocs, completes.
					stepCompleted.onStepCompleted(parseHitIds(response));
				} catch (Exception e) {
					notifyFailure(failureResponse, e);
					stepCompleted.onFinished();
				}
			}

			@Override
			public void onCancelled() {
				notifyCancel(cancelResponse);
			}
		});

		// Create fetch docs by id
		SequencerStep fetchDocs = new SequencerStep() {

			@Override
			public void cancel() {
				notifyCancel(cancelResponse);
			}

			// The result of the previous step is the List<Long> produced by parseHitIds in
			// getTopHits. The cast depends on that step order.
			@Override
			public void execute(Object result, final SequencerStepCompleted stepCompleted) {
				List<Long> idsList = (List<Long>)result;
				Long[] ids = new Long[idsList.size()];
				for (int i = 0, length = ids.length; i < length; i++) {
					ids[i] = idsList.get(i);
				}

				// A nested operation is started here. Its success and failure feed back into
				// stepCompleted, so the outer operation ends only when the id fetch ends.
				fetchDocumentsByIds(docType, ids, query, new MultipleDocumentsSuccessResponse() {
					
					@Override
					public void onSuccess(final List<CloudDocument> documents, final int total) {
						// The documents arrive here already reordered to match the hit order. They
						// are then posted to the UI thread again.
						if (successResponse != null) {
							Utils.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									successResponse.onSuccess(documents, total);
								}
							});
							
						}
						stepCompleted.onStepCompleted(null);
						
					}
				}, new FailureResponse() {
					
					@Override
					public void onFailure(Exception e) {
						// Failures from the nested fetch are reported to the caller's listener,
						// and the outer operation is finished without a further step.
						notifyFailure(failureResponse, e);
						stepCompleted.onFinished();
						
					}
				}, cancelResponse, timeout).start();
			}
		};

		SequencedOperation operation = new SequencedOperation();
		operation.addStep(getTopHits);
		operation.addStep(fetchDocs);

		return operation;
	}

	/**
	 * Fecth values for the provided attribute type
	 * @param type Attribute to search for
	 * @param successResponse Success response interface to use (optional)
	 * @param failureResponse Failure response interface to use (optional)
	 * @param cancelResponse Canncellation response interface to use (optional)
	 * @param timeout Timeout of the request
	 * @return SequencedOperation to execute to fecth the attributes
	 */
	@Override
	public SequencedOperation fetchAttributeValues(AttributeType type, final StringListSuccessReponse successResponse, final FailureResponse failureResponse, final CancelResponse cancelResponse, int timeout) {
		String attType = getAttributeKey(type);

		// Build Signature
		String sign = String.format("%s&%s&%s", getConfig("badun_get_attributes_method"), attType, EMPTY);
		String securityToken = EncryptionUtils.sha1Hex(sign);

		// Build URL
		String url = getConfig("badun_get_attributes");
		url = url.replace("[#AT#]", attType);
		url = url.replace("[#PT#]", getConfig("badun_public_token"));
		url = url.replace("[#SG#]", securityToken);
		DLog.logDebug("URL: " + url);

		// Create Step
		JSONRequestStep step = new JSONRequestStep(requestQueue, Request.Method.GET, url, new JSONRequestStep.Listener() {

			@Override
			public void onError(VolleyError error, Object result, SequencerStepCompleted stepCompleted) {
				notifyFailure(failureResponse, error);
				stepCompleted.onFinished();
			}

			@Override
			public void onSuccess(JSONObject response, Object input, SequencerStepCompleted stepCompleted) {
				try {
					final List<String> values = parseValues(response);
					
					if (successResponse != null) {
						Utils.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								successResponse.onSuccess(values);
							}
						});
					}
					
					stepCompleted.onStepCompleted(values);
				} catch (Exception e) {
					notifyFailure(failureResponse, e);
					stepCompleted.onFinished();
				}
			}

			@Override
			public void onCancelled() {
				notifyCancel(cancelResponse);
			}
		});

		SequencedOperation operation = new SequencedOperation();
		operation.addStep(step);

		return operation;
	}

	/**
	 * Registers a hit for a document
	 * @param id Id of the document
	 * @param successResponse Success response interface to use (optional)
	 * @param failureResponse Failure response interface to use (optional)
	 * @param cancelResponse Canncellation response interface to use (optional)
	 * @param timeout Timeout of the request
	 * @return SequencedOperation to execute to register the hit
	 */
	@Override
	public SequencedOperation deleteDocument(long id, final VoidSuccessResponse successResponse, final FailureResponse failureResponse, final CancelResponse cancelResponse, int timeout) {
		// Build Signature (badun_add_hit_method&id&)
		String sign = String.format("%s&%d&%s", getConfig("badun_add_hit_method"), id, EMPTY);
		String securityToken = EncryptionUtils.sha1Hex(sign);

		// Build URL
		String url = getConfig("badun_add_hit");
		url = url.replace("[#ID#]", String.valueOf(id));
		url = url.replace("[#PT#]", getConfig("badun_public_token"));
		url = url.replace("[#SG#]", securityToken);
		DLog.logDebug("URL: " + url);

		JSONRequestStep step = new JSONRequestStep(requestQueue, Request.Method.PUT, url, new JSONRequestStep.Listener() {

			@Override
			public void onError(VolleyError error, Object result, SequencerStepCompleted stepCompleted) {
				notifyFailure(failureResponse, error);
				stepCompleted.onFinished();
			}

			@Override
			public void onSuccess(JSONObject response, Object input, SequencerStepCompleted stepCompleted) {
				try {
					// The body is only status-checked; there is no payload to parse.
					checkStatus(response);
					
					if (successResponse != null) {
						Utils.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								successResponse.onSuccess();
								
							}
						});
					}
					stepCompleted.onStepCompleted(null);
				} catch (Exception e) {
					notifyFailure(failureResponse, e);
					stepCompleted.onFinished();
				}
			}

			@Override
			public void onCancelled() {
				notifyCancel(cancelResponse);
			}
		});

		SequencedOperation operation = new SequencedOperation();
		operation.addStep(step);

		return operation;
	}

	/**
	 * Add a vote
	 * @param id Id of the document to vote for
	 * @param vote Vote value
	 * @param successResponse Success response interface to use (optional)
	 * @param failureResponse Failure response interface to use (optional)
	 * @param cancelResponse Canncellation response interface to use (optional)
	 * @param timeout Timeout of the request
	 * @return SequencedOperation to execute to add the vote
	 */
	@Override
	public SequencedOperation vote(long id, int vote, final VoteSuccessReponse successResponse, final FailureResponse failureResponse, final CancelResponse cancelResponse, int timeout) {
		// Build Signature (badun_add_vote_method&id&vote&)
		String sign = String.format("%s&%d&%d&%s", getConfig("badun_add_vote_method"), id, vote, EMPTY);
		String securityToken = EncryptionUtils.sha1Hex(sign);

		// Build URL
		String url = getConfig("badun_add_vote");
		url = url.replace("[#ID#]", String.valueOf(id));
		url = url.replace("[#VV#]", String.valueOf(vote));
		url = url.replace("[#PT#]", getConfig("badun_public_token"));
		url = url.replace("[#SG#]", securityToken);
		DLog.logDebug("URL: " + url);

		JSONRequestStep step = new JSONRequestStep(requestQueue, Request.Method.PUT, url, new JSONRequestStep.Listener() {

			@Override
			public void onError(VolleyError error, Object result, SequencerStepCompleted stepCompleted) {
				notifyFailure(failureResponse, error);
				stepCompleted.onFinished();
			}

			@Override
			public void onSuccess(JSONObject response, Object input, SequencerStepCompleted stepCompleted) {
				try {
					final Object[] result = parseVoteResult(response);

					if (successResponse != null) {
						Utils.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// These casts depend on the element order returned by
								// parseVoteResult.
								successResponse.onVote((Integer)result[0], (Integer)result[1], (Float)result[2]);
								
							}
						});
					}
					stepCompleted.onStepCompleted(result);
				} catch (Exception e) {
					notifyFailure(failureResponse, e);
					stepCompleted.onFinished();
				}
			}

			@Override
			public void onCancelled() {
				notifyCancel(cancelResponse);
			}
		});

		SequencedOperation operation = new SequencedOperation();
		operation.addStep(step);

		return operation;
	}

	@Override
	public String getBaseUrl() {
		return getConfig("menuplanner_fullscreen");
	}

	@Override
	public String getApiKey() {
		return getConfig("menuplanner_lunch");
	}

	@Override
	public String getLocale() {
		return getConfig("menuplanner_dinner");
	}

	@Override
	public String buildUrl(String name, int quality, String ratio) {
		if (name != null) {
			String url = getConfig("badun_get_image");
			url = url.replace("[#QT#]", String.valueOf(quality));
			url = url.replace("[#RES#]", ratio);
			url = url.replace("[#FN#]", name);

			return url;
		}

		return null;
	}

	/**
	 * Sends a cancel notification if it makes sense
	 * @param cancellResponse Cancel listener
	 */
	private void notifyCancel(final CancelResponse cancellResponse) {
		if (cancellResponse != null) {
			
			Utils.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					cancellResponse.onCancel();
				}
			});
		}
	}

	/**
	 * Sends a failure notification if it makes sense
	 * @param failureResponse Failure listener
	 * @param ex Failed ex
	 */
	private void notifyFailure(final FailureResponse failureResponse, final Exception ex) {
		if (failureResponse != null) {
			Utils.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					failureResponse.onFailure(ex);
				}
			});
		}
	}

	/**
	 * Gets the attribute key to use for fetching attributes
	 * @param type Attribute type
	 * @return Key to use
	 */
	private String getAttributeKey(AttributeType type) {
		// A null type makes the switch throw NullPointerException. A constant not listed here
		// gives EMPTY, which is then signed and substituted as is.
		switch (type) {
		case CATEGORY:
			return "category";
		case DISHTYPE:
			return "dishtype";
		case HELPSWITH:
			return "helpswith";
		case INGREDIENT:
			return "ingredient";
		case LIFESTYLE:
			return "lifestyle";
		case NUTRITIONCONTENT:
			// The keys are returned exactly as the server expects them, including spellings that
			// differ from the enum names.
			return "nutricioncontent";
		case OCCASION:
			return "ocasion";
		case SEASON:
			return "season";
		case SPECIALNEEDS:
			return "specialneeds";
		case TECHNIQUE:
			return "technique";
		}

		return EMPTY;
	}

	/**
	 * Gets the value of an attribute stored in the configuration manager
	 * @param attribute Attribute key
	 * @return Value of the configuration
	 */
	private String getConfig(String attribute) {
		// Every endpoint, method name and the public token are read from the "cloudconfig" section
		// at each call, so configuration changes take effect on the next request.
		return Lottusse.getInstance().getSelectedStructuredContent("config").getString("cloudconfig", attribute);
	}

	private static final String CLD_STATUS = "status";
	private static final String CLD_HITS = "hits";
	private static final String CLD_HIT_ID = "hit_doc_id";
	private static final String CLD_TAGS = "tags";
	private static final String CLD_VALUES = "values";
	private static final String CLD_DOCUMENTS = "documents";

	/**
	 * Parses a list of document ids from a JSON object
	 * @param response API response to parse
	 * @return List of ids parsed
	 * @throws CloudException If the API returns an error
	 */
	private List<Long> parseHitIds(JSONObject response) throws CloudException {
		List<Long> result = new ArrayList<Long>();

		JSONArray hits;

		try {
			String status = response.optString(CLD_STATUS);

			if (!status.equals("0000")) {
				throw new CloudException(-2, "API returned error code: " + status, null);
			}

			hits = response.optJSONArray(CLD_HITS);

			if (hits != null) {
				// Each hit lacking a numeric id contributes 0L. The count of ids always equals the
				// count of hits.
				for (int i = 0, length = hits.length(); i < length; ++i) {
					JSONObject hit = hits.getJSONObject(i);

					result.add(hit.optLong(CLD_HIT_ID, 0L));
				}
			}
		} catch (CloudException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new CloudException(-1, "Exception processing API response", ex);
		}

		return result;
	}

	private static final String CLD_RATIONS = "rations";
	private static final String CLD_RATIONS_EGG = "eggrations";
	private static final String CLD_RATIONS_FISH = "fishrations";
	private static final String CLD_RATIONS_CEREAL = "cerealrations";
	private static final String CLD_RATIONS_DAIRY = "dairyrations";
	private static final String CLD_RATIONS_FRUIT = "fruitrations";
	private static final String CLD_RATIONS_LEGUME = "legumerations";
	private static final String CLD_RATIONS_MEAT = "meatrations";
	private static final String CLD_RATIONS_VEGETABLE = "vegetablerations";
	private static final String CLD_DIFFICULTY = "difficulty";
	private static final String CLD_COOKING_TIME = "cookingtime";
	private static final String CLD_TOTAL_TIME = "totaltime";
	private static final String CLD_LOW_IN_CALORIES = "lowincalories";

	private static final String CLD_MENUPLANNER = "menuplanner";
	private static final String CLD_TRENDY = "trendy";
	private static final String CLD_RECIPE_MAIN_INGREDIENT = "mainingredient";
	private static final String CLD_RECIPE_CARBOHYDRATES_CONTENT = "carbohydratescontent";
	private static final String CLD_RECIPE_FAT_CONTENT = "fatcontent";
	private static final String CLD_RECIPE_FIBER_CONTENT = "fibercontent";
	private static final String CLD_RECIPE_PROTEIN_CONTENT = "proteincontent";
	private static final String CLD_RECIPE_SATURATED_FAT_CONTENT = "saturatedfatcontent";
	private static final String CLD_RECIPE_SALT_CONTENT = "saltcontent";
	private static final String CLD_RECIPE_SUGAR_CONTENT = "sugarcontent";

	private static final String CLD_RECIPE_CATEGORY = "category";
	private static final String CLD_RECIPE_DISHTYPE = "dishtype";
	private static final String CLD_RECIPE_LIFESTYLE = "lifestyle";
	private static final String CLD_RECIPE_OCCASION = "ocasion";
	private static final String CLD_RECIPE_SPECIALNEEDS = "specialneeds";
	private static final String CLD_RECIPE_STATIONS = "stations";
	private static final String CLD_RECIPE_TECHNIQUE = "technique";

	private static final String CLD_RECIPE_CALORIES = "calories";

	private static final String CLD_RECIPE_INGREDIENTS = "ingredients";
	private static final String CLD_INGREDIENT_NAME = "ingredient_name";
	private static final String CLD_INGREDIENT_ORDER = "ingredient_order";
	private static final String CLD_INGREDIENT_DESCRIPTION = "ingredient_description";
	private static final String CLD_INGREDIENT_VALUE = "ingredient_value";
	private static final String CLD_INGREDIENT_VALUE_UNITS = "ingredient_valueunits";

	private static final String CLD_CATEGORY_NAME = "category_name";
	private static final String CLD_DISHTYPE_NAME = "dishtype_name";
	private static final String CLD_LIFESTYLE_NAME = "lifestyle_name";
	private static final String CLD_OCCASION_NAME = "ocasion_name";
	private static final String CLD_SPECIALNEEDS_NAME = "specialneeds_name";
	private static final String CLD_STATIONS_NAME = "stations_name";
	private static final String CLD_TECHNIQUE_NAME = "technique_name";

	private static final String CLD_RECIPE_ADVICECHEF = "advicechef";
	private static final String CLD_RECIPE_NUTRITION_ADVICE = "nutrition_advice";
	private static final String CLD_RECIPE_COOKING_ADVICE = "cooking_advice";
	private static final String CLD_RECIPE_KIDS_ADVICE = "kids_advice";
	private static final String CLD_RECIPE_VIDEO_ADVICE = "videoadvice";
	private static final String CLD_RECIPE_ADVICE_VALUE = "advice_value";

	private static final String CLD_FILE_HID = "file_hid";
	private static final String CLD_FILE_TITLE = "file_title";
	private static final String CLD_FILE_URI = "file_URI";
	private static final String CLD_FILE_AUTHOR = "file_author";
	private static final String CLD_FILE_FILENAME = "file_filename";
	private static final String CLD_FILE_FILETYPE = "file_filetype_hid";
	private static final String CLD_FILE_TAGS = "file_tags";

	private static final String CLD_VIDEO_HID = "video_hid";
	private static final String CLD_VIDEO_TITLE = "video_title";
	private static final String CLD_VIDEO_URI = "video_URI";
	private static final String CLD_VIDEO_WRITTER = "video_writter";
	private static final String CLD_VIDEO_SCRIPT = "video_script";
	private static final String CLD_VIDEO_LOCATION = "video_location";
	private static final String CLD_VIDEO_THUMB_URI = "video_thumb_URI";
	private static final String CLD_VIDEO_YOUTUBE_URI = "video_youtube_URI";
	private static final String CLD_VIDEO_YOUTUBE_EMBED = "video_youtube_embedd";
	private static final String CLD_VIDEO_YOUTUBE_SUBCHANNEL = "video_youtube_subchannel";
	private static final String CLD_VIDEO_YOUTUBE_PLAYLIST = "video_youtube_playlist";
	private static final String CLD_VIDEO_NTV_URI = "video_ntv_URI";
	private static final String CLD_VIDEO_NTV_CHANNEL = "video_ntv_channel";
	private static final String CLD_VIDEO_NTV_SUBCHANNEL = "video_ntv_subchannel";
	private static final String CLD_VIDEO_NTV_PLAYLIST = "video_ntv_playlist";
	private static final String CLD_VIDEO_LENGTH = "video_length";
	private static final String CLD_VIDEO_PRODUCTION = "video_production";
	private static final String CLD_VIDEO_PRODUCTION_DATE = "video_productiondate";

	private static final String CLD_DOC_TYPE = "document_type";
	private static final String CLD_DOC_TYPE_RECIPE = "receta";
	private static final String CLD_DOC_TYPE_VIDEOTRICK = "videodocumento";

	private static final String CLD_SEO_DESCRIPTION = "seoDescription";
	private static final String CLD_SEO_KEYWORDS = "seoKeywords";
	private static final String CLD_URL = "url";

	/**
	 * Checks the status of an API response
	 * @param response API response to check
	 * @throws CloudException If the API returns an error
	 */
	final void checkStatus(JSONObject response) throws CloudException {
		// Unlike the parse methods, there is no separate CloudException catch here. The -2 status
		// error is caught below and rewrapped, so callers of checkStatus only ever see code -1 and
		// the -2 exception as its cause.
		try {
			String status = response.optString(CLD_STATUS);

			if (!status.equals("0000")) {
				throw new CloudException(-2, "API returned error code: " + status, null);
			}
		} catch (Exception ex) {
			throw new CloudException(-1, "Exception processing API response", ex);
		}
	}

	/**
	 * Parses a list of strings from a JSON object correspondign to a query for names or titles
	 * @param response API response to parse
	 * @return List of names parsed
	 * @throws CloudException If the API returns an error
	 */
	private List<String> parseValues(JSONObject response) throws CloudException {
		List<String> result = new ArrayList<String>();

		JSONArray values;

		try {
			String status = response.optString(CLD_STATUS);

			if (!status.equals("0000")) {
				throw new CloudException(-2, "API returned error code: " + status, null);
			}

			values = response.optJSONArray(CLD_VALUES);

			if (values != null) {
				for (int i = 0, length = values.length(); i < length; ++i) {
					String value = values.getString(i);

					// Duplicates are dropped and first-seen order is kept. The contains check is
					// linear, so the cost grows with the square of the list length.
					if (!result.contains(value)) {
						result.add(value);
					}
				}
			}
		} catch (CloudException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new CloudException(-1, "Exception processing API response", ex);
		}

		return result;
	}

	/**
	 * Parses a list of strings from a JSON object correspondign to a query for names or titles
	 * @param response API response to parse
	 * @return List of names parsed
	 * @throws CloudException If the API returns an error
	 */
	private List<String> parseTags(JSONObject response) throws CloudException {
		List<String> result = new ArrayList<String>();

		JSONArray tags;

		try {
			String status = response.optString(CLD_STATUS);

			if (!status.equals("0000")) {
				throw new CloudException(-2, "API returned error code: " + status, null);
			}

			tags = response.optJSONArray(CLD_TAGS);

			if (tags != null) {
				for (int i = 0, length = tags.length(); i < length; ++i) {
					String tag = tags.getString(i);

					// Tags are deduplicated the same way as values, keeping the first occurrence.
					if (!result.contains(tag)) {
						result.add(tag);
					}
				}
			}
		} catch (CloudException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new CloudException(-1, "Exception processing API response", ex);
		}

		return result;
	}

	/**
	 * Parses a list of documents from a JSON object
	 * @param response API response to parse
	 * @return List of documents parsed
	 * @throws CloudException If the API returns an error
	 */
	private ParsedDocuments parseDocuments(JSONObject response) throws CloudException {
		ParsedDocuments parsed = new ParsedDocuments();
		
		JSONArray documents;

		try {
			String status = response.optString(CLD_STATUS);
			// total is read before the status check, but on a non-"0000" status the exception
			// discards the whole result anyway.
			parsed.total = response.optInt("total", 0);
			// "0000" is the only status accepted as success. Anything else, including a missing
			// status read as "", raises CloudException with code -2.
			if (!status.equals("0000")) {
				throw new CloudException(-2, "API returned error code: " + status, null);
			}

			documents = response.optJSONArray(CLD_DOCUMENTS);

			if (documents != null) {
				
				for (int i = 0, length = documents.length(); i < length; ++i) {					
					CloudDocument doc = parseDocument(documents.getJSONObject(i));

					if (doc != null) {
						parsed.documents.add(doc);
					}
				}
			}
			
		} catch (CloudException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new CloudException(-1, "Exception processing API response", ex);
		}

		return parsed;
	}

	/**
	 * Parses vote information from an API response
	 * @param response API response to parse and return as an array of
	 *        [votecount(int), votepoints(int), voteaverage(float)]
	 * @throws CloudException If the API returns an error
	 */
	final Object[] parseVoteResult(JSONObject response) throws CloudException {
		try {
			String status = response.optString(CLD_STATUS);

			if (!status.equals("0000")) {
				throw new CloudException(-2, "API returned error code: " + status, null);
			}

			// The order is fixed as count, points, average. The vote callback casts by position,
			// so changing this order breaks the casts.
			Object[] result = new Object[] { 
					response.optInt("doc_votecount", 0),
					response.optInt("doc_votepoints", 0),
					(float)response.optDouble("doc_voteaverage", 0.0)
			};

			return result;
		} catch (CloudException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new CloudException(-1, "Exception processing API response", ex);
		}
	}

	/**
	 * Parses a document from a JSON Object
	 * @param doc JSON Object containing the document data to be parsed
	 * @return Parsed document, or null if the document type is unknown
	 * @throws CloudException If the API returns an error
	 */
	private CloudDocument parseDocument(JSONObject doc) throws CloudException {
		try {
			CloudDocument result;
			DocumentType docType = DocumentType.RECIPE;
			String tag;

			// The type string picks both the entity class and the key prefix. For a recipe,
			// "title" is read from "recipe_title"; for a video document, from "videomedia_title".
			if (CLD_DOC_TYPE_RECIPE.equals(optStringOrNull(doc, CLD_DOC_TYPE))) {
				docType = DocumentType.RECIPE;
				tag = "recipe_";
			} else if (CLD_DOC_TYPE_VIDEOTRICK.equals(optStringOrNull(doc, CLD_DOC_TYPE))) {
				docType = DocumentType.VIDEODOCUMENT;
				tag = "videomedia_";
			} else {
				// An unknown or missing type yields null, and parseDocuments drops it. A response
				// can therefore hold fewer documents than its "total" says.
				DLog.logError("UNKNOWN DOCUMETN TYPE: " + optStringOrNull(doc, CLD_DOC_TYPE));
				return null;
			}

			if (docType == DocumentType.RECIPE) {
				result = new CloudRecipe();
				result.type = DocumentType.RECIPE;
			} else {
				result = new CloudVideoTrick();
				result.type = DocumentType.VIDEODOCUMENT;
			}

			// The numeric doc_id is stored as documentId. fetchDocumentsByIds matches returned
			// documents against the requested ids using this field, so both must come from the
			// same key.
			result.documentId = doc.optLong(tag + "doc_id", 0);
			result.hid = optStringOrNull(doc, tag + "doc_hid");
			result.title = optStringOrNull(doc, tag + "title");
			String description = optStringOrNull(doc, tag + "description");
			if (description != null) {
				// Keep line breaks as newlines when stripping the HTML
				description = description.replaceAll("(?i)<br[^>]*>", "br2n");
				description = description.replaceAll("(?i)</p>", "br2n");
				description = Jsoup.parse(description).text();
				description = description.replaceAll("br2n", "\n");
			}
			result.description = description;
			result.voteCount = doc.optInt(tag + "votecount", 0);
			result.votePoints = doc.optInt(tag + "votepoints", 0);
			result.rating = (float) doc.optDouble(tag + "voteaverage", 0.0);

			// With no tags value the document gets an empty tags array.
			String tagsString = optStringOrNull(doc, tag + "tags");
			StringTokenizer tokenizer = new StringTokenizer(tagsString != null ? tagsString : EMPTY, ",");
			result.tags = new String[tokenizer.countTokens()];
			int tagIndex = 0;
			while (tokenizer.hasMoreTokens()) {
				result.tags[tagIndex] = tokenizer.nextToken().trim();
				tagIndex++;
			}

			JSONArray files = doc.optJSONArray(tag + "files");
			if (files != null) {
				int filesLength = files.length();
				for (int j = 0; j < filesLength; j++) {
					JSONObject file = files.getJSONObject(j);
					CloudFile recipeFile = new CloudFile();
					recipeFile.hid = optStringOrNull(file, CLD_FILE_HID);
					recipeFile.title = optStringOrNull(file, CLD_FILE_TITLE);
					recipeFile.uri = optStringOrNull(file, CLD_FILE_URI);
					recipeFile.author = optStringOrNull(file, CLD_FILE_AUTHOR);
					recipeFile.filename = optStringOrNull(file, CLD_FILE_FILENAME);
					recipeFile.filetypeHid = optStringOrNull(file, CLD_FILE_FILETYPE);

					// The same rule applies per file: a file without a tags value gets an
					// empty tags array.
					String filesTagsString = optStringOrNull(file, CLD_FILE_TAGS);
					StringTokenizer filesTokenizer = new StringTokenizer(filesTagsString != null ? filesTagsString : EMPTY, ",");
					recipeFile.tags = new String[filesTokenizer.countTokens()];
					tagIndex = 0;
					while (filesTokenizer.hasMoreTokens()) {
						recipeFile.tags[tagIndex] = filesTokenizer.nextToken().trim();
						tagIndex++;
					}

					result.files.add(recipeFile);
				}
			}

			JSONArray videos = doc.optJSONArray(tag + "videos");
			if (videos != null) {
				int videosLength = videos.length();
				for (int j = 0; j < videosLength; j++) {
					JSONObject file = videos.getJSONObject(j);
					CloudVideo recipeVideo = new CloudVideo();
					recipeVideo.hid = optStringOrNull(file, CLD_VIDEO_HID);
					recipeVideo.title = optStringOrNull(file, CLD_VIDEO_TITLE);
					recipeVideo.uri = optStringOrNull(file, CLD_VIDEO_URI);
					recipeVideo.writer = optStringOrNull(file, CLD_VIDEO_WRITTER);
					recipeVideo.script = optStringOrNull(file, CLD_VIDEO_SCRIPT);
					recipeVideo.location = optStringOrNull(file, CLD_VIDEO_LOCATION);
					recipeVideo.thumbUri = optStringOrNull(file, CLD_VIDEO_THUMB_URI);
					recipeVideo.youtubeUri = optStringOrNull(file, CLD_VIDEO_YOUTUBE_URI);
					recipeVideo.youtubeEmbed = optStringOrNull(file, CLD_VIDEO_YOUTUBE_EMBED);
					recipeVideo.youtubeSubchannel = optStringOrNull(file, CLD_VIDEO_YOUTUBE_SUBCHANNEL);
					recipeVideo.youtubePlaylist = optStringOrNull(file, CLD_VIDEO_YOUTUBE_PLAYLIST);
					recipeVideo.ntvUri = optStringOrNull(file, CLD_VIDEO_NTV_URI);
					recipeVideo.ntvChannel = optStringOrNull(file, CLD_VIDEO_NTV_CHANNEL);
					recipeVideo.ntvSubchannel = optStringOrNull(file, CLD_VIDEO_NTV_SUBCHANNEL);
					recipeVideo.ntvPlaylist = optStringOrNull(file, CLD_VIDEO_NTV_PLAYLIST);
					recipeVideo.length = optStringOrNull(file, CLD_VIDEO_LENGTH);
					recipeVideo.production = optStringOrNull(file, CLD_VIDEO_PRODUCTION);
					recipeVideo.productionDate = optStringOrNull(file, CLD_VIDEO_PRODUCTION_DATE);

					result.videos.add(recipeVideo);
				}
			}

			// A video document takes its url from the YouTube URI of its first video. With no
			// videos, url keeps the entity's default.
			if (result instanceof CloudVideoTrick) {
				if (result.videos.size() > 0) {
					result.shareUrl = result.videos.get(0).youtubeUri;
				}
			}

			if (result instanceof CloudRecipe) {
				CloudRecipe cloudRecipe = (CloudRecipe)result;

				cloudRecipe.calories = doc.optInt(tag + CLD_RECIPE_CALORIES, 0);
				cloudRecipe.cookingTime = optStringOrNull(doc, tag + CLD_COOKING_TIME);
				cloudRecipe.totalTime = optStringOrNull(doc, tag + CLD_TOTAL_TIME);
				cloudRecipe.difficulty = optStringOrNull(doc, tag + CLD_DIFFICULTY);
				cloudRecipe.rations = optStringOrNull(doc, tag + CLD_RATIONS);
				cloudRecipe.eggRations = optStringOrNull(doc, tag + CLD_RATIONS_EGG);
				cloudRecipe.fishRations = optStringOrNull(doc, tag + CLD_RATIONS_FISH);
				cloudRecipe.cerealRations = optStringOrNull(doc, tag + CLD_RATIONS_CEREAL);
				cloudRecipe.dairyRations = optStringOrNull(doc, tag + CLD_RATIONS_DAIRY);
				cloudRecipe.fruitRations = optStringOrNull(doc, tag + CLD_RATIONS_FRUIT);
				cloudRecipe.legumeRations = optStringOrNull(doc, tag + CLD_RATIONS_LEGUME);
				cloudRecipe.meatRations = optStringOrNull(doc, tag + CLD_RATIONS_MEAT);
				cloudRecipe.vegetableRations = optStringOrNull(doc, tag + CLD_RATIONS_VEGETABLE);
				cloudRecipe.mainIngredient = optStringOrNull(doc, tag + CLD_RECIPE_MAIN_INGREDIENT);

				JSONArray ingredients = doc.optJSONArray(tag + CLD_RECIPE_INGREDIENTS);
				if (ingredients != null) {
					int ingredientsLength = ingredients.length();
					for (int j = 0; j < ingredientsLength; j++) {
						JSONObject ingredient = ingredients.getJSONObject(j);
						CloudIngredient cloudIngredient = new CloudIngredient();
						cloudIngredient.name = optStringOrNull(ingredient, CLD_INGREDIENT_NAME);
						cloudIngredient.description = optStringOrNull(ingredient, CLD_INGREDIENT_DESCRIPTION);
						cloudIngredient.value = optStringOrNull(ingredient, CLD_INGREDIENT_VALUE);
						cloudIngredient.valueUnits = optStringOrNull(ingredient, CLD_INGREDIENT_VALUE_UNITS);
						cloudIngredient.position = ingredient.optInt(CLD_INGREDIENT_ORDER, 0);

						cloudRecipe.ingredients.add(cloudIngredient);
					}
				}

				cloudRecipe.carbohydratesContent = optStringOrNull(doc, tag + CLD_RECIPE_CARBOHYDRATES_CONTENT);
				cloudRecipe.fatContent = optStringOrNull(doc, tag + CLD_RECIPE_FAT_CONTENT);
				cloudRecipe.fiberContent = optStringOrNull(doc, tag + CLD_RECIPE_FIBER_CONTENT);
				cloudRecipe.proteinContent = optStringOrNull(doc, tag + CLD_RECIPE_PROTEIN_CONTENT);
				cloudRecipe.saturatedFatContent = optStringOrNull(doc, tag + CLD_RECIPE_SATURATED_FAT_CONTENT);
				cloudRecipe.saltContent = optStringOrNull(doc, tag + CLD_RECIPE_SALT_CONTENT);
				cloudRecipe.sugarContent = optStringOrNull(doc, tag + CLD_RECIPE_SUGAR_CONTENT);

				// These flags are true only for the exact lowercase text "true". Any other value,
				// or a missing one, gives false.
				cloudRecipe.lowInCalories = "true".equals(optStringOrNull(doc, tag + CLD_LOW_IN_CALORIES));
				cloudRecipe.menuPlanner = "true".equals(optStringOrNull(doc, tag + CLD_MENUPLANNER));
				cloudRecipe.trendy = "true".equals(optStringOrNull(doc, tag + CLD_TRENDY));

				// Every list below stays at the entity's default when its key is absent. When the
				// key is present, each entry's name falls back to EMPTY rather than null.
				JSONArray categories = doc.optJSONArray(tag + CLD_RECIPE_CATEGORY);
				if (categories != null) {
					int categoriesLength = categories.length();
					cloudRecipe.categories = new String[categoriesLength];
					for (int i = 0; i < categoriesLength; i++) {
						JSONObject category = categories.getJSONObject(i);
						cloudRecipe.categories[i] = optStringOrNull(category, CLD_CATEGORY_NAME, EMPTY);
					}
				}

				JSONArray dishtypes = doc.optJSONArray(tag + CLD_RECIPE_DISHTYPE);
				if (dishtypes != null) {
					int dishtypesLength = dishtypes.length();
					cloudRecipe.dishTypes = new String[dishtypesLength];
					for (int i = 0; i < dishtypesLength; i++) {
						JSONObject dishtype = dishtypes.getJSONObject(i);
						cloudRecipe.dishTypes[i] = optStringOrNull(dishtype, CLD_DISHTYPE_NAME, EMPTY);
					}
				}

				JSONArray lifestyles = doc.optJSONArray(tag + CLD_RECIPE_LIFESTYLE);
				if (lifestyles != null) {
					int lifestylesLength = lifestyles.length();
					cloudRecipe.lifestyles = new String[lifestylesLength];
					for (int i = 0; i < lifestylesLength; i++) {
						JSONObject lifestyle = lifestyles.getJSONObject(i);
						cloudRecipe.lifestyles[i] = optStringOrNull(lifestyle, CLD_LIFESTYLE_NAME, EMPTY);
					}
				}

				JSONArray occasions = doc.optJSONArray(tag + CLD_RECIPE_OCCASION);
				if (occasions != null) {
					int occasionsLength = occasions.length();
					cloudRecipe.occasions = new String[occasionsLength];
					for (int i = 0; i < occasionsLength; i++) {
						JSONObject occasion = occasions.getJSONObject(i);
						cloudRecipe.occasions[i] = optStringOrNull(occasion, CLD_OCCASION_NAME, EMPTY);
					}
				}

				JSONArray specialneeds = doc.optJSONArray(tag + CLD_RECIPE_SPECIALNEEDS);
				if (specialneeds != null) {
					int specialneedsLength = specialneeds.length();
					cloudRecipe.specialNeeds = new String[specialneedsLength];
					for (int i = 0; i < specialneedsLength; i++) {
						JSONObject specialneed = specialneeds.getJSONObject(i);
						cloudRecipe.specialNeeds[i] = optStringOrNull(specialneed, CLD_SPECIALNEEDS_NAME, EMPTY);
					}
				}

				JSONArray stations = doc.optJSONArray(tag + CLD_RECIPE_STATIONS);
				if (stations != null) {
					int stationsLength = stations.length();
					cloudRecipe.stations = new String[stationsLength];
					for (int i = 0; i < stationsLength; i++) {
						JSONObject station = stations.getJSONObject(i);
						cloudRecipe.stations[i] = optStringOrNull(station, CLD_STATIONS_NAME, EMPTY);
					}
				}

				JSONArray techniques = doc.optJSONArray(tag + CLD_RECIPE_TECHNIQUE);
				if (techniques != null) {
					int techniquesLength = techniques.length();
					cloudRecipe.techniques = new String[techniquesLength];
					for (int i = 0; i < techniquesLength; i++) {
						JSONObject technique = techniques.getJSONObject(i);
						cloudRecipe.techniques[i] = optStringOrNull(technique, CLD_TECHNIQUE_NAME, EMPTY);
					}
				}

				cloudRecipe.advicechef = optStringOrNull(doc, tag + CLD_RECIPE_ADVICECHEF);

				JSONArray nutritionAdvices = doc.optJSONArray(tag + CLD_RECIPE_NUTRITION_ADVICE);
				if (nutritionAdvices != null) {
					int nutritionAdvicesLength = nutritionAdvices.length();
					cloudRecipe.nutritionAdvice = new String[nutritionAdvicesLength];
					for (int i = 0; i < nutritionAdvicesLength; i++) {
						JSONObject nutritionAdvice = nutritionAdvices.getJSONObject(i);
						cloudRecipe.nutritionAdvice[i] = optStringOrNull(nutritionAdvice, CLD_RECIPE_ADVICE_VALUE, EMPTY);
					}
				}

				JSONArray cookingAdvices = doc.optJSONArray(tag + CLD_RECIPE_COOKING_ADVICE);
				if (cookingAdvices != null) {
					int cookingAdvicesLength = cookingAdvices.length();
					cloudRecipe.cookingAdvice = new String[cookingAdvicesLength];
					for (int i = 0; i < cookingAdvicesLength; i++) {
						JSONObject cookingAdvice = cookingAdvices.getJSONObject(i);
						cloudRecipe.cookingAdvice[i] = optStringOrNull(cookingAdvice, CLD_RECIPE_ADVICE_VALUE, EMPTY);
					}
				}

				JSONArray kidsAdvices = doc.optJSONArray(tag + CLD_RECIPE_KIDS_ADVICE);
				if (kidsAdvices != null) {
					int kidsAdvicesLength = kidsAdvices.length();
					cloudRecipe.kidsAdvice = new String[kidsAdvicesLength];
					for (int i = 0; i < kidsAdvicesLength; i++) {
						JSONObject kidsAdvice = kidsAdvices.getJSONObject(i);
						cloudRecipe.kidsAdvice[i] = optStringOrNull(kidsAdvice, CLD_RECIPE_ADVICE_VALUE, EMPTY);
					}
				}

				JSONArray videoadvices = doc.optJSONArray(tag + CLD_RECIPE_VIDEO_ADVICE);
				if (videoadvices != null) {
					int videoadvicesLength = videoadvices.length();
					cloudRecipe.videoAdvice = new String[videoadvicesLength];
					for (int i = 0; i < videoadvicesLength; i++) {
						JSONObject videoadvice = videoadvices.getJSONObject(i);
						cloudRecipe.videoAdvice[i] = optStringOrNull(videoadvice, CLD_RECIPE_ADVICE_VALUE, EMPTY);
					}
				}

				cloudRecipe.seoDescription = optStringOrNull(doc, tag + CLD_SEO_DESCRIPTION);
				cloudRecipe.seoKeywords = optStringOrNull(doc, tag + CLD_SEO_KEYWORDS);
				cloudRecipe.shareUrl = optStringOrNull(doc, tag + CLD_URL);
			}

			return result;
		} catch (Exception ex) {
			throw new CloudException(-1, "Exception processing API response", ex);
		}
	}

	private String optStringOrNull(JSONObject json, String key) {
		return optStringOrNull(json, key, null);
	}

	/**
	 * Any value that comes back as the literal text "null" becomes Java null, so callers test for
	 * null only and never for the word. defValue is returned when the key is absent; with the
	 * two-argument overload that default is null.
	 */
	private String optStringOrNull(JSONObject json, String key, String defValue) {
		String val = json.optString(key, defValue);

		if (val != null && val.equals("null")) {
			val = null;
		}

		return val;
	}

	private String getSearchDocsMethod(RecipeDocType docType) {
		// RECIPE and VIDEORECIPE share the recipe method. Any other constant falls through to the
		// "all" variant, and a null docType throws.
		switch (docType) {
		case RECIPE:
		case VIDEORECIPE:
			return getConfig("badun_search_docs_method_recipe");
		case VIDEOTRICK:
			return getConfig("badun_search_docs_method_vtrick");
		default:
			return getConfig("badun_search_docs_method_all");
		}
	}

	private String getTopHitsMethod(RecipeDocType docType) {
		switch (docType) {
		case RECIPE:
		case VIDEORECIPE:
			return getConfig("badun_get_top_hits_method_recipe");
		case VIDEOTRICK:
			return getConfig("badun_get_top_hits_method_vtrick");
		default:
			return getConfig("badun_get_top_hits_method_all");
		}
	}

	private String getTagsMethod(RecipeDocType docType) {
		switch (docType) {
		case RECIPE:
		case VIDEORECIPE:
			return getConfig("badun_get_tags_method_recipe");
		case VIDEOTRICK:
			return getConfig("badun_get_tags_method_vtrick");
		default:
			return getConfig("badun_get_tags_method_all");
		}
	}

	/**
	 * The recipe and trick cases gain a "type/" prefix, while the default returns the configured
	 * "all" value as it stands.
	 */
	private String getDocTypeParam(RecipeDocType docType) {
		switch (docType) {
		case RECIPE:
		case VIDEORECIPE:
			return String.format("type/%s", getConfig("badun_doc_type_recipe"));
		case VIDEOTRICK:
			return String.format("type/%s", getConfig("badun_doc_type_vtrick"));
		default:
			return getConfig("badun_doc_type_all");
		}
	}

	/**
	 * Same mapping as getDocTypeParam but without the "type/" prefix, for templates that take the
	 * bare type id.
	 */
	private String getDocTypeId(RecipeDocType docType) {
		switch (docType) {
		case RECIPE:
		case VIDEORECIPE:
			return getConfig("badun_doc_type_recipe");
		case VIDEOTRICK:
			return getConfig("badun_doc_type_vtrick");
		default:
			return getConfig("badun_doc_type_all");
		}
	}

	/**
	 * This holds one page of parsed documents together with the server's total count. total stays
	 * 0 when the response omits it.
	 */
	private static class ParsedDocuments {
		public List<CloudDocument> documents = new ArrayList<CloudDocument>();
		public int total = 0;
	}
}
